/*
 * Binds a list of UserMessage system notices to list rows, each row holding two alternative
 * sections, of which at most one is shown. getView inflates a fresh row, caches its child views in
 * a ViewHolder stored as the view tag, and then picks a section from the message's classify code.
 * Code "6" fills the section with title, content, time and a picture, "7" fills the other with the
 * related user's head image, content and time, and any other code hides both. Counts and items
 * come straight from the list passed in, so the caller owns it.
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
 * 我的消息系统通知
 */
public class MyNewsSystemAdapter extends BaseAdapter {
    /**
     * Backing list, kept by reference; getCount, getItem and getView all read it directly.
     */
    private List<UserMessage> mUserMessageList;
    private LayoutInflater inflater;
    private Context context;

    public MyNewsSystemAdapter(List<UserMessage> mUserMessageList, Context context){
        this.mUserMessageList=mUserMessageList;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mUserMessageList.size();
    }

    @Override
    public Object getItem(int i) {
        return  mUserMessageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an item's id changes when entries before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder=null;
        // 每次都重新创建条目视图，不复用
        if(true){
            holder=new ViewHolder();
            view=inflater.inflate(R.layout.list_item_my_three_news_system,null);
            //系统通知(有url)
            holder.icNewsSystem=view.findViewById(R.id.ic_news_system_url);
            //系统通知(无url)
            holder.icNewsSystemNo=view.findViewById(R.id.ic_news_system_nourl);
            //系统通知(无url)
            holder.ivNewsSystemNoUsericon=(ImageView)holder.icNewsSystemNo.findViewById(R.id.iv_news_systemno_usericon);
            // These lookups are scoped to the section views found above, so they must run after
            // icNewsSystem and icNewsSystemNo are assigned.
            holder.tvNewsSystemNoTitle=(TextView)holder.icNewsSystemNo.findViewById(R.id.tv_news_systemno_title);
            holder.tvNewsSystemNoTime=(TextView)holder.icNewsSystemNo.findViewById(R.id.tv_news_systemno_time);
            //系统通知（有url）
            holder.tvNewsSystemTitle=(TextView)holder.icNewsSystem.findViewById(R.id.tv_news_system_title);
            holder.tvNewsSystemContent=(TextView)holder.icNewsSystem.findViewById(R.id.tv_news_system_content);
            holder.tvNewsSystemTime=(TextView)holder.icNewsSystem.findViewById(R.id.tv_news_system_time);
            holder.ivNewsSystemUrl=(ImageView)holder.icNewsSystem.findViewById(R.id.iv_news_system_url);
            // The holder is stored as the tag so a row can be read back through getTag in the
            // branch below.
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        UserMessage userMessage= mUserMessageList.get(position);
        // Classify codes are compared as strings; for example, a message with classify "7" shows
        // only the second section and uses its content as that section's title line.
        switch (userMessage.getObjectClassify()){
            //系统通知(有url)
            case "6":
                // Both visibilities are set in each case, so a row never shows both sections at
                // once.
                holder.icNewsSystem.setVisibility(View.VISIBLE);
                holder.icNewsSystemNo.setVisibility(View.GONE);
                //路径加载图片
                try {
                    // Any exception from the image load is swallowed so the texts below are still
                    // filled; the placeholder stands in while the picture loads.
                    Glide.with(context).load(userMessage.getImageUrl()).
                            placeholder(R.mipmap.ic_headsculpture).into(holder.ivNewsSystemUrl);
                }catch (Exception e){
                }
                holder.tvNewsSystemTitle.setText(userMessage.getTitle());
                holder.tvNewsSystemContent.setText(userMessage.getContent());
                holder.tvNewsSystemTime.setText(userMessage.getCreateTime());
                break;
            //系统通知(无url)
            case "7":
                holder.icNewsSystem.setVisibility(View.GONE);
                holder.icNewsSystemNo.setVisibility(View.VISIBLE);
                //路径加载图片
                try {
                    // Any exception here, including one thrown while reading the related user's
                    // head image, is ignored so the content and time below are still set.
                    Glide.with(context).load(userMessage.getRelationUserInfo().getHeadImage()).
                            placeholder(R.mipmap.ic_headsculpture).into(holder.ivNewsSystemNoUsericon);
                }catch (Exception e){
                }
                holder.tvNewsSystemNoTitle.setText(userMessage.getContent());
                holder.tvNewsSystemNoTime.setText(userMessage.getCreateTime());
                break;
            // Unknown codes leave an empty row, since both sections are gone.
            default:
                holder.icNewsSystem.setVisibility(View.GONE);
                holder.icNewsSystemNo.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    /**
     * Caches the child views of one row; the fields for both sections are filled together when the
     * row is inflated.
     */
    static class ViewHolder {
        //系统通知（有url）
        View icNewsSystem;
        //系统通知(无url)
        View icNewsSystemNo;
        //系统通知(无url)
        ImageView ivNewsSystemNoUsericon;
        TextView tvNewsSystemNoTitle;
        TextView tvNewsSystemNoTime;
        //系统通知（有url）
        TextView tvNewsSystemTitle;
        TextView tvNewsSystemContent;
        TextView tvNewsSystemTime;
        ImageView ivNewsSystemUrl;
    }

}
