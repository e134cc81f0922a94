/*
 * Shows interaction notices (comments, replies and order updates). Each row contains three
 * included blocks, and at most one is made visible according to the notice's classify code.
 * getView inflates a fresh row on every call and looks up each block's children inside that block.
 * The switch then fills only the visible block with the related user's avatar, a title or content
 * restored from emoji encoding, and the creation time. Codes other than "1", "2" and "3" hide all
 * three blocks, leaving an empty row. Each of the three known codes also logs the creation time at
 * warning level.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.bean.my.UserMessage;
import com.evrolix.tool.Convert;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 互动消息
 */
public class MyNewsCommentAdapter extends BaseAdapter {

    private List<UserMessage> mUserMessageList;

    private Context context;
    private LayoutInflater inflater;

    /**
     * The list is held by reference, and the context is kept for Glide loads.
     */
    public MyNewsCommentAdapter(List<UserMessage> mUserMessageList, Context context) {
        this.mUserMessageList = mUserMessageList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mUserMessageList.size();
    }

    @Override
    public Object getItem(int i) {
        return mUserMessageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // 每次都重新加载布局，不复用 convertView
        if (0 == 0) {
            holder = new ViewHolder();
            // A fresh layout per call means every lookup below runs on every bind.
            convertView = inflater.inflate(R.layout.list_item_my_three_news_comment, null);
            holder.icNewsComment = convertView.findViewById(R.id.ic_news_comment);
            holder.icNewsReply = convertView.findViewById(R.id.ic_news_reply);
            holder.icNewsOrder = convertView.findViewById(R.id.ic_news_order);

            // Each group of lookups is scoped to its own block, so every view comes from the block
            // that will later be shown or hidden.
            holder.ivNewsCommentUserIcon = (ImageView) holder.icNewsComment.findViewById(R.id.iv_news_comment_usericon);
            holder.tvNewsCommentTitle = (TextView) holder.icNewsComment.findViewById(R.id.tv_news_comment_title);
            holder.tvNewsCommentContent = (TextView) holder.icNewsComment.findViewById(R.id.tv_news_comment_content);
            holder.tvNewsCommentTime = (TextView) holder.icNewsComment.findViewById(R.id.tv_news_comment_time);
            holder.ivNewsCommentGoods = (SimpleDraweeView) holder.icNewsComment.findViewById(R.id.iv_news_comment_goods);

            holder.ivNewsReplyUserIcon = (ImageView) holder.icNewsReply.findViewById(R.id.iv_news_reply_usericon);
            holder.tvNewsReplyTitle = (TextView) holder.icNewsReply.findViewById(R.id.tv_news_reply_title);
            holder.tvNewsReplyContent = (TextView) holder.icNewsReply.findViewById(R.id.tv_news_reply_content);
            holder.tvNewsReplyTime = (TextView) holder.icNewsReply.findViewById(R.id.tv_news_reply_time);

            holder.ivNewsOrderUserIcon = (ImageView) holder.icNewsOrder.findViewById(R.id.iv_news_order_usericon);
            holder.tvNewsOrderContent = (TextView) holder.icNewsOrder.findViewById(R.id.tv_news_order_content);
            holder.tvNewsOrderTime = (TextView) holder.icNewsOrder.findViewById(R.id.tv_news_order_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The three known cases each dereference getRelationUserInfo, so those notices need
        // related user info.
        UserMessage userMessage = mUserMessageList.get(position);
        // The String match is exact, e.g. "02" goes to default. Each case sets all three
        // visibilities so that only its own block shows.
        switch (userMessage.getObjectClassify()) {
            //评论信息
            case "2":
                holder.icNewsOrder.setVisibility(View.GONE);
                holder.icNewsReply.setVisibility(View.GONE);
                holder.icNewsComment.setVisibility(View.VISIBLE);

                //默认显示评论
                holder.tvNewsCommentTitle.setText(userMessage.getTitle());
                // The "" + turns a null time into the text "null" for the log rather than passing
                // null.
                Log.w("tvNewsCommentTime", "" + userMessage.getCreateTime());
                // toString() here requires a non-null creation time.
                holder.tvNewsCommentTime.setText(userMessage.getCreateTime().toString());

                try {
                    // The ic_headsculpture placeholder shows while the avatar loads, and
                    // centerCrop fills the view.
                    Glide.with(context).load(userMessage.getRelationUserInfo().getHeadImage()).placeholder(R.mipmap.ic_headsculpture).centerCrop().into(holder.ivNewsCommentUserIcon);
                    // Only UnsupportedEncodingException from emojiRecovery2 is caught. By then the
                    // avatar load has already started, and the content keeps the layout's default
                    // text.
                    holder.tvNewsCommentContent.setText(Convert.emojiRecovery2(userMessage.getContent()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;
            //回复信息
            case "3":
                holder.icNewsOrder.setVisibility(View.GONE);
                holder.icNewsReply.setVisibility(View.VISIBLE);
                holder.icNewsComment.setVisibility(View.GONE);

                // 默认显示回复
                Log.w("tvNewsOrderTime", "" + userMessage.getCreateTime());
                // Joining with "" means a null time displays as "null" rather than throwing.
                holder.tvNewsReplyTime.setText(userMessage.getCreateTime() + "");
                try {
                    Glide.with(context).load(userMessage.getRelationUserInfo().getHeadImage()).placeholder(R.mipmap.ic_headsculpture).centerCrop().into(holder.ivNewsReplyUserIcon);
                    holder.tvNewsReplyTitle.setText(userMessage.getTitle());
                    // If decoding fails, the avatar and title are already set, and only the
                    // content stays at its default.
                    holder.tvNewsReplyContent.setText(Convert.emojiRecovery2(userMessage.getContent()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;
            //订单信息
            case "1":
                //默认显示订单
                holder.icNewsOrder.setVisibility(View.VISIBLE);
                holder.icNewsReply.setVisibility(View.GONE);
                holder.icNewsComment.setVisibility(View.GONE);
                Log.w("tvNewsReplyTime", "" + userMessage.getCreateTime());
                // As with comments, toString() requires a non-null creation time.
                holder.tvNewsOrderTime.setText(userMessage.getCreateTime().toString());
                try {
                    Glide.with(context).load(userMessage.getRelationUserInfo().getHeadImage()).placeholder(R.mipmap.ic_headsculpture).centerCrop().into(holder.ivNewsOrderUserIcon);
                    // The order block has no separate title view, so the notice's title, not its
                    // content, is decoded and shown as the order text.
                    holder.tvNewsOrderContent.setText(Convert.emojiRecovery2(userMessage.getTitle().toString()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Unknown codes hide every block, so the row keeps its height from the layout but
                // shows no block.
                holder.icNewsOrder.setVisibility(View.GONE);
                holder.icNewsReply.setVisibility(View.GONE);
                holder.icNewsComment.setVisibility(View.GONE);
                break;
        }


        return convertView;
    }


    /**
     * Holds the three blocks and the views inside each, all filled within a single getView call.
     */
    static class ViewHolder {
        /**
         * 评论
         */
        View icNewsComment;
        /**
         * 回复
         */
        View icNewsReply;
        /**
         * 订单
         */
        View icNewsOrder;

        /**
         * 评论用户头像
         */
        ImageView ivNewsCommentUserIcon;
        /**
         * 评论标题
         */
        TextView tvNewsCommentTitle;
        /**
         * 评论内容
         */
        TextView tvNewsCommentContent;
        /**
         * 评论时间
         */
        TextView tvNewsCommentTime;
        /**
         * 评论商品
         */
        SimpleDraweeView ivNewsCommentGoods;

        /**
         * 回复用户头像
         */
        ImageView ivNewsReplyUserIcon;
        /**
         * 回复标题
         */
        TextView tvNewsReplyTitle;
        /**
         * 回复内容
         */
        TextView tvNewsReplyContent;
        /**
         * 回复时间
         */
        TextView tvNewsReplyTime;

        /**
         * 订单用户头像
         */
        ImageView ivNewsOrderUserIcon;
        /**
         * 订单内容
         */
        TextView tvNewsOrderContent;
        /**
         * 订单时间
         */
        TextView tvNewsOrderTime;


    }
}
