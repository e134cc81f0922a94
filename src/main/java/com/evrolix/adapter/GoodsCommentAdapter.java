/*
 * Binds a list of product comments to rows that show the author's avatar and nickname, the time,
 * the emoji-restored text, a reply count and a delete control. getView reuses a recycled row
 * through the ViewHolder stored in its tag, then rebinds every field from the Comment at that
 * position. The delete control appears only for the user's own comments. When tapped, it hands its
 * Comment back to the hosting CommentActivity, so the adapter must be built with that activity as
 * its context.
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
import com.evrolix.activity.recomment.CommentActivity;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class GoodsCommentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. getCount and getView read it directly, so the caller's
     * changes appear once the list is told to refresh.
     */
    private List<Comment> mCommentList;


    public GoodsCommentAdapter(Context context, List<Comment> mOrderList) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {


        ViewHolder holder = null;

        // A null view means there is no row to recycle. The layout is then inflated once, its
        // child views are stored in a holder kept in the tag, and AutoUtils scales it. Later calls
        // for a recycled row skip all of these lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_goods_comment, null);
            holder.userIcon = (ImageView) view.findViewById(R.id.iv_comment_use);
            holder.userName = (TextView) view.findViewById(R.id.tv_comment_use_name);
            holder.createTime = (TextView) view.findViewById(R.id.tv_comment_time);
            holder.commentContent = (TextView) view.findViewById(R.id.tv_comment_content);
            holder.replyCount = (TextView) view.findViewById(R.id.tv_reply_count);
            holder.deleteComment=view.findViewById(R.id.arl_delete_comment);
            view.setTag(holder);
            AutoUtils.autoSize(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Comment comment = mCommentList.get(position);

        // If the comment has no user info, the chained getter throws. The catch then loads a null
        // source into the icon and blanks the name, so a recycled row does not keep the previous
        // author's avatar or name.
        try {
            Glide.with(context).load(comment.getUserBasicsInfo().getHeadImage()).centerCrop().into(holder.userIcon);
            holder.userName.setText(comment.getUserBasicsInfo().getNickName());
        } catch (Exception e) {
            Glide.with(context).load((String) null).into(holder.userIcon);
            holder.userName.setText("");
        }
        holder.createTime.setText(comment.getCreateTime());
        try {
            // If decoding fails, the content keeps whatever text this recycled row held from its
            // previous binding.
            holder.commentContent.setText(Convert.emojiRecovery2(comment.getContents()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The count is followed by the literal "回复", e.g. 3 becomes "3回复".
        holder.replyCount.setText(comment.getReplyCount()+"回复");

        // Only a flag whose string form is exactly "1" shows the delete control. Any other value
        // hides it with GONE, so it takes no space.
        if (comment.getIsOwnComment().toString().equals("1")) {
            holder.deleteComment.setVisibility(View.VISIBLE);
        } else{
            holder.deleteComment.setVisibility(View.GONE);
        }

        // The tag is reset on every bind, so the listener reads the comment now shown in the row
        // rather than the one the row was first built for.
        holder.deleteComment.setTag(comment);

        holder.deleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Comment mComment=(Comment)view.getTag();

                // Tapping delete throws ClassCastException unless the adapter was constructed with
                // a CommentActivity.
                CommentActivity activity=(CommentActivity)context;

                activity.deleteComment(mComment);
            }
        });

        return view;
    }

    static class ViewHolder {

        ImageView userIcon;
        TextView userName;
        TextView createTime;
        TextView commentContent;
        TextView replyCount;
        ListView listReply;
        View deleteComment;
    }


}
