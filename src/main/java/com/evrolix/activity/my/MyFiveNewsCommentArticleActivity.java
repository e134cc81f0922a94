/*
 * Shows one recommended article, with its author, counts and goods list, and lets the user file a
 * goods item into a shopping list or create a new list. The article is fetched by the ID in the
 * starting intent on every onStart and on pull-to-refresh. mGetClassifyGoods stops the spinner and
 * hands the JSON to parseArticleData, which fills the views only for errCode "10001". showOrder
 * records the goods ID and reveals the order panel; tapping a list posts the order and goods IDs,
 * and isAddOrder blocks further posts until a callback resets it. Observer events of type
 * "articleComment" update the comment label without a reload.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.king.view.flutteringlayout.FlutteringLayout;
import com.evrolix.Dialog.DialogTool;
import com.evrolix.R;
import com.evrolix.View.HorizontalListView1;
import com.evrolix.View.RoundImageView;
import com.evrolix.View.SimpleSwipeRefreshLayout;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.adapter.HorizontalVoucherAdapter;
import com.evrolix.adapter.OrderSimpleAdapter;
import com.evrolix.adapter.RecommentGoodsAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Coupons.Vouchers;
import com.evrolix.bean.Order.OrderSimple;
import com.evrolix.bean.Order.OrderSimpleInfo;
import com.evrolix.bean.Recomment.Article;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UpdateTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFiveNewsCommentArticleActivity extends BaseObserveActivity implements View.OnClickListener {
    private ListView mLvGoods;
    private FlutteringLayout mFlutteringLayout;
    private ScrollView mSvShop;
    private View mIcFavoriate;
    private View mIcAddOrder;
    private ListView mLvOrder;
    private RoundImageView mArticleUserIcon;
    private TextView mArticleUserName;
    private TextView mArticleSee;
    private TextView mTvCommentNum;
    private TextView mTvTitle;
    private TextView mTvArticleRemark;
    private HorizontalListView1 hListView;
    private HorizontalVoucherAdapter hListViewAdapter;
    private View mRlClassifyName;
    private View mIcHorList;
    private View mIcComment;
    private TextView mArticleLikeNum;
    private Article mArticle;
    private ImageView mPushLike;
    private TextView mTvCommentNum1;
    private View mLLaddOrder;
    private TextView mTvCountryVoucher;
    private ImageView mVoucherImage;
    private TextView mVoucherName;
    private TextView mVoucherDiscount;
    private TextView mVoucherTitle;
    private View mVoucher;
    private View mGetAllVoucher1;
    private View mAllVoucher;
    private View mViewAddOrder;
    private TextView mTvLikeNum;
    private OrderSimpleAdapter mOrderAdapter;
    private EditText mEditOrderName;
    private String mArticleID;
    public int mClassifyNum;
    private String mGoodsID;
    private String mCountryID;
    private String mCountryName;
    private String mCityId;
    private Gson gson;
    /**
     * Re-entry guard for the save-goods request: cleared when a post is sent, and set back in
     * success, toast and onError alike.
     */
    private boolean isAddOrder = true;
    private boolean mIcHorListIsShow;
    /**
     * Created in initView and released and nulled in onDestroy.
     */
    private SoundPool mSp;
    private int mMusic;
    private Vouchers voucherList;
    private SwipeRefreshLayout mSrlShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_five_news_comment_article);
        initView();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * value is placed directly after the "评论." prefix, as the new comment count.
     */
    @Override
    public void onChange(String eventType, String value) {
        if ("articleComment" == eventType) {
            mTvCommentNum1.setText("评论." + value);
        }
    }

    /**
     * Subscribes this screen to "articleComment" events only.
     */
    @Override
    protected String[] getObserverEventType() {
        String[] msgSet = {"articleComment"};
        return msgSet;
    }

    /**
     * Because the fetch runs in onStart, returning from another screen reloads the article and its
     * counts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSp != null) {
            mSp.release();
            mSp = null;
        }
    }

    /**
     * Fades the new-list form in over 1000 ms, then makes it visible.
     */
    private View.OnClickListener mAddOrder = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            YoYo.with(Techniques.FadeInUp).duration(1000).playOn(mViewAddOrder);
            mViewAddOrder.setVisibility(View.VISIBLE);
        }
    };

    private void initView() {

        DialogTool.createDialog(this);
        DialogTool.showDialog();
        mSrlShop=(SimpleSwipeRefreshLayout) findViewById(R.id.srl_shop);
        mSrlShop.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initHttp();
            }
        });

        // Up to 10 simultaneous streams on the system audio stream; mMusic holds the ID of the
        // loaded sound.
        mSp=new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        mMusic=mSp.load(this,R.raw.wav_praise,1);
        mRlClassifyName = findViewById(R.id.rl_change_order_name1);
        mRlClassifyName.setFocusableInTouchMode(true);
        ImmersionBar.with(this)
                .titleBar(mRlClassifyName)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mSvShop = (ScrollView) findViewById(R.id.sv_shop);
        mLvGoods = (ListView) findViewById(R.id.lv_article_goods);
        mArticleUserIcon = (RoundImageView) findViewById(R.id.iv_article_user_img);
        mArticleUserName = (TextView) findViewById(R.id.tv_article_user_name);
        mArticleSee = (TextView) findViewById(R.id.tv_article_browse);
        mArticleLikeNum = (TextView) findViewById(R.id.tv_article_prise);
        mTvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        mTvCommentNum1 = (TextView) findViewById(R.id.tv_comment);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvArticleRemark = (TextView) findViewById(R.id.tv_article_remark);

        View return1 = findViewById(R.id.iv_return3);
        return1.setOnClickListener(this);

        mTvCountryVoucher = (TextView) findViewById(R.id.tv_country_voucher);
        mIcAddOrder = findViewById(R.id.ic_add_order);
        View retrun2 = mIcAddOrder.findViewById(R.id.iv_return);
        retrun2.setOnClickListener(this);
        View return3 = mIcAddOrder.findViewById(R.id.iv_return2);
        return3.setOnClickListener(this);

        mLvOrder = (ListView) findViewById(R.id.lv_order);
        // The adapter wraps the shared MyApp.orderList directly, so mSaveShopList's
        // notifyDataSetChanged shows whatever that list holds at the time. When there is no shared
        // list, an empty one is used.
        if (MyApp.orderList != null) {
            mOrderAdapter = new OrderSimpleAdapter(this, MyApp.orderList);
            mLvOrder.setAdapter(mOrderAdapter);
        } else {
            List<OrderSimpleInfo> list = new ArrayList<>();
            mOrderAdapter = new OrderSimpleAdapter(this, list);
            mLvOrder.setAdapter(mOrderAdapter);
        }
        mLvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores taps while a previous save is still pending, so a double tap sends one
                // request.
                if (isAddOrder) {
                    Map<String, Object> map = PostTool.getPostMap();
                    // Row position i indexes MyApp.orderList, the same list the adapter displays.
                    map.put("orderID", MyApp.orderList.get(i).getId());
                    map.put("goodsID", mGoodsID);
                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveRecommendGoods, map, mSaveGoods);
                    isAddOrder = false;
                }

            }
        });


        mLLaddOrder = findViewById(R.id.tv_create_new_order);
        mLLaddOrder.setOnClickListener(mAddOrder);
        // Same view ID as mIcAddOrder, so both fields refer to the same panel.
        mViewAddOrder = findViewById(R.id.ic_add_order);


        mEditOrderName = (EditText) mViewAddOrder.findViewById(R.id.et_update_order_name);
        TextView mTvEnsure = (TextView) mViewAddOrder.findViewById(R.id.tv_ensure);
        TextView mTvCancel = (TextView) mViewAddOrder.findViewById(R.id.tv_cancel);
        mTvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name only shows a toast. Otherwise the request is sent and the keyboard
                // is hidden from whichever view has focus.
                if (!mEditOrderName.getText().toString().equals("")) {
                    ensureAddOrder();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                } else {
                    Toast.makeText(MyFiveNewsCommentArticleActivity.this, "请输入购物单名字", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewAddOrder.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

    }


    /**
     * Must be called before a list row is tapped, because the row click posts mGoodsID.
     */
    public void showOrder(String mGoodsId) {
        mIcAddOrder.setVisibility(View.VISIBLE);
        mGoodsID = mGoodsId;
    }


    private void ensureAddOrder() {
        if (!mEditOrderName.getText().equals("")) {
            Map<String, Object> map = PostTool.getPostMap();
            map.put("isMain", 1);
            map.put("title", mEditOrderName.getText());
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.CreateShoppingList, map, mSaveShopList);
        }
    }

    /**
     * The article ID is re-read from the intent on every call, so refreshes always load the same
     * article.
     */
    private void initHttp() {
        gson = new Gson();
        Intent intent = getIntent();
        mArticleID = intent.getStringExtra(Key.ArticleID);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("articleID", mArticleID);
        // Uses the AccessAddress1 base rather than AccessAddress, which the save and create calls
        // use.
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetGoodsListByArticle, map, mGetClassifyGoods);
    }


    private PostClass mGetClassifyGoods = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("selectShop", result.toString());
            // The spinner is stopped on both success and toast, so a failed refresh does not leave
            // it running.
            mSrlShop.setRefreshing(false);
            parseArticleData(result.toString());
        }

        @Override
        public void toast(String toast) {
            mSrlShop.setRefreshing(false);
        }
    };

    private PostClass mSaveGoods = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("saveGoods", result.toString());
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            Toast.makeText(MyFiveNewsCommentArticleActivity.this, commonBack.getErrDesc(), Toast.LENGTH_LONG).show();
            // INVISIBLE hides the panel but keeps its layout space.
            mIcAddOrder.setVisibility(View.INVISIBLE);
            isAddOrder = true;
        }

        @Override
        public void toast(String toast) {
            isAddOrder = true;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            isAddOrder = true;
        }
    };

    private PostClass mSaveShopList = new PostClass() {
        @Override
        public void success(String result) {
            mViewAddOrder.setVisibility(View.GONE);
            OrderSimple order = gson.fromJson(result.toString(), OrderSimple.class);
            // After a new list is created, the orders are updated and the adapter refreshed. The
            // name field is cleared so the next list starts empty.
            UpdateTool.updateOrder(MyFiveNewsCommentArticleActivity.this);
            Toast.makeText(MyFiveNewsCommentArticleActivity.this, order.getErrDesc(), Toast.LENGTH_LONG).show();
            mEditOrderName.getText().clear();
            mOrderAdapter.notifyDataSetChanged();
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Any errCode other than "10001" returns early, leaving the views showing the previous data.
     */
    private void parseArticleData(String result) {
        mArticle = gson.fromJson(result.toString(), Article.class);
        if (!mArticle.getErrCode().equals("10001")) {
            return;
        }


        if (mArticle.getErrCode().equals("10001")) {
            RecommentGoodsAdapter goodsAdapter = new RecommentGoodsAdapter(this, mArticle.getGoodsList());
            mLvGoods.setAdapter(goodsAdapter);
        }
        // Both comment labels get the same "评论." count.
        mTvCommentNum.setText("评论." + mArticle.getCommentCount());
        mTvTitle.setText(mArticle.getRecommendArticle().getArticleName());
        mArticleSee.setText(mArticle.getRecommendArticle().getBrowse());
        mArticleUserIcon.setImageURI(Uri.parse(mArticle.getAuthorInfo().getAuthorImage()));
        mArticleUserName.setText(mArticle.getAuthorInfo().getAuthorName());
        mTvArticleRemark.setText(mArticle.getRecommendArticle().getRemark());
        mTvCommentNum1.setText("评论." + mArticle.getCommentCount());

        // The like label takes the thumbs-up count with a "赞." prefix.
        mArticleLikeNum.setText("赞." + mArticle.getRecommendArticle().getThumbsUpCount());
    }


    /**
     * The two return icons inside the order panel only hide it; iv_return3 closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                mIcAddOrder.setVisibility(View.INVISIBLE);

                break;
            case R.id.iv_return2:
                mIcAddOrder.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_return3:
                finish();
                break;

        }
    }


}
