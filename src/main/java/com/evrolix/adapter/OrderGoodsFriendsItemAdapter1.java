/*
 * Builds one list row for each order goods entry, showing its image, name, count, purchase state
 * and price. The constructor stores the list and the order details, and getCount, getItem and
 * getItemId index straight into that list. getView inflates a fresh row on each call and fills it
 * from the entry at that position. It also tags several of the row's views with the entry, so
 * handlers attached to those views can recover it.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.evrolix.R;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderGoodsFriendsItemAdapter1 extends BaseAdapter {
    private Context context;
    private List< OrderGoodsInfo > mOrderList;
    private LayoutInflater inflater;

    private String mOrderID;
    private String mOrderName;

    private OrderGoodsInfo mSelectGoodsInfo;
    private Gson gson;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public OrderGoodsFriendsItemAdapter1( Context context, List< OrderGoodsInfo > list,String orderID,String orderName ) {
        this.context = context;
        inflater = LayoutInflater.from( context );
        this.mOrderList = list;
        mOrderID = orderID;
        mOrderName = orderName;
        gson = new Gson();
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem( int position ) {
        return mOrderList.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // The position is used as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        // A new row is inflated on every call instead of reusing convertView, so colours or text
        // set for an earlier entry cannot carry over into this one.
        View item = inflater.inflate( R.layout.list_item_order_goods_friends_item1, null );

        SimpleDraweeView goodsImage = ( SimpleDraweeView ) item.findViewById( R.id.iv_order_goods );
        TextView goodsName = ( TextView ) item.findViewById( R.id.tv_order_goods_name );
        TextView goodsPrice = ( TextView ) item.findViewById( R.id.tv_order_goods_price );
        TextView goodsNum=(TextView) item.findViewById( R.id.tv_goods_num );
        // The purchase icon is hidden here, but its image is still swapped below, so making the
        // view visible again is enough to show the state.
        ImageView goodsBuyState = ( ImageView ) item.findViewById( R.id.cb_goods_buystate );
            goodsBuyState.setVisibility( View.GONE );
        View rlGoodsBuyState = item.findViewById( R.id.rl_selected_buy );
        TextView tvBuyState = ( TextView ) item.findViewById( R.id.tv_buy_state );
        View goods = item.findViewById( R.id.all_goods );
        View goodsHandle = item.findViewById( R.id.arl_delete_goods_bg );
        View deleteGoods = item.findViewById( R.id.arl_delete_goods );
        View changePrice = item.findViewById( R.id.arl_change_goods_price );

        // AutoUtils scales the freshly inflated row's dimensions, so it has to run after inflation
        // and before the row is returned.
        AutoUtils.autoSize( item );

        OrderGoodsInfo orderGoods = mOrderList.get( position );

        // The price, the row and the buy-state area all carry the same entry as a tag, so any
        // listener on them can read the entry without knowing the position.
        goodsPrice.setTag( orderGoods );
        item.setTag( orderGoods );
        goodsName.setText( orderGoods.getGoodsName() );
        goodsImage.setImageURI( orderGoods.getImageUrl() );
        goodsNum.setText( "x"+orderGoods.getGoodsCount() );

        rlGoodsBuyState.setTag( orderGoods );


        // getIsBuy() must be non-null because toString() is called on it. Only the exact value "1"
        // gives the grey look labelled 已购买 ("purchased"); any other value, including "2", gives
        // the black look labelled 未购买 ("not purchased").
        if( orderGoods.getIsBuy().toString().equals( "1" )) {
            goodsBuyState.setImageResource( R.mipmap.ic_selected_buy );
            goodsPrice.setTextColor( context.getResources().getColor( R.color.colorGray ) );
            goodsName.setTextColor( context.getResources().getColor( R.color.colorGray ) );
            goodsNum.setTextColor( context.getResources().getColor( R.color.colorGray ) );
            tvBuyState.setText( "已购买" );
            tvBuyState.setTextColor( context.getResources().getColor( R.color.colorGreen ) );
        } else {
            goodsBuyState.setImageResource( R.mipmap.ic_unselected_buy );
            goodsPrice.setTextColor( context.getResources().getColor( R.color.colorBlack ) );
            goodsName.setTextColor( context.getResources().getColor( R.color.colorBlack ) );
            goodsNum.setTextColor( context.getResources().getColor( R.color.colorGreen ) );
            tvBuyState.setText( "未购买" );
            tvBuyState.setTextColor( context.getResources().getColor( R.color.colorBlack ) );
        }

        // An exact price of zero counts as no price and shows 未填写价格 ("price not filled in").
        // Otherwise the currency text follows the number directly, so 12.5 with "USD" gives
        // "12.5USD".
        if ( orderGoods.getGoodsPrice() != 0.000 ) {
            try{
                goodsPrice.setText( orderGoods.getGoodsPrice() + orderGoods.getCurrencyObject().getCurrency() );
            } catch( Exception E ) {
                goodsPrice.setText( String.valueOf( orderGoods.getGoodsPrice() ) );
            }
        } else {
            goodsPrice.setText("未填写价格" );
        }
        // Two keyed tags put both the entry and its handle view on the goods view, so code holding
        // that view can reach the delete and change-price background without another lookup.
        goods.setTag( R.id.tag_first, orderGoods);
        goods.setTag( R.id.tag_second,goodsHandle );

        return item;
    }
 }
