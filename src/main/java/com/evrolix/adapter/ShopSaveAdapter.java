/*
 * Shows saved shops with a checkbox per row and keeps the chosen shops in a HashSet that callers
 * read through getSelectedVocuher. Edit mode and the initial all-selected state are fixed by the
 * constructor: with isChecked the whole list goes into the set up front, and isEdit decides
 * whether checkboxes are shown. Each bind detaches the old checkbox listener, sets the box from
 * set membership, tags the box with its position and attaches a new listener that adds or removes
 * the shop at that tagged position. Rows also replay entry animations every time they are bound.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.bean.Coupons.ShopDetailInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopSaveAdapter extends BaseAdapter{
    private List<ShopDetailInfo> mShopList;
    /**
     * Selection by shop object; membership relies on ShopDetailInfo's equals and hashCode, and a
     * shop counts once however often it is checked.
     */
    private Set<ShopDetailInfo> mSelectShopList;
    private boolean isEdit=false;
    private boolean isChecked=false;
    private LayoutInflater mInflater;
    private Context context;

    public ShopSaveAdapter(Context context, List<ShopDetailInfo> mShopList, boolean isEdit, boolean isChecked) {
        this.context = context;
        this.mShopList = mShopList;
        this.isEdit=isEdit;
        this.isChecked=isChecked;
        mSelectShopList=new HashSet<>();
        if (isChecked){
            // Adds the list as it is now; shops added to the list later start unchecked.
            mSelectShopList.addAll(mShopList);
        }
        mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mShopList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the shop.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.list_item_shop_save,null);
            holder.shopImage= (SimpleDraweeView) convertView.findViewById(R.id.iv_shop);
            holder.shopAddress= (TextView) convertView.findViewById(R.id.tv_shop_address);
            holder.shopDistane= (TextView) convertView.findViewById(R.id.tv_shop_distance);
            holder.shopName= (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.mCheckBox= (CheckBox) convertView.findViewById(R.id.cb_edit);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // With isChecked, every shop is put in the set when the adapter is created. Each bound
        // row shows whether its shop is currently in the set.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        // Because the listener was detached first, this setChecked on a recycled row cannot fire
        // the previous row's listener and add or remove the wrong shop.
        holder.mCheckBox.setChecked(mSelectShopList.contains(mShopList.get(position)));
        if (isEdit){
            // Plays on every bind, so scrolling replays the bounce for each row that appears.
            YoYo.with(Techniques.BounceInLeft).duration(1500).repeat(0).playOn(holder.mCheckBox);
            holder.mCheckBox.setVisibility(View.VISIBLE);
        }else{
            YoYo.with(Techniques.BounceInRight).duration(1500).repeat(0).playOn(holder.mCheckBox);
            holder.mCheckBox.setVisibility(View.GONE);
        }
        // The listener reads the position from this tag when the box changes.
        holder.mCheckBox.setTag(position);
        holder.shopImage.setImageURI(mShopList.get(position).getShopImage());
        holder.shopName.setText(mShopList.get(position).getShopName());
        holder.shopAddress.setText(mShopList.get(position).getShopAddress());
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int index = (Integer) buttonView.getTag();
                    ShopDetailInfo mVoucher = mShopList.get(index);
                    mSelectShopList.add(mVoucher);
                    Log.w("size", "" + mSelectShopList.size());
                } else {
                    int index = (Integer) buttonView.getTag();
                    ShopDetailInfo voucherDetailInfoList = mShopList.get(index);
                    mSelectShopList.remove(voucherDetailInfoList);
                    Log.w("size", "" + mSelectShopList.size());
                }
            }
        });
        YoYo.with(Techniques.ZoomIn).duration(150).repeat(0).playOn(convertView);
        return convertView;
    }

    private static  class ViewHolder{
        SimpleDraweeView shopImage;
        TextView shopName;
        TextView shopAddress;
        TextView shopDistane;
        private CheckBox mCheckBox;

    }
    /**
     * Returns the adapter's own set, not a copy, so later checkbox changes show up in what the
     * caller holds.
     */
    public Set<ShopDetailInfo> getSelectedVocuher() {
        return mSelectShopList;
    }
}
