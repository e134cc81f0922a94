package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.bean.my.UserMessageClassify;
import com.evrolix.tool.Convert;

import java.util.List;

public class MyUserMessageAdapter extends BaseAdapter {
    private List<UserMessageClassify> mUserMessageClassifyList;
    private LayoutInflater inflater;
    private Context context;

    public MyUserMessageAdapter(List<UserMessageClassify> mUserMessageClassifyList, Context context) {
        this.mUserMessageClassifyList = mUserMessageClassifyList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mUserMessageClassifyList.size();
    }

    @Override
    public Object getItem(int i) {
        return mUserMessageClassifyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Rows are recycled. The holder rides in the view's tag, so lookups happen once per
        // inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_news, null);
            holder.newsLogo = (SimpleDraweeView) view.findViewById(R.id.iv_news_logo);
            holder.newsTitle = (TextView) view.findViewById(R.id.tv_news_title);
            holder.newsDesc = (TextView) view.findViewById(R.id.tv_news_desc);
            holder.newsUnRead = (TextView) view.findViewById(R.id.tv_unread_news);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A getIsEmploy() of "2" hides the row, but the binding below still runs. A null value
        // throws here, outside the try.
        if (mUserMessageClassifyList.get(position).getIsEmploy().equals("2"))
            view.setVisibility(View.GONE);
        Glide.with(context).load(mUserMessageClassifyList.get(position).getUrl()).into(holder.newsLogo);

        holder.newsTitle.setText(mUserMessageClassifyList.get(position).getMessageClassify());
        // A recycled row may hold another category's message: cleared before binding.
        holder.newsDesc.setText("");
        holder.newsUnRead.setText("");
        // If the user message is missing, the emoji decode fails or the count is not numeric, the
        // rest of this block is skipped silently.
        try{
            holder.newsDesc.setText(Convert.emojiRecovery2(mUserMessageClassifyList.get(position).getUserMessage().getContent()));
            // The unread line is set only when getIsRead() is not "2" and the count parses to more
            // than zero. For example, "3" gives 还有3条未读消息.
            if(!mUserMessageClassifyList.get(position).getUserMessage().getIsRead().equals("2")){
                int un_read=Integer.parseInt(mUserMessageClassifyList.get(position).getUserMessage().getIsReadNum());
                if(un_read>0){
                    holder.newsUnRead.setText("还有"+mUserMessageClassifyList.get(position).getUserMessage().getIsReadNum()+"条未读消息");
                }
            }
        }catch (Exception e){
        }
        return view;
    }

    static class ViewHolder {
        SimpleDraweeView newsLogo;
        TextView newsTitle;
        TextView newsDesc;
        TextView newsUnRead;
    }

}
