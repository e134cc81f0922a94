package android.databinding;

import android.view.View;

import com.evrolix.R;
import com.evrolix.databinding.ActivityOrderGoodsDetailBinding;
import com.evrolix.databinding.ActivityOrderMy1Binding;
import com.evrolix.databinding.ActivityUpdateGoods3Binding;
import com.evrolix.databinding.LayoutGoodsComplexBinding;
import com.evrolix.databinding.ViewOrderHandleBinding;
import com.evrolix.databinding.ViewOrderMyHaveGoodsBinding;

/**
 * What the binding compiler writes for this app: DataBindingUtil creates it by name and asks it
 * for the binding of a layout id, the layout id of a root tag, and the name of a BR id.
 */
public class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding keeps the binding in a tag id from 14 on. */
    public final static int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_order_goods_detail:
                return ActivityOrderGoodsDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_order_my1:
                return ActivityOrderMy1Binding.bind(view, bindingComponent);
            case R.layout.activity_update_goods3:
                return ActivityUpdateGoods3Binding.bind(view, bindingComponent);
            case R.layout.layout_goods_complex:
                return LayoutGoodsComplexBinding.bind(view, bindingComponent);
            case R.layout.view_order_handle:
                return ViewOrderHandleBinding.bind(view, bindingComponent);
            case R.layout.view_order_my_have_goods:
                return ViewOrderMyHaveGoodsBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /** None of the bound layouts has a merge root, so no layout binds several root views. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_order_goods_detail_0":
                return R.layout.activity_order_goods_detail;
            case "layout/activity_order_my1_0":
                return R.layout.activity_order_my1;
            case "layout/activity_update_goods3_0":
                return R.layout.activity_update_goods3;
            case "layout/layout_goods_complex_0":
                return R.layout.layout_goods_complex;
            case "layout/view_order_handle_0":
                return R.layout.view_order_handle;
            case "layout/view_order_my_have_goods_0":
                return R.layout.view_order_my_have_goods;
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /** The names of the ids in com.evrolix.BR, by value. */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
                "_all",
                "GoodsDetailModel",
                "GoodsInfo",
                "orderGoods",
                "orderInfo",
                "orderModel",
                "view",
                "viewModel"};
    }
}
