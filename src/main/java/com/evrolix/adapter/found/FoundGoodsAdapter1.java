/*
 * Supplies an AdapterView with rows for FoundGoodsInfo search results, inflating a new row on
 * every getView call. An item whose isToDaiGou is "2" only gets a fixed image in its daigou slot.
 * Any other item shows its image, name and price. A nonzero price is prefixed with the symbol of
 * the currency stored under GlobalTool.RENMINBIID in MyApp's currency map.
 */
package com.evrolix.adapter.found;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Found.FoundGoodsInfo;
import com.evrolix.tool.GlobalTool;

import java.util.List;

/**
 * 功能：发现里面的商品搜索页面数据适配显示
 */
public class FoundGoodsAdapter1 extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount, getItem and getView all index it by position.
     */
    private List<FoundGoodsInfo> mSearchGoodsList;
    private LayoutInflater inflater;

    public FoundGoodsAdapter1(Context context, List<FoundGoodsInfo> mSearchGoodsLit){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mSearchGoodsList = mSearchGoodsLit;
    }
    @Override
    public int getCount() {
        return mSearchGoodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSearchGoodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes whenever items shift.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Inflated with a null parent, so the root's layout_ attributes have no parent to resolve
        // against.
        View view=inflater.inflate(R.layout.list_item_found_goods,null);
        SimpleDraweeView iVImage= (SimpleDraweeView) view.findViewById(R.id.iv_goods);
        TextView tvName= (TextView) view.findViewById(R.id.tv_goods_name);
        TextView tvPrice= (TextView) view.findViewById(R.id.tv_goods_price);
        View viewPrice=view.findViewById(R.id.view_price);
        ImageView ivDaiGou= (ImageView) view.findViewById(R.id.iv_to_daigou);
        try {
            // equals is called on the getter's result, so a null isToDaiGou throws. The catch
            // below logs it and returns the row as inflated.
            if (mSearchGoodsList.get(position).getIsToDaiGou().equals("2")) {
                ivDaiGou.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.mipmap.ic_recomment_default).centerCrop().into(ivDaiGou);//加载图片
            }else {
                // The price area is made visible only on this branch, so daigou rows keep its
                // layout default.
                viewPrice.setVisibility(View.VISIBLE);

                Glide.with(context).load(mSearchGoodsList.get(position).getImageUrl()).centerCrop().into(iVImage);//加载图片
                tvName.setText(mSearchGoodsList.get(position).getGoodsName());
                // A null price skips this block, leaving tvPrice at its layout text.
                if (mSearchGoodsList.get(position).getGoodsPrice()!=null){
                    String currencyId=GlobalTool.RENMINBIID;//默认转化成人民币

                    String price=mSearchGoodsList.get(position).getGoodsPrice();
                    // Only the exact string "0" counts as no price. "0.00" fails this test and is
                    // shown after the symbol.
                    if (price.equals("0")){
                        tvPrice.setText("暂无参考价");
                        tvPrice.setTextColor(context.getResources().getColor(R.color.colorFont));
                    }else {
                        // The symbol is looked up on each bind. Any exception from this chain is
                        // caught below, after the image and name are already set, so the row still
                        // shows them.
                        tvPrice.setText(MyApp.currencyMap1.getCurrencyMap1().get(currencyId).getCurrencySymbol()+price);
                    }
                }
            }
        }catch (Exception e){
            Log.w("exception2",e.toString());
        }
        return view;
    }


    static class ViewHolder {
        ImageView iVImage;
        TextView tvName;
        TextView tvPrice;
        View viewPrice;
    }
}
