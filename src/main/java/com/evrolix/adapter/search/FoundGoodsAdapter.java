/*
 * Binds a list of FoundGoodsInfo records to rows of a list widget. The caller's list is held by
 * reference, so getCount and getView read its current contents. getView inflates a row only when
 * no recycled view is offered and caches the row's child views in a ViewHolder stored as the
 * view's tag. Every call then rebinds the image, name, description and price. Because rows are
 * reused, each bind restores the description line limit and price colour from values captured when
 * the row was inflated.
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

public class FoundGoodsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FoundGoodsInfo> mSearchGoodsList;

    public FoundGoodsAdapter(Context context, List<FoundGoodsInfo> mSearchGoodsLit) {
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

    /**
     * Row ids are just positions, so an item's id changes when items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_found_goods, null);
            holder.iVImage = (ImageView) view.findViewById(R.id.iv_goods);
            holder.tvName = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            holder.viewPrice = view.findViewById(R.id.view_price);
            holder.tvDesc = (TextView) view.findViewById(R.id.tv_goods_desc);
            // These are captured once per inflated row, before any bind changes them, so a later
            // bind on a recycled row can restore the layout's own max lines and price colour.
            holder.descMaxLines = holder.tvDesc.getMaxLines();
            holder.priceColors = holder.tvPrice.getTextColors();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Any exception while binding, such as a null name reaching toCharArray, is logged. The
        // row is then returned with only the fields set so far, and the rest may still hold the
        // previous item's values.
        try {
            holder.viewPrice.setVisibility(View.VISIBLE);
            Glide.with(context).load(mSearchGoodsList.get(position).getImageUrl()).centerCrop().into(holder.iVImage);
            // The length counted is in UTF-16 chars. A 21-char name limits the description to one
            // line, while a 20-char name restores the layout's limit.
            if(mSearchGoodsList.get(position).getGoodsName().toCharArray().length>20){
                holder.tvDesc.setMaxLines(1);
            } else {
                holder.tvDesc.setMaxLines(holder.descMaxLines);
            }
            holder.tvName.setText(mSearchGoodsList.get(position).getGoodsName());
            holder.tvDesc.setText(mSearchGoodsList.get(position).getDetails());
            // A null price clears the price text.
            if (mSearchGoodsList.get(position).getGoodsPrice() != null) {
                String price = mSearchGoodsList.get(position).getGoodsPrice();
                // Only the exact string "0" gets the fixed placeholder text in colorFont. A price
                // of "0.00" or "128" takes the other branch, giving the symbol followed by 128.
                if (price.equals("0")) {
                    holder.tvPrice.setText("暂无参考价");
                    holder.tvPrice.setTextColor(context.getResources().getColor(R.color.colorFont));
                } else {
                    holder.tvPrice.setTextColor(holder.priceColors);
                    // The symbol comes from the entry under GlobalTool.RENMINBIID in MyApp's
                    // shared currency map. If that entry is absent, the lookup yields null and the
                    // catch below logs the exception.
                    holder.tvPrice.setText(MyApp.currencyMap1.getCurrencyMap1().get(GlobalTool.RENMINBIID).getCurrencySymbol() + price);
                }
            } else {
                // The text colour is left unchanged here, so a recycled row can keep colorFont
                // from an earlier item.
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
        ImageView iVImage;
        int descMaxLines;
        ColorStateList priceColors;
    }
}
