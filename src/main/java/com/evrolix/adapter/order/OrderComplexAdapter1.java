/*
 * Builds one row per OrderSimpleInfo: title, creation time, purchase progress, a cover from the
 * first goods item, and the nickname of whoever accepted the order. Row actions are not handled
 * here. The delete, zhiDing and more views each send a named message through
 * Notify.getInstance().NotifyActivity, with the order id, or with the row position as a string for
 * more. All binding sits in one try block, so an exception partway leaves the later widgets at
 * their layout defaults, and the row is still returned.
 */
package com.evrolix.adapter.order;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.View.CircleImageView;
import com.evrolix.bean.Order.OrderSimpleInfo;
import com.evrolix.tool.Notify;

import java.util.List;

/**
 * 功能：适配订单信息
 */
public class OrderComplexAdapter1 extends BaseAdapter {
    private Context context;
    private List<OrderSimpleInfo> mOrderList;
    private LayoutInflater inflater;

    public OrderComplexAdapter1(Context context, List<OrderSimpleInfo> mOrderList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOrderList = mOrderList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated against a null parent on every call, so nothing from an earlier
        // row carries over.
        View view = inflater.inflate(R.layout.list_item_order, null);
        //订单封面图片
        ImageView orderImage = (ImageView) view.findViewById(R.id.iv_order);
        //是否完成
        ImageView ivFinish = (ImageView) view.findViewById(R.id.iv_finish);
        //订单名字
        TextView orderName = (TextView) view.findViewById(R.id.tv_order_name);
        //订单商品数
        TextView orderGoodsNum = (TextView) view.findViewById(R.id.tv_order_goods_num);
        //订单创建时间
        TextView orderCreateTime = (TextView) view.findViewById(R.id.tv_order_create_time);
        //被接收信息
        View receiveMessage = view.findViewById(R.id.all_receive_message);
        CircleImageView receiveIcon = (CircleImageView) view.findViewById(R.id.iv_receive_icon);
        TextView ivUserName = (TextView) view.findViewById(R.id.tv_user_name);
        //点击事件
        View delete = view.findViewById(R.id.ll_delete);
        View zhiDing = view.findViewById(R.id.ll_zhiding);
        View more = view.findViewById(R.id.ld_more);

        try {
            // Concatenating with "" turns any createTime into text; a null value shows as "null".
            orderCreateTime.setText("" + mOrderList.get(position).getCreateTime());
            orderName.setText(mOrderList.get(position).getTitle());
            // Counts are compared as strings. Goods count "0" shows (空白). A buy count equal to the
            // goods count shows 已完成 with the check icon. Otherwise it shows bought/total: buy "2"
            // and goods "5" give 已购买  2/5. A null goods count throws here and is caught below.
            if (mOrderList.get(position).getGoodsBuyInfo().getGoodsCount().equals("0")) {
                ivFinish.setVisibility(View.GONE);//隐藏
                orderGoodsNum.setText("(空白)");
            } else if (mOrderList.get(position).getGoodsBuyInfo().getGoodsCount()
                    .equals(mOrderList.get(position).getGoodsBuyInfo().getBuyCount())) {
                orderGoodsNum.setText("已完成");
                ivFinish.setVisibility(View.VISIBLE);//显示已经完成,去确认打勾
            } else {
                ivFinish.setVisibility(View.GONE);//隐藏
                orderGoodsNum.setText("已购买  " + mOrderList.get(position).getGoodsBuyInfo().getBuyCount() +
                        "/" + mOrderList.get(position).getGoodsBuyInfo().getGoodsCount());
            }
            //加载封面图片
            if (!mOrderList.get(position).getGoodsList().isEmpty())
            Glide.with(context).load(mOrderList.get(position).getGoodsList().get(0).getImageUrl())
                    .placeholder(R.mipmap.ic_404)//还没加载
                    .centerCrop().into(orderImage);//加载图片
            //加载接收人信息
            if (mOrderList.get(position).getRecipientInfo() != null && !(mOrderList.get(position)
                    .getRecipientInfo()).equals("")) {
                receiveMessage.setVisibility(View.VISIBLE);
                ivUserName.setText("已被" + mOrderList.get(position).getRecipientInfo().getNickName()
                        + "接受");
            } else {
                receiveMessage.setVisibility(View.GONE);//不显示，代表还没被接的情况
            }
            // The whole order object is the tag, so the handler reads its id when clicked rather
            // than holding the position.
            delete.setTag(mOrderList.get(position));//添加标签
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderSimpleInfo info = (OrderSimpleInfo) view.getTag();
                    // Only a message is sent; this adapter never removes anything from mOrderList
                    // itself.
                    Notify.getInstance().NotifyActivity("deleteOrder", info.getId());
                }
            });
            zhiDing.setTag(mOrderList.get(position));
            zhiDing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderSimpleInfo info = (OrderSimpleInfo) v.getTag();
                    Notify.getInstance().NotifyActivity("zhiDingOrder", info.getId());
                }
            });
            // more stores the position, not the order, and sends it as a decimal string: row 4
            // sends "4".
            more.setTag(position);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local shadows the getView parameter and reads the position back from
                    // the clicked view's tag.
                    int position = (int) v.getTag();
                    Notify.getInstance().NotifyActivity("getMoreMessage", "" + position);
                }
            });
        } catch (Exception e) {
            Log.w("exception", e.toString());
        }

        return view;
    }


    static class ViewHolder {
        ImageView orderImage;
        TextView orderName;
        TextView orderCreateTime;
        TextView orderGoodsNum;
    }

}
