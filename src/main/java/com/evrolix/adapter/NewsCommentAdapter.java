/*
 * Shows replies to a comment in a list; each row has the replier's head image, nickname, time,
 * decoded content and a reply label. getView reuses the offered row when there is one, reading its
 * cached children from the ViewHolder tag, and inflates and scales a new row only when none is
 * given. Every bound field is set again on each call, so a recycled row carries no state from the
 * reply it showed before.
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
import com.evrolix.bean.Recomment.ReplyComment;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 碎语评论消息
 */
public class NewsCommentAdapter extends BaseAdapter {
    private List<ReplyComment> mCommentList;
    private LayoutInflater inflater;
    private Context context;


    public NewsCommentAdapter(Context context, List<ReplyComment> mOrderList) {
        this.mCommentList = mOrderList;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mCommentList.size();
    }

    @Override
    public Object getItem(int i) {

        return mCommentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_news_comment, null);

            holder.userIcon = (ImageView) view.findViewById(R.id.iv_comment_use);
            holder.userName = (TextView) view.findViewById(R.id.tv_comment_use_name);
            holder.createTime = (TextView) view.findViewById(R.id.tv_comment_time);
            holder.commentContent = (TextView) view.findViewById(R.id.tv_comment_content);
            holder.replyCount = (TextView) view.findViewById(R.id.tv_reply_count);
            // Scaling runs only on a fresh inflation, so recycled rows are not scaled twice.
            AutoUtils.autoSize(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }
        ReplyComment mcomment = mCommentList.get(position);

        // The head image is center-cropped into the icon; getUserBasicsInfo must return a value
        // here or this line throws.
        Glide.with(context).load(mcomment.getUserBasicsInfo().getHeadImage()).centerCrop().into(holder.userIcon);
        holder.userName.setText(mcomment.getUserBasicsInfo().getNickName());
        holder.createTime.setText(mcomment.getCreateTime());
        try {
            // The content passes through Convert.emojiRecovery2 before display; if that throws the
            // encoding exception, only a stack trace is printed and the content text is not set in
            // this call.
            holder.commentContent.setText(Convert.emojiRecovery2(mcomment.getReplyContents()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //如果这条回复是自己评论的  那么不显示回复
        if (mcomment.getIsOwnComment().equals("1"))
            holder.replyCount.setVisibility(View.INVISIBLE);
        else {
            // Visibility is set in both branches because a recycled row may still be hidden from
            // an earlier own comment.
            holder.replyCount.setVisibility(View.VISIBLE);
            holder.replyCount.setText("回复");
        }
        return view;
    }


    /**
     * Child views of one row, filled once at inflation and read back through the tag.
     */
    static class ViewHolder {
        ImageView userIcon;
        TextView userName;
        TextView createTime;
        TextView commentContent;
        TextView replyCount;
    }
}
