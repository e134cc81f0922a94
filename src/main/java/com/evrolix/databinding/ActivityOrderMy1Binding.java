/*
 * Binds one order screen's views to an order object and an order view model, and sends screen
 * clicks back to that model. Setters record what changed as bits in a shared dirty mask and ask
 * for a rebind. executeBindings takes and clears that mask, then updates only the affected views
 * and the two included child bindings. Each child gets the same order and model and is flushed at
 * the end of every pass. Click listeners built in the constructor all call one method, which picks
 * a view model action by listener id.
 */
package com.evrolix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrolix.R;

public class ActivityOrderMy1Binding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Layout inclusion table: the view at binding slot 5 hosts the have-goods layout, whose
     * binding goes to slot 15. The root at slot 0 hosts the handle layout, whose binding goes to
     * slot 16.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 17 to 38 in the bindings array, so mapBindings can place views found
     * by id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(41);
        sIncludes.setIncludes(5,
            new String[] {"view_order_my_have_goods"},
            new int[] {15},
            new int[] {R.layout.view_order_my_have_goods});
        sIncludes.setIncludes(0,
            new String[] {"view_order_handle"},
            new int[] {16},
            new int[] {R.layout.view_order_handle});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ic_share_picture, 17);
        sViewsWithIds.put(R.id.all, 18);
        sViewsWithIds.put(R.id.tv_user_name, 19);
        sViewsWithIds.put(R.id.tv_name1, 20);
        sViewsWithIds.put(R.id.lv_goods, 21);
        sViewsWithIds.put(R.id.tv_goods_num, 22);
        sViewsWithIds.put(R.id.iv_icon, 23);
        sViewsWithIds.put(R.id.tv_name, 24);
        sViewsWithIds.put(R.id.iv_xcx, 25);
        sViewsWithIds.put(R.id.iv1, 26);
        sViewsWithIds.put(R.id.iv, 27);
        sViewsWithIds.put(R.id.prl_goods, 28);
        sViewsWithIds.put(R.id.sv_goods, 29);
        sViewsWithIds.put(R.id.rl_change_order_name1, 30);
        sViewsWithIds.put(R.id.ll_help, 31);
        sViewsWithIds.put(R.id.rl_change_order_name2, 32);
        sViewsWithIds.put(R.id.ll_help1, 33);
        sViewsWithIds.put(R.id.tv_all, 34);
        sViewsWithIds.put(R.id.iv_all, 35);
        sViewsWithIds.put(R.id.arl_icon, 36);
        sViewsWithIds.put(R.id.arl_set1, 37);
        sViewsWithIds.put(R.id.iv_dismiss_handle, 38);
    }
    // views
    public final com.zhy.autolayout.AutoLinearLayout all;
    public final com.zhy.autolayout.AutoLinearLayout allShareHandle;
    public final android.support.v7.widget.RecyclerView arlIcon;
    public final com.zhy.autolayout.AutoRelativeLayout arlSet1;
    public final android.view.View icHandleGoods;
    public final com.evrolix.databinding.ViewOrderMyHaveGoodsBinding icHaveGoods;
    public final com.evrolix.databinding.ViewOrderHandleBinding icOrderHandle;
    public final android.view.View icOrderShowHandle;
    public final android.widget.ScrollView icSharePicture;
    public final android.widget.ImageView iv;
    public final android.widget.ImageView iv1;
    public final android.widget.ImageView ivAll;
    public final android.widget.ImageView ivDismissHandle;
    public final com.evrolix.View.CircleImageView ivIcon;
    public final android.widget.ImageView ivShare;
    public final android.widget.ImageView ivShare1;
    public final android.widget.ImageView ivXcx;
    public final com.zhy.autolayout.AutoRelativeLayout llHelp;
    public final com.zhy.autolayout.AutoRelativeLayout llHelp1;
    public final android.widget.ListView lvGoods;
    private final com.zhy.autolayout.AutoRelativeLayout mboundView0;
    private final com.zhy.autolayout.AutoRelativeLayout mboundView1;
    private final android.widget.ImageView mboundView11;
    private final android.widget.TextView mboundView12;
    private final android.widget.TextView mboundView14;
    private final android.widget.TextView mboundView2;
    private final com.zhy.autolayout.AutoRelativeLayout mboundView4;
    private final com.zhy.autolayout.AutoRelativeLayout mboundView5;
    private final com.zhy.autolayout.AutoRelativeLayout mboundView6;
    private final android.widget.TextView mboundView7;
    private final com.zhy.autolayout.AutoRelativeLayout mboundView9;
    public final com.jwenfeng.library.pulltorefresh.PullToRefreshLayout prlGoods;
    public final com.zhy.autolayout.AutoLinearLayout rlChangeOrderName1;
    public final com.zhy.autolayout.AutoLinearLayout rlChangeOrderName2;
    public final android.support.v4.widget.NestedScrollView svGoods;
    public final android.widget.TextView tvAll;
    public final android.widget.TextView tvGoodsNum;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvName1;
    public final android.widget.TextView tvUserName;
    public final com.zhy.autolayout.AutoLinearLayout viewHelp;
    // variables
    private com.evrolix.bean.Order.OrderComplex mOrderInfo;
    private com.evrolix.ViewModel.OrderMyViewModel mOrderModel;
    /**
     * Bit 0x1 marks a handle child change, 0x2 a have-goods child change, 0x4 the order info, 0x8
     * the view model and 0x20 a full refresh. The -1 start value is overwritten to 0x20 by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    // onclick listeners
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback12;

    public ActivityOrderMy1Binding(DataBindingComponent bindingComponent, android.view.View root) {
        // The 2 reserves two local field ids for watching the included bindings: 0 for the handle
        // binding and 1 for the have-goods binding, as used in onFieldChange.
        super(bindingComponent, root, 2);
        // mapBindings walks the view tree once and fills one array slot per bound, included or
        // id-mapped view. Each field below is a cast of one slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds);
        this.all = (com.zhy.autolayout.AutoLinearLayout) bindings[18];
        this.allShareHandle = (com.zhy.autolayout.AutoLinearLayout) bindings[13];
        // Clearing the tag removes the marker that mapBindings used to find this view, so the
        // view's tag is free for other use.
        this.allShareHandle.setTag(null);
        this.arlIcon = (android.support.v7.widget.RecyclerView) bindings[36];
        this.arlSet1 = (com.zhy.autolayout.AutoRelativeLayout) bindings[37];
        this.icHandleGoods = (android.view.View) bindings[0];
        this.icHandleGoods.setTag(null);
        this.icHaveGoods = (com.evrolix.databinding.ViewOrderMyHaveGoodsBinding) bindings[15];
        this.icOrderHandle = (com.evrolix.databinding.ViewOrderHandleBinding) bindings[16];
        this.icOrderShowHandle = (android.view.View) bindings[0];
        this.icOrderShowHandle.setTag(null);
        this.icSharePicture = (android.widget.ScrollView) bindings[17];
        this.iv = (android.widget.ImageView) bindings[27];
        this.iv1 = (android.widget.ImageView) bindings[26];
        this.ivAll = (android.widget.ImageView) bindings[35];
        this.ivDismissHandle = (android.widget.ImageView) bindings[38];
        this.ivIcon = (com.evrolix.View.CircleImageView) bindings[23];
        this.ivShare = (android.widget.ImageView) bindings[8];
        this.ivShare.setTag(null);
        this.ivShare1 = (android.widget.ImageView) bindings[3];
        this.ivShare1.setTag(null);
        this.ivXcx = (android.widget.ImageView) bindings[25];
        this.llHelp = (com.zhy.autolayout.AutoRelativeLayout) bindings[31];
        this.llHelp1 = (com.zhy.autolayout.AutoRelativeLayout) bindings[33];
        this.lvGoods = (android.widget.ListView) bindings[21];
        this.mboundView0 = (com.zhy.autolayout.AutoRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.zhy.autolayout.AutoRelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.zhy.autolayout.AutoRelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.zhy.autolayout.AutoRelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.zhy.autolayout.AutoRelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (com.zhy.autolayout.AutoRelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.prlGoods = (com.jwenfeng.library.pulltorefresh.PullToRefreshLayout) bindings[28];
        this.rlChangeOrderName1 = (com.zhy.autolayout.AutoLinearLayout) bindings[30];
        this.rlChangeOrderName2 = (com.zhy.autolayout.AutoLinearLayout) bindings[32];
        this.svGoods = (android.support.v4.widget.NestedScrollView) bindings[29];
        this.tvAll = (android.widget.TextView) bindings[34];
        this.tvGoodsNum = (android.widget.TextView) bindings[22];
        this.tvName = (android.widget.TextView) bindings[24];
        this.tvName1 = (android.widget.TextView) bindings[20];
        this.tvUserName = (android.widget.TextView) bindings[19];
        this.viewHelp = (com.zhy.autolayout.AutoLinearLayout) bindings[10];
        this.viewHelp.setTag(null);
        // Stores this binding on the root view so a later lookup from that view can find it.
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 3);
        mCallback9 = new OnClickListener(this, 1);
        mCallback13 = new OnClickListener(this, 5);
        mCallback10 = new OnClickListener(this, 2);
        mCallback15 = new OnClickListener(this, 7);
        mCallback14 = new OnClickListener(this, 6);
        mCallback12 = new OnClickListener(this, 4);
        // Forces a first full pass so text, visibility and listeners are set before the screen is
        // shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending bits are replaced. 0x20 is part of every
                // mask that executeBindings tests, so each branch still runs.
                mDirtyFlags = 0x20L;
        }
        // The children are invalidated as well, so a full refresh reaches the included layouts
        // too, not just this binding's own views.
        icHaveGoods.invalidateAll();
        icOrderHandle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own mask first, then each child. One pending child is enough to report
            // true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (icHaveGoods.hasPendingBindings()) {
            return true;
        }
        if (icOrderHandle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids are matched against the same values that notifyPropertyChanged uses in the setters:
        // 4 for order info and 5 for the model. An unknown id leaves variableSet false so the
        // caller can tell it was rejected.
        if (4 == variableId) {
            setOrderInfo((com.evrolix.bean.Order.OrderComplex) variable);
        }
        else if (6 == variableId) {
            // the view variable is accepted but not bound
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
     * Any value, null included, is stored and flags 0x4. The next pass then recomputes the title,
     * share and help visibility and passes the order to both children.
     */
    public void setOrderInfo(com.evrolix.bean.Order.OrderComplex OrderInfo) {
        this.mOrderInfo = OrderInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        // requestRebind schedules executeBindings, so several setter calls in a row share one pass
        // and one view update.
        super.requestRebind();
    }
    public com.evrolix.bean.Order.OrderComplex getOrderInfo() {
        return mOrderInfo;
    }
    /**
     * Flags 0x8, which makes the next pass hand the model to both children. Click handling reads
     * the field at click time, so a new model takes effect without rebinding the listeners.
     */
    public void setOrderModel(com.evrolix.ViewModel.OrderMyViewModel OrderModel) {
        this.mOrderModel = OrderModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.evrolix.ViewModel.OrderMyViewModel getOrderModel() {
        return mOrderModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId tells which watched child changed: 0 is the handle binding and 1 is the
        // have-goods binding. A true return means this binding has become dirty and needs a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIcOrderHandl((com.evrolix.databinding.ViewOrderHandleBinding) object, fieldId);
            case 1 :
                return onChangeIcHaveGoods((com.evrolix.databinding.ViewOrderMyHaveGoodsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcOrderHandl(com.evrolix.databinding.ViewOrderHandleBinding icOrderHandl, int fieldId) {
        switch (fieldId) {
            // Only field id 0 from the child counts as a change here; any other id returns false
            // and leaves the mask alone.
            case 0: {
                synchronized(this) {
                        // Sets bit 0x1, which no branch in executeBindings tests. The rebind it
                        // triggers still ends by flushing both children.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIcHaveGoods(com.evrolix.databinding.ViewOrderMyHaveGoodsBinding icHaveGoods, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and cleared under the lock, so a setter that runs during this pass
            // sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evrolix.bean.Order.OrderComplexInfo orderInfoShoppingListInfo = null;
        int orderInfoShoppingListInfoNickNameGoodsSize = 0;
        int isShowHelp = 0;
        java.lang.String orderInfoShoppingListInfoTitle = null;
        java.util.List<com.evrolix.bean.Order.OrderItemFriendOrder> orderInfoShoppingListInfoNickNameGoods = null;
        int isShowShare = 0;
        boolean orderInfoShoppingListInfoNickNameGoodsSizeGreaterThan0 = false;
        boolean orderInfoShoppingListInfoNickNameGoodsSizeGreaterThan1 = false;
        com.evrolix.bean.Order.OrderComplex orderInfo = mOrderInfo;
        com.evrolix.ViewModel.OrderMyViewModel orderModel = mOrderModel;

        // 0x24 is the order-info bit or the full-refresh bit. Only then are the title and list
        // size read.
        if ((dirtyFlags & 0x24L) != 0) {

                // Each step guards against null, so a missing order, info or list leaves the size
                // at 0 and the title null.
                if (orderInfo != null) {
                    // read orderInfo.shoppingListInfo
                    orderInfoShoppingListInfo = orderInfo.getShoppingListInfo();
                }
                if (orderInfoShoppingListInfo != null) {
                    // read orderInfo.shoppingListInfo.title
                    orderInfoShoppingListInfoTitle = orderInfoShoppingListInfo.getTitle();
                    // read orderInfo.shoppingListInfo.nickNameGoods
                    orderInfoShoppingListInfoNickNameGoods = orderInfoShoppingListInfo.getNickNameGoods();
                }
                if (orderInfoShoppingListInfoNickNameGoods != null) {
                    // read orderInfo.shoppingListInfo.nickNameGoods.size()
                    orderInfoShoppingListInfoNickNameGoodsSize = orderInfoShoppingListInfoNickNameGoods.size();
                }

            // read (orderInfo.shoppingListInfo.nickNameGoods.size()) > (0)
            orderInfoShoppingListInfoNickNameGoodsSizeGreaterThan0 = (orderInfoShoppingListInfoNickNameGoodsSize) > (0);

            // read (orderInfo.shoppingListInfo.nickNameGoods.size()) > (1)
            orderInfoShoppingListInfoNickNameGoodsSizeGreaterThan1 = (orderInfoShoppingListInfoNickNameGoodsSize) > (1);
            if ((dirtyFlags & 0x24L) != 0) {
                if (orderInfoShoppingListInfoNickNameGoodsSizeGreaterThan0) {
                        // These branch bits go only into the local copy of the mask, so they do
                        // not last beyond this pass.
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x24L) != 0) {
                if (orderInfoShoppingListInfoNickNameGoodsSizeGreaterThan1) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read isShowShare ? (View.VISIBLE) : (View.INVISIBLE)
                isShowShare = (orderInfoShoppingListInfoNickNameGoodsSizeGreaterThan0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
                // read isShowHelp ? (View.VISIBLE) : (View.GONE)
                isShowHelp = ((orderInfoShoppingListInfoNickNameGoodsSizeGreaterThan1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x28 is the model bit or the full-refresh bit. The model is passed on to both children
        // so their own clicks reach the same model.
        if ((dirtyFlags & 0x28L) != 0) {

            this.icHaveGoods.setOrderModel(orderModel);
            this.icOrderHandle.setOrderModel(orderModel);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // Both children get the same order object, and the two title views show the same text.
            this.icHaveGoods.setOrderInfo(orderInfo);
            this.icOrderHandle.setOrderInfo(orderInfo);
            this.ivShare.setVisibility(isShowShare);
            this.ivShare1.setVisibility(isShowShare);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, orderInfoShoppingListInfoTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, orderInfoShoppingListInfoTitle);
            this.viewHelp.setVisibility(isShowHelp);
        }
        // Listeners are set only on a full refresh. They never change because each one resolves
        // the model when clicked.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView1.setOnClickListener(mCallback9);
            this.mboundView11.setOnClickListener(mCallback13);
            this.mboundView12.setOnClickListener(mCallback14);
            this.mboundView14.setOnClickListener(mCallback15);
            this.mboundView4.setOnClickListener(mCallback10);
            this.mboundView6.setOnClickListener(mCallback11);
            this.mboundView9.setOnClickListener(mCallback12);
        }
        // Flushing the children last means the values set on them above are applied in this same
        // pass.
        this.icHaveGoods.executePendingBindings();
        this.icOrderHandle.executePendingBindings();
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // orderModel != null
        boolean orderModelJavaLangObjectNull = false;
        // orderModel
        com.evrolix.ViewModel.OrderMyViewModel orderModel = mOrderModel;


        // Mapping from source id to view and action: 1 on mboundView1 and 3 on mboundView6 run
        // toBack. 2 on mboundView4 and 4 on mboundView9 run toEdit. 5 on mboundView11 runs
        // toShare, 6 on mboundView12 runs addGoods and 7 on mboundView14 runs toSet. With no model
        // set, a click does nothing.
        switch(sourceId) {
            case 6: {
                // orderModel != null
                orderModelJavaLangObjectNull = (orderModel) != (null);
                if (orderModelJavaLangObjectNull) {


                    orderModel.addGoods();
                }
                break;
            }
            case 7: {
                // orderModel != null
                orderModelJavaLangObjectNull = (orderModel) != (null);
                if (orderModelJavaLangObjectNull) {


                    orderModel.toSet();
                }
                break;
            }
            case 3: {
                // orderModel != null
                orderModelJavaLangObjectNull = (orderModel) != (null);
                if (orderModelJavaLangObjectNull) {


                    orderModel.toBack();
                }
                break;
            }
            case 4: {
                // orderModel != null
                orderModelJavaLangObjectNull = (orderModel) != (null);
                if (orderModelJavaLangObjectNull) {


                    orderModel.toEdit();
                }
                break;
            }
            case 2: {
                // orderModel != null
                orderModelJavaLangObjectNull = (orderModel) != (null);
                if (orderModelJavaLangObjectNull) {


                    orderModel.toEdit();
                }
                break;
            }
            case 5: {
                // orderModel != null
                orderModelJavaLangObjectNull = (orderModel) != (null);
                if (orderModelJavaLangObjectNull) {


                    orderModel.toShare();
                }
                break;
            }
            case 1: {
                // orderModel != null
                orderModelJavaLangObjectNull = (orderModel) != (null);
                if (orderModelJavaLangObjectNull) {


                    orderModel.toBack();
                }
                break;
            }
        }
    }
    // dummy setters
    public void setView(View view)
    {

    }

    public View getView()
    {
        return null;
    }


    /**
     * Uses the default binding component. The parent is used for layout parameters and, if
     * attachToRoot is true, the new view is added to it.
     */
    public static ActivityOrderMy1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderMy1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding for it; the cast assumes the
        // result is this class.
        return (ActivityOrderMy1Binding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.evrolix.R.layout.activity_order_my1, root, attachToRoot, bindingComponent);
    }
    public static ActivityOrderMy1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderMy1Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout parameters from a container, then
        // checks the tag in bind.
        return bind(inflater.inflate(com.evrolix.R.layout.activity_order_my1, null, false), bindingComponent);
    }
    public static ActivityOrderMy1Binding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderMy1Binding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout's tag. A view from another layout or variant is rejected
        // with a RuntimeException before any field is cast.
        if (!"layout/activity_order_my1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderMy1Binding(bindingComponent, view);
    }
}
