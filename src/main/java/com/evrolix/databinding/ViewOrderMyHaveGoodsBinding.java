/*
 * Binds the have-goods order layout to an OrderComplex and an OrderMyViewModel. The order data
 * drives only visibility: executeBindings counts the nickNameGoods list under the order's
 * shoppingListInfo and shows or hides four views depending on whether that count is above 0 and
 * above 1. The model receives taps on the share card and the add-goods row, looked up at tap time.
 * setOrderInfo sets dirty bit 0x1, setOrderModel 0x2 and invalidateAll 0x8, and executeBindings
 * consumes them in one pass. The text views and list view in slots 6 to 10 get no bindings here
 * and are exposed as fields for callers to fill.
 */
package com.evrolix.databinding;

import android.view.View;

import com.evrolix.R;

public class ViewOrderMyHaveGoodsBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These five views are located by view id, not binding tag, so the constructor leaves
        // their tags untouched.
        sViewsWithIds.put(R.id.tv_help_other_goods_num, 6);
        sViewsWithIds.put(R.id.tv_all_goods_num, 7);
        sViewsWithIds.put(R.id.tv_sum_money, 8);
        sViewsWithIds.put(R.id.tv_yingli, 9);
        sViewsWithIds.put(R.id.lv_order_goods, 10);
    }
    
    public final android.support.v7.widget.CardView allShare;
    public final android.view.View icRecomment;
    public final com.zhy.autolayout.AutoRelativeLayout llCreateGoods1;
    public final com.evrolix.View.ListViewForScroollView lvOrderGoods;
    private final com.zhy.autolayout.AutoRelativeLayout mboundView0;
    private final com.zhy.autolayout.AutoLinearLayout mboundView1;
    public final android.widget.TextView tvAllGoodsNum;
    public final android.widget.TextView tvHelpOtherGoodsNum;
    public final android.widget.TextView tvSumMoney;
    public final android.widget.TextView tvYingli;
    public final android.support.v7.widget.CardView viewHaveBuy;
    public final android.view.View viewHelp1;
    private final android.view.View.OnClickListener mCallback17;
    /**
     * A null order behaves like an empty goods list when visibility is computed.
     */
    private com.evrolix.bean.Order.OrderComplex mOrderInfo;
    private final android.view.View.OnClickListener mCallback16;
    private com.evrolix.ViewModel.OrderMyViewModel mOrderModel;
    private long mDirtyFlags = -1L;

    public ViewOrderMyHaveGoodsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots, indexes 0 to 10; each cast below must match the view type at that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.allShare = (android.support.v7.widget.CardView) bindings[2];
        this.allShare.setTag(null);
        // icRecomment and mboundView1 both come from slot 1, so they refer to the same view.
        this.icRecomment = (android.view.View) bindings[1];
        this.icRecomment.setTag(null);
        this.llCreateGoods1 = (com.zhy.autolayout.AutoRelativeLayout) bindings[5];
        this.llCreateGoods1.setTag(null);
        this.lvOrderGoods = (com.evrolix.View.ListViewForScroollView) bindings[10];
        this.mboundView0 = (com.zhy.autolayout.AutoRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.zhy.autolayout.AutoLinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvAllGoodsNum = (android.widget.TextView) bindings[7];
        this.tvHelpOtherGoodsNum = (android.widget.TextView) bindings[6];
        this.tvSumMoney = (android.widget.TextView) bindings[8];
        this.tvYingli = (android.widget.TextView) bindings[9];
        this.viewHaveBuy = (android.support.v7.widget.CardView) bindings[4];
        this.viewHaveBuy.setTag(null);
        this.viewHelp1 = (android.view.View) bindings[3];
        this.viewHelp1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Called after all fields are set, so the first pass sets visibility and attaches
        // listeners with everything in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces the initial -1 with the full-rebind bit alone.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Id 4 casts to OrderComplex and id 5 to OrderMyViewModel, so a wrong type throws
            // ClassCastException; id 6 is accepted and ignored, any other id returns false.
            if (4 == variableId) {
                setOrderInfo((com.evrolix.bean.Order.OrderComplex) variable);
            }
            else if (6 == variableId) {
                // view is not used by this layout
            }
            else if (5 == variableId) {
                setOrderModel((com.evrolix.ViewModel.OrderMyViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Bit 0x1 makes the next executeBindings recompute the four visibilities from this order.
     */
    public void setOrderInfo(com.evrolix.bean.Order.OrderComplex orderInfo) {
        this.mOrderInfo = orderInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.evrolix.bean.Order.OrderComplex getOrderInfo() {
        return mOrderInfo;
    }
    /**
     * Accepted and dropped; getView always returns null whatever was passed.
     */
    public void setView(android.view.View view) {
    }
    public android.view.View getView() {
        return null;
    }
    public void setOrderModel(com.evrolix.ViewModel.OrderMyViewModel orderModel) {
        this.mOrderModel = orderModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.evrolix.ViewModel.OrderMyViewModel getOrderModel() {
        return mOrderModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside an existing OrderComplex are not
        // seen until setOrderInfo or invalidateAll runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a setter racing with this pass marks a fresh one
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evrolix.bean.Order.OrderComplex orderInfo = mOrderInfo;
        int orderInfoNickNameGoodsSizeInt0ViewGoneViewVisible = 0;
        int orderInfoNickNameGoodsSizeInt0ViewVisibleViewGone = 0;
        int orderInfoNickNameGoodsSizeInt1ViewGoneViewVisible = 0;
        int orderInfoNickNameGoodsSizeInt1ViewVisibleViewGone = 0;
        java.util.List<com.evrolix.bean.Order.OrderItemFriendOrder> orderInfoShoppingListInfoNickNameGoods = null;
        com.evrolix.bean.Order.OrderComplexInfo orderInfoShoppingListInfo = null;
        int orderInfoNickNameGoodsSize = 0;
        boolean orderInfoNickNameGoodsSizeInt0 = false;
        boolean orderInfoNickNameGoodsSizeInt1 = false;
        com.evrolix.ViewModel.OrderMyViewModel OrderModel = mOrderModel;

        // 0x9 is 0x1 or 0x8: a new order or a full rebind both recompute the goods count.
        if ((dirtyFlags & 0x9L) != 0) {



                // Any null link in order, shoppingListInfo or nickNameGoods leaves the count at 0,
                // e.g. a null order gives size 0 and both comparisons false.
                if (orderInfo != null) {
                    // read orderInfo.shoppingListInfo
                    orderInfoShoppingListInfo = orderInfo.getShoppingListInfo();
                }


                if (orderInfoShoppingListInfo != null) {
                    // read orderInfo.shoppingListInfo.nickNameGoods
                    orderInfoShoppingListInfoNickNameGoods = orderInfoShoppingListInfo.getNickNameGoods();
                }


                if (orderInfoShoppingListInfoNickNameGoods != null) {
                    // read orderInfo.shoppingListInfo.nickNameGoods.size()
                    orderInfoNickNameGoodsSize = orderInfoShoppingListInfoNickNameGoods.size();
                }


                // read orderInfo.shoppingListInfo.nickNameGoods.size() > 0
                orderInfoNickNameGoodsSizeInt0 = (orderInfoNickNameGoodsSize) > (0);
                // read orderInfo.shoppingListInfo.nickNameGoods.size() > 1
                orderInfoNickNameGoodsSizeInt1 = (orderInfoNickNameGoodsSize) > (1);
            // The branch bits 0x10 to 0x800 are set only on the local copy and are dropped when
            // the method returns.
            if((dirtyFlags & 0x9L) != 0) {
                if(orderInfoNickNameGoodsSizeInt0) {
                        dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(orderInfoNickNameGoodsSizeInt1) {
                        dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
            }


                // read orderInfo.shoppingListInfo.nickNameGoods.size() > 0 ? View.GONE : View.VISIBLE
                orderInfoNickNameGoodsSizeInt0ViewGoneViewVisible = ((orderInfoNickNameGoodsSizeInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read orderInfo.shoppingListInfo.nickNameGoods.size() > 0 ? View.VISIBLE : View.GONE
                orderInfoNickNameGoodsSizeInt0ViewVisibleViewGone = ((orderInfoNickNameGoodsSizeInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read orderInfo.shoppingListInfo.nickNameGoods.size() > 1 ? View.GONE : View.VISIBLE
            orderInfoNickNameGoodsSizeInt1ViewGoneViewVisible = ((orderInfoNickNameGoodsSizeInt1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read orderInfo.shoppingListInfo.nickNameGoods.size() > 1 ? View.VISIBLE : View.GONE
            orderInfoNickNameGoodsSizeInt1ViewVisibleViewGone = ((orderInfoNickNameGoodsSizeInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners are attached only on a full-rebind pass; setOrderModel alone needs none since
        // each click rereads mOrderModel.
        if ((dirtyFlags & 0x8L) != 0) {
            this.allShare.setOnClickListener(mCallback16);
            this.llCreateGoods1.setOnClickListener(mCallback17);
        }
        // For a count of 0: llCreateGoods1 and allShare visible, viewHaveBuy and viewHelp1 gone.
        // For 1: viewHaveBuy and allShare visible, the other two gone. For 3: viewHaveBuy and
        // viewHelp1 visible, llCreateGoods1 and allShare gone.
        if ((dirtyFlags & 0x9L) != 0) {
            this.allShare.setVisibility(orderInfoNickNameGoodsSizeInt1ViewGoneViewVisible);
            this.llCreateGoods1.setVisibility(orderInfoNickNameGoodsSizeInt0ViewGoneViewVisible);
            this.viewHaveBuy.setVisibility(orderInfoNickNameGoodsSizeInt0ViewVisibleViewGone);
            this.viewHelp1.setVisibility(orderInfoNickNameGoodsSizeInt1ViewVisibleViewGone);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each forwarder in the constructor.
        switch(sourceId) {
            case 1: {
                // OrderModel != null
                boolean OrderModelJavaLangObjectNull = false;
                com.evrolix.ViewModel.OrderMyViewModel OrderModel = mOrderModel;



                // A tap before any model is set is ignored.
                OrderModelJavaLangObjectNull = (OrderModel) != (null);
                if (OrderModelJavaLangObjectNull) {


                    OrderModel.toShare();
                }
                break;
            }
            case 2: {
                // OrderModel != null
                boolean OrderModelJavaLangObjectNull = false;
                com.evrolix.ViewModel.OrderMyViewModel OrderModel = mOrderModel;



                OrderModelJavaLangObjectNull = (OrderModel) != (null);
                if (OrderModelJavaLangObjectNull) {


                    OrderModel.addGoods();
                }
                break;
            }
        }
    }
    /**
     * Uses the default binding component; root and attachToRoot follow the layout inflater's usual
     * rules.
     */
    public static ViewOrderMyHaveGoodsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewOrderMyHaveGoodsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewOrderMyHaveGoodsBinding>inflate(inflater, com.evrolix.R.layout.view_order_my_have_goods, root, attachToRoot, bindingComponent);
    }
    public static ViewOrderMyHaveGoodsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewOrderMyHaveGoodsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root-tag check still applies.
        return bind(inflater.inflate(com.evrolix.R.layout.view_order_my_have_goods, null, false), bindingComponent);
    }
    public static ViewOrderMyHaveGoodsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewOrderMyHaveGoodsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root view of view_order_my_have_goods, carrying this layout tag, is accepted;
        // any other view, including one with no tag, throws.
        if (!"layout/view_order_my_have_goods_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewOrderMyHaveGoodsBinding(bindingComponent, view);
    }
}
