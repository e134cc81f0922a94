/*
 * Fills a ListView with comments, one row each showing the author's avatar and name, the time, the
 * text and the reply count. Rows are reused through a ViewHolder kept in the view's tag, so each
 * call sets every field again to replace what the previous comment left. A delete control appears
 * only on the viewer's own comments, and tapping it passes the Comment back to the hosting
 * NotesCommentActivity.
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
import com.facebook.drawee.generic.RoundingParams;
import com.evrolix.R;
import com.evrolix.activity.notes.NotesCommentActivity;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class NotesCommentAdapter extends BaseAdapter {

    private List<Comment> mCommentList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The list is held by reference, so the caller changes it and then calls notifyDataSetChanged.
     */
    public NotesCommentAdapter(Context context, List<Comment> mOrderList) {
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
        // The position doubles as the id, so ids do not follow a comment when the list changes.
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
            convertView = inflater.inflate(R.layout.list_goods_comment, null);
            viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.iv_comment_use);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_comment_use_name);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
            viewHolder.commentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            viewHolder.replyCount = (TextView) convertView.findViewById(R.id.tv_reply_count);
            viewHolder.deleteComment = convertView.findViewById(R.id.arl_delete_comment);

            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setRoundAsCircle(true);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Comment comment = mCommentList.get(position);

        // Missing user info clears the name and loads a null image, so a reused row does not keep
        // the previous author.
        try {
            Glide.with(context).load(comment.getUserBasicsInfo().getHeadImage()).centerCrop().into(viewHolder.userIcon);
            viewHolder.userName.setText(comment.getUserBasicsInfo().getNickName());
        } catch (Exception ex) {
            viewHolder.userName.setText("");
            Glide.with(context).load((String) null).into(viewHolder.userIcon);
        }
        viewHolder.createTime.setText(comment.getCreateTime());

        try {
            // An encoding error in Convert.emojiRecovery2 leaves the previous row's text in place.
            viewHolder.commentContent.setText(Convert.emojiRecovery2(comment.getContents()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // For example, a reply count of 3 shows as "3回复".
        viewHolder.replyCount.setText(comment.getReplyCount() + "回复");

        // An isOwnComment of "1" shows the delete control; any other value hides it and frees its
        // space.
        if (comment.getIsOwnComment().toString().equals("1")) {
            viewHolder.deleteComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteComment.setVisibility(View.GONE);
        }

        // The tag carries this row's Comment, so the tap deletes the comment the row shows at that
        // moment.
        viewHolder.deleteComment.setTag(comment);
        viewHolder.deleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be a NotesCommentActivity, or the cast fails when delete is
                // tapped.
                Comment comment = (Comment) view.getTag();
                ((NotesCommentActivity) context).deleteComment(comment);
            }
        });
        return convertView;
    }

    static class ViewHolder {

        ImageView userIcon;
        TextView userName;
        TextView createTime;
        TextView commentContent;
        TextView replyCount;
        View deleteComment;
        ListView listReply;
    }
}
