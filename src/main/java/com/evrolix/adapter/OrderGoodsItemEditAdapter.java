/*
 * Shows each order goods entry as an editable row with a selection checkbox, a purchase indicator
 * and a price. When other users bought the same item, the row also lists their nicknames. getView
 * rebuilds the row from the entry at each position. Toggling the checkbox reports the new
 * selection to the hosting OrderGoodsEditActivity and writes it back into the entry, so the next
 * rebuild shows it. deleteGoods removes a stored entry and refreshes the list.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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
import com.evrolix.activity.order.OrderGoodsEditActivity;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderGoodsRelevance;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderGoodsItemEditAdapter extends BaseAdapter {
    private Context context;
    private List< OrderGoodsInfo > mOrderList;
    private LayoutInflater inflater;

    private OrderGoodsInfo mDeleteGoodsInfo;

    private boolean chooseAll = false;

    /**
     * The context must be an OrderGoodsEditActivity, because the checkbox listener casts it to
     * that type.
     */
    public OrderGoodsItemEditAdapter( Context context, List< OrderGoodsInfo > list, String orderID ) {
        this.context = context;
        inflater = LayoutInflater.from( context );
        this.mOrderList = list;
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
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        OrderGoodsInfo orderGoods = mOrderList.get( position );

        // Each call inflates a new row rather than reusing convertView, so the checkbox and its
        // listener always belong to this entry alone.
        View item = inflater.inflate( R.layout.list_item_edit_order_goods2, null);

        SimpleDraweeView goodsImage = ( SimpleDraweeView ) item.findViewById( R.id.iv_order_goods );
        TextView goodsName = ( TextView ) item.findViewById( R.id.tv_order_goods_name );
        TextView goodsPrice = ( TextView ) item.findViewById( R.id.tv_order_goods_price );
        TextView goodsNum=(TextView) item.findViewById( R.id.tv_goods_num );

        TextView tvBuyState = ( TextView ) item.findViewById( R.id.tv_buy_state );
        CheckBox goodsBuyState = ( CheckBox ) item.findViewById( R.id.cb_goods_state );
        View rlGoodsBuyState = item.findViewById( R.id.rl_selected_buy );
        TextView tvOther = (TextView) item.findViewById(R.id.tv_other_people);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        View goods = item.findViewById( R.id.all_goods );
        AutoUtils.autoSize( item );

        goodsPrice.setTag( orderGoods );
        goodsName.setText( orderGoods.getGoodsName() );
        // Glide shows the placeholder while the image loads, then crops the image to fill the
        // view.
        Glide.with(context)
                .load(orderGoods.getImageUrl())
                .placeholder(R.mipmap.ic_default_picture)
                .centerCrop()
                .into(goodsImage);
        goodsNum.setText( "x" + orderGoods.getGoodsCount() );
        
        // getGoodsRelevance() must not be null. A comma follows each nickname, then 也购买了此商品 ("also
        // bought this item") is appended, so users A and B give "A,B,也购买了此商品".
        if( orderGoods.getGoodsRelevance().size()>0){
            tvOther.setVisibility(View.VISIBLE);
            String name="";
            for(OrderGoodsRelevance relevance:orderGoods.getGoodsRelevance()){
                name=name+ relevance.getUserInfo().getNickName()+",";
            }
            name=name+ "也购买了此商品";
            tvOther.setText(name);
        }else{
            tvOther.setVisibility(View.GONE);
        }

        // Only isBuy "1" shows the purchase label and the count. Any other value hides both and
        // uses the other price colour.
        if( orderGoods.getIsBuy().toString().equals( "1" )) {
            goodsPrice.setTextColor( context.getResources().getColor( R.color.color139283f ) );
            goodsName.setTextColor( context.getResources().getColor( R.color.colorGray ) );
            tvBuyState.setVisibility(View.VISIBLE);
            goodsNum.setVisibility(View.VISIBLE);
        } else {
            goodsPrice.setTextColor( context.getResources().getColor( R.color.color139283 ) );
            goodsName.setTextColor( context.getResources().getColor( R.color.colorBlack ) );
            tvBuyState.setVisibility(View.GONE);
            goodsNum.setVisibility(View.GONE);
        }

        // A zero price shows 未填写价格 ("price not filled in"). Otherwise the price is followed by its
        // currency text. If the currency lookup throws, the bare number is used, so 8.0 with a
        // null currency object gives "8.0".
        if ( orderGoods.getGoodsPrice() != 0.000 ) {
            try{
                goodsPrice.setText( orderGoods.getGoodsPrice() + orderGoods.getCurrencyObject().getCurrency() );
            } catch( Exception E ) {
                goodsPrice.setText( String.valueOf( orderGoods.getGoodsPrice() ) );
            }
        } else {
            goodsPrice.setText("未填写价格" );
        }

        // getIsSelected() must be non-null. "1" checks the box, and every other value leaves it
        // unchecked.
        if( orderGoods.getIsSelected().equals("1")){
            goodsBuyState.setChecked(true);
        }else{
            goodsBuyState.setChecked(false);
        }

        // The tag and listener are set after setChecked, so restoring the stored state fires no
        // callback and does not resend the selection to the activity.
        goodsBuyState.setTag( orderGoods );
        goodsBuyState.setOnCheckedChangeListener( mChangeGoodsDeleteState );


    return item;
    }

    /**
     * One listener is shared by all rows. It finds the entry through the checkbox tag instead of a
     * position, so it works whichever row raised the event.
     */
    private CompoundButton.OnCheckedChangeListener mChangeGoodsDeleteState = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged( CompoundButton compoundButton, boolean b ) {
            OrderGoodsInfo orderGoods = ( OrderGoodsInfo ) compoundButton.getTag();

            // Checked maps to "1" and unchecked to "2". The activity is told first, then the entry
            // is updated, so a later getView keeps the checkbox in step.
            if( b ){
                ((OrderGoodsEditActivity)context).changeSelectGoods(orderGoods.getId(), "1" );
                orderGoods.setIsSelected( "1" );
            } else {
                ((OrderGoodsEditActivity)context).changeSelectGoods( orderGoods.getId(), "2" );
                orderGoods.setIsSelected( "2" );
            }
        }
    };

    /**
     * List.remove drops the first entry equal to mDeleteGoodsInfo and does nothing if none
     * matches. notifyDataSetChanged then rebuilds the visible rows.
     */
    public void deleteGoods() {
        mOrderList.remove( mDeleteGoodsInfo );
        notifyDataSetChanged();
    }

    /**
     * This only stores the flag; no row state is changed here.
     */
    public void chooseAll( boolean b ) {
        chooseAll = b;
    }
}
