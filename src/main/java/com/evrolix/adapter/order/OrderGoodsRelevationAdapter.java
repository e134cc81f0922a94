/*
 * Lists the OrderGoodsRelevance entries tied to an order item, one row per person, showing avatar,
 * nickname, phone, bought count and remark. isOwn chooses the action button: 1 shows 删除, 2 shows
 * 拒绝代购, and any other value hides it. Pressing the button calls deleteGoodsRelevance on the
 * context, which is cast to OrderGoodsDetailInfoActivity2. The call passes the entry and whether
 * it is the list's only one.
 */
package com.evrolix.adapter.order;

import android.content.Context;
import android.text.TextUtils;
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
import com.evrolix.activity.order.OrderGoodsDetailInfoActivity2;
import com.evrolix.bean.Order.OrderGoodsRelevance;

import java.util.List;

/**
 * 功能：适配订单信息
 */
public class OrderGoodsRelevationAdapter extends BaseAdapter {
    private Context context;
    private List<OrderGoodsRelevance> mRelevanceList;
    private LayoutInflater inflater;

    public OrderGoodsRelevationAdapter(Context context, List<OrderGoodsRelevance> mRelevanceList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mRelevanceList = mRelevanceList;
    }

    @Override
    public int getCount() {
        return mRelevanceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRelevanceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row with a null parent, so a hidden field in one row never
        // carries over to another.
        View view = inflater.inflate(R.layout.list_item_other_people, null);

        CircleImageView icon = (CircleImageView) view.findViewById(R.id.iv_icon);//头像
        TextView goodsNum = (TextView) view.findViewById(R.id.tv_goods_num);//数量
        TextView userName = (TextView) view.findViewById(R.id.tv_user_name);//姓名
        TextView phoneNum = (TextView) view.findViewById(R.id.tv_phone_num);//电话
        TextView beizhu = (TextView) view.findViewById(R.id.tv_goods_beizhu);//备注
        TextView delete = (TextView) view.findViewById(R.id.tv_delete);

        try {
            // A missing user info leaves the avatar and name at their layout defaults.
            if (mRelevanceList.get(position).getUserInfo() != null) {
                Glide.with(context).load(mRelevanceList.get(position).getUserInfo().getHeadImage())//头像
                        .placeholder(R.mipmap.ic_404)//还没加载
                        .centerCrop().into(icon);//加载图片
                userName.setText(mRelevanceList.get(position).getUserInfo().getNickName());
            }
            // Both texts are set before the emptiness checks below, so they are in place whichever
            // visibility is chosen.
            phoneNum.setText(mRelevanceList.get(position).getPhone());
            // The count is joined with the unit 件, so 3 shows as 3件.
            goodsNum.setText(mRelevanceList.get(position).getBuyCount() + "件");
            beizhu.setText(mRelevanceList.get(position).getRemark());
            // A null or empty phone or remark hides that field.
            if (TextUtils.isEmpty(mRelevanceList.get(position).getPhone())) {
                phoneNum.setVisibility(View.GONE);//隐藏手机号
            } else {
                phoneNum.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mRelevanceList.get(position).getRemark())) {
                beizhu.setVisibility(View.GONE);//隐藏备注信息
            } else {
                beizhu.setVisibility(View.VISIBLE);
            }
            // The visible cases set no visibility and keep the new row's layout default. Only the
            // fallback case hides the button.
            if (mRelevanceList.get(position).getIsOwn() == 1)
                delete.setText("删除");//自己，可以删除
            else if (mRelevanceList.get(position).getIsOwn() == 2) {
                delete.setText("拒绝代购");
            } else {
                delete.setVisibility(View.GONE);//隐藏操作
            }
            // The entry is stored on the button so the click handler gets it back without relying
            // on position.
            delete.setTag(mRelevanceList.get(position));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderGoodsRelevance orderGoodsRelevance = (OrderGoodsRelevance) view.getTag();
                    // The size is read at click time, not bind time. With one entry left it passes
                    // true, and with three it passes false.
                    if (mRelevanceList.size() > 1)
                        ((OrderGoodsDetailInfoActivity2) context).deleteGoodsRelevance(orderGoodsRelevance, false);
                    else
                        ((OrderGoodsDetailInfoActivity2) context).deleteGoodsRelevance(orderGoodsRelevance, true);
                }
            });

        } catch (Exception e) {
            // Any failure while binding is logged, and the partly filled row is still returned.
            Log.w("exception", e.toString());
        }

        return view;
    }


    static class ViewHolder {
        ImageView orderImage;
        CircleImageView icon;
        TextView userName;
        TextView goodsNum;
        TextView beizhu;
        TextView phoneNum;
        TextView delete;
    }

}
