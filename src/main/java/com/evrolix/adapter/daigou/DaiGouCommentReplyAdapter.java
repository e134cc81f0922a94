/*
 * Binds ReplyComment beans to rows of list_goods_comment_reply, reusing rows through a ViewHolder
 * in each row's plain tag. Each bind loads the author's avatar into a CircleImageView and builds
 * the author header. It shows delete or chat according to ownership, then fills the decoded reply
 * text and the time. Clicks read the ReplyComment back from the control's tag and call
 * deleteComment or toChat on DaiGouCommentReplyActivity, which therefore must be the context
 * passed in.
 */
package com.evrolix.adapter.daigou;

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
import com.evrolix.activity.daigou.DaiGouCommentReplyActivity;
import com.evrolix.bean.Recomment.ReplyComment;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 代购评论回复
 *
 */

public class DaiGouCommentReplyAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * Held by reference from the caller. It must not be null, and changes appear only after
     * notifyDataSetChanged.
     */
    private  List<ReplyComment> mCommentReplyList;
    private Context context;

    public DaiGouCommentReplyAdapter(Context context, List<ReplyComment>mOrderList) {

        this.mCommentReplyList=mOrderList;
        this.context=context;
        inflater=LayoutInflater.from(context);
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
        // Ids are positions, so they are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflation and view lookup happen once per new row; recycled rows recover their holder
        // from the tag.
        if (view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_goods_comment_reply,null);
            viewHolder.userIcon = (CircleImageView) view.findViewById(R.id.iv_comment_use);
            viewHolder.userName = (TextView) view.findViewById(R.id.tv_comment_use_name);
            viewHolder.createTime= (TextView) view.findViewById(R.id.tv_comment_time);
            viewHolder.commentContent= (TextView) view.findViewById(R.id.tv_comment_content);
            viewHolder.deleteComment= (View) view.findViewById(R.id.arl_delete_comment);
            viewHolder.conv= (View) view.findViewById(R.id.arl_conv);
            view.setTag(viewHolder);
            AutoUtils.autoSize(view);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ReplyComment replyComment=mCommentReplyList.get(i);

        try {
            // Throws when getUserBasicsInfo is null, which sends the bind to the catch below.
            Glide.with(context).load(replyComment.getUserBasicsInfo().getHeadImage()).into(viewHolder.userIcon);
            // With a reply target the header reads "A回复B:", otherwise just "A:". Any exception in
            // this block clears the avatar and header for this bind.
            if (replyComment.getReplyUserBasicsInfo()!=null) {
                viewHolder.userName.setText(replyComment.getUserBasicsInfo().getNickName() + "回复" + replyComment.getReplyUserBasicsInfo().getNickName()+":");
            }else {
                viewHolder.userName.setText(replyComment.getUserBasicsInfo().getNickName()+":");
            }
        }catch (Exception e){
            // Loading a null model replaces any avatar left in the recycled image view from the
            // previous row.
            Glide.with(context).load((String) null).into(viewHolder.userIcon);
            viewHolder.userName.setText("");
        }

        // "1" means the reply is the viewer's own: delete shows and chat hides, otherwise the
        // reverse. Both views are set each time because rows are recycled, and getIsOwnComment
        // must not be null.
        if (replyComment.getIsOwnComment().toString().equals("1")){
            viewHolder.deleteComment.setVisibility(View.VISIBLE);
            viewHolder.conv.setVisibility(View.GONE);
        }else {
            viewHolder.deleteComment.setVisibility(View.GONE);
            viewHolder.conv.setVisibility(View.VISIBLE);
        }
        // Tags carry the current reply so the click handlers can cast it back. The cast of context
        // to DaiGouCommentReplyActivity throws ClassCastException under any other context.
        viewHolder.deleteComment.setTag(replyComment);
        viewHolder.conv.setTag(replyComment);
        viewHolder.deleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplyComment comment = (ReplyComment) view.getTag();
                ((DaiGouCommentReplyActivity) context).deleteComment(comment);
            }
        });
        viewHolder.conv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplyComment comment = (ReplyComment) view.getTag();
                ((DaiGouCommentReplyActivity) context).toChat(comment);
            }
        });
        try {
            // On UnsupportedEncodingException, setText is skipped, so the text view keeps what it
            // showed before; in a recycled row that is the previous reply's text.
            viewHolder.commentContent.setText(Convert.emojiRecovery2(replyComment.getReplyContents()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        viewHolder.createTime.setText(replyComment.getCreateTime());
        return view;
    }

    static class ViewHolder {
        ListView listReply;
        CircleImageView userIcon;
        TextView userName;
        TextView createTime;
        TextView commentContent;
        View deleteComment;
        View conv;
    }
}
