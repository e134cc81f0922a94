/*
 * Binds the replies to a comment into rows that show the replier's avatar, a name header, the
 * emoji-restored text, the time and a delete control. Rows are recycled through a ViewHolder kept
 * in the view's tag, and each getView rebinds every field from the ReplyComment at that position.
 * Tapping delete passes the tagged reply to the hosting CommentReplyActivity, which must therefore
 * be the context given to the constructor.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.activity.recomment.CommentReplyActivity;
import com.evrolix.bean.Recomment.ReplyComment;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class GoodsCommentReplyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference; the caller's changes show after the list is refreshed.
     */
    private List<ReplyComment> mCommentReplyList;

    public GoodsCommentReplyAdapter(Context context, List<ReplyComment> mCommentReplyList) {
        this.mCommentReplyList = mCommentReplyList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mCommentReplyList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCommentReplyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // Inflation and view lookups happen only when no recycled row is offered. The holder in
        // the tag then serves every later bind of that row.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_goods_comment_reply, null);
            holder.userIcon = (ImageView) view.findViewById(R.id.iv_comment_use);
            holder.userName = (TextView) view.findViewById(R.id.tv_comment_use_name);
            holder.createTime = (TextView) view.findViewById(R.id.tv_comment_time);
            holder.commentContent = (TextView) view.findViewById(R.id.tv_comment_content);
            holder.deleteComment = view.findViewById(R.id.arl_delete_comment);
            view.setTag(holder);
            AutoUtils.autoSize(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ReplyComment comment = mCommentReplyList.get(position);

        try {
            Glide.with(context).load(comment.getUserBasicsInfo().getHeadImage()).centerCrop().into(holder.userIcon);
            // With a reply target the header reads, e.g., "A回复B:"; without one it is just "A:".
            if(comment.getReplyUserBasicsInfo()!=null) {
                holder.userName.setText(comment.getUserBasicsInfo().getNickName()+"回复"+comment.getReplyUserBasicsInfo().getNickName()+":");
            }else{
                holder.userName.setText(comment.getUserBasicsInfo().getNickName()+":");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the avatar or header, such as missing user info, lands here.
            // Cancelling Glide's request for the icon first stops a load still in flight from
            // arriving after the row is rebound. The drawable and the name are then cleared so
            // nothing from an earlier reply remains.
            Glide.clear(holder.userIcon);
            holder.userIcon.setImageDrawable(null);
            holder.userName.setText("");
        }

        // Only a flag whose string form is exactly "1" shows delete; any other value hides it with
        // GONE.
        if (comment.getIsOwnComment().toString().equals("1")) {
            holder.deleteComment.setVisibility(View.VISIBLE);
        } else {
            holder.deleteComment.setVisibility(View.GONE);
        }

        // The tag is rewritten on each bind, so a recycled row's listener always deletes the reply
        // currently shown.
        holder.deleteComment.setTag(comment);

        holder.deleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplyComment mComment = (ReplyComment) view.getTag();

                // Tapping delete throws ClassCastException unless the constructor received a
                // CommentReplyActivity.
                CommentReplyActivity activity = (CommentReplyActivity) context;

                activity.deleteComment(mComment);
            }
        });
        try {
            // On a decoding failure the content keeps the recycled row's earlier text, but the
            // time below is still set.
            holder.commentContent.setText(Convert.emojiRecovery2(comment.getReplyContents()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.createTime.setText(comment.getCreateTime());
        return view;
    }

    static class ViewHolder {

        ImageView userIcon;
        TextView userName;
        TextView createTime;
        TextView commentContent;
        ListView listReply;
        View deleteComment;
    }
}
