/*
 * Shows a list of vouchers, each row with a logo, name, value, time and a count, and plays a
 * zoom-in animation on every row as it is bound. getView inflates list_item_voucher_more only when
 * no recycled row is given, and sets up the logo's rounding once at that point, since the
 * hierarchy stays with the view when it is recycled.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.bean.Coupons.VoucherDetailInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VoucherMoreAdapter extends BaseAdapter{
    private Context context;
    private List<VoucherDetailInfo> mVocuherList;

    private Set<VoucherDetailInfo> mSelectVoucherList;

    private LayoutInflater mInflater;

    public VoucherMoreAdapter(Context context, List<VoucherDetailInfo> mVocuherList) {
        this.context = context;
        this.mVocuherList = mVocuherList;
        mSelectVoucherList = new HashSet<>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mVocuherList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the voucher.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_voucher_more, null);
            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_coupon);
            // Field names and view ids cross over here: mCouponName holds tv_coupon_par and
            // mCouponDiscount holds tv_coupon_name, so getView puts the voucher name into
            // tv_coupon_par and its value into tv_coupon_name.
            holder.mCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_par);
            holder.mCouponDiscount = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.mCouponTime = (TextView) convertView.findViewById(R.id.tv_coupon_end_time);
            holder.mCouponToUse = (TextView) convertView.findViewById(R.id.tv_coupon_to_use);
            holder.mCouponNum= (TextView) convertView.findViewById(R.id.tv_receive_count);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            // Round-as-circle makes Fresco draw the logo as a circle.
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = holder.mImage.getHierarchy();
            hierarchy.setRoundingParams(roundingParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind rewrites the count, logo, name, value and time from the voucher at this
        // position.
        holder.mCouponNum.setText(mVocuherList.get(position).getVoucherGetCount());
        holder.mImage.setImageURI(mVocuherList.get(position).getVoucherLogo());
        holder.mCouponName.setText(mVocuherList.get(position).getVoucherName());
        holder.mCouponDiscount.setText(mVocuherList.get(position).getVoucherValue());
        holder.mCouponTime.setText(mVocuherList.get(position).getVoucherTime());
        // Runs on every bind, so rows zoom in again each time scrolling brings them back.
        YoYo.with(Techniques.ZoomIn).duration(150).repeat(0).playOn(convertView);
        return convertView;
    }


    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class ViewHolder {
        private SimpleDraweeView mImage;
        private TextView mCouponName;
        private TextView mCouponDiscount;
        private TextView mCouponTime;
        private TextView mCouponToUse;
        private TextView mCouponNum;
    }

}
