/*
 * Shows a grid of photos, where the entry flagged as top gets a fixed icon and every other entry
 * loads through Glide, center-cropped and sized to 84 by 84. The image comes from the entry's URL
 * string when one is set, or from its Uri otherwise. getView builds a new row on every call
 * instead of reusing convertView.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.bean.Order.Photo;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PictureSubmitAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Photo> mPhoneList ;
    /**
     * Points at the image view of the row bound most recently; getView overwrites it on every
     * call.
     */
    private ImageView photoImage;
    private View photoCross;

    public PictureSubmitAdapter(Context context, List<Photo> photoList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mPhoneList = photoList;
    }

    public int getCount() {

        return mPhoneList.size()  ;
    }

    public Object getItem(int position) {
        return mPhoneList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A new view is inflated on every call, so convertView is never reused and no holder is
        // kept.
        convertView = inflater.inflate(R.layout.gv_picture_submit_item, null);
        photoImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_picture_show);
        AutoUtils.autoSize(convertView);




        // the top entry shows the "add picture" icon
        if (mPhoneList.get(position).isTop()) {
            photoImage.setImageResource(R.mipmap.tj_icon_tp);

        }
        else {



            // When getUrl is null the image is loaded from getUri; otherwise the URL string is
            // parsed into a Uri first.
            if (mPhoneList.get(position).getUrl() == null) {
                Glide.with(context).load(mPhoneList.get(position).getUri()).centerCrop().override(84,84).into(photoImage);
            }
            else {
                Glide.with(context).load(Uri.parse(mPhoneList.get(position).getUrl())).centerCrop().override(84,84).into(photoImage);
            }





        }


        return convertView;
    }
}
