/*
 * Shows one goods item fetched by the id in the launching intent: its name, introduction, price
 * and a banner of its images. The image caches are cleared before the request so the pictures are
 * fetched again. Once the reply is parsed, the banner carries the goods object as its tag, and a
 * tap opens a preview of all its images. The lead button broadcasts the id as a "searchGoods"
 * event and closes the screen.
 */
package com.evrolix.activity.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Recomment.ClassifyDetailGoods;
import com.evrolix.bean.Recomment.ClassifySimpleGoods;
import com.evrolix.bean.Recomment.GoodsImage;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mGoodsName, mGoodsPrice, mGoodsPriceSymbol;
    private EditText mGoodsDesc;
    private Banner mBanner;
    private Gson gson;
    private String mGoodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        initView();
        initHttp();
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(this);
        // Disk, memory and Fresco main file caches are emptied before any image is requested, so
        // banner pictures come from the network.
        ImageCatchUtil.getInstance().clearImageDiskCache(this);
        ImageCatchUtil.getInstance().clearImageMemoryCache(this);
        Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
        mGoodsName = (TextView) findViewById(R.id.tv_search_goods_name);
        mGoodsName.setTextIsSelectable(true);
        mGoodsDesc = (EditText) findViewById(R.id.tv_notes_desc);
        mGoodsDesc.setTextIsSelectable(true);
        mGoodsPrice = (TextView) findViewById(R.id.tv_notes_price);
        mGoodsPriceSymbol = (TextView) findViewById(R.id.tv_notes_price_symbol);
        mBanner = (Banner) findViewById(R.id.banner);
        // This listener is replaced in parseGoodsInfo; until details arrive, a banner tap reaches
        // onClick, which has no case for the banner.
        mBanner.setOnClickListener(this);
        gson = new Gson();
        View tv_to_lead = findViewById(R.id.tv_to_lead);
        tv_to_lead.setOnClickListener(this);
    }


    private void initHttp() {
        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra(Key.GoodsId);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsID", mGoodsId);
        // The reply goes to mGetGoodsDetail; its toast handler is empty, so a failed request
        // leaves the fields blank.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetGoodsInfo, map, mGetGoodsDetail);
    }
    private PostClass mGetGoodsDetail = new PostClass() {
        @Override
        public void success(String result) {
            parseGoodsInfo(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Converts every recommended image into an Image with its id and URL, keeping the banner
     * order, and hands the list to the preview screen.
     */
    public void previewImage(ClassifySimpleGoods list) {
        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();
        for (int i = 0; i < list.getRecommendGoodsImage().size(); i++) {
            Image image = new Image();
            image.setImageID(list.getRecommendGoodsImage().get(i).getId());
            image.setImageURL(list.getRecommendGoodsImage().get(i).getImage_url());
            imageList.add(image);
        }
        intent.putExtra("goodsImages", imageList);
        intent.setClass(this, PreViewActivity.class);
        startActivity(intent);
    }
    private ImageLoader mBannerLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one of the URL strings collected in parseGoodsInfo; because createImageView
            // returns a SimpleDraweeView, setImageURI loads the picture through Fresco.
            Uri uri = Uri.parse((String) path);
            imageView.setImageURI(uri);
        }

        @Override
        public ImageView createImageView(Context context) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            return simpleDraweeView;
        }
    };


    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void parseGoodsInfo(String result) {
        // The reply must contain a goods object with an image list; a null goods or null list
        // would throw here or in the loop below.
        ClassifyDetailGoods classifyDetailGoods = gson.fromJson(result.toString(), ClassifyDetailGoods.class);
        ClassifySimpleGoods classifySimpleGoods = classifyDetailGoods.getGoods();
        mGoodsName.setText(classifySimpleGoods.getGoodsName());
        mGoodsDesc.setText(classifySimpleGoods.getIntroduction());
        mGoodsPrice.setText(classifySimpleGoods.getGoodsPirce());
        // The goods object is stored on the banner so the click listener can read it back and
        // build the preview list.
        mBanner.setTag(classifySimpleGoods);
        mBanner.setImageLoader(mBannerLoader);
        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassifySimpleGoods classifySimpleGoods = (ClassifySimpleGoods) view.getTag();
                previewImage(classifySimpleGoods);
            }
        });
        List<String> url = new ArrayList<>();
        // Example: a goods item with three images yields three URLs, and the banner cycles through
        // them in reply order.
        for (int i = 0; i < classifySimpleGoods.getRecommendGoodsImage().size(); i++) {
            url.add(classifySimpleGoods.getRecommendGoodsImage().get(i).getImage_url());
        }
        mBanner.setImages(url);
        mBanner.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_return: finish();break;
            case R.id.tv_to_lead:
                // Observers receive this goods id, and the screen closes right after.
                Notify.getInstance().NotifyActivity("searchGoods",mGoodsId);
                finish();
                break;
        }
    }
}
