/*
 * Binds the update-goods screen to an order-goods record and a view model: goods name, count,
 * remark, price-plus-currency and total price are copied into views, and two clicks are routed to
 * the view model. Each setter records which input changed as a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the lock and refreshes only the
 * views tied to them. The included goods-complex binding (icMore) receives the same order goods
 * and is flushed at the end of every pass. bind() accepts only a root view tagged for this layout.
 */
package com.evrolix.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.View.GridViewForScroollView;
import com.evrolix.ViewModel.UpdateOrderGoodsViewModel;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.my.Currency;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

import www.linwg.org.lib.LCardView;

public class ActivityUpdateGoods3Binding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Slot 1 (mboundView1) hosts the included layout, whose binding lands at index 9;
     * sViewsWithIds lets mapBindings place views that have only an id at indexes 10 to 18.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1, 
            new String[] {"layout_goods_complex"},
            new int[] {9},
            new int[] {R.layout.layout_goods_complex});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_change_order_name1, 10);
        sViewsWithIds.put(R.id.all_to_search, 11);
        sViewsWithIds.put(R.id.et_search, 12);
        sViewsWithIds.put(R.id.ic_return, 13);
        sViewsWithIds.put(R.id.sv_update_goods, 14);
        sViewsWithIds.put(R.id.iv_reduce_goods_count, 15);
        sViewsWithIds.put(R.id.tv_single_money, 16);
        sViewsWithIds.put(R.id.gv_goods_image, 17);
        sViewsWithIds.put(R.id.tv_save, 18);
    }
    // views
    public final LCardView allToSearch;
    public final AutoRelativeLayout arlAddGoodsCount;
    public final EditText etGoodsInfo;
    public final ExtendedEditText etGoodsName;
    public final EditText etGoodsNum;
    public final TextView etSearch;
    public final GridViewForScroollView gvGoodsImage;
    /**
     * The same root object as mboundView0 (both read bindings[0]), exposed under a different type.
     */
    public final View icGoodsImageHandle;
    public final LayoutGoodsComplexBinding icMore;
    public final LinearLayout icReturn;
    public final ImageView ivReduceGoodsCount;
    /**
     * Views bound by expressions or listeners that have no id stay private; the constructor clears
     * their binding tags.
     */
    private final AutoRelativeLayout mboundView0;
    private final AutoLinearLayout mboundView1;
    private final AutoRelativeLayout mboundView3;
    public final AutoLinearLayout rlChangeOrderName1;
    public final ScrollView svUpdateGoods;
    public final TextView tvAllPrice;
    public final TextView tvGoodsPrice;
    public final AutoRelativeLayout tvSave;
    public final TextView tvSingleMoney;
    // variables
    private OrderGoodsInfo mOrderGoods;
    private UpdateOrderGoodsViewModel mViewModel;
    /**
     * Starting with every bit set marks all inputs dirty until the constructor's invalidateAll
     * replaces the value; the bit meanings are listed in the flag mapping at the end of the class.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public ActivityUpdateGoods3Binding(DataBindingComponent bindingComponent, View root) {
        // The count 1 is the number of observed local fields; icMore is local field 0, as handled
        // in onFieldChange.
        super(bindingComponent, root, 1);
        // Walks the tree into an array of 19 slots, using view tags for bound views and
        // sViewsWithIds for id-only ones.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.allToSearch = (LCardView) bindings[11];
        this.arlAddGoodsCount = (AutoRelativeLayout) bindings[5];
        // Clearing the tag removes the binding marker that mapBindings used to locate this view.
        this.arlAddGoodsCount.setTag(null);
        this.etGoodsInfo = (EditText) bindings[8];
        this.etGoodsInfo.setTag(null);
        this.etGoodsName = (ExtendedEditText) bindings[2];
        this.etGoodsName.setTag(null);
        this.etGoodsNum = (EditText) bindings[4];
        this.etGoodsNum.setTag(null);
        this.etSearch = (TextView) bindings[12];
        this.gvGoodsImage = (GridViewForScroollView) bindings[17];
        this.icGoodsImageHandle = (View) bindings[0];
        this.icGoodsImageHandle.setTag(null);
        this.icMore = (LayoutGoodsComplexBinding) bindings[9];
        this.icReturn = (LinearLayout) bindings[13];
        this.ivReduceGoodsCount = (ImageView) bindings[15];
        this.mboundView0 = (AutoRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AutoLinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (AutoRelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.rlChangeOrderName1 = (AutoLinearLayout) bindings[10];
        this.svUpdateGoods = (ScrollView) bindings[14];
        this.tvAllPrice = (TextView) bindings[7];
        this.tvAllPrice.setTag(null);
        this.tvGoodsPrice = (TextView) bindings[6];
        this.tvGoodsPrice.setTag(null);
        this.tvSave = (AutoRelativeLayout) bindings[18];
        this.tvSingleMoney = (TextView) bindings[16];
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Makes the first executeBindings pass refresh every view and attach the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is contained in both masks 0xa and 0xc that executeBindings tests, so this
                // single bit refreshes every view as well as the listeners.
                mDirtyFlags = 0x8L;
        }
        // Keeps the include in step, so its views are rebuilt in the same pass.
        icMore.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still queued in the include counts as pending here too.
        if (icMore.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
        
            case 7 :
                setViewModel((UpdateOrderGoodsViewModel) variable);
                break;
        
            case 3 :
                setOrderGoods((OrderGoodsInfo) variable);
                break;
        
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(UpdateOrderGoodsViewModel ViewModel) {
        // The reference is stored outside the lock; only the dirty bit is guarded.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0xa, so a new view model refreshes just the total price
            // text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public UpdateOrderGoodsViewModel getViewModel() {
        return mViewModel;
    }

    public void setOrderGoods(OrderGoodsInfo OrderGoods) {
        this.mOrderGoods = OrderGoods;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0xc, so new goods refresh the four goods texts and the
            // include.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public OrderGoodsInfo getOrderGoods() {
        return mOrderGoods;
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
     * Sets bit 0x1, which no mask in executeBindings tests; the include's views are still updated
     * because executePendingBindings runs on it in every pass.
     */
    private boolean onChangeIcMore(LayoutGoodsComplexBinding icMore, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter that runs during binding leaves its bit
        // for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<String> viewModelAllPrice = null;
        java.lang.String viewModelAllPriceGetValue = null;
        UpdateOrderGoodsViewModel viewModel = mViewModel;
        java.lang.String orderGoodsGoodsCount = null;
        java.lang.String orderGoodsGoodsPriceOrderGoodsCurrencyObjectCurrency = null;
        java.lang.String orderGoodsGoodsName = null;
        java.lang.String orderGoodsRemark = null;
        Currency orderGoodsCurrencyObject = null;
        float orderGoodsGoodsPrice = 0f;
        java.lang.String orderGoodsCurrencyObjectCurrency = null;
        OrderGoodsInfo orderGoods = mOrderGoods;

        // Mask 0xa: the view model changed (0x2) or everything was invalidated (0x8).
        if ((dirtyFlags & 0xaL) != 0) {



                // A null view model or a null allPrice leaves the text null.
                if (viewModel != null) {
                    // read viewModel.allPrice
                    viewModelAllPrice = viewModel.allPrice;
                }
                // The value is read once per pass; only icMore is registered as observed, so later
                // changes to allPrice appear when setViewModel or invalidateAll triggers another
                // pass.
                if (viewModelAllPrice != null) {
                    // read viewModel.allPrice.getValue()
                    viewModelAllPriceGetValue = viewModelAllPrice.getValue();
                }
        }
        // Mask 0xc: the order goods changed (0x4) or everything was invalidated (0x8).
        if ((dirtyFlags & 0xcL) != 0) {



                // With null goods, every string stays null and the price stays 0f.
                if (orderGoods != null) {
                    // read orderGoods.goodsCount
                    orderGoodsGoodsCount = orderGoods.getGoodsCount();
                    // read orderGoods.goodsPrice
                    orderGoodsGoodsPrice = orderGoods.getGoodsPrice();
                    // read orderGoods.goodsName
                    orderGoodsGoodsName = orderGoods.getGoodsName();
                    // read orderGoods.remark
                    orderGoodsRemark = orderGoods.getRemark();
                    // read orderGoods.currencyObject
                    orderGoodsCurrencyObject = orderGoods.getCurrencyObject();
                }
                // A null currency object leaves the currency string null.
                if (orderGoodsCurrencyObject != null) {
                    // read orderGoods.currencyObject.currency
                    orderGoodsCurrencyObjectCurrency = orderGoodsCurrencyObject.getCurrency();
                }


                // read (orderGoods.goodsPrice) + (orderGoods.currencyObject.currency)
                orderGoodsGoodsPriceOrderGoodsCurrencyObjectCurrency = new StringBuilder().append(orderGoodsGoodsPrice).append(orderGoodsCurrencyObjectCurrency).toString();
        }
        // Listeners are attached only on the invalidate-all pass, since the listener objects never
        // change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.arlAddGoodsCount.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.etGoodsInfo, orderGoodsRemark);
            TextViewBindingAdapter.setText(this.etGoodsName, orderGoodsGoodsName);
            TextViewBindingAdapter.setText(this.etGoodsNum, orderGoodsGoodsCount);
            // Passes the goods to the include, which sets its own dirty bit and is flushed below.
            this.icMore.setOrderGoods(orderGoods);
            TextViewBindingAdapter.setText(this.tvGoodsPrice, orderGoodsGoodsPriceOrderGoodsCurrencyObjectCurrency);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.tvAllPrice, viewModelAllPriceGetValue);
        }
        // Runs every pass, so the include's pending changes are applied together with this
        // binding's.
        icMore.executePendingBindings();
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source 1 is mCallback1 on mboundView3 and reduces the count; source 2 is mCallback2 on
        // arlAddGoodsCount and increases it.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                UpdateOrderGoodsViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click that arrives before a view model is set does nothing.
                if (viewModelJavaLangObjectNull) {




                    viewModel.reduceGoodsCount();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                UpdateOrderGoodsViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;



                // Same null guard as source 1: without a view model the click is dropped.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.addGoodsCount();
                }
                break;
            }
        }
    }
    public static ActivityUpdateGoods3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUpdateGoods3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding for its root.
        return (ActivityUpdateGoods3Binding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_update_goods3, root, attachToRoot, bindingComponent);
    }
    public static ActivityUpdateGoods3Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUpdateGoods3Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent; bind then checks the root's tag before constructing.
        return bind(inflater.inflate(R.layout.activity_update_goods3, null, false), bindingComponent);
    }
    public static ActivityUpdateGoods3Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUpdateGoods3Binding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's generated tag; any other view fails with a
        // RuntimeException that reports the tag actually found.
        if (!"layout/activity_update_goods3_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpdateGoods3Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): icMore
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): orderGoods
        flag 3 (0x8L): null
    flag mapping end*/
}
