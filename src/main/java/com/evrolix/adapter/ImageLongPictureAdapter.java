/*
 * Shows a vertical list of note images. Each image sits in a freshly inflated row whose image view
 * is widened to nearly the full screen before Glide loads the URL with fitCenter. The context is
 * cast to Activity to read the display width, so the adapter must be created with an Activity.
 */
package com.evrolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.bean.Squre.NotesImage;

import java.util.List;

public class ImageLongPictureAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<NotesImage> mImageList;

    public ImageLongPictureAdapter(Context context, List<NotesImage> mImageList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mImageList = mImageList;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public Object getItem(int i) {
        return mImageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The recycled view parameter is ignored, and a new row is built on each call.
        View views = inflater.inflate(R.layout.lv_long_picture, null);
        SimpleDraweeView img_detailimg = (SimpleDraweeView)views
                .findViewById(R.id.iv_picture);
        int screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = img_detailimg.getLayoutParams();
        // The width is the display width minus 25 pixels, e.g. 1080 becomes 1055. The height stays
        // as the layout defines it.
        lp.width = screenWidth-25;
        img_detailimg.setLayoutParams(lp);
        Glide.with(context).load(mImageList.get(position).getImageUrl()).fitCenter().into(img_detailimg);


        return views;
    }
}
