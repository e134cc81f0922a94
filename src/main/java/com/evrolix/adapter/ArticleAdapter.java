/*
 * Binds a list of Classify articles to rows showing name, image, view count and like count,
 * recycling rows through a ViewHolder stored in each row's tag. Each like area carries the article
 * ID and its row's like views as keyed tags, so its click handler acts on whatever row the view
 * currently shows. The handler plays a sound from a SoundPool loaded in the constructor, posts the
 * ID to the thumbs-up endpoint, increments the shown count, switches the icon and adds a floating
 * heart. Each bind resets the count and icon from the data, so the local increment only lasts
 * until the row is rebound.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.king.view.flutteringlayout.FlutteringLayout;
import com.evrolix.R;
import com.evrolix.bean.Recomment.Classify;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.UrlTool1;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 攻略一级界面适配
* */
public class ArticleAdapter extends BaseAdapter {
    /**
     * Shared by all rows and allows up to 10 simultaneous streams on the system stream. The like
     * sound is loaded into it once and its ID is kept in mMusic.
     */
    private final SoundPool mSp;
    private LayoutInflater inflater;
    private List<Classify> mAllClassifyList;
    private Context context;
    private int mMusic;
    /**
     * The thumbs-up reply is ignored in both callbacks; the shown count is raised before any reply
     * arrives.
     */
    private PostClass mUpdateThumb = new PostClass() {
        @Override
        public void success(String c) {

        }

        @Override
        public void toast(String c) {

        }
    };

    public ArticleAdapter(Context context, List<Classify> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mAllClassifyList = list;
        mSp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        mMusic = mSp.load(context, R.raw.wav_praise, 1);
    }

    @Override
    public int getCount() {
        return mAllClassifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAllClassifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_article, null);
            holder.articlePrise = (View) convertView.findViewById(R.id.ll_article_prise);
            holder.articleSee = (View) convertView.findViewById(R.id.ll_article_see);
            holder.ivArticle = (SimpleDraweeView) convertView.findViewById(R.id.iv_article);
            holder.tvArticlePrise = (TextView) convertView.findViewById(R.id.tv_article_prise);
            holder.tvArticleSee = (TextView) convertView.findViewById(R.id.tv_article_see);
            holder.tvArticleName = (TextView) convertView.findViewById(R.id.tv_article_desc);
            holder.ivArticlePrise = (ImageView) convertView.findViewById(R.id.iv_article_prise);
            // The like icon's drawable from the layout is captured once per inflated row, so every
            // bind can restore it after a click has replaced it.
            holder.ivArticlePriseDefault = holder.ivArticlePrise.getDrawable();
            holder.flutteringLayout = (FlutteringLayout) convertView.findViewById(R.id.flutteringLayout);
            convertView.setTag(holder);
            // Scaling runs only on first inflation; recycled rows keep the sizes they already got.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //给点赞布局设tag
        holder.articlePrise.setTag(R.id.tag_first, mAllClassifyList.get(position).getId());
        // The like area also keeps its row's count text, icon and heart layout as tags. The click
        // handler reaches them through the clicked view instead of capturing this bind's holder.
        holder.articlePrise.setTag(R.id.tag_second, holder.tvArticlePrise);
        holder.articlePrise.setTag(R.id.tag_three, holder.ivArticlePrise);
        holder.articlePrise.setTag(R.id.tag_four, holder.flutteringLayout);

        holder.tvArticleName.setText(mAllClassifyList.get(position).getArticleName());
        holder.tvArticleSee.setText(mAllClassifyList.get(position).getBrowse());
        holder.ivArticle.setImageURI(mAllClassifyList.get(position).getImage());
        // A new listener is set on every bind. It reads everything from the clicked view's tags,
        // which the lines above refresh on each rebind.
        holder.articlePrise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Plays the loaded sound at full left and right volume, priority 0, with no loop
                // and normal rate.
                mSp.play(mMusic, 1, 1, 0, 0, 1);
                //点赞+1
                Map<String, Object> map = new HashMap<>();
                map.put("classifyID", v.getTag(R.id.tag_first).toString());
                HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateThumbsUp, map, mUpdateThumb);
                TextView textView = (TextView) v.getTag(R.id.tag_second);
                // The shown text must be a plain integer, so "12" becomes "13". Any other text
                // makes Integer.valueOf throw NumberFormatException.
                int count = Integer.valueOf(textView.getText().toString());
                count++;
                textView.setText(count + "");
                ImageView iv = (ImageView) v.getTag(R.id.tag_three);
                iv.setImageResource(R.mipmap.ic_selected_like_choose);
                FlutteringLayout flutteringLayout = (FlutteringLayout) v.getTag(R.id.tag_four);
                flutteringLayout.addHeart();
            }
        });

        // Count and icon are set on every bind, so a recycled row that was liked for another
        // article shows this article's count and the default icon.
        holder.tvArticlePrise.setText(mAllClassifyList.get(position).getThumbsUpCount());
        holder.ivArticlePrise.setImageDrawable(holder.ivArticlePriseDefault);
        return convertView;
    }

    static class ViewHolder {
        View articlePrise;
        View articleSee;
        SimpleDraweeView ivArticle;
        TextView tvArticlePrise;
        TextView tvArticleSee;
        TextView tvArticleName;
        ImageView ivArticlePrise;
        Drawable ivArticlePriseDefault;
        FlutteringLayout flutteringLayout;
    }
}
