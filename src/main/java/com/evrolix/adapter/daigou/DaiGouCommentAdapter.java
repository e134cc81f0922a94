/*
 * Binds a list of Comment beans to rows of list_goods_comment, recycling rows through a ViewHolder
 * kept in each row's plain tag. Each bind fills the avatar, nickname, time, decoded text and reply
 * count. It then shows either the delete control or the chat control, depending on whether the
 * comment is the viewer's own. Clicks on those controls read the Comment back from the control's
 * tag and call deleteComment or toChat on the hosting DaiGouCommentActivity, so the adapter works
 * only when built with that activity as its context.
 */
package com.evrolix.adapter.daigou;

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
import com.evrolix.activity.daigou.DaiGouCommentActivity;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 代购评论
 *
 */

public class DaiGouCommentAdapter extends BaseAdapter{


    private LayoutInflater inflater;
    /**
     * The caller's list is kept as is, not copied. It must not be null, and later edits to it show
     * only after notifyDataSetChanged.
     */
    private  List<Comment> mCommentList;
    private Context context;

    public DaiGouCommentAdapter(Context context, List<Comment>mOrderList) {

        this.mCommentList=mOrderList;
        this.context=context;
        inflater=LayoutInflater.from(context);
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
        // The position serves as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through getTag.
        if (view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_goods_comment,null);
            viewHolder.userIcon = (ImageView) view.findViewById(R.id.iv_comment_use);
            viewHolder.userName = (TextView) view.findViewById(R.id.tv_comment_use_name);
            viewHolder.createTime= (TextView) view.findViewById(R.id.tv_comment_time);
            viewHolder.commentContent= (TextView) view.findViewById(R.id.tv_comment_content);
            viewHolder.replyCount= (TextView) view.findViewById(R.id.tv_reply_count);
            viewHolder.deleteComment= (View) view.findViewById(R.id.arl_delete_comment);
            viewHolder.conv= (View) view.findViewById(R.id.arl_conv);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setRoundAsCircle(true);
            view.setTag(viewHolder);
            AutoUtils.autoSize(view);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Comment comment=mCommentList.get(i);
        // A comment without user info throws here. The catch then clears the avatar and name, so a
        // recycled row does not keep the previous user's.
        try{
            Glide.with(context).load(comment.getUserBasicsInfo().getHeadImage()).centerCrop().into(viewHolder.userIcon);
            viewHolder.userName.setText(comment.getUserBasicsInfo().getNickName());
        }catch (Exception e){
            Glide.with(context).load((String) null).into(viewHolder.userIcon);
            viewHolder.userName.setText("");
        }
        viewHolder.createTime.setText(comment.getCreateTime());
        try {
            viewHolder.commentContent.setText(Convert.emojiRecovery2(comment.getContents()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A reply count of 3 shows as "3回复".
        viewHolder.replyCount.setText(comment.getReplyCount()+"回复");
        // "1" marks the viewer's own comment: delete shows and chat hides, otherwise the reverse.
        // Both branches set both views because rows are recycled, and getIsOwnComment must not
        // return null.
        if (comment.getIsOwnComment().toString().equals("1")){
            viewHolder.deleteComment.setVisibility(View.VISIBLE);
            viewHolder.conv.setVisibility(View.GONE);
        }else {
            viewHolder.deleteComment.setVisibility(View.GONE);
            viewHolder.conv.setVisibility(View.VISIBLE);
        }
        // The current comment goes into the tags so the listeners read this row's item at click
        // time. The casts in them throw ClassCastException if the context is not a
        // DaiGouCommentActivity.
        viewHolder.deleteComment.setTag(comment);
        viewHolder.conv.setTag(comment);
        viewHolder.deleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Comment comment = (Comment) view.getTag();
                ((DaiGouCommentActivity) context).deleteComment(comment);
            }
        });
        viewHolder.conv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Comment comment = (Comment) view.getTag();
                ((DaiGouCommentActivity) context).toChat(comment);
            }
        });
        return view;
    }

    static class ViewHolder {
        ListView listReply;
        ImageView userIcon;
        TextView userName;
        TextView createTime;
        TextView commentContent;
        TextView replyCount;
        View deleteComment;
        View conv;
    }
}
