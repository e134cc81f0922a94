/*
 * Lists orders grouped by user, each row showing the user's nickname and avatar above a nested
 * ListView of that user's goods. getView filters the row's goods by two string modes: showState
 * for purchase status and showState1 for the authority flag. It then hands the result to a new
 * OrderGoodsMyItemAdapter. Mode changes take effect on the next getView, so callers set them and
 * then refresh the adapter. A ViewHolder keeps each row's views across recycling.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderItemFriendOrder;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsMyAdapter extends BaseAdapter {
    private Context context;
    private List< OrderItemFriendOrder > mOrderList;
    private LayoutInflater inflater;
    private OrderGoodsMyItemAdapter mOderByUserItemAdapter;
    private boolean ISEDIT = false;
    private boolean ISDELETE = false;
    /**
     * "1" shows all goods, "2" only those with isBuy "1", and "3" only those with isBuy "2". Any
     * other value gives an empty nested list.
     */
    private String showState = "1";
    /**
     * "1" also keeps only goods whose authority is "1"; any other value skips that check.
     */
    private String showState1 = "1";
    /**
     * -1 means every row is shown; any other value shows only the row at that index.
     */
    private int position = -1;
    private List< OrderGoodsInfo > mGoodsList;

    private String  mOrderID;
    private String mOrderName;

    public OrderGoodsMyAdapter( Context context, List< OrderItemFriendOrder > list ) {
        this.context = context;
        inflater = LayoutInflater.from( context );
        this.mOrderList = list;
    }

    public void setVisible( int position ) {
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
        ViewHolder holder;
        // New rows are inflated and their views cached in a ViewHolder stored as the tag. Recycled
        // rows reuse those views, so every field below must be set on each call to overwrite the
        // previous entry.
        if ( convertView == null ) {
            holder = new ViewHolder();
            convertView = inflater.inflate( R.layout.list_item_order_goods, null );
            holder.createUser = ( TextView ) convertView.findViewById( R.id.tv_order_name );
            holder.goodsList = ( ListView ) convertView.findViewById( R.id.lv_order_goods_item );
            holder.userIcon = ( ImageView ) convertView.findViewById( R.id.iv_user_icon );
            convertView.setTag( holder );
        } else {
            holder = ( ViewHolder ) convertView.getTag();
        }
        holder.createUser.setText( mOrderList.get( position ).getBasicUserInfo().getNickName() );
        holder.goodsList.setTag( mOrderList.get( position ) );
        Glide.with( context )
                .load(mOrderList.get(position).getBasicUserInfo().getHeadImage())
                .centerCrop()
                .into( holder.userIcon );

        // A null or empty goods list clears the nested adapter, so a recycled row cannot keep
        // showing another user's goods.
        if (mOrderList.get(position).getGoodsList() != null && mOrderList.get(position).getGoodsList().size() != 0){
//            设置商品显示
            List<OrderGoodsInfo> listGoods = new ArrayList<>();
            switch (showState) {
                case "1":
                    // With showState1 other than "1", the nested adapter gets the entry's own
                    // goods list itself rather than a filtered copy.
                    if (showState1.equals("1")){
                        for (int i=0;i<mOrderList.get(position).getGoodsList().size();i++){
                            if (mOrderList.get(position).getGoodsList().get(i).getAuthority().equals("1"))
                                listGoods.add(mOrderList.get(position).getGoodsList().get(i));
                        }
                    }else {
                        listGoods = mOrderList.get(position).getGoodsList();
                    }
                    break;
                case "2":
                    // Take goods A (isBuy "1", authority "1") and B (isBuy "1", authority "0"):
                    // showState1 "1" keeps only A, and any other showState1 keeps both. isBuy is
                    // compared with "1".equals, so a null isBuy is skipped, but a null authority
                    // throws when the authority check runs.
                    for (int i=0;i<mOrderList.get(position).getGoodsList().size();i++){
                        if (showState1.equals("1")){
                            if ("1".equals(mOrderList.get(position).getGoodsList().get(i).getIsBuy()) && mOrderList.get(position).getGoodsList().get(i).getAuthority().equals("1"))
                                listGoods.add(mOrderList.get(position).getGoodsList().get(i));
                        }else{
                            if ("1".equals(mOrderList.get(position).getGoodsList().get(i).getIsBuy()))
                                listGoods.add(mOrderList.get(position).getGoodsList().get(i));
                        }
                    }
                    break;
                case "3":
                    // This is the same filter as above, with isBuy "2" in place of "1".
                    for (int i=0;i<mOrderList.get(position).getGoodsList().size();i++){
                        if (showState1.equals("1")){
                            if ("2".equals(mOrderList.get(position).getGoodsList().get(i).getIsBuy()) && mOrderList.get(position).getGoodsList().get(i).getAuthority().equals("1"))
                                listGoods.add(mOrderList.get(position).getGoodsList().get(i));
                        }else{
                            if ("2".equals(mOrderList.get(position).getGoodsList().get(i).getIsBuy()))
                                listGoods.add(mOrderList.get(position).getGoodsList().get(i));
                        }
                    }
                    break;
            }
            // A new nested adapter is built on every bind, and the field keeps only the most
            // recently built one.
            mOderByUserItemAdapter = new OrderGoodsMyItemAdapter( context, listGoods );
            holder.goodsList.setAdapter( mOderByUserItemAdapter );
        } else {
            holder.goodsList.setAdapter( null );
        }

        // Visibility is set in both directions because a recycled row may still be GONE from an
        // earlier bind.
        if ( this.position != -1 ) {
            if( position != this.position ) {
                convertView.setVisibility( View.GONE );
            } else {
                convertView.setVisibility( View.VISIBLE );
            }
        }
        return convertView;
    }

//    展示不同类型的商品
    public void changeShowState( String state ) {
       // This only stores the mode. Rows are filtered again when the list next calls getView, for
       // example after notifyDataSetChanged.
       showState = state;
    }

//    切换是否只显示 authority 为 "1" 的商品
    public void changeShowState1( String state ){
        // Like changeShowState, this needs a later refresh before the visible rows change.
        showState1=state;
    }
    /**
     * Holds the three views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        TextView createUser;
        ListView goodsList;
        ImageView userIcon;
    }
}
