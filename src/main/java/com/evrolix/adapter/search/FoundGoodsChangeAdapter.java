/*
 * Binds FoundGoodsInfo records to rows of the list_item_found_change_goods layout, reusing
 * recycled rows through a ViewHolder tag. The price logic is the same as in FoundGoodsAdapter. The
 * differences are a 14-char name threshold for shrinking the description, the name being set
 * before that check, and a separate try around the description. The list is held by reference, so
 * the adapter always reflects the caller's current contents.
 */
package com.evrolix.adapter.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Found.FoundGoodsInfo;
import com.evrolix.tool.GlobalTool;

import java.util.List;

public class FoundGoodsChangeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FoundGoodsInfo> mSearchGoodsList;

    public FoundGoodsChangeAdapter(Context context, List<FoundGoodsInfo> mSearchGoodsLit) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // Ids equal positions and do not stay fixed to an item when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_found_change_goods, null);
            holder.iVImage = (ImageView) view.findViewById(R.id.iv_goods);
            holder.tvDesc = (TextView) view.findViewById(R.id.tv_goods_desc);
            holder.tvName = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            // The layout defaults are saved on first inflation so that rebinding a reused row can
            // undo the one-line limit and the colorFont colour set for an earlier item.
            holder.descMaxLines = holder.tvDesc.getMaxLines();
            holder.priceColors = holder.tvPrice.getTextColors();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            Glide.with(context).load(mSearchGoodsList.get(position).getImageUrl()).centerCrop().into(holder.iVImage);
            holder.tvName.setText(mSearchGoodsList.get(position).getGoodsName());
            // A 15-char name forces a one-line description, and a 14-char name restores the saved
            // limit. A null name throws here after the image has loaded, which skips the rest of
            // the bind.
            if(mSearchGoodsList.get(position).getGoodsName().toCharArray().length>14){
                holder.tvDesc.setMaxLines(1);
            } else {
                holder.tvDesc.setMaxLines(holder.descMaxLines);
            }
            // The inner catch discards any failure setting the description, so the price is still
            // bound. The description may then keep the text from the row's previous item.
            try {
                holder.tvDesc.setText(mSearchGoodsList.get(position).getDetails());
            } catch (Exception e) {

            }
            if (mSearchGoodsList.get(position).getGoodsPrice() != null) {
                String price = mSearchGoodsList.get(position).getGoodsPrice();
                // A price of "0" shows the placeholder text in colorFont. Any other non-null
                // price, such as "59", is shown as the RENMINBIID currency symbol followed by
                // "59".
                if (price.equals("0")) {
                    holder.tvPrice.setText("暂无参考价");
                    holder.tvPrice.setTextColor(context.getResources().getColor(R.color.colorFont));
                } else {
                    holder.tvPrice.setTextColor(holder.priceColors);
                    holder.tvPrice.setText(MyApp.currencyMap1.getCurrencyMap1().get(GlobalTool.RENMINBIID).getCurrencySymbol() + price);
                }
            } else {
                // The colour is not reset for a null price, so it stays whatever the last bind of
                // this row set.
                holder.tvPrice.setText("");
            }

        } catch (Exception e) {
            Log.w("exception2", e.toString());
        }
        return view;
    }

    static class ViewHolder {
        TextView tvName, tvDesc, tvPrice;
        View viewPrice;
        int descMaxLines;
        ColorStateList priceColors;
        ImageView iVImage;
    }
}
