package com.evrolix.adapter.daigou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * List of the user's own daigou goods posts, showing unread messages or, failing that, the comment
 * count.
 */
public class DaigouGoodsMyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<NotesDetail> mOrderList;
    private Context context;

    public DaigouGoodsMyAdapter(Context context, List<NotesDetail> mOrderList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mOrderList = mOrderList;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        return mOrderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated for every position; convertView is not reused
        view = inflater.inflate(R.layout.list_item_daigou_goods_my, null);
        SimpleDraweeView goodsImage = (SimpleDraweeView) view.findViewById(R.id.iv_daigou_goods);
        TextView goodsName = (TextView) view.findViewById(R.id.tv_daigou_goods_name);
        TextView daigou = (TextView) view.findViewById(R.id.tv_daigou);
        TextView goodsDesc = (TextView) view.findViewById(R.id.tv_daigou_goods_desc);
        TextView newsNum = (TextView) view.findViewById(R.id.tv_news_num);



        AutoUtils.autoSize(view);


        NotesDetail notesDetail = mOrderList.get(i);
        goodsName.setText(notesDetail.getHeadline());
        Glide.with(context).load(notesDetail.getImage()).placeholder(R.mipmap.ic_default_picture).centerCrop().into(goodsImage);
        try {
            goodsDesc.setText(Convert.emojiRecovery2(notesDetail.getDetail()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Unread counts are shown only when non-null, non-empty and not "0". For example, "5"
            // shows "5条未读消息" in green.
            if (notesDetail.getNotReadMessageNum()!=null&&!notesDetail.getNotReadMessageNum().equals("0")&&!notesDetail.getNotReadMessageNum().equals("")){
                newsNum.setText(notesDetail.getNotReadMessageNum()+"条未读消息");
                newsNum.setTextColor(context.getResources().getColor(R.color.colorGreen));
            }else {
                // With no unread messages, the comment count is shown in the layout's default
                // color.
                newsNum.setText(Convert.emojiRecovery2(notesDetail.getCommentCount()));
            }
        } catch (Exception e){

        }


        return view;
    }
}
