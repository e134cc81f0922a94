/*
 * Binds each goods entry of an order to a row showing its picture, name, count, price, buy state
 * and the nicknames of other buyers, and turns taps on that row into server requests or calls on
 * the hosting activity. Rows reuse a ViewHolder kept under tag_first, and the bound OrderGoodsInfo
 * is attached as a view tag so listeners shared by all rows can find their entry. Toggling the buy
 * state and changing the count both post with mBuyStatusCallback, whose success asks the activity
 * to update. Tap, long press and reducing the last piece are handed to the activity, so the
 * context must be an OrderMyActivity.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.evrolix.R;
import com.evrolix.activity.order.OrderMyActivity;
import com.evrolix.adapter.order.OrderIconAadpter1;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderGoodsRelevance;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.Map;

public class OrderGoodsMyItemAdapter extends BaseAdapter {

    private LayoutInflater inflater ;
    private Context context;
    private List<OrderGoodsInfo> mOrderList;
    private OrderGoodsInfo mSelectGoodsInfo;
    private OrderIconAadpter1 mOrderIconAadpter1;

    private Gson gson;

    /**
     * Shared tap listener for the row body; it reads the entry from tag_second, which getView sets
     * on holder.goods on every bind.
     */
    private View.OnClickListener mGetMoreMessage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderGoodsInfo orderGoodsInfo = (OrderGoodsInfo) v.getTag(R.id.tag_second);
            ((OrderMyActivity)(context)).getMoreMessage(orderGoodsInfo);
        }
    };
    /**
     * Flips isBuy on the model before sending, so the entry already holds the new state while the
     * request runs; any value other than "1", including null, becomes "1".
     */
    private View.OnClickListener mChangeGoodsBuyState = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final OrderGoodsInfo orderGoodsInfo = (OrderGoodsInfo) v.getTag();
            if("1".equals(orderGoodsInfo.getIsBuy())){
                orderGoodsInfo.setIsBuy("2");
            }
            else{
                orderGoodsInfo.setIsBuy("1");
            }
            // The request is posted from a new thread, and the list is refreshed through
            // mBuyStatusCallback rather than here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String,Object> map = PostTool.getPostMap();
                    map.put("id", orderGoodsInfo.getId());
                    map.put("isBuy",orderGoodsInfo.getIsBuy());
                    mSelectGoodsInfo = orderGoodsInfo;
                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateGoodsPriceAndBuy, map, mBuyStatusCallback);
                }
            }).start();
        }
    };
    /**
     * Shared by the buy-state and count requests: success calls the activity's update, while toast
     * does nothing, so nothing here resets an isBuy that was flipped before the request.
     */
    public PostClass mBuyStatusCallback = new PostClass() {
        @Override
        public void success(String rs) {
            ((OrderMyActivity)(context)).update();
        }

        @Override
        public void toast(String rs) {

        }
    };

    /**
     * Keeps the caller's list by reference, so changes made to it show after notifyDataSetChanged.
     */
    public OrderGoodsMyItemAdapter(Context context, List<OrderGoodsInfo> mOrderList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOrderList = mOrderList;
        gson = new Gson();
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
        // Ids are positions, so an entry's id changes when entries before it are inserted or
        // removed.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row; recycled rows take the holder back from
        // tag_first, the same key it is stored under.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_order_goods_my_item, null);
            holder.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_order_goods);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_order_goods_name);
            holder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_order_goods_price);
            holder.goodsNum = (TextView) convertView.findViewById(R.id.tv_goods_num);
            holder.goodsNum1 = (TextView) convertView.findViewById(R.id.tv_goods_num1);
            holder.goodsBuyState = (ImageView) convertView.findViewById(R.id.cb_goods_buystate);
            holder.rlGoodsBuyState = convertView.findViewById(R.id.rl_selected_buy);
            holder.tvBuyState = (TextView) convertView.findViewById(R.id.tv_buy_state);
            holder.tvOther = (TextView) convertView.findViewById(R.id.tv_other_people);
            holder.noBuy = convertView.findViewById(R.id.ll_no_buy);
            holder.sub = convertView.findViewById(R.id.ll_reduce_goods_count);
            holder.add = convertView.findViewById(R.id.ll_add_goods_count);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            holder.goods = convertView.findViewById(R.id.all_goods);
            AutoUtils.autoSize(convertView);
            convertView.setTag(R.id.tag_first, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }

        // Tags are set again on every bind because a recycled row would otherwise still carry the
        // entry it showed before.
        final OrderGoodsInfo orderGoods = mOrderList.get(position);
        holder.goodsPrice.setTag(orderGoods);

        holder.goodsName.setText(orderGoods.getGoodsName());

        Glide.with(context).load(orderGoods.getImageUrl()).placeholder(R.mipmap.ic_default_picture).centerCrop().into(holder.goodsImage);
        // The count is shown twice, e.g. a count of "3" gives "x3" here and "3" in goodsNum1;
        // which one is visible depends on the buy state below.
        holder.goodsNum.setText("x"+orderGoods.getGoodsCount());

        holder.goodsNum1.setText(orderGoods.getGoodsCount() );

        holder.rlGoodsBuyState.setTag(orderGoods);
        holder.rlGoodsBuyState.setOnClickListener(mChangeGoodsBuyState);
        // getGoodsRelevance must not be null; each nickname is followed by a comma and the fixed
        // suffix is added last, e.g. buyers A and B give "A,B," then the suffix.
        if (orderGoods.getGoodsRelevance().size() > 0) {
            holder.tvOther.setVisibility(View.VISIBLE);
            String otherPeople = "";
            for (OrderGoodsRelevance goodsRelevance : orderGoods.getGoodsRelevance()) {
                otherPeople =otherPeople + goodsRelevance.getUserInfo().getNickName() + ",";
            }
            otherPeople += "也购买了此商品";
            holder.tvOther.setText(otherPeople);

        }
        else {
            holder.tvOther.setVisibility(View.GONE);
        }


        holder.add.setTag(orderGoods);
        holder.sub.setTag(orderGoods);
        // A new listener is attached on every bind. The id comes from the view tag and the count
        // from orderGoods captured here, both the same entry for this bind. E.g. a count of "3"
        // sends goodsCount "4". A count that does not parse as an integer makes the thread throw
        // NumberFormatException.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final OrderGoodsInfo info = (OrderGoodsInfo) v.getTag();


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String,Object> map = PostTool.getPostMap();
                        map.put("id", info.getId());
                        map.put("goodsCount", Integer.parseInt(orderGoods.getGoodsCount()) + 1 + "");
                        mSelectGoodsInfo = orderGoods;
                        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateGoodsCountInfo, map, mBuyStatusCallback);
                    }
                }).start();

            }
        });

        holder.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final OrderGoodsInfo info = (OrderGoodsInfo) v.getTag();

               // reducing the last piece removes the goods instead
               if (info.getGoodsCount().equals("1")) {
                   ((OrderMyActivity)context).deleteGoods(orderGoods);
                }
                else {
                   // For any count other than "1" the count minus one is sent, e.g. "3" sends "2",
                   // and success refreshes through mBuyStatusCallback like add.
                   Map<String,Object> map = PostTool.getPostMap();
                   map.put("id", info.getId());
                   map.put("goodsCount", Integer.parseInt(orderGoods.getGoodsCount()) - 1 + "");
                   mSelectGoodsInfo = orderGoods;
                   HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateGoodsCountInfo, map, mBuyStatusCallback);
                }


            }
        });
        // An isBuy of "1" shows the selected icon, gray name, count badge and buy label and hides
        // the no-buy panel; any other value gives the reverse.
        if ("1".equals(orderGoods.getIsBuy())) {
            holder.goodsBuyState.setImageResource(R.mipmap.ic_share_selected);
            holder.goodsPrice.setTextColor(context.getResources().getColor(R.color.color139283f));
            holder.goodsName.setTextColor(context.getResources().getColor(R.color.colorGray));

            holder.noBuy.setVisibility(View.GONE);
            holder.tvBuyState.setVisibility(View.VISIBLE);
            holder.goodsNum.setVisibility(View.VISIBLE);
        }
        else {
            holder.goodsBuyState.setImageResource(R.mipmap.ic_unselected_goods_delete);
            holder.goodsPrice.setTextColor(context.getResources().getColor(R.color.color139283));
            holder.goodsName.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.noBuy.setVisibility(View.VISIBLE);
            holder.tvBuyState.setVisibility(View.GONE);
            holder.goodsNum.setVisibility(View.GONE);
        }
        // A price of exactly zero shows a fixed placeholder text. Otherwise the currency text is
        // appended, and any exception from getCurrencyObject or getCurrency, such as a
        // NullPointerException, falls back to the bare number.
        if (orderGoods.getGoodsPrice() != 0) {
            try {
                holder.goodsPrice.setText(orderGoods.getGoodsPrice() + orderGoods.getCurrencyObject().getCurrency());
            } catch (Exception e) {
                holder.goodsPrice.setText(String.valueOf(orderGoods.getGoodsPrice()));
            }
        }
        else {
            holder.goodsPrice.setText("未填写价格");
        }
        // Long press and tap both read the entry from tag_second; returning true consumes the long
        // press so the tap listener is not also triggered.
        holder.goods.setTag(R.id.tag_second, orderGoods);
        holder.goods.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                OrderGoodsInfo orderGoodsInfo = (OrderGoodsInfo) view.getTag(R.id.tag_second);
                ((OrderMyActivity)(context)).showGoodsHandle(orderGoodsInfo);
                return true;
            }
        });
        holder.goods.setOnClickListener(mGetMoreMessage);

        return convertView;
    }


    /**
     * Views of one row, found once and kept on the row under tag_first.
     */
    static class ViewHolder {

        View goods;
        SimpleDraweeView goodsImage;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsNum;
        TextView goodsNum1;
        TextView tvBuyState;
        ImageView goodsBuyState;
        TextView tvOther;
        View rlGoodsBuyState;
        View noBuy;
        View sub;
        View add;
    }


}
