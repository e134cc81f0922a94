/*
 * Shows one recommended article with its goods, author, view, comment and like counts, and a row
 * of vouchers for the current country. The user can like the article, open its comments, browse
 * vouchers, and add a goods item to one of their shopping lists. Each start and each swipe refresh
 * posts two requests, one for the article's goods and one for the country's vouchers, and their
 * PostClass callbacks fill the views. The add-to-list panel opens through showOrder, which stores
 * the goods ID that a later tap on a list row saves. Creating a new list reloads every list into
 * the shared MyApp.orderList and rebinds the adapter.
 */
package com.evrolix.activity.recomment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.king.view.flutteringlayout.FlutteringLayout;
import com.evrolix.Dialog.DialogTool;
import com.evrolix.R;
import com.evrolix.View.HorizontalListView1;
import com.evrolix.View.RoundImageView;
import com.evrolix.View.SimpleSwipeRefreshLayout;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.order.OrderCreateActivity;
import com.evrolix.activity.voucher.VoucherDetailActivity;
import com.evrolix.activity.voucher.VoucherMoreActivity;
import com.evrolix.adapter.HorizontalVoucherAdapter;
import com.evrolix.adapter.OrderSimpleAdapter;
import com.evrolix.adapter.RecommentGoodsAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Coupons.Vouchers;
import com.evrolix.bean.Order.OrderSimple;
import com.evrolix.bean.Order.OrderSimpleInfo;
import com.evrolix.bean.Recomment.Article;
import com.evrolix.bean.Recomment.ClassifySimpleGoods;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UpdateTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Listens for base-class events and for clicks on its own views; onClick handles every view
 * registered with this as listener.
 */
public class RecommentArticleGoodsActivity extends BaseObserveActivity implements View.OnClickListener {

    /**
     * Recreated on every initHttp call. Each response callback parses with it, so it is set before
     * any reply arrives because onStart runs initHttp first.
     */
    private Gson gson;
    private String mCountryID;
    private String mCountryName;
    private String mCityId;
    private RoundImageView mArticleUserIcon;
    private TextView mArticleUserName;
    private TextView mArticleSee;
    private TextView mTvCommentNum;
    private ListView mLvGoods;
    private View mAllVoucher;
    private View mVoucher;
    private SwipeRefreshLayout mSrlShop;
    private ScrollView mSvShop;
    /**
     * Kept in a field so the horizontal list's click listener can turn a tapped position into a
     * voucher ID.
     */
    private Vouchers voucherList;
    private HorizontalVoucherAdapter hListViewAdapter;
    private HorizontalListView1 hListView;
    private TextView mTvCountryVoucher;
    private ImageView mIvArticlePrise;

    private ImageView mPushLike;

    private TextView mTvTitle;
    private TextView mTvArticleRemark;
    private View mRlClassifyName;

    private String mArticleID;
    /**
     * Last parsed article response. It stays null until the goods request answers, and
     * mUpdateThumb and toComment read it.
     */
    private Article mArticle;

    private FlutteringLayout mFlutteringLayout;
    private TextView mArticleLikeNum;
    public int mClassifyNum;


    /**
     * 优惠券的一些标题信息
     */
    private TextView mVoucherTitle;
    private TextView mVoucherName;
    private TextView mVoucherDiscount;
    private ImageView mVoucherImage;
    private View mIcHorList;
    /**
     * Set to true when the multi-voucher row is shown and to false when there are no vouchers; the
     * single-voucher case leaves it as it was.
     */
    private boolean mIcHorListIsShow;

    private View mGetAllVoucher1;

    //添加购物车
    private View mIcAddOrder;
    /**
     * Guards the shopping-list row tap so one tap sends one save request. A tap sets it to false,
     * and mSaveGoods sets it back to true on success or failure.
     */
    private boolean isAddOrder = true;
    private EditText mEditOrderName;

