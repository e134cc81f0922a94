/*
 * Shows recommended goods from the launching intent in a vertical pager, starting at a given
 * index, and handles each goods' actions: liking it, opening comments, previewing its images and
 * filing it into a shopping list. Every server call goes through HttpTool.Post with a PostClass
 * callback; the callbacks parse replies with the shared Gson and redraw the pager or the
 * shopping-list adapter. The shopping-list panel is one view held in two fields; it lists
 * MyApp.orderList and lets the user file the chosen goods or create a new list. Observer events
 * update the comment count of the goods stored in mClassifySimpleGoods and refresh the list.
 * onCreate builds the views before initHttp because initHttp binds the pager.
 */
package com.evrolix.activity.recomment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.king.view.flutteringlayout.FlutteringLayout;
import com.evrolix.R;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.order.OrderCreateActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.adapter.OrderSimpleAdapter;
import com.evrolix.adapter.RecommentGoodsDetailAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderSimple;
import com.evrolix.bean.Recomment.ClassifySimpleGoods;
import com.evrolix.bean.Recomment.GoodsImage;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UpdateTool;
import com.evrolix.tool.UrlTool1;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommentGoodsDetailActivity2 extends BaseObserveActivity {


    private VerticalViewPager mViewPage;
    /**
     * Pager position shown first, read from the "index" extra.
     */
    private int INDEX;
    private RecommentGoodsDetailAdapter mRecommentGoodsDetailAdapter;
    /**
     * Goods last liked or opened for comments; a "goodsComment" event writes its new count into
     * this object.
     */
    private ClassifySimpleGoods mClassifySimpleGoods;
    private Gson gson;
    /**
     * Id set by addGoodsToOrder and sent with whichever shopping list the user taps next.
     */
    private String mGoodsID;

    private FlutteringLayout mFlutteringLayout;

    private View mIcAddOrder;
    private ListView mLvOrder;
    private OrderSimpleAdapter mOrderAdapter;
    private View mLLaddOrder;
    /**
     * Looked up by the same id as mIcAddOrder, so both fields refer to one panel and hiding either
     * hides it.
     */
    private View mViewAddOrder;
    private EditText mEditOrderName;


    /**
     * Created and loaded in initView and released in onDestroy.
     */
    private SoundPool mSp;
    private int mMusic;


    /**
     * Parses thumbsUpCount as an int, stores one more as a string and redraws the pager: "12"
     * becomes "13", while the "shangpin.dianZan" notification carries "12", the count before the
     * increment. A non-numeric count throws NumberFormatException. It reads mClassifySimpleGoods,
     * so addHeart points that field at the liked goods before calling it.
     */
    private PostClass mUpdateThumb = new PostClass() {
        @Override
        public void success(String responseBody) {
            Log.w("tag", responseBody.toString());
            int i = Integer.parseInt(mClassifySimpleGoods.getThumbsUpCount());
            mClassifySimpleGoods.setThumbsUpCount(i + 1 + "");
            mRecommentGoodsDetailAdapter.notifyDataSetChanged();
            Notify.getInstance().NotifyActivity("shangpin.dianZan", i + "");
        }

        @Override
        public void toast(String errorMsg) {

        }
    };


    /**
     * Shows the server's errDesc as the toast text and closes the panel, without checking whether
     * the save succeeded.
     */
    private PostClass mSaveGoods = new PostClass() {

        @Override
        public void success(String responseBody) {
            Log.w("saveGoods", responseBody.toString());
            CommonBack commonBack = gson.fromJson(responseBody.toString(), CommonBack.class);
            Toast.makeText(RecommentGoodsDetailActivity2.this, commonBack.getErrDesc(), Toast
                    .LENGTH_LONG)
                    .show();
            mIcAddOrder.setVisibility(View.INVISIBLE);

        }

        @Override
        public void toast(String errorMsg) {

        }
    };


    /**
     * After a list is created, closes the panel, asks UpdateTool to reload orders, shows errDesc,
     * clears the name field and redraws the list.
     */
    private PostClass mSaveShopList = new PostClass() {
        @Override
        public void success(String responseBody) {

            mViewAddOrder.setVisibility(View.GONE);
            OrderSimple order = gson.fromJson(responseBody.toString(), OrderSimple.class);
            UpdateTool.updateOrder(RecommentGoodsDetailActivity2.this);
            Toast.makeText(RecommentGoodsDetailActivity2.this, order.getErrDesc(), Toast
                    .LENGTH_LONG)
                    .show();
            mEditOrderName.getText().clear();
            mOrderAdapter.notifyDataSetChanged();
        }

        @Override
        public void toast(String errorMsg) {

        }
    };

    /**
     * Users of type 101 only get a toast asking them to bind a phone number or WeChat account
     * first; any other user goes to OrderCreateActivity.
     */
    private View.OnClickListener mAddOrder = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (MyApp.user.getType() == 101) {
                Toast.makeText(RecommentGoodsDetailActivity2.this, "请先去设置中绑定手机号或者微信号",
                        Toast.LENGTH_SHORT).show();
            } else {
                toCreateOrder();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recomment_goods_deatil);


        initView();

        initHttp();


    }

    @Override
    protected void onDestroy() {
        // The pool is released before the base class tears down the activity.
        mSp.release();
        super.onDestroy();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    public void onChange(String type, String msg) {
        // If nothing has been stored in mClassifySimpleGoods yet, the resulting
        // NullPointerException is caught and the event is ignored.
        if ("goodsComment".equals(type)) {
            try {
                mClassifySimpleGoods.setCommentCount(msg);
                mRecommentGoodsDetailAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }else if (type.equals("addOrder")) {
          UpdateTool.updateOrder(this);
            // The adapter is redrawn 1000 ms later rather than at once, after updateOrder has been
            // called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOrderAdapter.notifyDataSetChanged();
                }
            },1000);
        }
    }

    @Override
    protected String[] getObserverEventType() {
        // onChange handles exactly these two type strings, so a new event type needs adding in
        // both places.
        return new String[]{"goodsComment","addOrder"};
    }

    private void initView() {

        mViewPage = (VerticalViewPager) findViewById(R.id.vvp_goods);
        ImmersionBar.with(this).titleBar(mViewPage).statusBarDarkFont(true, 0.2f)
                .init();

        // Allows up to 10 simultaneous streams on the system stream; mMusic keeps the sample id
        // that load returns.
        mSp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        mMusic = mSp.load(this, R.raw.wav_praise, 1);

        mIcAddOrder = findViewById(R.id.ic_add_order);
        mLvOrder = (ListView) findViewById(R.id.lv_order);
        mOrderAdapter = new OrderSimpleAdapter(this, MyApp.orderList);
        mLvOrder.setAdapter(mOrderAdapter);

        mLvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes MyApp.orderList, the same list that backs mOrderAdapter.
                Map<String, Object> map = PostTool.getPostMap();
                map.put("orderID", MyApp.orderList.get(i).getId());
                map.put("goodsID", mGoodsID);
                map.put("token", SharePrefenceTool.get(Key.Token,
                        RecommentGoodsDetailActivity2.this));
                HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveRecommendGoods, map,
                        mSaveGoods);
            }
        });


        mFlutteringLayout = (FlutteringLayout) findViewById(R.id.flutteringLayout);


        View mIvReturn2 = findViewById(R.id.iv_return2);
        mIvReturn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE hides the panel but keeps its layout space, unlike the GONE used by
                // the cancel button.
                mIcAddOrder.setVisibility(View.INVISIBLE);
            }
        });


        mLLaddOrder = (View) findViewById(R.id.tv_create_new_order);
        mLLaddOrder.setOnClickListener(mAddOrder);
        mViewAddOrder = findViewById(R.id.ic_add_order);
        mEditOrderName = (EditText) mViewAddOrder.findViewById(R.id.et_update_order_name);
        //确定创建订单都
        TextView mTvEnsure = (TextView) mViewAddOrder.findViewById(R.id.tv_ensure);
        TextView mTvCancel = (TextView) mViewAddOrder.findViewById(R.id.tv_cancel);

        mTvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only shows a toast asking for a shopping list name, and nothing is
                // sent.
                if (!mEditOrderName.getText().toString().equals("")) {
                    ensureAddOrder();
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }


                } else {
                    Toast.makeText(RecommentGoodsDetailActivity2.this, "请输入购物单名字", Toast
                            .LENGTH_SHORT)
                            .show();
                }
            }
        });


        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewAddOrder.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

    }

    private void initHttp() {
        gson = new Gson();
        Intent intent = getIntent();
        // The launching intent must carry extras, or getInt fails on a null bundle; a missing
        // "index" gives position 0.
        Bundle mBundle = intent.getExtras();
        List<ClassifySimpleGoods> mListClassifySimpleGoods = mBundle.getParcelableArrayList
                ("goodsList");
        INDEX = mBundle.getInt("index");

        mRecommentGoodsDetailAdapter = new RecommentGoodsDetailAdapter
                (RecommentGoodsDetailActivity2.this,
                        mListClassifySimpleGoods);
        // Needs mViewPage, so initView must already have run.
        mViewPage.setAdapter(mRecommentGoodsDetailAdapter);
        mViewPage.setCurrentItem(INDEX);

    }


    private void ensureAddOrder() {
        if (!mEditOrderName.getText().equals("")) {
            Map<String, Object> map = PostTool.getPostMap();
            // isMain is always 1 here; the title is the Editable taken from the name field.
            map.put("isMain", 1);
            map.put("title", mEditOrderName.getText());
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.CreateShoppingList, map,
                    mSaveShopList);
        }
    }


    public void addHeart(ClassifySimpleGoods goods) {

        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsID", goods.getId());


        // The heart animation starts before the request, so it plays whether or not the like
        // succeeds.
        mFlutteringLayout.addHeart();


        // Recorded as the last goods acted on; the thumbs-up callback increments the count on the
        // goods passed here, whatever this field holds when the response arrives.
        mClassifySimpleGoods = goods;
        final ClassifySimpleGoods liked = goods;
        // The wrapper hands the reply to mUpdateThumb, so its toast and success logic are shared
        // across all likes.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateThumbsUp, map, new PostClass() {
            @Override
            public void success(String responseBody) {
                ClassifySimpleGoods current = mClassifySimpleGoods;
                mClassifySimpleGoods = liked;
                try {
                    mUpdateThumb.success(responseBody);
                } finally {
                    // The finally block restores the previous goods even when mUpdateThumb throws,
                    // for example on an unparsable count.
                    mClassifySimpleGoods = current;
                }
            }

            @Override
            public void toast(String errorMsg) {
                mUpdateThumb.toast(errorMsg);
            }
        });

    }

    /**
     * 将商品添加到购物单
     *
     * @param goods
     */
    public void addGoodsToOrder(ClassifySimpleGoods goods) {
        // Only shows the panel and records the goods id; the save request is sent when a list row
        // is tapped.
        mIcAddOrder.setVisibility(View.VISIBLE);
        mGoodsID = goods.getId();

    }


    public void toComment(ClassifySimpleGoods goods) {
        // Stored so that the count later reported by a "goodsComment" event lands on this goods.
        this.mClassifySimpleGoods = goods;
        Intent intent = new Intent();
        intent.setClass(this, CommentActivity.class);
        intent.putExtra(Key.CommentNum, goods.getCommentCount());
        intent.putExtra(Key.GoodsId, goods.getId());
        startActivity(intent);
    }

    public void previewImage(ClassifySimpleGoods goods) {
        Intent intent = new Intent();

        ArrayList<Image> mImageList = new ArrayList<>();

        // Builds one Image per GoodsImage, copying its id and URL; elements are cast, so the list
        // must hold GoodsImage objects.
        for (int i = 0; i < goods.getRecommendGoodsImage().size(); i++) {
            Image mImage=new Image();
            mImage.setImageID(((GoodsImage) goods.getRecommendGoodsImage().get(i)).getId());
            mImage.setImageURL(((GoodsImage) goods.getRecommendGoodsImage().get(i)).getImage_url());
            mImageList.add(mImage);
        }

        intent.putExtra("goodsImages", mImageList);
        intent.setClass(RecommentGoodsDetailActivity2.this, PreViewActivity.class);
        startActivity(intent);
    }

    private void toCreateOrder() {
        Intent intent = new Intent();
        intent.setClass(this, OrderCreateActivity.class);
        // Opens the order-creation screen with CreateOrderType "1".
        intent.putExtra(Key.CreateOrderType, "1");
        startActivity(intent);
    }
}
