/*
 * Shows one recommended goods item, fetched by the id in the launching intent, and lets the user
 * like it, comment on it, preview its images, and attach it to an existing order or start a new
 * one. onCreate binds the views and posts the info request. The response callback parseGoodsInfo
 * then fills the text and the banner and wires most click listeners. Those listeners get their
 * goods object from view tags rather than fields, so they do nothing until the response arrives.
 * Observer events keep the comment count and the shared order list current.
 */
package com.evrolix.activity.recomment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.king.view.flutteringlayout.FlutteringLayout;
import com.evrolix.R;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.order.OrderCreateActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.adapter.OrderSimpleAdapter;
import com.evrolix.adapter.RecommentGoodsDetailAdapter1;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Recomment.ClassifyDetailGoods;
import com.evrolix.bean.Recomment.ClassifySimpleGoods;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.ToogleEllipisize;
import com.evrolix.tool.UpdateTool;
import com.evrolix.tool.UrlTool1;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subscribes to the "goodsComment" and "addOrder" events through its base observer class, and
 * handles the create-order button itself through View.OnClickListener.
 */
public class RecommentGoodsDetailActivity1 extends BaseObserveActivity implements View.OnClickListener {


    private RecommentGoodsDetailAdapter1 mRecommentGoodsDetailAdapter;
    private ListView mLvOrder;
    /**
     * Wraps MyApp.orderList directly, so changes to that shared list only appear after
     * notifyDataSetChanged is called on this adapter.
     */
    private OrderSimpleAdapter mOrderAdapter;
    /**
     * Set by addGoodsToOrder and read when an order row is tapped, so the save request always uses
     * the goods picked most recently.
     */
    private String mGoodsID;
    private TextView mGoodsName;
    private TextView mGoodsDesc;
    private TextView mGoodsDesc1;
    private TextView mGoodsPrice;
    private TextView mLikeNum;
    private TextView mCommentNum;
    private View mLike;
    private View mAdd;
    private View mComment;
    private Banner mBanner;
    private View mView;
    private View mArlDesc;
    private Gson gson;
    /**
     * Set by addHeart and toComment; the thumbs-up callback and the goodsComment event read it
     * later.
     */
    private ClassifySimpleGoods mClassifySimpleGoods;
    private FlutteringLayout mFlutteringLayout;
    private View mLikeheart;
    private View mSvDesc;
    private View mToPreview;
    private View mSvDismiss;
    private int INDEX = 0;
    /**
     * Order-picker overlay. addGoodsToOrder shows it; the inner back button or a save response
     * hides it.
     */
    private View mIcAddOrder;
    private View mIcReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomment_goods_detail1);
        initView();
        initHttp();
    }

    /**
     * Handles the goods info response. Its toast callback is empty, so a failed request leaves the
     * screen unfilled and without listeners.
     */
    private PostClass mGetGoodsInfo = new PostClass() {
        @Override
        public void success(String result) {
            parseGoodsInfo(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Adds one to the cached count instead of reading a count from the response. If the count is
     * "12", the label becomes "赞.13", but the notification carries "12", the value before the
     * increment. parseInt throws NumberFormatException if the stored count is not numeric.
     */
    private PostClass mUpdateThumb = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("tag", result.toString());
            int i = Integer.parseInt(mClassifySimpleGoods.getThumbsUpCount());
            mClassifySimpleGoods.setThumbsUpCount((i + 1) + "");
            mLikeNum.setText("赞." + mClassifySimpleGoods.getThumbsUpCount());
            Notify.getInstance().NotifyActivity("shangpin.dianZan", i + "");
        }

        @Override
        public void toast(String toast) {

        }
    };
    /**
     * Shows the response's error description as a long toast, whatever it says, and then hides the
     * order picker.
     */
    private PostClass mSaveGoods = new PostClass() {
        @Override
        public void success(String result) {
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            Toast.makeText(RecommentGoodsDetailActivity1.this, commonBack.getErrDesc(), Toast.LENGTH_LONG).show();
            mIcAddOrder.setVisibility(View.INVISIBLE);
        }

        @Override
        public void toast(String toast) {

        }
    };

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * A goodsComment event updates both the cached goods and the label. If mClassifySimpleGoods
     * was never set, the exception is caught and the label stays unchanged.
     */
    @Override
    public void onChange(String eventType, String value) {


        if ("goodsComment".equals(eventType)) {
            try {
                mClassifySimpleGoods.setCommentCount(value);
                mCommentNum.setText("评论." + value);
            } catch (Exception e) {

            }
        } else if (eventType.equals("addOrder")) {
            // The adapter refresh runs 1000 ms after updateOrder, not right away. The Handler is
            // bound to the looper of the thread calling onChange.
            UpdateTool.updateOrder(this);

            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOrderAdapter.notifyDataSetChanged();
                }
            }, 1000);

        }
    }


    @Override
    protected String[] getObserverEventType() {
        // These strings must match the ones tested in onChange, or those branches never run.
        return new String[]{"goodsComment", "addOrder"};
    }

    /**
     * Binds views only. Most click listeners are attached later in parseGoodsInfo, once there is
     * data to put in their tags.
     */
    private void initView() {
        mView = findViewById(R.id.ic_detail);
        ImmersionBar.with(this)
                .titleBar(mView)
                .statusBarDarkFont(true, 0.2f)
                .init();

        mIcAddOrder = findViewById(R.id.ic_add_order);

        mLvOrder = (ListView) findViewById(R.id.lv_order);
        mOrderAdapter = new OrderSimpleAdapter(this, MyApp.orderList);
        mLvOrder.setAdapter(mOrderAdapter);
        mLvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts the tapped order's id, the goods id remembered by addGoodsToOrder and the
                // saved token. The request goes to AccessAddress, not the AccessAddress1 base used
                // for the info request.
                Map<String, Object> map = PostTool.getPostMap();
                map.put("orderID", MyApp.orderList.get(position).getId());
                map.put("goodsID", mGoodsID);
                map.put("token", SharePrefenceTool.get(Key.Token, RecommentGoodsDetailActivity1.this));
                HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveRecommendGoods, map, mSaveGoods);
            }
        });
        mFlutteringLayout = (FlutteringLayout) findViewById(R.id.flutteringLayout);
        // This back button only hides the order-picker overlay; it does not close the activity.
        View mIvReturn2 = findViewById(R.id.iv_return2);
        mIvReturn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIcAddOrder.setVisibility(View.INVISIBLE);
            }
        });
        mGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mGoodsDesc = (TextView) findViewById(R.id.tv_goods_desc);
        mGoodsDesc1 = (TextView) findViewById(R.id.tv_goods_desc1);
        mSvDesc = findViewById(R.id.sv_desc);
        mGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mLikeNum = (TextView) findViewById(R.id.tv_goods_thumb_count);
        mCommentNum = (TextView) findViewById(R.id.tv_goods_comment_num);
        mLike = findViewById(R.id.ll_goods_favoriate);
        mLikeheart = findViewById(R.id.iv_comment);
        mAdd = findViewById(R.id.ll_goods_add);
        mComment = findViewById(R.id.ll_goods_comment);
        mArlDesc = findViewById(R.id.arl_desc);
        mBanner = (Banner) findViewById(R.id.banner);

        mToPreview = findViewById(R.id.arl_to_previre);
        mSvDismiss = findViewById(R.id.iv_desc_dismiss);
        mIcReturn = findViewById(R.id.iv_return);
        // The only view routed to this activity's own onClick.
        View create = findViewById(R.id.tv_create_new_order);
        create.setOnClickListener(this);
    }

    private void initHttp() {
        // gson must exist before any response arrives, because both mGetGoodsInfo and mSaveGoods
        // parse with it.
        gson = new Gson();
        Intent intent = getIntent();
        String id = intent.getStringExtra(Key.GoodsId);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsID", id);
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetGoodsInfo, map, mGetGoodsInfo);
    }

    /**
     * The heart animation plays at once, before the server answers. The goods is stored so that
     * mUpdateThumb can bump its count.
     */
    public void addHeart(ClassifySimpleGoods simpleGoods) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsID", simpleGoods.getId());
        mFlutteringLayout.addHeart();
        mClassifySimpleGoods = simpleGoods;
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateThumbsUp, map, mUpdateThumb);
    }

    /**
     * Only opens the picker and remembers the id; the goods is saved when an order row is tapped.
     */
    public void addGoodsToOrder(ClassifySimpleGoods simpleGoods) {
        mIcAddOrder.setVisibility(View.VISIBLE);
        mGoodsID = simpleGoods.getId();

    }


    /**
     * Remembers the goods so that a later goodsComment event can update its cached comment count.
     */
    public void toComment(ClassifySimpleGoods simpleGoods) {
        mClassifySimpleGoods = simpleGoods;
        Intent intent = new Intent();
        intent.setClass(RecommentGoodsDetailActivity1.this, CommentActivity.class);
        intent.putExtra(Key.GoodsId, simpleGoods.getId());
        intent.putExtra(Key.CommentNum, simpleGoods.getCommentCount());
        startActivity(intent);
    }

    public void previewImage(ClassifySimpleGoods simpleGoods) {
        Intent intent = new Intent();
        // Copies each image entry's id and url into Image objects, in the same order, and passes
        // them under "goodsImages" to the preview screen.
        ArrayList<Image> imageList = new ArrayList<>();
        for (int i = 0; i < simpleGoods.getRecommendGoodsImage().size(); i++) {
            Image image = new Image();
            image.setImageID(simpleGoods.getRecommendGoodsImage().get(i).getId());
            image.setImageURL(simpleGoods.getRecommendGoodsImage().get(i).getImage_url());
            imageList.add(image);
        }
        intent.putExtra("goodsImages", imageList);
        intent.setClass(RecommentGoodsDetailActivity1.this,
                PreViewActivity.class);
        startActivity(intent);
    }

    /**
     * Runs in the mGetGoodsInfo callback. It fills the labels and stores the parsed goods in view
     * tags, where every listener reads it back.
     */
    private void parseGoodsInfo(String result) {
        ClassifyDetailGoods detailGoods = gson.fromJson(result.toString(), ClassifyDetailGoods.class);
        final ClassifySimpleGoods simpleGoods = detailGoods.getGoods();
        mGoodsName.setText(simpleGoods.getGoodsName());
        mGoodsDesc.setText(simpleGoods.getIntroduction());
        mGoodsDesc1.setText(simpleGoods.getIntroduction());
        ToogleEllipisize toogleEllipisize = new ToogleEllipisize();
        // Shortens the short description to two lines with the given trailing label. The check
        // below compares the result with the full text.
        toogleEllipisize.ToggleEllipsize(this, mGoodsDesc, 2, simpleGoods.getIntroduction(), "查看详情", false);

        // the description got shortened, so let it expand into the scrollable view
        if (mGoodsDesc.getText().length() < simpleGoods.getIntroduction().length() + 4) {
            // On the two collapse views, tag_first holds the preview area, tag_second the short
            // text and tag_three the scroll view. The short text instead keeps the scroll view
            // under tag_second, so its listener reads different keys.
            mArlDesc.setTag(R.id.tag_second, mGoodsDesc);
            mArlDesc.setTag(R.id.tag_three, mSvDesc);
            mArlDesc.setTag(R.id.tag_first, mToPreview);
            mSvDismiss.setTag(R.id.tag_second, mGoodsDesc);
            mSvDismiss.setTag(R.id.tag_three, mSvDesc);
            mSvDismiss.setTag(R.id.tag_first, mToPreview);


            mGoodsDesc.setTag(R.id.tag_second, mSvDesc);
            mGoodsDesc.setTag(R.id.tag_first, mToPreview);

            // Expanding hides the short text and the preview area and fades the full-description
            // scroll view in over 500 ms.
            mGoodsDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.INVISIBLE);
                    View descScroll = (View) v.getTag(R.id.tag_second);
                    View toPreview = (View) v.getTag(R.id.tag_first);
                    YoYo.with(Techniques.FadeInUp)
                            .duration(500)
                            .playOn(descScroll);
                    descScroll.setVisibility(View.VISIBLE);
                    toPreview.setVisibility(View.INVISIBLE);
                }
            });


            // Collapsing reverses the expand step: it shows the short text and the preview area
            // again and fades the scroll view out. The dismiss icon below does exactly the same.
            mArlDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    View toPreview = (View) v.getTag(R.id.tag_first);
                    View descScroll = (View) v.getTag(R.id.tag_three);
                    View descText = (View) v.getTag(R.id.tag_second);
                    descText.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeOutDown)
                            .duration(500)
                            .playOn(descScroll);
                    descScroll.setVisibility(View.INVISIBLE);
                    toPreview.setVisibility(View.VISIBLE);
                }
            });

            mSvDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View toPreview = (View) v.getTag(R.id.tag_first);
                    View descScroll = (View) v.getTag(R.id.tag_three);
                    View descText = (View) v.getTag(R.id.tag_second);
                    descText.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeOutDown)
                            .duration(500)
                            .playOn(descScroll);
                    descScroll.setVisibility(View.INVISIBLE);
                    toPreview.setVisibility(View.VISIBLE);
                }
            });
        }
        // The preview area carries the goods as its untagged tag, so a tap opens the image preview
        // for that item.
        mToPreview.setTag(simpleGoods);
        mToPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassifySimpleGoods simpleGoods1 = (ClassifySimpleGoods) v.getTag();
                previewImage(simpleGoods1);
            }
        });
        // Wired only after a response arrives, so before that the return icon does nothing.
        mIcReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGoodsPrice.setText(simpleGoods.getGoodsPirce());
        mLikeNum.setText("赞." + simpleGoods.getThumbsUpCount());
        mCommentNum.setText("评论." + simpleGoods.getCommentCount());
        // The like view holds two tags, the goods and the heart icon. The heart must be an
        // ImageView, or the cast in the listener fails.
        mLike.setTag(R.id.tag_first, simpleGoods);
        mLike.setTag(R.id.tag_second, mLikeheart);
        mAdd.setTag(simpleGoods);
        mComment.setTag(simpleGoods);
        mBanner.setTag(simpleGoods);
        mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassifySimpleGoods simpleGoods1 = (ClassifySimpleGoods) v.getTag(R.id.tag_first);
                addHeart(simpleGoods1);
                ImageView heart = (ImageView) v.getTag(R.id.tag_second);
                // The heart stays on the selected image. Each later tap calls addHeart again and
                // posts another thumbs-up.
                heart.setImageResource(R.mipmap.ic_selected_like_choose);
            }
        });
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassifySimpleGoods simpleGoods1 = (ClassifySimpleGoods) v.getTag();
                addGoodsToOrder(simpleGoods1);
            }
        });

        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassifySimpleGoods simpleGoods1 = (ClassifySimpleGoods) v.getTag();
                toComment(simpleGoods1);
            }
        });

        // The loader must be set before setImages and start, because start uses it to build and
        // fill each page.
        mBanner.setImageLoader(mBannerLoader);
        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassifySimpleGoods simpleGoods = (ClassifySimpleGoods) view.getTag();
                previewImage(simpleGoods);
            }
        });
        // Banner urls follow the same order as the preview list built in previewImage, so the
        // positions in both match.
        List<String> url = new ArrayList<>();
        for (int i = 0; i < simpleGoods.getRecommendGoodsImage().size(); i++) {
            url.add(simpleGoods.getRecommendGoodsImage().get(i).getImage_url());
        }
        mBanner.setImages(url);
        mBanner.start();
    }

    /**
     * createImageView supplies a SimpleDraweeView, and displayImage casts each path to String,
     * which holds because only url strings are given to setImages.
     */
    private ImageLoader mBannerLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Uri uri = Uri.parse((String) path);
            imageView.setImageURI(uri);

        }

        @Override
        public ImageView createImageView(Context context) {
            //简单的创建
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            return imageView;
        }
    };

    private void toCreateOrder() {
        Intent intent = new Intent();
        intent.setClass(this, OrderCreateActivity.class);
        // Passes "1" as the create-order type extra.
        intent.putExtra(Key.CreateOrderType, "1");
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Only the create-order button is registered with this listener, so other ids fall through
        // with no action.
        switch (v.getId()) {
            case R.id.tv_create_new_order:
                toCreateOrder();
                break;
        }
    }
}