    /**
     * Goods ID stored by showOrder and sent as goodsID when a shopping-list row is tapped.
     */
    private String mGoodsID;
    private ListView mLvOrder;
    private OrderSimpleAdapter mOrderAdapter;
    private View mViewAddOrder;
    private View mLLaddOrder;

    private View mIcFavoriate;
    private View mIcComment;
    private TextView mTvCommentNum1;
    private TextView mTvLikeNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only builds and wires the views here; the data itself is fetched in onStart.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomment_article);
        initView();
    }

    /**
     * Keyboard show and hide hooks from the base class; this screen needs no action for either.
     */
    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    public void onChange(String eventType, String value) {
        // For "articleComment" the value is the new comment count, shown for example as "评论·12"
        // for 12.
        if (("articleComment") == eventType) {
            mTvCommentNum1.setText("评论·" + value);
        } else if (eventType.equals("addOrder")) {
            // For "addOrder" the shared order list is updated, and the adapter is told to redraw
            // only after a 1000 ms delay rather than at once.
            UpdateTool.updateOrder(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOrderAdapter.notifyDataSetChanged();
                }
            }, 1000);

        }
    }

    @Override
    protected String[] getObserverEventType() {
        // These names must match the strings onChange checks, or the events are not delivered
        // here.
        return new String[]{"articleComment", "addOrder"};
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the comment or voucher screens refetches the
        // article and vouchers.
        initHttp();
    }

    private void initView() {
        // Creates and shows the loading dialog before any view is wired.
        DialogTool.createDialog(this);
        DialogTool.showDialog();
        mSrlShop = (SimpleSwipeRefreshLayout) findViewById(R.id.srl_shop);
        mSrlShop.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off right after the requests are posted, not when their
                // replies arrive.
                initHttp();
                mSrlShop.setRefreshing(false);
            }
        });

        mRlClassifyName = findViewById(R.id.rl_change_order_name1);
        mRlClassifyName.setFocusableInTouchMode(true);
        // Pads the title bar below the status bar and asks for dark status-bar text, with 0.2f as
        // the alpha value passed alongside.
        ImmersionBar.with(this)
                .titleBar(mRlClassifyName)
                .statusBarDarkFont(true, 0.2f)
                .init();

        mSvShop = (ScrollView) findViewById(R.id.sv_shop);
        mLvGoods = (ListView) findViewById(R.id.lv_article_goods);
        mArticleUserIcon = (RoundImageView) findViewById(R.id.iv_article_user_img);
        mArticleUserName = (TextView) findViewById(R.id.tv_article_user_name);
        mArticleSee = (TextView) findViewById(R.id.tv_article_browse);

        mTvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        mTvCommentNum1 = (TextView) findViewById(R.id.tv_comment);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvArticleRemark = (TextView) findViewById(R.id.tv_article_remark);

        View ret = findViewById(R.id.iv_return3);
        ret.setOnClickListener(this);

        //添加到购物车
        mTvCountryVoucher = (TextView) findViewById(R.id.tv_country_voucher);
        mIcAddOrder = findViewById(R.id.ic_add_order);
        View retrun2 = mIcAddOrder.findViewById(R.id.iv_return);
        retrun2.setOnClickListener(this);
        View return3 = mIcAddOrder.findViewById(R.id.iv_return2);
        return3.setOnClickListener(this);

        mLvOrder = (ListView) findViewById(R.id.lv_order);
        // Binds the adapter to the shared MyApp.orderList when it exists, so later changes to that
        // list show here after a notify. Otherwise it binds a private empty list.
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
                // Example: the first tap posts and sets the flag to false; a second tap before the
                // reply is ignored.
                if (isAddOrder) {
                    Map<String, Object> map = PostTool.getPostMap();
                    // The row position indexes MyApp.orderList, the same list the adapter is built
                    // on when it exists.
                    map.put("orderID", MyApp.orderList.get(i).getId());
                    map.put("goodsID", mGoodsID);
                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveRecommendGoods, map, mSaveGoods);
                    isAddOrder = false;
                }
            }
        });

        mAllVoucher = findViewById(R.id.all_voucher);
        hListView = (HorizontalListView1) findViewById(R.id.horizon_listview);
        hListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving, the ScrollView is told not to intercept, so
                // horizontal swipes scroll the voucher row. On ACTION_UP interception is allowed
                // again. Returning false lets the row still handle the event itself.
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    mSvShop.requestDisallowInterceptTouchEvent(false);
                } else {
                    mSvShop.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        mVoucher = findViewById(R.id.ic_voucher);
        mVoucherImage = (ImageView) mVoucher.findViewById(R.id.iv_horizontal_item);
        mVoucherName = (TextView) mVoucher.findViewById(R.id.tv_coupon_name);

        mVoucherTitle = (TextView) findViewById(R.id.tv_home_sceond_voucher_title);
        mVoucherDiscount = (TextView) mVoucher.findViewById(R.id.tv_coupon_discount);
        mIcHorList = findViewById(R.id.ic_home_second_horlist);

        View getAllVoucher = findViewById(R.id.tv_article_get_all_voucher);
        getAllVoucher.setOnClickListener(this);

        View comment = findViewById(R.id.all_comment);
        comment.setOnClickListener(this);
        mTvCommentNum1 = (TextView) findViewById(R.id.tv_comment);

        View articleAddHeart = findViewById(R.id.ll_article_prise);
        articleAddHeart.setOnClickListener(this);

        mIvArticlePrise = (ImageView) findViewById(R.id.iv_article_prise);

        mFlutteringLayout = (FlutteringLayout) findViewById(R.id.flutteringLayout);

        mArticleLikeNum = (TextView) findViewById(R.id.tv_article_prise);

        mGetAllVoucher1 = findViewById(R.id.all_getVoucher);
        mGetAllVoucher1.setOnClickListener(this);

        mLLaddOrder = findViewById(R.id.tv_create_new_order);
        mLLaddOrder.setOnClickListener(mAddOrder);

        mViewAddOrder = findViewById(R.id.ic_add_order1);
        mEditOrderName = (EditText) mViewAddOrder.findViewById(R.id.et_update_order_name);
        TextView mTvEnsure = (TextView) mViewAddOrder.findViewById(R.id.tv_ensure);
        TextView mTvCancel = (TextView) mViewAddOrder.findViewById(R.id.tv_cancel);

        mTvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name only shows a toast asking for a list name. Otherwise the list is
                // created and the keyboard is hidden, but only if a focused view with a window
                // token exists.
                if(!mEditOrderName.getText().toString().equals("")) {
                    ensureAddOrder();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }else{
                    Toast.makeText(RecommentArticleGoodsActivity.this,"请输入购物单名字",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hides the naming panel with GONE and then hides the keyboard; the typed
                // text is left in the field.
                mViewAddOrder.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * Opens the add-to-list panel and remembers which goods a later row tap will save.
     */
    public void showOrder(String mGoodsId) {
        mIcAddOrder.setVisibility(View.VISIBLE);
        this.mGoodsID = mGoodsId;
    }

    /**
     * Posts a main list (isMain 1) titled with the field's text; mSaveShopList handles the reply.
     */
    private void ensureAddOrder() {
        if (!mEditOrderName.getText().equals("")) {
            Map<String, Object> map = PostTool.getPostMap();
            map.put("isMain", 1);
            map.put("title", mEditOrderName.getText());
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.CreateShoppingList, map, mSaveShopList);
        }
    }

    private void initHttp() {
        gson = new Gson();
        // The launching intent must carry a "data" bundle holding the article ID under
        // Key.ArticleID. Without it, getString is called on null and throws a
        // NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("data");
        mCountryID = MyApp.countryId;
        mArticleID = bundle.getString(Key.ArticleID);
        mCountryName = MyApp.countryName;
        // The country ID and name come from the app-wide MyApp fields, not from the intent.
        mTvCountryVoucher.setText(mCountryName + "优惠券推荐");

        Map<String, Object> map = PostTool.getPostMap();
        map.put("articleID", mArticleID);
        map.put("toekn", MyApp.user.getToken());
        // The goods request uses AccessAddress1 and the user token from MyApp.user; the voucher
        // request follows at once without waiting for a reply.
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetGoodsListByArticle, map, mGetClassifyGoods);

        initVoucher();
    }

    private void initVoucher() {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("countryID", MyApp.countryId);
        // Here the token is read from shared preferences, not from MyApp.user as in initHttp.
        map.put("token", SharePrefenceTool.get("token", this));
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetLabelListByCountryId, map, mGetVoucehr);
    }

    private PostClass mGetClassifyGoods = new PostClass() {
        @Override
        public void success(String result) {
            // Logs the raw reply and then parses it; the toast callback below ignores failures.
            Log.w("selectShop", result.toString());
            parseArticleData(result.toString());
        }

        @Override
        public void toast(String toast) {

        }
    };


    private void parseArticleData(String result) {
        Log.w("result", result.toString());
        mArticle = gson.fromJson(result.toString(), Article.class);
        // The goods list is bound only for errCode "10001". The header fields below are filled
        // whatever the code is, so the reply must still carry recommendArticle and authorInfo.
        if (mArticle.getErrCode().equals("10001")) {
            RecommentGoodsAdapter goodsAdapter = new RecommentGoodsAdapter(this, mArticle.getGoodsList());
            mLvGoods.setAdapter(goodsAdapter);
        }

        // Both comment labels get the same text, for example "评论·5" for a count of 5.
        mTvCommentNum.setText("评论·" + mArticle.getCommentCount());
        mTvTitle.setText(mArticle.getRecommendArticle().getArticleName());
        mArticleSee.setText(mArticle.getRecommendArticle().getBrowse());
        // The author image string is parsed as a URI and given to the RoundImageView.
        mArticleUserIcon.setImageURI(Uri.parse(mArticle.getAuthorInfo().getAuthorImage()));
        mArticleUserName.setText(mArticle.getAuthorInfo().getAuthorName());
        mTvArticleRemark.setText(mArticle.getRecommendArticle().getRemark());

        mTvCommentNum1.setText("评论·" + mArticle.getCommentCount());
        // The like label uses the "赞·" prefix; mUpdateThumb rewrites it with the same prefix.
        mArticleLikeNum.setText("赞·" + mArticle.getRecommendArticle().getThumbsUpCount());

    }

    private PostClass mGetVoucehr = new PostClass() {
        @Override
        public void success(String result) {
            // Passes the raw reply to ParseVoucherDate; failures reach the empty toast callback
            // and change nothing.
            ParseVoucherDate(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    private PostClass mSaveGoods = new PostClass() {
        @Override
        public void success(String result) {
            // errCode "10001" shows a success toast; any other code shows the server's errDesc. In
            // both cases the panel is hidden with INVISIBLE and the guard is reset.
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            if (commonBack.getErrCode().equals("10001")) {
               Toast.makeText(RecommentArticleGoodsActivity.this, "成功添加到购物单", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(RecommentArticleGoodsActivity.this, commonBack.getErrDesc(), Toast.LENGTH_LONG).show();
            }
            mIcAddOrder.setVisibility(View.INVISIBLE);
            isAddOrder = true;
        }

        @Override
        public void toast(String toast) {
            // Failure only re-arms the row-tap guard; the panel stays open.
            isAddOrder = true;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Routes network errors to this object's own toast override, which re-arms the guard;
            // that override does not display the text.
            toast("网络异常，请稍后重试");
        }
    };

    /**
     * 点赞成功后更新赞数
     */
    private PostClass mUpdateThumb = new PostClass() {
        @Override
        public void success(String result) {
            // A like reply that arrives before the article was parsed is dropped.
            if (mArticle == null) {
                return;
            }
            // The stored count is a string, so it is parsed, raised by one and written back. For
            // example "7" becomes "8", the label shows "赞·8", and "8" is sent with the
            // "article.dianZan" event.
            int i = Integer.parseInt(mArticle.getRecommendArticle().getThumbsUpCount());
            mArticle.getRecommendArticle().setThumbsUpCount((i + 1) + "");
            mArticleLikeNum.setText("赞·" + mArticle.getRecommendArticle().getThumbsUpCount());

            Notify.getInstance().NotifyActivity("article.dianZan", (i + 1) + "");

        }

        @Override
        public void toast(String toast) {

        }
    };

    private PostClass mSaveShopList = new PostClass() {
        @Override
        public void success(String result) {
            // Any reply hides the naming panel and reloads all lists; the response body is not
            // checked.
            mViewAddOrder.setVisibility(View.GONE);
            updateOrder();
        }

        @Override
        public void toast(String toast) {

        }
    };

    private PostClass mGetOrderList = new PostClass() {
        @Override
        public void success(String result) {
            // Rebuilds the shared list in place: it is created if null and cleared. Main lists are
            // tagged "1" and section lists "2", then all are appended and sorted by
            // OrderSimpleInfo's own ordering. For example, 2 main and 3 section lists give 5
            // sorted rows.
            OrderSimple orderSimple = gson.fromJson(result.toString(), OrderSimple.class);
            if (MyApp.orderList == null) {
                MyApp.orderList = new ArrayList<>();
            }
            MyApp.orderList.clear();

            for (int i = 0; i < orderSimple.getUserMainShoppingLists().size(); i++) {
                orderSimple.getUserMainShoppingLists().get(i).setIsMain("1");
            }
            for (int i = 0; i < orderSimple.getUserSectionShoppingLists().size(); i++) {
                orderSimple.getUserSectionShoppingLists().get(i).setIsMain("2");
            }
            MyApp.orderList.addAll(orderSimple.getUserMainShoppingLists());
            MyApp.orderList.addAll(orderSimple.getUserSectionShoppingLists());
            Collections.sort(MyApp.orderList);
            // Clears the name field so the naming panel opens empty next time.
            mEditOrderName.getText().clear();
            // A fresh adapter is bound over the shared list, which also replaces a fallback
            // adapter built on a private empty list.
            mOrderAdapter = new OrderSimpleAdapter(RecommentArticleGoodsActivity.this, MyApp.orderList);
            mLvOrder.setAdapter(mOrderAdapter);
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Chooses among three layouts by voucher count. With no list at all, the title, row and
     * section are hidden and the get-all button is disabled. With exactly one voucher, a single
     * card is filled from it. With any other size, including an empty non-null list, the
     * horizontal row is shown.
     */
    private void ParseVoucherDate(String result) {
        voucherList = gson.fromJson(result, Vouchers.class);
        if ((voucherList.getVoucherList() == null) || (voucherList.getVoucherList().equals(""))) {
            mVoucherTitle.setVisibility(View.GONE);
            mIcHorList.setVisibility(View.GONE);
            mIcHorListIsShow = false;
            mAllVoucher.setVisibility(View.GONE);
            mGetAllVoucher1.setEnabled(false);
        } else if (voucherList.getVoucherList().size() == 1) {
            // The row is hidden with INVISIBLE, so its space is kept while the single card shows.
            hListView.setVisibility(View.INVISIBLE);
            mVoucher.setVisibility(View.VISIBLE);
            // Loads the voucher image into the card through xUtils and shows the name, value and
            // title of the first voucher.
            x.image().bind(mVoucherImage, voucherList.getVoucherList().get(0).getVoucherImage());
            mVoucherName.setText(voucherList.getVoucherList().get(0).getVoucherName());
            mVoucherDiscount.setText(voucherList.getVoucherList().get(0).getVoucherValue());
            mVoucherTitle.setText(voucherList.getVoucherList().get(0).getVoucherName());
        } else {
            mVoucher.setVisibility(View.INVISIBLE);
            hListView.setVisibility(View.VISIBLE);
            hListViewAdapter = new HorizontalVoucherAdapter(getApplicationContext(), voucherList.getVoucherList(), mVoucherTitle);
            hListView.setAdapter(hListViewAdapter);
            mIcHorListIsShow = true;
            // A tap opens VoucherDetailActivity with the voucher's ID under "voucherID", looked up
            // by position in the stored voucherList.
            hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent();
                    intent.setClass(RecommentArticleGoodsActivity.this, VoucherDetailActivity.class);
                    intent.putExtra("voucherID", voucherList.getVoucherList().get(i).getId());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Posts the goods ID to the thumbs-up endpoint; the reply goes to mUpdateThumb. It plays the
     * floating-heart animation at once, without waiting for the reply.
     */
    private void goodsAddHeart(ClassifySimpleGoods info) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsID", info.getId());
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateThumbsUp, map, mUpdateThumb);
        mFlutteringLayout.addHeart();
    }

    private void articleAddHeart() {
        // The icon switches to the liked state before the request is sent, so it shows as liked
        // even if the request fails.
        mIvArticlePrise.setImageResource(R.mipmap.ic_selected_like_choose);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("articleID", mArticleID);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateThumbsUp, map, mUpdateThumb);
        mFlutteringLayout.addHeart();
    }

    /**
     * Passes the article ID and its comment count. The count is read from mArticle, so this needs
     * the goods reply to have been parsed.
     */
    public void toComment() {
        Intent intent = new Intent();
        intent.setClass(this, CommentActivity.class);
        intent.putExtra(Key.ArticleID, mArticleID);
        intent.putExtra(Key.CommentNum, mArticle.getCommentCount());
        startActivity(intent);
    }

    public void toGetAllVoucher() {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString(Key.CountryID, mCountryID);
        // The country name gets the "的优惠券" suffix added here; the receiving screen reads both
        // values from the "data" bundle.
        bundle.putString(Key.CountryName, mCountryName + "的优惠券");

        intent.putExtra("data", bundle);
        intent.setClass(this, VoucherMoreActivity.class);
        startActivity(intent);

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The two voucher buttons open the same screen, and both close icons hide the add-to-list
        // panel with INVISIBLE. Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.ll_article_prise:
                articleAddHeart();
                break;
            case R.id.all_getVoucher:
                toGetAllVoucher();
                break;
            case R.id.tv_article_get_all_voucher:
                toGetAllVoucher();
                break;
            case R.id.iv_return2:
                mIcAddOrder.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_return:
                mIcAddOrder.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_return3:
                finish();
                break;
            case R.id.all_comment:
                toComment();
                break;
            default:
                break;
        }
    }

    /**
     * 更新购物单
     */
    public void updateOrder() {
        // Sends only the base post map; mGetOrderList rebuilds the shared lists from the reply.
        Map<String, Object> map = PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShoppingListByUser, map, mGetOrderList);
    }

    private View.OnClickListener mAddOrder = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Users of type 101 get a toast asking them to bind an account in settings, and no
            // list is created. All other users go on to the order-creation screen.
            if (MyApp.user.getType() == 101) {
                Toast.makeText(RecommentArticleGoodsActivity.this, "请先去设置中绑定手机号或者微信号", Toast.LENGTH_SHORT).show();
            } else {
                toCreateOrder();
            }
        }
    };

    private void toCreateOrder() {
        Intent intent = new Intent();
        // Opens OrderCreateActivity with Key.CreateOrderType set to "1".
        intent.setClass(this, OrderCreateActivity.class);
        intent.putExtra(Key.CreateOrderType,"1");
        startActivity(intent);
    }
}
