/*
 * Fills a ListView with the replies to one comment: avatar, a name line, the reply text and the
 * time. The name line reads "A回复B:" when the reply targets another user and "A:" otherwise. Rows
 * are reused through a ViewHolder kept in the view's tag, and every field is set again on each
 * call. A delete control shows only on the viewer's own replies and passes the ReplyComment to the
 * hosting NotesCommentReplyActivity.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.View.CircleImageView;
import com.evrolix.activity.notes.NotesCommentReplyActivity;
import com.evrolix.bean.Recomment.ReplyComment;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class NotesCommentReplyAdapter extends BaseAdapter {

    private List<ReplyComment> mCommentReplyList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The list is held by reference, so the caller changes it and then calls notifyDataSetChanged.
     */
    public NotesCommentReplyAdapter(Context context, List<ReplyComment> mCommentReplyList) {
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
        // The position doubles as the id, so ids do not follow a reply when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no view is passed in for reuse; otherwise the holder
        // saved in its tag is reused.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            // With a null parent, the layout params on the layout's root element are not applied
            // when it is inflated.
            convertView = inflater.inflate(R.layout.list_goods_comment_reply, null);
            viewHolder.userIcon = (CircleImageView) convertView.findViewById(R.id.iv_comment_use);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_comment_use_name);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
            viewHolder.commentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            viewHolder.deleteComment = convertView.findViewById(R.id.arl_delete_comment);

            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReplyComment comment = mCommentReplyList.get(position);

        // A missing user info clears the avatar and name line while the rest of the row still
        // binds.
        try {
            Glide.with(context).load(comment.getUserBasicsInfo().getHeadImage()).into(viewHolder.userIcon);
            // The reply target is checked first so its nickname is read only when it exists. A
            // null author still falls through to the catch below.
            if (comment.getReplyUserBasicsInfo() != null) {
                viewHolder.userName.setText(comment.getUserBasicsInfo().getNickName() + "回复" + comment.getReplyUserBasicsInfo().getNickName() + ":");
            } else {
                viewHolder.userName.setText(comment.getUserBasicsInfo().getNickName() + ":");
            }
        } catch (Exception ex) {
            Glide.with(context).load((String) null).into(viewHolder.userIcon);
            viewHolder.userName.setText("");
        }

        // An isOwnComment of "1" shows the delete control; any other value hides it and frees its
        // space.
        if (comment.getIsOwnComment().toString().equals("1")) {
            viewHolder.deleteComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteComment.setVisibility(View.GONE);
        }
        // The tag carries this row's ReplyComment, so the tap deletes the reply the row shows at
        // that moment.
        viewHolder.deleteComment.setTag(comment);
        viewHolder.deleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be a NotesCommentReplyActivity, or the cast fails when delete
                // is tapped.
                ReplyComment replyComment = (ReplyComment) view.getTag();
                ((NotesCommentReplyActivity) context).deleteComment(replyComment);

            }
        });

        try {
            // An encoding error in Convert.emojiRecovery2 leaves the previous row's reply text in
            // place.
            viewHolder.commentContent.setText(Convert.emojiRecovery2(comment.getReplyContents()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The time string is shown exactly as stored, with no formatting.
        viewHolder.createTime.setText(comment.getCreateTime());
        return convertView;
    }

    static class ViewHolder {

        CircleImageView userIcon;
        TextView userName;
        TextView createTime;
        TextView commentContent;
        ListView listReply;
        View deleteComment;
    }
}
