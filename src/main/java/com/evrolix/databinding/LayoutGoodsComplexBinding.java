/*
 * Binds the included goods-complex layout to an order-goods record, switching between two panels
 * depending on whether the goods have any sell records. setOrderGoods sets bit 0x1 and
 * invalidateAll sets bit 0x4; executeBindings takes and clears the bits under the lock and, when
 * either is present, sets the visibility of allHaveSell and allNoSell. No fields are observed, so
 * changes to the sell list inside an existing record appear only after setOrderGoods or
 * invalidateAll runs again. ActivityUpdateGoods3Binding supplies the record and flushes this
 * binding after its own pass.
 */
package com.evrolix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.View.ListViewForScroollView;
import com.evrolix.bean.Order.GoodsSellinfo;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import www.linwg.org.lib.LCardView;

public class LayoutGoodsComplexBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No nested includes; views with only an id are placed at indexes 3 to 7.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ic_add_pop1, 3);
        sViewsWithIds.put(R.id.lv_goods_sell, 4);
        sViewsWithIds.put(R.id.all_yingli, 5);
        sViewsWithIds.put(R.id.tv_yingli, 6);
        sViewsWithIds.put(R.id.ic_add_pop, 7);
    }
    // views
    public final AutoLinearLayout allHaveSell;
    public final AutoLinearLayout allNoSell;
    public final AutoLinearLayout allYingli;
    public final LCardView icAddPop;
    public final AutoLinearLayout icAddPop1;
    public final ListViewForScroollView lvGoodsSell;
    private final AutoRelativeLayout mboundView0;
    public final TextView tvYingli;
    // variables
    private OrderGoodsInfo mOrderGoods;
    /**
     * All bits set until the constructor's invalidateAll replaces the value.
     */
    private long mDirtyFlags = -1L;

    public LayoutGoodsComplexBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0, the two panels at 1 and 2, and the id-only views after them.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.allHaveSell = (AutoLinearLayout) bindings[1];
        // Clearing the tag removes the binding marker that mapBindings used to locate this view.
        this.allHaveSell.setTag(null);
        this.allNoSell = (AutoLinearLayout) bindings[2];
        this.allNoSell.setTag(null);
        this.allYingli = (AutoLinearLayout) bindings[5];
        this.icAddPop = (LCardView) bindings[7];
        this.icAddPop1 = (AutoLinearLayout) bindings[3];
        this.lvGoodsSell = (ListViewForScroollView) bindings[4];
        this.mboundView0 = (AutoRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvYingli = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside mask 0x5, so an invalidate-all pass recomputes both
                // visibilities.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
        
            case 3 :
                setOrderGoods((OrderGoodsInfo) variable);
                break;
        
            // Id 6 is reported as set, yet the value is discarded and no rebind is requested.
            case 6 :
                break;
        
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Discards its argument; getView returns null in every case.
     */
    public void setView(View View) {
        // not used, ignore
    }
    public View getView() {
        return null;
    }

    public void setOrderGoods(OrderGoodsInfo OrderGoods) {
        this.mOrderGoods = OrderGoods;
        synchronized(this) {
            // Bit 0x1 falls inside mask 0x5, so new goods recompute both visibilities.
            mDirtyFlags |= 0x1L;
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
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a change made during binding stays dirty for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderGoodsInfo orderGoods = mOrderGoods;
        int orderGoodsGoodsSellinfoSize = 0;
        List<GoodsSellinfo> orderGoodsGoodsSellinfo = null;
        boolean javaLangObjectNullOrderGoodsGetGoodsSellinfoSizeInt0Boolean = false;

        if ((dirtyFlags & 0x5L) != 0) {



                // Null goods or a null sell list leave the size at 0, which counts as having no
                // sales.
                if (orderGoods != null) {
                    // read orderGoods.goodsSellinfo
                    orderGoodsGoodsSellinfo = orderGoods.getGoodsSellinfo();
                }
                if (orderGoodsGoodsSellinfo != null) {
                    // read orderGoods.goodsSellinfo.size()
                    orderGoodsGoodsSellinfoSize = orderGoodsGoodsSellinfo.size();
                }

                // read (orderGoods.goodsSellinfo.size()) > (0)
                javaLangObjectNullOrderGoodsGetGoodsSellinfoSizeInt0Boolean = orderGoodsGoodsSellinfoSize > 0;

                if((dirtyFlags & 0x5L) != 0) {
                    if(javaLangObjectNullOrderGoodsGetGoodsSellinfoSizeInt0Boolean) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }
        }
        // Same mask as above: runs when the goods changed or everything was invalidated.
        if ((dirtyFlags & 0x5L) != 0) {

            // With sales, the sales panel is shown and the no-sales panel is INVISIBLE, so it
            // still takes up layout space; without sales, the sales panel is GONE and takes none.
            if(javaLangObjectNullOrderGoodsGetGoodsSellinfoSizeInt0Boolean) {
                this.allHaveSell.setVisibility(View.VISIBLE);
            } else {
                this.allHaveSell.setVisibility(View.GONE);
            }
            if(javaLangObjectNullOrderGoodsGetGoodsSellinfoSizeInt0Boolean) {
                this.allNoSell.setVisibility(View.INVISIBLE);
            } else {
                this.allNoSell.setVisibility(View.VISIBLE);
            }
        }
    }
    public static LayoutGoodsComplexBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutGoodsComplexBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding for its root.
        return (LayoutGoodsComplexBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_goods_complex, root, attachToRoot, bindingComponent);
    }
    public static LayoutGoodsComplexBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutGoodsComplexBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent; bind then checks the root's tag before constructing.
        return bind(inflater.inflate(R.layout.layout_goods_complex, null, false), bindingComponent);
    }
    public static LayoutGoodsComplexBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutGoodsComplexBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's generated tag; any other view fails with a
        // RuntimeException that reports the tag actually found.
        if (!"layout/layout_goods_complex_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutGoodsComplexBinding(bindingComponent, view);
    }
}
