/*
 * Shows one recommended goods item that is fetched by the id in the launching intent. initHttp
 * posts that id, and parseGoodsInfo fills the name, introduction, price, like and comment counts
 * and the image banner, then keeps the parsed goods in mClassifySimpleGoods. The like, add,
 * comment and preview clicks do nothing until that field is set. A like plays a sound, shows a
 * heart and posts an update whose reply raises the shown count. The add-to-list panel lists
 * MyApp.orderList, posts the goods to the tapped list and can also create a new list. Comment
 * counts changed elsewhere arrive as the "goodsComment" observer event.
 */
package com.evrolix.activity.my;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.evrolix.activity.recomment.CommentActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.adapter.OrderSimpleAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderSimple;
import com.evrolix.bean.Recomment.ClassifySimpleGoods;
import com.evrolix.bean.Recomment.GoodsImage;
import com.evrolix.bean.Recomment.RecommentGoods;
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

//详情内容Item
public class MyFiveNewsCommentGoodsActivity extends BaseObserveActivity implements View.OnClickListener {
    private int INDEX = 0;

    private String mGoodsId;

    /**
     * Null until parseGoodsInfo gets errCode 10001, so every handler that reads it checks for null
     * first. addHeart and toComment also assign it, and mUpdateThumb and onChange change its
     * counts.
     */
    private ClassifySimpleGoods mClassifySimpleGoods;

    //返回键
    private View mIcReturn;
    //商品名字
    private TextView mTvGoodsName;
    //商品摘要
    private TextView mTvGoodsDesc;
    //商品摘要展示
    private TextView mTvGoodsDesc1;
    //商品详细
    private View mSvDesc;
    //阴影层消失
    private View mSvDismiss;
    //商品价钱
    private TextView mTvGoodsPrice;
    //喜欢的数量
    private TextView mTvlikeNum;
    //评论数量
    private TextView mTvCommentNum;

