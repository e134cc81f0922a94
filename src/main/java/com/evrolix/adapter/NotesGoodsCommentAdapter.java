/*
 * Fills the comment list on a note's detail page. Each row shows the commenter, the time and the
 * comment text, which can be selected, and, when the comment has replies, a preview of the first
 * reply with the total reply count. Rows are reused through a ViewHolder kept in the view's tag.
 * The reply-count view carries the row's Comment in its tag, and tapping it passes that Comment to
 * the hosting NoteDetailActivity. The reply control is hidden for the viewer's own comments.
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
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.bean.Recomment.ReplyComment;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class NotesGoodsCommentAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> mCommentList;
    private LayoutInflater inflater;


    /**
     * The list is held by reference, so the caller changes it and then calls notifyDataSetChanged.
     */
    public NotesGoodsCommentAdapter(Context context, List<Comment> mOrderList) {
        this.context = context;
        this.mCommentList = mOrderList;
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
        // The position doubles as the id, so ids do not follow a comment when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no view is passed in for reuse; otherwise the holder
        // saved in its tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();

            // With a null parent, the layout params on the layout's root element are not applied
            // when it is inflated.
            view = inflater.inflate(R.layout.list_notes_comment, null);

            viewHolder.userIcon = (ImageView) view.findViewById(R.id.iv_comment_use);
            viewHolder.userName = (TextView) view.findViewById(R.id.tv_comment_use_name);
            viewHolder.commentContent = (TextView) view.findViewById(R.id.tv_comment_content);
            viewHolder.createTime = (TextView) view.findViewById(R.id.tv_comment_time);
            viewHolder.firstReplyUserName = (TextView) view.findViewById(R.id.tv_first_reply_use_name);
            viewHolder.firstReplyContent = (TextView) view.findViewById(R.id.tv_first_reply_content);
            viewHolder.replyCount = (TextView) view.findViewById(R.id.tv_reply_count);
            viewHolder.reply = view.findViewById(R.id.all_note_reply);
            viewHolder.toReply = view.findViewById(R.id.ic_comment_more);

            view.setTag(viewHolder);
            AutoUtils.autoSize(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Comment comment = mCommentList.get(i);

        // The time is set before the user info is read, so it still shows when the user info is
        // missing. In that case the catch clears the avatar and name left by a reused row.
        try {
            viewHolder.createTime.setText(comment.getCreateTime());
            Glide.with(context).load(comment.getUserBasicsInfo().getHeadImage()).centerCrop().into(viewHolder.userIcon);
            viewHolder.userName.setText(comment.getUserBasicsInfo().getNickName());
        } catch (Exception ex) {
            viewHolder.reply.setVisibility(View.GONE);
            Glide.with(context).load((String) null).into(viewHolder.userIcon);
            viewHolder.userName.setText("");
        }
        try {
            // The text becomes selectable so it can be copied. An encoding error leaves the
            // previous row's text in place.
            viewHolder.commentContent.setText(Convert.emojiRecovery2(comment.getContents()));
            viewHolder.commentContent.setTextIsSelectable(true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The tag carries this row's Comment for the reply-count click handler below.
        viewHolder.replyCount.setTag(comment);

        // INVISIBLE keeps the control's space, so rows for the viewer's own comments and for other
        // people's comments keep the same layout.
        if (comment.getIsOwnComment().toString().equals("1")) {
            viewHolder.toReply.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.toReply.setVisibility(View.VISIBLE);
        }

        // An empty reply list hides the whole preview block.
        if (comment.getReleaseCommentReply().size() < 1) {
            viewHolder.reply.setVisibility(View.GONE);
        } else {
            viewHolder.reply.setVisibility(View.VISIBLE);
            // Only the first reply is previewed.
            ReplyComment repComm = comment.getReleaseCommentReply().get(0);

            try {
                // The total counts every reply, so 4 replies shows "共有4条评论".
                viewHolder.replyCount.setText("共有" + comment.getReleaseCommentReply().size() + "条评论");
                viewHolder.firstReplyContent.setText(Convert.emojiRecovery2(repComm.getReplyContents()));
                viewHolder.firstReplyUserName.setText(repComm.getUserBasicsInfo().getNickName() + " : ");
            } catch (Exception ex) {
                // If the first reply has no user info, only its name is cleared.
                viewHolder.firstReplyUserName.setText("");
            }
        }
        // The listener reads the Comment from the tag at tap time. The context must be a
        // NoteDetailActivity, or the cast fails when the count is tapped.
        viewHolder.replyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Comment comment = (Comment) view.getTag();
                ((NoteDetailActivity) context).toNextReplyComment(comment);
            }
        });
        return view;
    }

    /**
     * Holds the row's views so that a reused row skips the findViewById lookups.
     */
    private class ViewHolder {
        ImageView userIcon;
        TextView userName;
        TextView commentContent;
        TextView createTime;

        TextView firstReplyUserName;
        TextView firstReplyContent;
        TextView replyCount;

        View reply;
        View toReply;
    }
}
