/*
 * Lists every image in the device's external media store as Photo objects, sorted by the name of
 * the folder (bucket) each image sits in.
 */
package com.evrolix.tool;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evrolix.bean.Order.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得手机上的照片
 */
public class GetResourceFromPhone {
    private static ContentProvider mContentProvider ;
    private static Uri mUri = Uri.parse("content://media/external/images/media");//根据uri，获取图片的id，生成uri（用于compress）
    public static List<Photo> getPhoneFromPhone(Context mContext){
        List<Photo> mPhotos = new ArrayList<>();
        //内容解析者
        ContentResolver resolver = mContext.getContentResolver();
        // A null projection returns all columns; only DATA and _ID are read below.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null,null,null,"bucket_display_name");
        while (cursor.moveToNext()){
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));//根据id获取图片的id作为后面图片的唯一标识（压缩）
            Uri imageUri = Uri.withAppendedPath(mUri,"" + _id);
            Photo photo = new Photo();
            photo.setEnd(false);
            photo.setTop(false);
            photo.setUrl(data);
            photo.setUri(String.valueOf(imageUri));
            mPhotos.add(photo);
        }
        cursor.close();
        return mPhotos;
    }
}
