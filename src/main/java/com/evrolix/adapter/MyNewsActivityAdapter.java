/*
 * Shows system activity notices, with each row holding one included activity block containing a
 * title, content and an image loaded by Glide. The block is shown only for notices whose classify
 * code is "4" or "5", and both codes are bound identically. For any other code the block is hidden
 * and the row stays empty. Every call inflates a fresh layout, so each row starts from the
 * layout's defaults.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.bean.my.UserMessage;

import java.util.List;

/**
 * 系统消息
 */
public class MyNewsActivityAdapter extends BaseAdapter {

    private List<UserMessage> mUserMessageList;

    private Context context;
    private LayoutInflater inflater;


    /**
     * The list is held by reference, and the context is kept for Glide loads.
     */
    public MyNewsActivityAdapter(List<UserMessage> mUserMessageList, Context context) {
        this.mUserMessageList = mUserMessageList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mUserMessageList.size();
    }

    @Override
    public Object getItem(int i) {
        return mUserMessageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新加载布局，不复用 convertView
        if (0 == 0) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_my_three_news_activity, null);
            holder.icNewsActivity = convertView.findViewById(R.id.ic_news_system_activity);

            // The title, content and image are searched inside the included block rather than the
            // whole row, so each comes from the block whose visibility the switch controls.
            holder.tvNewsActivityTitle = (TextView) holder.icNewsActivity.findViewById(R.id.tv_news_activity_title);
            holder.tvNewsActivityContent = (TextView) holder.icNewsActivity.findViewById(R.id.tv_news_activity_content);
            holder.ivNewsActivityUrl = (ImageView) holder.icNewsActivity.findViewById(R.id.iv_news_activity_url);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserMessage userMessage = mUserMessageList.get(position);
        // The String match is exact, so a code such as "04" falls to default.
        switch (userMessage.getObjectClassify()) {
            case "4":
                holder.icNewsActivity.setVisibility(View.VISIBLE);
                // The ic_head1 placeholder fills the image while the URL loads.
                Glide.with(context).load(userMessage.getImageUrl()).placeholder(R.mipmap.ic_head1).into(holder.ivNewsActivityUrl);

                holder.tvNewsActivityTitle.setText(userMessage.getTitle());
                holder.tvNewsActivityContent.setText(userMessage.getContent());
                break;
            case "5":
                // This case repeats the "4" binding line for line.
                holder.icNewsActivity.setVisibility(View.VISIBLE);
                Glide.with(context).load(userMessage.getImageUrl()).placeholder(R.mipmap.ic_head1).into(holder.ivNewsActivityUrl);
                holder.tvNewsActivityTitle.setText(userMessage.getTitle());
                holder.tvNewsActivityContent.setText(userMessage.getContent());
                break;
            default:
                // GONE hides the block without leaving space, so such a notice takes up an empty
                // row.
                holder.icNewsActivity.setVisibility(View.GONE);
                break;
        }


        return convertView;
    }

    /**
     * Holds the activity block and its three children for the row built in the same call.
     */
    static class ViewHolder {
        /**
         * 活动布局
         */
        View icNewsActivity;
        /**
         * 活动标题
         */
        TextView tvNewsActivityTitle;
        /**
         * 活动内容
         */
        TextView tvNewsActivityContent;
        /**
         * 活动图片
         */
        ImageView ivNewsActivityUrl;

    }


}
