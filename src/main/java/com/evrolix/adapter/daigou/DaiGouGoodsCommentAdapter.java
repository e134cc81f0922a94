/*
 * Binds top-level Comment beans for the goods detail screen to rows of list_notes_comment, each
 * with a preview of its first reply and a pop-up handle panel. A row keeps its ViewHolder under
 * R.id.tag_first and its Comment under R.id.tag_second, and click targets carry the Comment in
 * their own tags. Every action ends in a call on the hosting DaiGouDetailActivity: toChat,
 * toCommentReply and deleteComment. The panel also calls getView, showHandleView and
 * dissmissHandelView, through which the activity tracks which row's panel is open, so the adapter
 * works only with that activity as its context.
 */
package com.evrolix.adapter.daigou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrolix.R;
import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.bean.Recomment.ReplyComment;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 代购商品的主评论
 *
 */

public class DaiGouGoodsCommentAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * The caller's list, stored without copying. It must not be null, and edits show after
     * notifyDataSetChanged.
     */
    private  List<Comment> mCommentList;
    private Context context;

    public DaiGouGoodsCommentAdapter(Context context, List<Comment>mCommentList) {
        this.context=context;
        this.mCommentList=mCommentList;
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
        return i;
    }

    /**
     * Cached child views of one row. reply, commentReply and chat are click areas, commentMore
     * opens the commentHandle panel, and noOwn is shown only for other users' comments.
     */
    private class ViewHolder {

        private View reply,chat,commentMore,commentHandle,commentReply,noOwn;
        private ImageView userIcon;
        private TextView userName;
        private TextView createTime;
        private TextView commentContent;
        private TextView firstReplyUserName;
        private TextView firstReplyContent;
        private TextView replyCount;
        private TextView commentReplyNum;
        private TextView deleteComment;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Only a new row is inflated. The holder goes under a keyed tag because the row's
        // R.id.tag_second slot holds the Comment.
        if (view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_notes_comment,null);
            viewHolder.userIcon = (ImageView) view.findViewById(R.id.iv_comment_use);
            viewHolder.userName = (TextView) view.findViewById(R.id.tv_comment_use_name);
            viewHolder.commentContent= (TextView) view.findViewById(R.id.tv_comment_content);
            viewHolder.createTime= (TextView) view.findViewById(R.id.tv_comment_time);
            viewHolder.firstReplyUserName= (TextView) view.findViewById(R.id.tv_first_reply_use_name);
            viewHolder.firstReplyContent= (TextView) view.findViewById(R.id.tv_first_reply_content);
            viewHolder.replyCount= (TextView) view.findViewById(R.id.tv_reply_count);
            viewHolder.reply= view.findViewById(R.id.all_note_reply);
            viewHolder.noOwn= view.findViewById(R.id.arl_no_own);
            viewHolder.commentReplyNum= (TextView) view.findViewById(R.id.tv_reply_num);
            viewHolder.deleteComment= (TextView) view.findViewById(R.id.tv_delete_comment);
            viewHolder.commentMore= view.findViewById(R.id.ic_comment_more);
            viewHolder.commentHandle= view.findViewById(R.id.ic_comment_handle);
            viewHolder.commentReply= view.findViewById(R.id.all_comment);
            viewHolder.chat= view.findViewById(R.id.all_chat);
            view.setTag(R.id.tag_first,viewHolder);
            AutoUtils.autoSize(view);
        }else {
            viewHolder = (ViewHolder) view.getTag(R.id.tag_first);
        }
        final Comment comment=mCommentList.get(i);

        // A comment without user info throws here. The catch hides the reply preview, clears the
        // avatar and name, and still fills the time; the preview's visibility is set again from
        // the reply list further down.
        try{
            Glide.with(context).load(comment.getUserBasicsInfo().getHeadImage()).centerCrop().into(viewHolder.userIcon);
            viewHolder.userName.setText(comment.getUserBasicsInfo().getNickName());
            viewHolder.createTime.setText(comment.getCreateTime());

        }catch (Exception e){
            viewHolder.reply.setVisibility(View.GONE);
            Glide.with(context).load((String) null).into(viewHolder.userIcon);
            viewHolder.userName.setText("");
            viewHolder.createTime.setText(comment.getCreateTime());
        }
        // Kept under its own key, as Glide uses the view's plain tag for its request.
        viewHolder.userIcon.setTag(R.id.tag_second, comment);
        viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Comment comment = (Comment) view.getTag(R.id.tag_second);
                ((DaiGouDetailActivity) context).toChat(comment);
            }
        });
        // The more button carries its own row's panel in its tag, so the handler knows which panel
        // to toggle.
        viewHolder.commentMore.setTag(viewHolder.commentHandle);
        viewHolder.commentMore.setOnClickListener(new View.OnClickListener() {
            // One panel is open at a time. If the activity records none, this one opens; if it is
            // the recorded one, it toggles by isShown; otherwise the recorded one is dismissed
            // first and this one opens. In every case the activity then records this panel through
            // showHandleView.
            @Override
            public void onClick(View view) {
                final View view1= (View) view.getTag();
                if (((DaiGouDetailActivity) context).getView()==null){
                    view1.setVisibility(View.VISIBLE);
                }else {
                    if (view1.equals(((DaiGouDetailActivity) context).getView())){
                        if (view1.isShown()){
                            view1.setVisibility(View.GONE);
                        }else {
                            view1.setVisibility(View.VISIBLE);
                        }
                    }else {
                        ((DaiGouDetailActivity) context).dissmissHandelView();
                        view1.setVisibility(View.VISIBLE);
                    }
                }
                ((DaiGouDetailActivity) context).showHandleView(view1);
            }
        });

        try {
            viewHolder.commentContent.setText(Convert.emojiRecovery2(comment.getContents()));
            // Lets the user select, and so copy, the comment text.
            viewHolder.commentContent.setTextIsSelectable(true);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        viewHolder.deleteComment.setTag(comment);
        // "1" marks the viewer's own comment: the delete text shows and noOwn hides, otherwise the
        // reverse. getIsOwnComment must not be null.
        if (comment.getIsOwnComment().toString().equals("1")){
            viewHolder.noOwn.setVisibility(View.GONE);
            viewHolder.deleteComment.setVisibility(View.VISIBLE);
        }else {
            viewHolder.noOwn.setVisibility(View.VISIBLE);
            viewHolder.deleteComment.setVisibility(View.GONE);

        }
        // This uses the count from the bean, so 5 shows "5回复"; the preview below instead counts
        // the replies actually in the list.
        viewHolder.commentReplyNum.setText(comment.getReplyCount()+"回复");
        // getReleaseCommentReply must not be null. An empty list hides the preview; otherwise the
        // first reply is shown.
        if (comment.getReleaseCommentReply().size()<1){
            viewHolder.reply.setVisibility(View.GONE);
        }else {
            viewHolder.reply.setVisibility(View.VISIBLE);
            final ReplyComment replyComment=comment.getReleaseCommentReply().get(0);
            try {
                viewHolder.firstReplyContent.setText(Convert.emojiRecovery2(replyComment.getReplyContents()));
                // Three embedded replies give "共有3条评论". If the first reply lacks user info, the
                // catch blanks only its name, and the content and count set before the throw
                // remain.
                viewHolder.replyCount.setText("共有" + comment.getReleaseCommentReply().size()+"条评论");
                viewHolder.firstReplyUserName.setText(replyComment.getUserBasicsInfo().getNickName()+" : ");
            }catch (Exception e){
                viewHolder.firstReplyUserName.setText("");
            }

        }
        // The reply area, the "共有…" count and the row itself all open the reply screen. Each of
        // them also closes any open panel.
        viewHolder.commentReply.setTag(comment);
        viewHolder.commentReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Comment comment = (Comment) view.getTag();
                ((DaiGouDetailActivity) context).dissmissHandelView();
                ((DaiGouDetailActivity) context).toCommentReply(comment);
            }
        });
        viewHolder.replyCount.setTag(comment);
        viewHolder.replyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Comment comment = (Comment) view.getTag();
                ((DaiGouDetailActivity) context).dissmissHandelView();
                ((DaiGouDetailActivity) context).toCommentReply(comment);
            }
        });
        // Chat closes any open panel before handing the comment to the activity.
        viewHolder.chat.setTag(comment);
        viewHolder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Comment comment = (Comment) view.getTag();
                ((DaiGouDetailActivity) context).dissmissHandelView();
                ((DaiGouDetailActivity) context).toChat(comment);
            }
        });
        // The comment goes under tag_second on the row, so the row click does not disturb the
        // holder stored under tag_first.
        view.setTag(R.id.tag_second,comment);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Comment comment = (Comment) view.getTag(R.id.tag_second);
                ((DaiGouDetailActivity) context).toCommentReply(comment);
                ((DaiGouDetailActivity) context).dissmissHandelView();
            }
        });
        // Uses the captured final comment rather than a tag. The listener is replaced on each
        // bind, so it matches the current row.
        viewHolder.deleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DaiGouDetailActivity) context).deleteComment(comment);
            }
        });
        return view;
    }

}
