/*
 * Fills a horizontal strip of voucher cards. Each card shows a background image loaded by xUtils,
 * a name and a value, and the card at a chosen index is highlighted. Besides filling its own row,
 * getView rewrites an external title TextView on every call. It picks a neighbouring voucher's
 * name depending on whether positions rise or fall between calls, so the title follows the order
 * in which the list asks for rows.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.Coupons.VoucherDetailInfo;

import java.util.List;

import org.xutils.x;

public class HorizontalVoucherAdapter extends BaseAdapter {

    private Context context;

    private List<VoucherDetailInfo> mVocuherList;

    private LayoutInflater mInflater;

    /**
     * -1 leaves every card unselected until setSelectIndex is called.
     */
    private int selectIndex = -1;

    private TextView mVoucherTitle;

    /**
     * Position of the previous getView call. It is shared across calls and compared with the
     * current position to tell the direction of travel.
     */
    private int oldPosition = 0;

    public HorizontalVoucherAdapter(Context context, List<VoucherDetailInfo> mVocuherList,TextView mVoucherTitle) {
        this.context = context;
        this.mVocuherList=mVocuherList;
        this.mVoucherTitle=mVoucherTitle;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mVocuherList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the VoucherDetailInfo.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is never reused.
        View view = mInflater.inflate(R.layout.list_horizontal_item_voucher, null);

        ImageView mImage = (ImageView) view
                .findViewById(R.id.iv_horizontal_item);
        TextView mCouponName=(TextView)view.findViewById(R.id.tv_coupon_name);

        TextView mCouponDiscount=(TextView)view.findViewById(R.id.tv_coupon_discount);

        if (position == selectIndex) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        x.image().bind(mImage, mVocuherList.get(position).getVoucherBackground());

        // A failure while setting the name is swallowed, leaving the card's name at the layout
        // default.
        try{
            mCouponName.setText(mVocuherList.get(position).getVoucherName());
        }catch (Exception e){}
        mCouponDiscount.setText(mVocuherList.get(position).getVoucherValue());

        // Only interior positions use a neighbour. With 5 vouchers and oldPosition 2, position 3
        // shows voucher 2's name and position 1 shows voucher 2's name as well. Positions 0 and 4
        // show their own names.
        if(position<(mVocuherList.size()-1)&&position>0) {
            if (position > oldPosition) {
                mVoucherTitle.setText(mVocuherList.get(position - 1).getVoucherName());
            } else {
                mVoucherTitle.setText(mVocuherList.get(position + 1).getVoucherName());
            }
        }else{
            mVoucherTitle.setText(mVocuherList.get(position).getVoucherName());
        }
        oldPosition = position;

        return view;
    }

    /**
     * Only stores the index, so the highlight changes on the next getView and the caller has to
     * refresh the list.
     */
    public void setSelectIndex(int i) {
        selectIndex = i;

    }

}
