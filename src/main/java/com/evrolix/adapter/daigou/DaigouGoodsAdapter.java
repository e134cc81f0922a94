/*
 * Fills rows of list_item_daigou_goods with NotesDetail items for a goods list. Each row gets a
 * title, image, description, price with currency symbol, poster avatar and name, and an action
 * label. Rows are built without a holder and carry no click handling. Prices take their symbol
 * from the application-wide currency map in MyApp.
 */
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
import com.evrolix.View.CircleImageView;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.tool.Convert;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DaigouGoodsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference from the caller; it must not be null.
     */
    private List<NotesDetail> mOrderList;
    private Context context;

    public DaigouGoodsAdapter(Context context, List<NotesDetail> mOrderList) {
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
        view = inflater.inflate(R.layout.list_item_daigou_goods, null);
        SimpleDraweeView goodsImage = (SimpleDraweeView) view.findViewById(R.id.iv_daigou_goods);
        TextView goodsName = (TextView) view.findViewById(R.id.tv_daigou_goods_name);
        TextView daigou = (TextView) view.findViewById(R.id.tv_daigou);
        TextView goodsDesc = (TextView) view.findViewById(R.id.tv_daigou_goods_desc);
        CircleImageView ivUser = (CircleImageView) view.findViewById(R.id.iv_daigou_user);
        TextView tvUserName = (TextView) view.findViewById(R.id.tv_daigou_goods_user_name);

        TextView tvYuQi = (TextView) view.findViewById(R.id.tv_yuqi);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_goods_price);



        AutoUtils.autoSize(view);


        // Because the row is new, a branch that leaves a view unset simply shows the layout
        // default.
        NotesDetail notesDetail = mOrderList.get(i);

        try {
            goodsName.setText(Convert.emojiRecovery2(notesDetail.getHeadline()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Glide.with(context).load(notesDetail.getImage()).placeholder(R.mipmap.ic_default_picture).centerCrop().into(goodsImage);
        try {
            goodsDesc.setText(Convert.emojiRecovery2(notesDetail.getDetail()));
            // The price shows only when the currency id is non-null and non-empty and the price is
            // not "0". getPrice is read before the empty-id check, so it must be non-null whenever
            // the id is. For example, symbol "$" with price "25" gives "$ 25".
            if (notesDetail.getCurrencyId() != null && !notesDetail.getPrice().equals("0") && !notesDetail.getCurrencyId().equals("")) {
                tvPrice.setText(((CurrencyOther) MyApp.currencyMap1.getCurrencyMap1().get(notesDetail.getCurrencyId())).getCurrencySymbol() + " " + notesDetail.getPrice());
            } else {
                tvPrice.setText("");
                // INVISIBLE keeps the label's space in the layout, unlike GONE.
                tvYuQi.setVisibility(View.INVISIBLE);

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Without user info, the avatar and name keep their layout defaults.
            if (notesDetail.getUserBasicsInfo() != null) {
                Glide.with(context).load(notesDetail.getUserBasicsInfo().getHeadImage()).placeholder(R.mipmap.ic_default_picture).centerCrop().into(ivUser);
                tvUserName.setText(Convert.emojiRecovery2(notesDetail.getUserBasicsInfo().getNickName()));
            }
            // "1".equals tolerates a null flag, which counts as not the viewer's own post. Own
            // posts read "查看" in orange, others "帮TA买" in green, on the same background.
            if ("1".equals(notesDetail.getIsOwnRelease())) {
                daigou.setText("查看");
                daigou.setTextColor(context.getResources().getColor(R.color.colorOrange));
                daigou.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_f7));

            } else {
                daigou.setText("帮TA买");
                daigou.setTextColor(context.getResources().getColor(R.color.colorGreen));
                daigou.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_f7));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }
}