    //轮播
    private Banner mBanner;
    //图片加载器
    private ImageLoader mBannerLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast holds because parseGoodsInfo gives the banner a List<String> of image URLs.
            Uri uri = Uri.parse((String) path);
            imageView.setImageURI(uri);
        }

        @Override
        public ImageView createImageView(Context context) {
            // A SimpleDraweeView is returned so that setImageURI in displayImage can load the
            // remote URL through Fresco.
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            return simpleDraweeView;
        }
    };

    //放大轮播
    private View mArlToPreview;
    /**
     * Clicking it hides the full description panel. parseGoodsInfo replaces this listener when the
     * introduction is shortened.
     */
    private View mArlDesc;
    //赞
    private View mLLlike;
    //添加到购物单
    private View mLLadd;
    //评论
    private View mLLComment;
    //创建新的购物单
    private View mLLaddOrder;

    //添加购物商品的数据
    private String mGoodsID;

    //添加购物单view
    private View mViewAddOrder;
    //添加到购物车按钮
    private View mIcAddOrder;
    //添加订单的ListView
    private ListView mLvOrder;
    /**
     * Backed by the shared MyApp.orderList, so a row position in onItemClick indexes that same
     * list.
     */
    private OrderSimpleAdapter mOrderAdapter;

    //EditText

    private EditText mEditOrderName;

    //喜欢
    private FlutteringLayout mFlutteringLayout;
    //喜欢的声音
    private SoundPool mSp;
    //喜欢的声音
    private int mMusic;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initHttp because the goods-info callback writes into the views
        // that initView looks up.
        setContentView(R.layout.list_item_recoment_goods_detail);
        initView();
        initHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SoundPool that initView created to play the like sound.
        mSp.release();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    public void onChange(String eventType, String value) {
        // getObserverEventType registers only this event. Its value is the new comment count,
        // which goes into both the goods object and the label.
        if ("goodsComment" == eventType) {
            try {
                // mClassifySimpleGoods stays null until goods info arrives. The catch absorbs the
                // exception when a comment event comes first.
                mClassifySimpleGoods.setCommentCount(value);
                mTvCommentNum.setText("评论." + value);
            } catch (Exception E) {

            }
        }
    }

    @Override
    protected String[] getObserverEventType() {
        // These are the event types this screen subscribes to, and each one is delivered to
        // onChange.
        return new String[]{
                "goodsComment"
        };
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        //加载
        mSp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        mMusic = mSp.load(this, R.raw.wav_praise, 1);
        mIcAddOrder = findViewById(R.id.ic_add_order);
        mLvOrder = (ListView) findViewById(R.id.lv_order);
        mOrderAdapter = new OrderSimpleAdapter(this, MyApp.orderList);
        mLvOrder.setAdapter(mOrderAdapter);
        mLvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts the tapped list's id together with mGoodsID and the saved token. mGoodsID
                // comes from the intent in initHttp and is set again by addGoodsToOrder.
                // mSaveGoods shows the reply and hides the panel.
                Map<String, Object> map = PostTool.getPostMap();
                map.put("orderID", MyApp.orderList.get(position).getId());
                map.put("goodsID", mGoodsID);
                map.put("token", SharePrefenceTool.get(Key.Token, MyFiveNewsCommentGoodsActivity.this));
                HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveRecommendGoods, map, mSaveGoods);
            }
        });
        mFlutteringLayout = (FlutteringLayout) findViewById(R.id.flutteringLayout);


        //创建新购物单
        mLLaddOrder = findViewById(R.id.tv_create_new_order);
        mLLaddOrder.setOnClickListener(this);
        // This uses the same view id as mIcAddOrder, so both fields point to one panel. Creating a
        // list and adding goods therefore share it.
        mViewAddOrder = findViewById(R.id.ic_add_order);
        mEditOrderName = (EditText) mViewAddOrder.findViewById(R.id.et_update_order_name);
        TextView mTvEnsure = (TextView) mViewAddOrder.findViewById(R.id.tv_ensure);
        TextView mTvCancel = (TextView) mViewAddOrder.findViewById(R.id.tv_cancel);
        mTvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and keeps the panel open. Otherwise the list is
                // created and the keyboard is hidden.
                if (!mEditOrderName.getText().toString().equals("")) {
                    ensureAddOrder();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can return null when no view holds focus, so both checks
                    // come before the keyboard is hidden.
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else {
                    Toast.makeText(MyFiveNewsCommentGoodsActivity.this, "请输入购物单名字", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the panel but keeps any typed name in the field.
                mViewAddOrder.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        //商品名字
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        //商品摘要
        mTvGoodsDesc = (TextView) findViewById(R.id.tv_goods_desc);
        //商品摘要展示
        mTvGoodsDesc1 = (TextView) findViewById(R.id.tv_goods_desc1);
        //商品详细
        mSvDesc = findViewById(R.id.sv_desc);
        //商品价钱
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        //喜欢的数量
        mTvlikeNum = (TextView) findViewById(R.id.tv_goods_thumb_count);
        //评论数量
        mTvCommentNum = (TextView) findViewById(R.id.tv_goods_comment_num);

        //赞
        mLLlike = findViewById(R.id.ll_goods_favoriate);
        // This and the other buttons below all go to the onClick switch of this activity.
        mLLlike.setOnClickListener(this);
        //添加到购物单
        mLLadd = findViewById(R.id.ll_goods_add);
        mLLadd.setOnClickListener(this);
        //评论
        mLLComment = findViewById(R.id.ll_goods_comment);
        mLLComment.setOnClickListener(this);


        //详细摘要
        mArlDesc = findViewById(R.id.arl_desc);
        mArlDesc.setOnClickListener(this);
        //轮播
        mBanner = (Banner) findViewById(R.id.banner);
        mBanner.setOnClickListener(this);
        //放大轮播
        mArlToPreview = findViewById(R.id.arl_to_previre);
        mArlToPreview.setOnClickListener(this);

        //阴影隐藏
        mSvDismiss = findViewById(R.id.iv_desc_dismiss);
        mSvDismiss.setOnClickListener(this);
        //返回按钮
        mIcReturn = findViewById(R.id.iv_return);
        mIcReturn.setOnClickListener(this);
    }


    private void initHttp() {
        gson = new Gson();
        Intent intent = getIntent();
        // If the intent has no such extra, this is null, and null is then posted as the goods id.
        mGoodsID = intent.getStringExtra(Key.GoodsId);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsID", mGoodsID);
        // The reply goes to mGetGoodsInfo, which passes it to parseGoodsInfo.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetGoodsInfo, map, mGetGoodsInfo);
    }

    //创建新的购物单
    private void ensureAddOrder() {
        if (!mEditOrderName.getText().equals("")) {
            // Creates a main list (isMain 1) titled with the typed name. mSaveShopList handles the
            // reply.
            Map<String, Object> map = PostTool.getPostMap();
            map.put("isMain", 1);
            map.put("title", mEditOrderName.getText());
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.CreateShoppingList, map, mSaveShopList);
        }
    }

    //点赞
    public void addHeart(ClassifySimpleGoods classifySimpleGoods) {
        //播放音乐
        mSp.play(mMusic, 1, 1, 0, 0, 1);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsID", classifySimpleGoods.getId());
        //点赞动画
        mFlutteringLayout.addHeart();
        //加载赞数据
        mClassifySimpleGoods = classifySimpleGoods;
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateThumbsUp, map, mUpdateThumb);
    }

    //添加到商品
    public void addGoodsToOrder(ClassifySimpleGoods classifySimpleGoods) {
        // Only shows the panel and records the goods. The save happens when a list row is tapped.
        mIcAddOrder.setVisibility(View.VISIBLE);
        mGoodsID = classifySimpleGoods.getId();

    }

    //到评论
    public void toComment(ClassifySimpleGoods classifySimpleGoods) {
        mClassifySimpleGoods = classifySimpleGoods;
        Intent intent = new Intent();
        intent.setClass(MyFiveNewsCommentGoodsActivity.this, CommentActivity.class);
        // Passes the current comment count and goods id to the comment screen.
        intent.putExtra(Key.CommentNum, classifySimpleGoods.getCommentCount());
        intent.putExtra(Key.GoodsId, classifySimpleGoods.getId());
        startActivity(intent);
    }

    //预览Banner
    public void previewImage(ClassifySimpleGoods classifySimpleGoods) {
        Intent intent = new Intent();
        // Copies the id and URL of each GoodsImage into an Image for the preview screen. An empty
        // image list gives an empty preview list.
        ArrayList<Image> imageList = new ArrayList<>();
        for (int i = 0; i < classifySimpleGoods.getRecommendGoodsImage().size(); i++) {
            Image image = new Image();
            image.setImageID(((GoodsImage) classifySimpleGoods.getRecommendGoodsImage().get(i)).getId());
            image.setImageURL(((GoodsImage) classifySimpleGoods.getRecommendGoodsImage().get(i)).getImage_url());
            imageList.add(image);
        }
        intent.putExtra("goodsImages", imageList);
        intent.setClass(MyFiveNewsCommentGoodsActivity.this, PreViewActivity.class);
        startActivity(intent);
    }

    //取缔商品详细
    private void disMissGoodsInfo() {
        // Reverses showGoddsIndo. It shows the dismiss layer and the short summary, hides the
        // detail panel and turns banner and preview taps back on.
        mSvDismiss.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .playOn(mSvDesc);
        mSvDesc.setVisibility(View.INVISIBLE);
        mBanner.setEnabled(true);
        mArlToPreview.setEnabled(true);
        mTvGoodsDesc.setVisibility(View.VISIBLE);
    }

    //显示商品摘要
    private void showGoddsIndo() {
        // Shows the full description and hides the short summary. The banner and enlarge views are
        // disabled, so taps on them do nothing while the panel is open.
        YoYo.with(Techniques.FadeOutDown)
                .duration(500)
                .playOn(mSvDesc);
        mSvDesc.setVisibility(View.VISIBLE);
        mTvGoodsDesc.setVisibility(View.INVISIBLE);
        mBanner.setEnabled(false);
        mArlToPreview.setEnabled(false);
    }

    //显示添加购物单
    private void showAddOrder() {
        // Fades in the add-to-list panel over 1000 ms and makes it visible.
        YoYo.with(Techniques.FadeInUp)
                .duration(1000)
                .playOn(mViewAddOrder);
        mViewAddOrder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each case that needs goods data checks mClassifySimpleGoods first. The iv_desc_dismiss
        // and arl_desc cases run only until parseGoodsInfo installs its own listeners on those
        // views.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.banner:
                if (mClassifySimpleGoods != null) previewImage(mClassifySimpleGoods);
                break;
            case R.id.ll_goods_add:
                if (mClassifySimpleGoods != null) addGoodsToOrder(mClassifySimpleGoods);
                break;
            case R.id.ll_goods_comment:
                if (mClassifySimpleGoods != null) toComment(mClassifySimpleGoods);
                break;
            case R.id.ll_goods_favoriate:
                if (mClassifySimpleGoods != null) addHeart(mClassifySimpleGoods);
                break;
            case R.id.tv_create_new_order:
                showAddOrder();
                break;
            case R.id.arl_to_previre:
                if (mClassifySimpleGoods != null) previewImage(mClassifySimpleGoods);
                break;
            case R.id.iv_desc_dismiss:
                disMissGoodsInfo();
                break;
            case R.id.arl_desc:
                disMissGoodsInfo();
                break;
            case R.id.tv_goods_desc:
                showGoddsIndo();
                break;
        }
    }


    //保存购物单

    private PostClass mSaveShopList = new PostClass() {
        @Override
        public void toast(String toast) {

        }

        @Override
        public void success(String result) {
            // After a list is created, the panel closes and UpdateTool.updateOrder refreshes the
            // lists. The typed name is cleared, and the adapter is told its data changed.
            mViewAddOrder.setVisibility(View.GONE);
            OrderSimple orderSimple = gson.fromJson(result.toString(), OrderSimple.class);
            UpdateTool.updateOrder(MyFiveNewsCommentGoodsActivity.this);
            Toast.makeText(MyFiveNewsCommentGoodsActivity.this, orderSimple.getErrDesc(), Toast.LENGTH_LONG).show();
            mEditOrderName.getText().clear();
            mOrderAdapter.notifyDataSetChanged();
        }
    };

    //保存商品到购物单
    private PostClass mSaveGoods = new PostClass() {
        @Override
        public void toast(String toast) {

        }

        @Override
        public void success(String result) {
            Log.w("saveGoods", result.toString());
            // The server's errDesc is shown whatever the result, and the add panel is then hidden.
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            Toast.makeText(MyFiveNewsCommentGoodsActivity.this, commonBack.getErrDesc(), Toast.LENGTH_LONG).show();
            mIcAddOrder.setVisibility(View.INVISIBLE);
        }
    };


    private PostClass mUpdateThumb = new PostClass() {
        @Override
        public void toast(String toast) {

        }

        @Override
        public void success(String result) {
            Log.w("tag", result.toString());
            // The count is kept as a string, so it is parsed, raised by one and stored again. For
            // example, "7" becomes "8" and the label shows "赞.8". The notification still sends
            // temp, which is the value from before the increment, here "7".
            int temp = Integer.parseInt(mClassifySimpleGoods.getThumbsUpCount());
            mClassifySimpleGoods.setThumbsUpCount((temp + 1) + "");
            mTvlikeNum.setText("赞." + mClassifySimpleGoods.getThumbsUpCount());
            Notify.getInstance().NotifyActivity("shangpin.dianZan", temp + "");
        }
    };

    private PostClass mGetGoodsInfo = new PostClass() {
        @Override
        public void toast(String toast) {

        }

        @Override
        public void success(String result) {
            parseGoodsInfo(result);
        }
    };

    private void parseGoodsInfo(String result) {
        RecommentGoods recommentGoods = gson.fromJson(result.toString(), RecommentGoods.class);
        // Only errCode "10001" fills the page. Any other code leaves the views empty and
        // mClassifySimpleGoods null, so the guarded clicks do nothing.
        if (recommentGoods.getErrCode().equals("10001")) {
            mClassifySimpleGoods = recommentGoods.getGoods();
            mTvGoodsName.setText(mClassifySimpleGoods.getGoodsName());
            mTvGoodsDesc.setText(mClassifySimpleGoods.getIntroduction());
            mTvGoodsDesc1.setText(mClassifySimpleGoods.getIntroduction());

            ToogleEllipisize toogleEllipisize = new ToogleEllipisize();
            // Limits the summary to 2 lines with "查看详情" as the trailing link text.
            toogleEllipisize.ToggleEllipsize(this, mTvGoodsDesc, 2, mClassifySimpleGoods.getIntroduction(), "查看详情", false);

            // The label's text is compared with the introduction plus four characters, the length
            // of "查看详情". For example, with a 100-character introduction the block runs when the
            // label holds fewer than 104 characters, which wires up the expand and collapse
            // handlers.
            if (mTvGoodsDesc.getText().length() < (mClassifySimpleGoods.getIntroduction().length() + 4)) {
                // Related views are stored as tags so the listeners below can find them through v.
                // On mArlDesc and mSvDismiss, tag_second is the dismiss layer and tag_three is the
                // detail panel.
                mTvGoodsDesc.setTag(R.id.tag_first, mTvGoodsDesc);
                mTvGoodsDesc.setTag(R.id.tag_second, mSvDesc);
                mArlDesc.setTag(R.id.tag_first, mTvGoodsDesc);
                mArlDesc.setTag(R.id.tag_second, mSvDismiss);
                mArlDesc.setTag(R.id.tag_three, mSvDesc);
                mSvDismiss.setTag(R.id.tag_first, mTvGoodsDesc);
                mSvDismiss.setTag(R.id.tag_second, mSvDismiss);
                mSvDismiss.setTag(R.id.tag_three, mSvDesc);
                mTvGoodsDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // base is the same view as v here (tag_first is mTvGoodsDesc), so the
                        // summary is hidden while the detail panel fades in.
                        v.setVisibility(View.INVISIBLE);
                        View content = (View) v.getTag(R.id.tag_second);
                        View base = (View) v.getTag(R.id.tag_first);
                        YoYo.with(Techniques.FadeInUp)
                                .duration(500)
                                .playOn(content);
                        content.setVisibility(View.VISIBLE);
                        base.setVisibility(View.INVISIBLE);

                    }
                });

                // Replaces the activity listener that initView set. It shows the dismiss layer,
                // fades out and hides the detail panel, and shows the summary again.
                mArlDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View base = (View) v.getTag(R.id.tag_first);
                        View dismiss = (View) v.getTag(R.id.tag_three);
                        View content = (View) v.getTag(R.id.tag_second);
                        content.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeOutDown)
                                .duration(500)
                                .playOn(dismiss);
                        dismiss.setVisibility(View.INVISIBLE);
                        base.setVisibility(View.VISIBLE);
                    }
                });
                // Its tags match those of mArlDesc, so tapping the dismiss layer does the same
                // collapse.
                mSvDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View base = (View) v.getTag(R.id.tag_first);
                        View dismiss = (View) v.getTag(R.id.tag_three);
                        View content = (View) v.getTag(R.id.tag_second);
                        content.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeOutDown)
                                .duration(500)
                                .playOn(dismiss);
                        dismiss.setVisibility(View.INVISIBLE);
                        base.setVisibility(View.VISIBLE);
                    }
                });
            }
            mTvGoodsPrice.setText(mClassifySimpleGoods.getGoodsPirce());
            mTvlikeNum.setText("赞." + mClassifySimpleGoods.getThumbsUpCount());
            mTvCommentNum.setText("评论." + mClassifySimpleGoods.getCommentCount());
            // The loader must be set before setImages and start so that each URL is drawn through
            // mBannerLoader.
            mBanner.setImageLoader(mBannerLoader);

            List<String> url = new ArrayList<>();
            // URLs keep the server's image order. No images gives an empty banner.
            for (int i = 0; i < mClassifySimpleGoods.getRecommendGoodsImage().size(); i++) {
                url.add(((GoodsImage) mClassifySimpleGoods.getRecommendGoodsImage().get(i)).getImage_url());
            }
            mBanner.setImages(url);
            mBanner.start();
        }
    }

}
