/*
 * Binds the order goods detail layout to an OrderGoodsInfo and an OrderDetailViewModel. The
 * constructor pulls 18 views out of the inflated tree by slot index, including a nested
 * LayoutGoodsComplexBinding, and creates three click listeners. Setters record what changed as
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits and
 * pushes the goods name and price text into the views. Clicks come back through
 * _internalCallbackOnClick, which forwards them to the view model held at click time. The static
 * inflate and bind methods are the entry points, and bind only accepts a view tagged as this
 * layout's root.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrolix.View.GridViewForScroollView;
import com.evrolix.View.ListViewForScroollView;
import com.evrolix.ViewModel.OrderDetailViewModel;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivityOrderGoodsDetailBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(18);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 4, the AutoLinearLayout, contains an include of layout_goods_complex whose binding
        // lands in slot 8; the 18 slots cover indices 0 to 17.
        sIncludes.setIncludes(4, new String[] {"layout_goods_complex"}, new int[] {8}, new int[] { com.evrolix.R.layout.layout_goods_complex});
        // Views found by resource id take slots 9 to 17, after the tagged views in slots 0 to 7
        // and the include in slot 8.
        sViewsWithIds.put(com.evrolix.R.id.rl_change_order_name1, 9);
        sViewsWithIds.put(com.evrolix.R.id.iv_collect, 10);
        sViewsWithIds.put(com.evrolix.R.id.iv, 11);
        sViewsWithIds.put(com.evrolix.R.id.sv_goods_detail, 12);
        sViewsWithIds.put(com.evrolix.R.id.gv_goods_image, 13);
        sViewsWithIds.put(com.evrolix.R.id.tv_goods_info, 14);
        sViewsWithIds.put(com.evrolix.R.id.tv_goods_num, 15);
        sViewsWithIds.put(com.evrolix.R.id.lv_other_people, 16);
        sViewsWithIds.put(com.evrolix.R.id.iv_image, 17);
    }
    // views
    public final GridViewForScroollView gvGoodsImage;
    public final LinearLayout icCollect;
    private final TextView boundGoodsPriceText;
    private final AutoLinearLayout boundInfoLayout;
    private final TextView boundGoodsNameText;
    public final ImageView iv;
    public final ImageView ivCollect;
    public final ImageView ivImage;
    public final TextView llEdit;
    public final LinearLayout icReturn;
    public final LayoutGoodsComplexBinding icMore;
    public final ListViewForScroollView lvOtherPeople;
    private final AutoRelativeLayout boundRootLayout;
    public final RelativeLayout rlChangeOrderName1;
    public final ScrollView svGoodsDetail;
    public final TextView tvGoodsInfo;
    public final TextView tvGoodsNum;
    public final TextView tvOrderName;
    // variables
    private OrderGoodsInfo mGoodsInfo;
    private OrderDetailViewModel mGoodsDetailModel;

    /**
     * Bits: 0x1 means the included layout changed, 0x2 the view model was set, 0x8 the goods info
     * was set and 0x10 everything must be rebound. Starting at -1 marks every bit dirty until the
     * constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    private final View.OnClickListener editListener;
    private final View.OnClickListener collectListener;
    private final View.OnClickListener finishListener;

    public ActivityOrderGoodsDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; only icMore is observed, as local field 0
        // in onFieldChange.
        super(bindingComponent, root, 1);
        // mapBindings walks the root once and fills an array indexed by slot, so each cast below
        // must match the view type at that slot in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.gvGoodsImage = (GridViewForScroollView) bindings[13];
        this.icCollect = (LinearLayout) bindings[3];
        // Clearing the tag removes the binding marker from each tagged view once it has been
        // captured.
        this.icCollect.setTag(null);
        this.icMore = (LayoutGoodsComplexBinding) bindings[8];
        this.icReturn = (LinearLayout) bindings[2];
        this.icReturn.setTag(null);
        this.iv = (ImageView) bindings[11];
        this.ivCollect = (ImageView) bindings[10];
        this.ivImage = (ImageView) bindings[17];
        this.llEdit = (TextView) bindings[7];
        this.llEdit.setTag(null);
        this.lvOtherPeople = (ListViewForScroollView) bindings[16];
        this.boundRootLayout = (AutoRelativeLayout) bindings[0];
        this.boundRootLayout.setTag(null);
        this.boundInfoLayout = (AutoLinearLayout) bindings[4];
        this.boundInfoLayout.setTag(null);
        this.boundGoodsNameText = (TextView) bindings[5];
        this.boundGoodsNameText.setTag(null);
        this.boundGoodsPriceText = (TextView) bindings[6];
        this.boundGoodsPriceText.setTag(null);
        this.rlChangeOrderName1 = (RelativeLayout) bindings[9];
        this.svGoodsDetail = (ScrollView) bindings[12];
        this.tvGoodsInfo = (TextView) bindings[14];
        this.tvGoodsNum = (TextView) bindings[15];
        this.tvOrderName = (TextView) bindings[1];
        this.tvOrderName.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        // listeners
        editListener = new OnClickListener(this, 3);
        collectListener = new OnClickListener(this, 2);
        finishListener = new OnClickListener(this, 1);
        // Runs last, after every field and listener is assigned, because the scheduled rebind
        // reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone makes executeBindings attach the listeners
                // and, because it lies inside the 0x18 mask, refresh the texts.
                mDirtyFlags = 0x10L;
        }
        // The included binding keeps its own dirty state, so it is invalidated separately.
        icMore.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock first, and the included binding is asked
            // outside it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (icMore.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Ids 1 and 2 route to the typed setters; passing an object of another type throws
            // ClassCastException at the cast.
            if (1 == variableId) {
                setGoodsDetailModel((OrderDetailViewModel) variable);
            }
            else if (2 == variableId) {
                setGoodsInfo((OrderGoodsInfo) variable);
            }
            else if (6 == variableId) {
                // accepted but not bound
            }
            else {
                // Any id other than 1, 2 and 6 returns false, so the caller knows this binding has
                // no such variable; id 6 returns true without storing anything.
                variableSet = false;
            }
        return variableSet;
    }

    public void setView(android.view.View view) {
        // not used
    }
    public android.view.View getView() {
        // not used
        return null;
    }
    public void setGoodsDetailModel(OrderDetailViewModel goodsDetailModel) {
        // The field is written before the dirty bit is set, so a rebind triggered by the bit sees
        // the new model. No bound text reads the model, and it matters only because the click
        // handlers read mGoodsDetailModel when a click happens.
        this.mGoodsDetailModel = goodsDetailModel;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public OrderDetailViewModel getGoodsDetailModel() {
        return mGoodsDetailModel;
    }
    public void setGoodsInfo(OrderGoodsInfo goodsInfo) {
        // Marks 0x8, which falls inside the 0x18 mask that refreshes the name and price text.
        this.mGoodsInfo = goodsInfo;
        synchronized(this) {
                mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public OrderGoodsInfo getGoodsInfo() {
        return mGoodsInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIcMore((LayoutGoodsComplexBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change. Returning true tells the base class a rebind is needed,
     * and any other field id is ignored.
     */
    private boolean onChangeIcMore(LayoutGoodsComplexBinding icMore, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            // Flags are copied and cleared in one locked step, so a setter that runs during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String goodsInfoGoodsName = null;
        java.lang.String goodsInfoCurrencyObjectCurrency = null;
        com.evrolix.bean.my.Currency goodsInfoCurrencyObject = null;
        java.lang.String goodsInfoCurrencyObjectCurrencyGoodsInfoGoodsPrice = null;
        float goodsInfoGoodsPrice = 0f;
        // Each field is read once into a local, so the whole pass works with one consistent pair
        // of objects.
        OrderDetailViewModel goodsDetailModel = mGoodsDetailModel;
        OrderGoodsInfo goodsInfo = mGoodsInfo;

        // 0x18 covers both a new goods info (0x8) and a full invalidate (0x10). A null goodsInfo
        // yields a null name and a 0f price.
        if ((dirtyFlags & 0x18L) != 0) {
            // read goodsInfo.goodsName
            goodsInfoGoodsName = goodsInfo != null ? goodsInfo.getGoodsName() : null;
            // read goodsInfo.currencyObject
            goodsInfoCurrencyObject = goodsInfo != null ? goodsInfo.getCurrencyObject() : null;
            // read goodsInfo.goodsPrice
            goodsInfoGoodsPrice = goodsInfo != null ? goodsInfo.getGoodsPrice() : 0f;

            if (goodsInfoCurrencyObject != null) {
                // read goodsInfo.currencyObject.currency
                goodsInfoCurrencyObjectCurrency = goodsInfoCurrencyObject.getCurrency();
            }

            // read (goodsInfo.goodsPrice + goodsInfo.currencyObject.currency)
            goodsInfoCurrencyObjectCurrencyGoodsInfoGoodsPrice = goodsInfoGoodsPrice + goodsInfoCurrencyObjectCurrency;
        }
        // The listener objects are final, so they are attached only on a full invalidate, not on
        // every data change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.icCollect.setOnClickListener(collectListener);
            this.icReturn.setOnClickListener(finishListener);
            this.llEdit.setOnClickListener(editListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundGoodsNameText, goodsInfoGoodsName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundGoodsPriceText, goodsInfoCurrencyObjectCurrencyGoodsInfoGoodsPrice);
            // The goods name fills both the detail row and tvOrderName.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderName, goodsInfoGoodsName);
        }
        // The included layout is flushed on every pass, whichever bits were dirty.
        icMore.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor: 1 for return, 2 for
        // collect, 3 for edit.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // goodsDetailModel != null
                boolean goodsDetailModelJavaLangObjectNull = false;
                // goodsDetailModel
                OrderDetailViewModel goodsDetailModel = mGoodsDetailModel;


                // The model is read once into a local, so a concurrent setter cannot null it
                // between the check and the call; a null model makes the click do nothing. The
                // same pattern repeats in cases 2 and 3.
                goodsDetailModelJavaLangObjectNull = (goodsDetailModel) != (null);
                if (goodsDetailModelJavaLangObjectNull) {




                    goodsDetailModel.finish();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // goodsDetailModel != null
                boolean goodsDetailModelJavaLangObjectNull = false;
                // goodsDetailModel
                OrderDetailViewModel goodsDetailModel = mGoodsDetailModel;


                goodsDetailModelJavaLangObjectNull = (goodsDetailModel) != (null);
                if (goodsDetailModelJavaLangObjectNull) {




                    goodsDetailModel.collect();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // goodsDetailModel != null
                boolean goodsDetailModelJavaLangObjectNull = false;
                // goodsDetailModel
                OrderDetailViewModel goodsDetailModel = mGoodsDetailModel;


                goodsDetailModelJavaLangObjectNull = (goodsDetailModel) != (null);
                if (goodsDetailModelJavaLangObjectNull) {




                    goodsDetailModel.toEdit();
                }
                break;
            }
        }
    }
    public static ActivityOrderGoodsDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With a parent given, DataBindingUtil inflates the layout and creates the binding itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderGoodsDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityOrderGoodsDetailBinding)DataBindingUtil.<ActivityOrderGoodsDetailBinding>inflate(inflater, com.evrolix.R.layout.activity_order_goods_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityOrderGoodsDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderGoodsDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated detached and then checked and wrapped by bind.
        return bind(inflater.inflate(com.evrolix.R.layout.activity_order_goods_detail, null, false), bindingComponent);
    }
    public static ActivityOrderGoodsDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrderGoodsDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag names this layout's root is accepted; any other tag, including
        // null, throws.
        if (!"layout/activity_order_goods_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderGoodsDetailBinding(bindingComponent, view);
    }
}
