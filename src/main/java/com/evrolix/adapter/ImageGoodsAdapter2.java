/*
 * Image list adapter that behaves exactly like ImageLongPictureAdapter and only passes its
 * arguments through.
 */
package com.evrolix.adapter;

import android.content.Context;

import com.evrolix.bean.Squre.NotesImage;

import java.util.List;

/**
 * 代购详情的图片列表，与笔记详情的长图列表 ImageLongPictureAdapter 相同
 */
public class ImageGoodsAdapter2 extends ImageLongPictureAdapter {

    public ImageGoodsAdapter2(Context context, List<NotesImage> imageList) {
        super(context, imageList);
    }
}
