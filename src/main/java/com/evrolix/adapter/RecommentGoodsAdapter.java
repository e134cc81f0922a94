/*
 * Shows a numbered list of goods, each with image, name, price, introduction and like count, and
 * wires three tap targets per row: buy, details and like. A buy tap passes the goods id to
 * showOrder on the hosting activity. An info tap starts RecommentGoodsDetailActivity2 with the
 * whole list and the tapped index. A like tap plays a sound, posts the goods id to the thumbs-up
 * address and raises both the shown and the stored count. Each row's views carry the data their
 * listeners need as tags, refreshed on every bind, so recycled rows act on the item they currently
 * show.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.king.view.flutteringlayout.FlutteringLayout;
import com.evrolix.R;
import com.evrolix.activity.my.MyFiveNewsCommentArticleActivity;
import com.evrolix.activity.recomment.RecommentArticleGoodsActivity;
import com.evrolix.activity.recomment.RecommentGoodsDetailActivity2;
import com.evrolix.bean.Recomment.ClassifySimpleGoods;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.ToogleEllipisize;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommentGoodsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ClassifySimpleGoods> mGoodsInfoList;
    private final SoundPool mSp;
    private int mMusic;

    public RecommentGoodsAdapter(Context context, List<ClassifySimpleGoods> goodsInfoList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The cast throws if the caller passes a List that is not an ArrayList; the field must be
        // one for putParcelableArrayList in the info listener.
        this.mGoodsInfoList = (ArrayList<ClassifySimpleGoods>) goodsInfoList;
        // Allows up to 10 simultaneous streams on the system audio stream.
        mSp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Loading runs asynchronously; mMusic is the sound id that play needs later.
        mMusic = mSp.load(context, R.raw.wav_praise, 1);
    }


    @Override
    public int getCount() {
        return mGoodsInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mGoodsInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    static class ViewHolder {
        View goodsThumb;
        ImageView goodsPrise;
        TextView goodsNameBig;
        ImageView goodsImageBig;
        TextView goodsPrice;
        TextView goodsPosition;
        View goodsBuy;
        View goodsInfo;
        TextView introduction;
        TextView thumbsCount;
        FlutteringLayout flutteringLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_recomment_goods, null);
            holder.goodsThumb = convertView.findViewById(R.id.ll_thumb);
            holder.goodsBuy = convertView.findViewById(R.id.ll_buy);
            holder.goodsInfo = convertView.findViewById(R.id.ll_goods_info);
            holder.goodsImageBig =  convertView.findViewById(R.id.iv_goods_big);
            holder.goodsNameBig =  convertView.findViewById(R.id.tv_goods_name_big);
            holder.goodsPrice = convertView.findViewById(R.id.tv_goods_price);
            holder.introduction = convertView.findViewById(R.id.tv_goods_intrdouc);
            holder.thumbsCount = convertView.findViewById(R.id.tv_goods_favoriate);
            holder.goodsPrise = convertView.findViewById(R.id.iv_goods_prise);
            holder.goodsPosition =convertView.findViewById(R.id.tv_position);
            holder.flutteringLayout = convertView.findViewById(R.id.flutteringLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The goods id read by the buy listener.
        holder.goodsBuy.setTag(mGoodsInfoList.get(position).getId());
        // The row position, read by the info listener as the detail index.
        holder.goodsInfo.setTag(position);
        // The thumb view carries the goods and the views it updates on click
        holder.goodsThumb.setTag(R.id.tag_first,mGoodsInfoList.get(position));
        holder.goodsThumb.setTag(R.id.tag_second,holder.thumbsCount);
        holder.goodsThumb.setTag(R.id.tag_three,holder.goodsPrise);
        holder.goodsThumb.setTag(R.id.tag_four,holder.flutteringLayout);
        holder.goodsNameBig.setText(mGoodsInfoList.get(position).getGoodsName());
        holder.goodsPrice.setText(mGoodsInfoList.get(position).getGoodsPirce());
        // Display numbers start at 1: position 0 shows "1".
        holder.goodsPosition.setText((position + 1) + "");
        holder.introduction.setText(mGoodsInfoList.get(position).getIntroduction());
        Glide.with(context)
                .load(mGoodsInfoList.get(position).getInitialImage())
                .centerCrop()
                .into(holder.goodsImageBig);
        ToogleEllipisize toogleEllipisize = new ToogleEllipisize();
        toogleEllipisize.ToggleEllipsize(context,
                holder.introduction,
                2,
                mGoodsInfoList.get(position).getIntroduction(),
                "查看详情",
                false);
        holder.thumbsCount.setText(mGoodsInfoList.get(position).getThumbsUpCount());
        // Every bind shows the unselected like icon; only a like tap switches it to the selected
        // one.
        holder.goodsPrise.setImageResource(R.mipmap.ic_unselected_like_choose);
        holder.goodsBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.w("buy", view.getTag().toString());
                // Any host other than MyFiveNewsCommentArticleActivity is cast to
                // RecommentArticleGoodsActivity, so the adapter must be used in one of the two.
                if (context instanceof MyFiveNewsCommentArticleActivity) {
                    ((MyFiveNewsCommentArticleActivity) context).showOrder(view.getTag().toString());
                } else {
                    ((RecommentArticleGoodsActivity) context).showOrder(view.getTag().toString());
                }
            }
        });
        holder.goodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.w("buy", view.getTag().toString());
                // The tag holds the boxed Integer set at bind time, unboxed here.
                int num = (int) view.getTag();
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // Sends the whole list plus the index rather than a single goods; for example,
                // tapping the third row sends index 2.
                b.putParcelableArrayList("goodsList", mGoodsInfoList);
                b.putInt("index", num);
                intent.putExtras(b);
                intent.setClass(context, RecommentGoodsDetailActivity2.class);
                context.startActivity(intent);
            }
        });
        holder.goodsThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays at volume 1 on both channels, priority 0, with no loop and at normal rate.
                mSp.play(mMusic, 1, 1, 0, 0, 1);
                Map<String, Object> map = PostTool.getPostMap();
                ClassifySimpleGoods goods = (ClassifySimpleGoods) view.getTag(R.id.tag_first);
                map.put("goodsID", goods.getId());
                // The request goes out before the local update, and the count below is raised at
                // once without waiting for the reply, which arrives in mUpdateThumb.
                HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateThumbsUp, map, mUpdateThumb);
                TextView tw = (TextView) view.getTag(R.id.tag_second);
                String s = tw.getText().toString();
                // The shown count must parse as an int or valueOf throws; for example, "12"
                // becomes "13" both on screen and in the goods, so the next bind of this row shows
                // 13.
                int num = Integer.valueOf(s);
                tw.setText((num + 1) + "");
                goods.setThumbsUpCount((num + 1) + "");
                ImageView iv = (ImageView) view.getTag(R.id.tag_three);
                iv.setImageResource(R.mipmap.ic_selected_like_choose);
                FlutteringLayout flutteringLayout = (FlutteringLayout) view.getTag(R.id.tag_four);
                // Each tap adds one heart to this row's fluttering layout.
                flutteringLayout.addHeart();
            }
        });

        return convertView;
    }

    /**
     * Callback for the thumbs-up post; success logs the server reply.
     */
    private PostClass mUpdateThumb = new PostClass() {
        @Override
        public void toast(String toast) {

        }

        @Override
        public void success(String result) {
            Log.w("tag", result.toString());
            // notify requires holding the monitor of this PostClass object, which is taken here;
            // it wakes one thread, if any, waiting on that object.
            synchronized (this) {
                this.notify();
            }
        }
    };
}
