/*
 * Binds each banner item to an image view and makes the view open the article screen on tap. Items
 * passed as path must be Classify objects, since they are cast without a check.
 */
package com.evrolix.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.activity.recomment.RecommentArticleGoodsActivity;
import com.evrolix.bean.Recomment.Classify;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(final Context context, Object path, ImageView imageView) {
        final Classify allClassify = (Classify) path;
        Picasso.with(context).load("" + ((Classify) path).getImage()).into(imageView);
        Uri imageUri = Uri.parse(((Classify) path).getImage());
        // createImageView returns a SimpleDraweeView, so the parsed URI is also set on that view,
        // in addition to the Picasso request above.
        imageView.setImageURI(imageUri);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("countryID",allClassify.getCity().getCountry().getId());
                bundle.putString(Key.ArticleID,allClassify.getId());
                bundle.putString("thumbCount",allClassify.getThumbsUpCount());
                bundle.putString("title",allClassify.getArticleName());
                // The article's country id, id, thumbs-up count and name travel together in one
                // Bundle stored under the "data" extra; the countryID key equals Key.CountryID.
                intent.putExtra("data", bundle);
                intent.setClass(context,RecommentArticleGoodsActivity.class);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView simpleDraweeView=new SimpleDraweeView(context);


        return simpleDraweeView;

    }
}
