/*
 * Shows saved vouchers with a checkbox per row and records the chosen vouchers in a HashSet that
 * callers read through getSelectedVocuher. The constructor fixes edit mode and, with isChecked,
 * preselects every voucher in the list; unlike the shop adapter it tolerates a null list, for
 * which getCount reports zero. On each bind the checkbox listener is detached, the box is set from
 * set membership, the position is stored as the box's tag, and a new listener adds or removes the
 * voucher at that tagged position. Logos are clipped to circles once per inflated row, and rows
 * replay their animations on every bind.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class VoucherSaveAdapter extends BaseAdapter {

    private Context context;
    private List<VoucherDetailInfo> mVocuherList;
    /**
     * Holds selected vouchers by value; HashSet membership uses VoucherDetailInfo's equals and
     * hashCode, so a voucher checked twice is stored once.
     */
    private Set<VoucherDetailInfo> mSelectVoucherList;
    private boolean isEdit=false;
    private boolean isChecked=false;

    private LayoutInflater mInflater;

    public VoucherSaveAdapter(Context context, List<VoucherDetailInfo> mVocuherList, boolean isEdit, boolean isChecked) {
        this.context = context;
        this.mVocuherList = mVocuherList;
        this.isEdit=isEdit;
        this.isChecked=isChecked;
        mSelectVoucherList = new HashSet<>();
        // The null check lets a null list through without a NullPointerException; the set then
        // stays empty.
        if (isChecked && mVocuherList != null) {
            mSelectVoucherList.addAll(mVocuherList);
        }
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Any exception from size(), such as a null list, leaves size at 0, so an adapter built
        // with null shows an empty list.
        int size=0;
        try{
            size= mVocuherList.size();
        }catch (Exception e){

        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the voucher.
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
            convertView = mInflater.inflate(R.layout.list_item_voucher_save, null);
            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_coupon);
            holder.mCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_par);
            // mCouponName is bound to tv_coupon_par and mCouponDiscount to tv_coupon_name, so the
            // voucher's name lands in tv_coupon_par.
            holder.mCouponDiscount = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.mCouponTime = (TextView) convertView.findViewById(R.id.tv_coupon_end_time);
            holder.mCouponToUse = (TextView) convertView.findViewById(R.id.tv_coupon_to_use);
            holder.mCheckBox= (CheckBox) convertView.findViewById(R.id.cb_edit);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = holder.mImage.getHierarchy();
            hierarchy.setRoundingParams(roundingParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With isChecked, every voucher is put in the set when the adapter is created. Each bound
        // row shows whether its voucher is currently in the set.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        // The listener was detached just before, so checking a recycled row here does not run the
        // previous row's listener and change the set for the wrong voucher.
        holder.mCheckBox.setChecked(mSelectVoucherList.contains(mVocuherList.get(position)));
        // isEdit is set only in the constructor, so switching edit mode needs a new adapter.
        if (isEdit){
            YoYo.with(Techniques.BounceInLeft).duration(1500).repeat(0).playOn(holder.mCheckBox);
            holder.mCheckBox.setVisibility(View.VISIBLE);
        }else{
            YoYo.with(Techniques.BounceInRight).duration(1500).repeat(0).playOn(holder.mCheckBox);
            holder.mCheckBox.setVisibility(View.GONE);
        }
        holder.mCheckBox.setTag(position);
        holder.mImage.setImageURI(mVocuherList.get(position).getVoucherLogo());
        holder.mCouponName.setText(mVocuherList.get(position).getVoucherName());
        holder.mCouponDiscount.setText(mVocuherList.get(position).getVoucherValue());
        holder.mCouponTime.setText(mVocuherList.get(position).getVoucherTime());
        holder.mCouponToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The index comes from the tag set during this bind, matching the row's
                    // current position.
                    int index = (Integer) buttonView.getTag();
                    VoucherDetailInfo mVoucher = mVocuherList.get(index);
                    mSelectVoucherList.add(mVoucher);
                    Log.w("size", "" + mSelectVoucherList.size());
                } else {
                    int index = (Integer) buttonView.getTag();
                    VoucherDetailInfo voucherDetailInfoList = mVocuherList.get(index);
                    mSelectVoucherList.remove(voucherDetailInfoList);
                    Log.w("size", "" + mSelectVoucherList.size());
                }
            }
        });
        YoYo.with(Techniques.ZoomIn).duration(150).repeat(0).playOn(convertView);
        return convertView;
    }


    private static class ViewHolder {
        private SimpleDraweeView mImage;
        private TextView mCouponName;
        private TextView mCouponDiscount;
        private TextView mCouponTime;
        private TextView mCouponToUse;
        private CheckBox mCheckBox;
    }
    /**
     * Returns the live set, so checkbox changes made after the call are visible to the caller.
     */
    public Set<VoucherDetailInfo> getSelectedVocuher() {
        return mSelectVoucherList;
    }
}
