/*
 * Lists one order's goods as editable rows, each with image, name, count, price and a checkbox,
 * and keeps the checked goods in a set that outlives any single row. Checking a box adds the goods
 * to mCheckedGoods, reports its id with "1" to the hosting OrderGoodsEditActivity2 and turns the
 * name green. Unchecking removes it, reports "2" and turns the name black. getView stores the
 * goods, the row and its name TextView as keyed tags on the checkbox, which is how the single
 * shared listener finds them. The Context passed in must be an OrderGoodsEditActivity2, because
 * the listener casts it.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.activity.order.OrderGoodsEditActivity2;
import com.evrolix.bean.Order.OrderGoodsInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderGoodsEditItemEditAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OrderGoodsInfo> mOrderList;
    private OrderGoodsInfo mDeleteGoodsInfo;
    /**
     * Membership relies on OrderGoodsInfo's equals and hashCode; with identity-based versions,
     * goods count as checked only while the same object stays in the list.
     */
    private Set<OrderGoodsInfo> mCheckedGoods = new HashSet<OrderGoodsInfo>();

    /**
     * One listener instance serves every row; it learns its row only through the tag_first,
     * tag_second and tag_three tags set in getView.
     */
    private CompoundButton.OnCheckedChangeListener mChangeGoodsDeleteState = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            OrderGoodsInfo orderGoods = (OrderGoodsInfo) buttonView.getTag(R.id.tag_second);
            View goodsItem = (View) buttonView.getTag(R.id.tag_first);
            TextView goodsName = (TextView) buttonView.getTag(R.id.tag_three);
            if (isChecked) {
                mCheckedGoods.add(orderGoods);
                ((OrderGoodsEditActivity2) context).changeSelectGoods(orderGoods.getId(), "1");
                goodsName.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } else {
                mCheckedGoods.remove(orderGoods);
                ((OrderGoodsEditActivity2) context).changeSelectGoods(orderGoods.getId(), "2");
                goodsName.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        }
    };

    public OrderGoodsEditItemEditAdapter(Context context, List<OrderGoodsInfo> orderList, String mOrderID) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOrderList = orderList;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        OrderGoodsInfo orderGoods = mOrderList.get(position);
        // Each call inflates a new row, so the checkbox starts unchecked and the checked look is
        // restored from mCheckedGoods below rather than from a recycled view.
        View view = inflater.inflate(R.layout.list_item_edit_order_goods1, null);
        View goods = view.findViewById(R.id.arl_goods);
        SimpleDraweeView goodsImage = (SimpleDraweeView) view.findViewById(R.id.iv_order_goods);
        TextView goodsName = (TextView) view.findViewById(R.id.tv_order_goods_name);
        TextView goodsPrice = (TextView) view.findViewById(R.id.tv_order_goods_price);
        TextView goodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
        CheckBox goodsCBState = (CheckBox) view.findViewById(R.id.cb_goods_state);
        goodsCBState.setTag(R.id.tag_second, orderGoods);
        goodsName.setText(orderGoods.getGoodsName());
        goodsCBState.setTag(R.id.tag_first, view);
        goodsCBState.setTag(R.id.tag_three, goodsName);
        Glide.with(context)
                .load(orderGoods.getImageUrl())
                .placeholder(R.mipmap.ic_default_picture)
                .centerCrop()
                .into(goodsImage);
        goodsNum.setText("x" + orderGoods.getGoodsCount());
        // Goods with more than one relevance entry hide their checkbox and cannot be selected from
        // this list; getGoodsRelevance() must be non-null.
        if (orderGoods.getGoodsRelevance().size() > 1) {
            goodsCBState.setVisibility(View.GONE);
        } else {
            goodsCBState.setVisibility(View.VISIBLE);
        }

        // A zero price shows the 未填写价格 placeholder. Otherwise price and currency are joined, for
        // example 12 and ¥ give "12¥". Any exception here, such as from a null currency object, is
        // swallowed and leaves the price text as inflated.
        if (orderGoods.getGoodsPrice() != 0) {
            try {
                goodsPrice.setText(orderGoods.getGoodsPrice() + orderGoods.getCurrencyObject().getCurrency());
                goodsPrice.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } catch (Exception e) {
            }
        } else {
            goodsPrice.setText("未填写价格");
        }
        // setChecked runs before the listener is attached, so restoring a checked state does not
        // report the goods to the activity a second time.
        if (mCheckedGoods.contains(orderGoods)) {
            goodsCBState.setChecked(true);
            goodsName.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }
        goodsCBState.setOnCheckedChangeListener(mChangeGoodsDeleteState);
        return view;
    }

    public void deleteGoods() {
        // The list is shared with the caller, so this removal changes the caller's list as well.
        mOrderList.remove(mDeleteGoodsInfo);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        View goods;
        SimpleDraweeView goodsImage;
        TextView goodsName;
        TextView goodsNum;
        TextView goodsPrice;
        CheckBox goodsCBState;
    }

}
