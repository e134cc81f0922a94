/*
 * Binds message entries to rows with a title, synopsis, time and read-state icon, and reuses
 * recycled rows through a ViewHolder kept in the tag. Each getView reads the MyMessage at that
 * position and sets all four views, so no text or icon from a previously shown message stays in a
 * recycled row.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.my.MyMessage;

import java.util.List;

/**
 * 消息列表
 */
public class MyMessageAdapter extends BaseAdapter {

    private List<MyMessage> mMyMessageList;

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * The list is kept by reference, and only the inflater is taken from the context.
     */
    public MyMessageAdapter(Context context, List<MyMessage> mMyMessageList) {
        this.mMyMessageList = mMyMessageList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mMyMessageList.size();
    }

    @Override
    public Object getItem(int i) {
        return  mMyMessageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation happens only when no row is offered for reuse. The holder in the tag then
        // saves repeated findViewById calls on later binds.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_my_message, null);
            viewHolder.mNewsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
            viewHolder.mNewsDesc = (TextView) convertView.findViewById(R.id.tv_news_desc);
            viewHolder.mNewsTime = (TextView) convertView.findViewById(R.id.tv_news_time);
            viewHolder.mNewsIsRead = (ImageView) convertView.findViewById(R.id.iv_news_isread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mNewsTitle.setText(mMyMessageList.get(position).getTitle());
        viewHolder.mNewsDesc.setText(mMyMessageList.get(position).getSynopsis());
        viewHolder.mNewsTime.setText(mMyMessageList.get(position).getCreateTime());

        //0已读1未读
        if (mMyMessageList.get(position).getIsRead().equals("1")) {
            // Reached only when the flag equals exactly "1". Any other value, including an unknown
            // code, falls through to the read icon.
            viewHolder.mNewsIsRead.setImageResource(R.mipmap.ic_news_unread);
        } else {
            viewHolder.mNewsIsRead.setImageResource(R.mipmap.ic_news_read);
        }

        return convertView;
    }

    /**
     * Caches the four row views so that a recycled row can be rebound without searching its
     * hierarchy.
     */
    private static class ViewHolder{
        /**
         * 标题
         */
        private TextView mNewsTitle;
        /**
         * 描述
         */
        private TextView mNewsDesc;
        /**
         * 时间
         */
        private TextView mNewsTime;
        /**
         * 图片：未读或已读
         */
        private ImageView mNewsIsRead;
    }
}
