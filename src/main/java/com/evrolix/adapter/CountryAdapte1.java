/*
 * Shows countries in a RecyclerView grid. Each cell has the country name, its English name and a
 * Glide-loaded image sized to half the screen width. onCreateViewHolder always builds a
 * MyViewHolder, and onBindViewHolder hands it the position. setData uses that position to fill the
 * cell and install a click listener that passes the ShareCountry to
 * RecommentChooseCountryActivity.chooseCountry. Because of that cast and the width lookup, the
 * constructor's context must be that activity.
 */
package com.evrolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.evrolix.R;
import com.evrolix.activity.recomment.RecommentChooseCountryActivity;
import com.evrolix.bean.Order.ShareCountry;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/*

*攻略城市国家适配*/
public class CountryAdapte1 extends RecyclerView.Adapter<CountryAdapte1.BaseViewHolder> implements View.OnClickListener {

    private Context context;
    private Gson gson;
    private List<ShareCountry> mListCountry;
    private int mPosition;
    private OnRecyclerItemClickListener getmOnItemClickListener = null;
    /**
     * Set through setOnItemClickListener; the adapter's onClick forwards taps to it.
     */
    private OnRecyclerItemClickListener mOnItemClickListener;
    private View mView;

    /**
     * Keeps the country list by reference, so getItemCount and setData follow later changes to it
     * once the adapter is notified.
     */
    public CountryAdapte1(Context context, List<ShareCountry> list, StaggeredGridLayoutManager sta) {
        this.context = context;
        mListCountry = list;
        gson = new Gson();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_country1, viewGroup, false);
        // If the MyViewHolder constructor throws, for example because the context is not an
        // Activity, the error is logged as a warning and null is returned.
        MyViewHolder seeMoreViewHolder = null;
        try {
            seeMoreViewHolder = new MyViewHolder(itemView);
        } catch (Exception e) {
            Log.w("exception",e.toString());
        }
        itemView.setOnClickListener(this);
        return seeMoreViewHolder;
    }

    @Override
    public void onBindViewHolder(CountryAdapte1.BaseViewHolder baseViewHolder, int i) {
        // The position is boxed and passed as the Object argument. The base setData ignores it,
        // while MyViewHolder reads it back as an index.
        baseViewHolder.setData(i);
    }


    @Override
    public int getItemCount() {
        return mListCountry.size();
    }


    @Override
    public void onClick(View v) {
        // Forwards the click with a position read from the clicked view's tag, and the cast
        // requires that tag to be an Integer.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }


    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Lets onBindViewHolder call setData without knowing the concrete holder; the default does
     * nothing.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object o) {

        }
    }

    private class MyViewHolder extends BaseViewHolder {
        TextView tv_country;
        ImageView iv_country;
        TextView tv_countryen;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_country = (TextView) itemView.findViewById(R.id.tv_country);
            iv_country = (ImageView)itemView.findViewById(R.id.iv_country);
            tv_countryen = (TextView) itemView.findViewById(R.id.tv_country_en);
            /**
             * 图片宽度设为屏幕宽度的一半
             */
            int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度（像素）
            // The image view's width is set to half the display width in pixels, so 1080 px gives
            // 540 px. AutoUtils.autoSize then runs on the whole item.
            ViewGroup.LayoutParams Parmas = iv_country.getLayoutParams();
            Parmas.width=width/2;
            iv_country.setLayoutParams(Parmas);
            AutoUtils.autoSize(itemView);
        }

        @Override
        void setData(Object o) {
            // A null argument leaves the cell unchanged; onBindViewHolder always passes a boxed
            // position.
            if (o != null) {
                int position = (Integer) o;
                final ShareCountry shareCountry = mListCountry.get(position);
                tv_country.setText(shareCountry.getCountry());
                tv_countryen.setText(shareCountry.getEnglish());
                // Glide crops the image to fill the view and caches both the source and the
                // transformed image on disk.
                Glide.with(context).load(shareCountry.getImage())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_country);
                // This per-bind listener replaces the one onCreateViewHolder set. A tap therefore
                // goes to chooseCountry with this cell's country instead of to the adapter's
                // onClick.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RecommentChooseCountryActivity)context).chooseCountry(shareCountry);

                    }
                });
            }
        }
    }

}
