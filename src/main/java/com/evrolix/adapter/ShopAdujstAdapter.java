/*
 * Lists shops with name, address, image and a distance from a device location supplied later
 * through setLocation. Until a non-null location is set, each row shows the placeholder distance
 * text; setLocation stores the location and calls notifyDataSetChanged so visible rows are rebound
 * with distances. Distances come from the LocationUtils singleton fetched in the constructor, and
 * are shown in kilometres above 1000 and in metres otherwise.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.bean.Coupons.ShopDetailInfo;
import com.evrolix.tool.LocationUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ShopAdujstAdapter extends BaseAdapter{
    private List<ShopDetailInfo> mShopList ;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setLocation is called; getView checks it on every bind.
     */
    private Location location;
    // 辅助定位工具类
    private LocationUtils mLocationUtils;

    public ShopAdujstAdapter(Context context, List<ShopDetailInfo> mShopList) {
        this.context = context;
        this.mShopList = mShopList;
        inflater = LayoutInflater.from(context);
        mLocationUtils = LocationUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        return mShopList.size();
    }

    @Override
    public Object getItem(int i) {
        return mShopList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder=new ViewHolder();
            view=inflater.inflate(R.layout.list_item_shop_more,null);
            holder.shopImage= (SimpleDraweeView) view.findViewById(R.id.iv_shop);
            holder.shopAddress= (TextView) view.findViewById(R.id.tv_shop_address);
            holder.shopDistane= (TextView) view.findViewById(R.id.tv_shop_distance);
            holder.shopName= (TextView) view.findViewById(R.id.tv_shop_name);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }
        ShopDetailInfo shop=mShopList.get(i);
        holder.shopName.setText(shop.getShopName());
        holder.shopAddress.setText(shop.getShopAddress());
        holder.shopImage.setImageURI(shop.getShopImage());
        if (location != null) {
            // Any exception here, such as a latitude or longitude that is not a number, is
            // swallowed, and the distance text shows the placeholder.
            try {
                // 与商家距离
                Double latitude=Double.valueOf(shop.getLatitude());
                Double longitude=Double.valueOf(shop.getLongitude());

                // Arguments go device latitude and longitude first, then the shop's.
                Double distances = mLocationUtils.GetDistance(
                        location.getLatitude(), location.getLongitude(),
                        latitude,
                        longitude);
                float distance = (float) Math.round((distances / 10)) / 100;
                DecimalFormat df = new DecimalFormat("0.00");
                // Values above 1000 are divided by 1000 and labelled 千米, others keep the 米 label;
                // both use two decimals. For example 2345.678 becomes 距离2.35千米, while exactly 1000
                // stays 距离1000.00米.
                if (distances > 1000) {
                    String shopDistance = df.format(distances / 1000);
                    holder.shopDistane.setText("距离" + shopDistance + "千米");
                } else {
                    String shopDistance = df.format(distances);
                    holder.shopDistane.setText("距离" + shopDistance + "米");
                }
            } catch (Exception e) {
                holder.shopDistane.setText("距离...");
            }

        } else {
            // No location yet, so the row shows the same placeholder as a failed calculation.
            holder.shopDistane.setText("距离...");
        }
        return view;
    }

    /**
     * Holds the four views looked up once per inflated row.
     */
    private class ViewHolder{
        SimpleDraweeView shopImage;
        TextView shopName;
        TextView shopAddress;
        TextView shopDistane;
    }

    /**
     * Call from the main thread, since notifyDataSetChanged makes the attached list rebind its
     * rows.
     */
    public void setLocation(Location location) {
        this.location = location;
        notifyDataSetChanged();
    }
}
