/*
 * A screen for sharing an order's shopping list with friends: it loads the list, lets the user set
 * a destination and travel dates, and turns the list into a shareable picture. Start-up reads the
 * order id, type and title from the launching intent, then posts a lookup whose callback fills the
 * switches, dates and destination. The share button records a statistic, turns on friend sharing
 * if it is off, validates and saves the list, requests a code image, and renders the share view
 * into bitmap2. The circle-share and save-to-album actions then reuse bitmap2, so both wait for
 * that chain to finish.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.OrderComplex;
import com.evrolix.bean.Order.OrderComplexInfo;
import com.evrolix.bean.TongJi.StatisticsInfo;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.tool.BitmapCompressTool;
import com.evrolix.tool.EditAdjust;
import com.evrolix.tool.GlobalTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.ShareTool;
import com.evrolix.tool.UrlTool1;

import java.io.File;
import java.util.Map;

public class OrderShareToFriendActivity2 extends BaseActivity implements View.OnClickListener{

    /**
     * Request codes that tell onActivityResult whether a result came from the destination picker
     * (1) or the date picker (2).
     */
    private int REQUESTCOUNTRYCODE = 1;
    private int REQUESTDATECODE = 2;
    private String mOrderID = null;
    private String mTitle;
    private String mGoTime;
    private String mReturnTime;
    /**
     * Stays null until a picker result or a loaded list supplies a destination id; submmit treats
     * null as a custom destination.
     */
    private String mCountryID = null;
    private String mCountryName;
    private String mCountryType;
    private String mErrcode;
    private int isShare;
    private String type1;
    private String mRemark = "好友填写的需求将通过此功能自动导入至你的购物单";

    private View mReturn;
    private View mSetHandle;
    private View mShareHandle;
    private View mOrderCountrey;
    private View mOrderData;
    private View mShareToFriends;

    private TextView mTvCountry;
    private TextView mTvAllowSee;
    private TextView mTvAllowSee1;
    private TextView mTvAllowShare;
    private TextView mTvGoData;
    private TextView mOrderOutTime;
    private TextView mTvOrderOutCountrey;
    private TextView mTvBeiZhu;
    private TextView mTvOrderShare;
    private TextView mTvShareName;

    private ImageView mIvOpenOrder;
    private ImageView mIvLongPicture;
    private ImageView mIvXcX;
    private ScrollView mSharePicture;

    private CheckBox mCbAllSee;
    private CheckBox mCbAllSee1;
    private CheckBox mCbAllowShare;

    private EditText mEtBeiZhu;

    private OrderComplexInfo mShoppingListInfo;

    private Gson gson;

    /**
     * bitmap1 holds the decoded code image; bitmap2 holds the rendered share view that the circle
     * share and the album save both use.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_share4);
        EditAdjust.assistActivity(this);
        // initView must run first, because the lookup started in initHttp ends in parseOrderInfo,
        // which writes into the views and checkboxes found here.
        initView();
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker is closed without a choice, so the current destination is
        // kept unless a countryName extra comes back.
        if (requestCode == REQUESTCOUNTRYCODE && data != null && data.getStringExtra("countryName") != null) {
            mCountryID = data.getStringExtra("countryID");
            mCountryName = data.getStringExtra("countryName");
            mCountryType = data.getStringExtra("countryType");
            mTvOrderOutCountrey.setText(mCountryName.toString());
        }
        // A date result needs a "first" extra; "last" is read alongside it and assumed present.
        if (requestCode == REQUESTDATECODE && data != null && data.getStringExtra("first") != null) {
            mGoTime = data.getStringExtra("first");
            mReturnTime = data.getStringExtra("last");
            // For a go value A and a return value B the label reads "A---B", the same format
            // parseOrderInfo uses for a loaded list.
            mOrderOutTime.setText(mGoTime.toString() + "---" + mReturnTime.toString());
        }
    }
    private void initView() {
        mSharePicture = ((ScrollView) findViewById(R.id.ic_share_picture));
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).
                statusBarDarkFont(true, (float) 0.2).init();
        mOrderCountrey = findViewById(R.id.ll_order_country);
        mOrderData = findViewById(R.id.ll_order_data);

        mTvOrderOutCountrey = ((TextView) findViewById(R.id.tv_order_country));
        mOrderOutTime = ((TextView) findViewById(R.id.tv_order_out_time));
        mTvOrderOutCountrey.setOnClickListener(this);

        mShareToFriends = findViewById(R.id.tv_share_to_friends);
        findViewById(R.id.iv_share_help).setOnClickListener(v -> startActivity(new Intent(this, OrderShareHelpActivity.class)));

        mReturn = findViewById(R.id.iv_return);
        View mSet = findViewById(R.id.iv_set);
        mSet.setOnClickListener(this);

        mTvShareName = ((TextView) findViewById(R.id.tv_share_name));

        mTvBeiZhu = ((TextView) findViewById(R.id.tv_beizhu));
        // The date row opens the date picker through mSelectTime, while the destination text view
        // goes through the shared onClick.
        mOrderData.setOnClickListener(mSelectTime);
        mShareToFriends.setOnClickListener(this);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvOrderShare = ((TextView) findViewById(R.id.tv_order_share));
        mEtBeiZhu = ((EditText) findViewById(R.id.et_share_beizhu));

        mSetHandle = findViewById(R.id.ic_set_handle);
        View set_cancel = mSetHandle.findViewById(R.id.tv_set_cancel);
        set_cancel.setOnClickListener(this);

        mTvAllowSee = ((TextView) mSetHandle.findViewById(R.id.tv_allow_see));
        mTvAllowShare = ((TextView) mSetHandle.findViewById(R.id.tv_allow_share));

        mCbAllSee = ((CheckBox) mSetHandle.findViewById(R.id.cb_allow_see));
        mCbAllowShare = ((CheckBox) mSetHandle.findViewById(R.id.cb_allow_share));

        // Visibility switch in the settings panel: it updates both hint labels at once and posts
        // isShow "1" (on) or "2" (off) for the current order.
        mCbAllSee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mTvAllowSee.setText("好友可以看到您添加的商品哦~");
                    mTvAllowSee.setTextColor(getResources().getColor(R.color.colorGreen));
                    mTvAllowSee1.setText("好友可以看到您添加的商品哦~");
                    mTvAllowSee1.setTextColor(getResources().getColor(R.color.colorGreen));
                    Map<String,Object> map = PostTool.getPostMap();
                    map.put("id",mOrderID);
                    map.put("isShow","1");
                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingListSwitch,
                            map,mUpdateOrderHide1);
                } else {
                    mTvAllowSee.setText("开启可见,和好友一起买买买");
                    mTvAllowSee.setTextColor(getResources().getColor(R.color.color90));
                    mTvAllowSee1.setText("开启可见,和好友一起买买买");
                    mTvAllowSee1.setTextColor(getResources().getColor(R.color.color90));
                    Map<String,Object> map = PostTool.getPostMap();
                    map.put("id",mOrderID);
                    map.put("isShow","2");
                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingListSwitch,
                            map,mUpdateOrderHide1);
                }
                // Mirrors the state onto the share panel's checkbox. CompoundButton only notifies
                // when the state really changes, so the listener below sets this box back to the
                // same value and the mirroring stops after one round.
                mCbAllSee1.setChecked(b);
            }
        });
        // Friend-sharing switch: the label changes at once, before the server answers, and isShare
        // "1" or "2" is posted; mUpdateOrderHide1 does not change the UI on the response.
        mCbAllowShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mTvAllowShare.setText("开启中,允许好友添加代购需求");
                    mTvAllowShare.setTextColor(getResources().getColor(R.color.colorGreen));
                    Map<String,Object> map = PostTool.getPostMap();
                    map.put("id",mOrderID);
                    map.put("isShare","1");
                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingListSwitch,
                            map,mUpdateOrderHide1);
                } else {
                    mTvAllowShare.setText("已关闭,不再允许好友添加商品");
                    mTvAllowShare.setTextColor(getResources().getColor(R.color.color90));
                    Map<String,Object> map = PostTool.getPostMap();
                    map.put("id",mOrderID);
                    map.put("isShare","2");
                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingListSwitch,
                            map,mUpdateOrderHide1);
                }
            }
        });
        View cancel = findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(this);
        View cancel1 = findViewById(R.id.iv_cancel1);
        cancel1.setOnClickListener(this);

        mShareHandle = findViewById(R.id.ic_share_handle);
        View share = mShareHandle.findViewById(R.id.all_share_circle);
        share.setOnClickListener(this);
        View all_share_wechat = mShareHandle.findViewById(R.id.all_share_wechat);
        all_share_wechat.setOnClickListener(this);
        View tv_share_cancel = mShareHandle.findViewById(R.id.tv_cancel_share);
        tv_share_cancel.setOnClickListener(this);

        mIvLongPicture = ((ImageView) mShareHandle.findViewById(R.id.iv_long_picture));
        View all_share_picture = findViewById(R.id.all_share_picture);
        all_share_picture.setOnClickListener(this);

        mTvAllowSee1 = ((TextView) mShareHandle.findViewById(R.id.tv_allow_see1));

        // Visibility checkbox on the share panel, kept in step with mCbAllSee; it updates only
        // mTvAllowSee here and relies on mCbAllSee's listener for mTvAllowSee1.
        mCbAllSee1 = ((CheckBox) findViewById(R.id.cb_allow_see1));
        mCbAllSee1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    mTvAllowSee.setText("好友可以看到您添加的商品哦~");
                    mTvAllowSee.setTextColor(getResources().getColor(R.color.colorGreen));
                    Map<String,Object> map = PostTool.getPostMap();
                    map.put("id",mOrderID);
                    map.put("isShow","1");
                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingListSwitch,
                            map,mUpdateOrderHide1);
                } else {
                    mTvAllowSee.setText("开启可见,和好友一起买买买");
                    mTvAllowSee.setTextColor(getResources().getColor(R.color.color90));
                    Map<String,Object> map = PostTool.getPostMap();
                    map.put("id",mOrderID);
                    map.put("isShow","2");
                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingListSwitch,
                            map,mUpdateOrderHide1);
                }
                mCbAllSee.setChecked(b);
            }
        });

        TextView mTvUserName = ((TextView) mSharePicture.findViewById(R.id.tv_user_name));
        // The nickname goes into the header of the share picture and into the page title.
        mTvUserName.setText(MyApp.user.getNickName());
        mTvShareName.setText(MyApp.user.getNickName()+"的购物单");

        // These views sit inside mSharePicture, so the destination, dates and code image set on
        // them become part of the rendered picture.
        mTvCountry = ((TextView) mSharePicture.findViewById(R.id.tv_go_country));
        mTvGoData = ((TextView) mSharePicture.findViewById(R.id.tv_go_data));
        mIvXcX = (ImageView) mSharePicture.findViewById(R.id.iv_xcx);
    }
    private void initHttp() {
        gson = new Gson();
        Intent intent = getIntent();
        // The caller must put a bundle under Key.OrderShare; without it getString is called on
        // null and start-up fails.
        Bundle bundle = intent.getBundleExtra(Key.OrderShare);
        mOrderID = bundle.getString(Key.OrderID);
        type1 = bundle.getString(Key.OrderType);
        mTitle = bundle.getString(Key.OrderTitle);
        update();
    }
    /**
     * Fetches the current state of the order's list; mGetOrderInfo passes the response to
     * parseOrderInfo.
     */
    private void update() {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("id", mOrderID);
        map.put("type", 1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShoppingListByType, map, mGetOrderInfo);
    }
    /**
     * Opens the destination picker; only a custom destination (type "4") passes its current name
     * along for editing.
     */
    private void toCountry(){
        Intent intent = new Intent();
        if ("4".equals(mCountryType)){
            intent.putExtra(Key.CountryName,mCountryName);
        }
        intent.setClass(OrderShareToFriendActivity2.this,OrderShareChooseCountryActivity.class);
        startActivityForResult(intent,REQUESTCOUNTRYCODE);
    }
    /**
     * Records a share statistic on every press. If friend sharing is already on it goes straight
     * to submmit; otherwise it posts isShare "1" first, and mUpdateOrderHide calls submmit
     * afterwards.
     */
    private void shareToFriends(){
            tongJi();
            if (mCbAllowShare.isChecked() == true){
                submmit();
            }else {
                Map<String,Object> map = PostTool.getPostMap();
                map.put("id",mOrderID);
                map.put("isShare","1");
                HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingListSwitch,
                        map,mUpdateOrderHide);
            }
    }
    /**
     * Posts a statistics record as JSON with the user id, type "2" and the order id; the mTongJi
     * callback ignores the response.
     */
    private void tongJi(){
        Map<String, Object> map = PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo =new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType("2");
        statisticsInfo.setObjectId(mOrderID);
        map.put("statisticsInfo",gson.toJson(statisticsInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddListShareStatisticsInfo,map,mTongJi);
    }
    /**
     * Validates the destination and dates, then saves the list and starts the chain that builds
     * the share picture.
     */
    private void submmit(){
        Map<String, Object> map = PostTool.getPostMap();
        // A label that still shows its prompt text or is empty counts as not chosen; a toast is
        // shown and nothing is sent.
        if (mTvOrderOutCountrey.getText().toString().equals("选择目的地")||
                mTvOrderOutCountrey.getText().toString().equals("")) {
            Toast.makeText(this, "请选择目的地", Toast.LENGTH_LONG).show();
            return;
        }else {
            if (mOrderOutTime.getText().toString().equals("请选择出行日期") ||
                    mOrderOutTime.getText().toString().equals("")) {
                Toast.makeText(this, "请选择往返日期", Toast.LENGTH_LONG).show();
                return;
            } else {
                // The share panel opens before the save request goes out, so its long picture
                // stays empty until mGetDrawable sets it.
                mShareHandle.setVisibility(View.VISIBLE);
                mShoppingListInfo = new OrderComplexInfo();
                if (mShoppingListInfo != null) {
                    mShoppingListInfo.setGoDate(mGoTime);
                    // These labels are inside mSharePicture and must be set before the picture is
                    // rendered in mGetDrawable.
                    mTvGoData.setText(mGoTime + "至" + mReturnTime);
                    mTvCountry.setText(mCountryName);
                    mTvBeiZhu.setText(mEtBeiZhu.getText().toString());


                    mShoppingListInfo.setBackDate(mReturnTime);
                    mShoppingListInfo.setId(mOrderID);
                    // With no id the name is sent as a custom destination with no destination
                    // name; with an id the name is sent as the destination name and the custom
                    // field is cleared.
                    if (mCountryID == null) {
                        mShoppingListInfo.setDestinationName(null);
                        mShoppingListInfo.setCustomDestination(mCountryName);
                    } else {
                        mShoppingListInfo.setDestinationId(mCountryID);
                        mShoppingListInfo.setCustomDestination(null);
                        mShoppingListInfo.setDestinationName(mCountryName);
                    }
                    mShoppingListInfo.setDestinationType(mCountryType);
                    mShoppingListInfo.setRemark(mEtBeiZhu.getText().toString());
                    mShoppingListInfo.setTitle(mTitle);
                    // The save request carries the user's token in addition to the usual post map,
                    // with the list serialized by Gson.
                    map.put("token", MyApp.user.getToken());
                    map.put("shoppingListInfo", gson.toJson(mShoppingListInfo));
                    HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateShoppingList, map, mOrderInfoSubmmitCallback);
                }
            }
        }
    }
    /**
     * Only reached when bitmap2 exists. It inserts the picture into the media store and also
     * writes a PNG at quality 100 under the external storage "mark" folder.
     */
    private void saveImage(){
        MediaStore.Images.Media.insertImage(getContentResolver(),bitmap2, "", "");
        BitmapCompressTool.saveImage(bitmap2,
                Environment.getExternalStorageDirectory().getPath() + "/mark/分享二维码" + ".png", 100);
        File f = new File(Environment.getExternalStorageDirectory().getPath()
                + "/mark/分享二维码" + ".png");
        // The media scanner broadcast makes the written file visible to gallery apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
        Toast.makeText(this,"已保存到相册",Toast.LENGTH_SHORT).show();
    }

    /**
     * Only errCode "10001" applies the response; any other code leaves the screen unchanged.
     */
    private void parseOrderInfo(String result){
        OrderComplex order = gson.fromJson(result.toString(), OrderComplex.class);
        mErrcode = order.getErrCode();
        if (mErrcode.toString().equals("10001")) {
            mShoppingListInfo = order.getShoppingListInfo();
            // Calling setChecked here fires the checkbox listener when the state differs, which
            // also posts the same switch value back to the server.
            if (mShoppingListInfo.getIsShare().equals("1")) {
                mCbAllowShare.setChecked(true);
                mTvAllowShare.setText("开启中,允许好友添加代购需求");
                mTvAllowShare.setTextColor(getResources().getColor(R.color.colorGreen));
            } else {
                mCbAllowShare.setChecked(false);
                mTvAllowShare.setText("已关闭,不再允许好友添加商品");
                mTvAllowShare.setTextColor(getResources().getColor(R.color.color90));
            }
            if (mShoppingListInfo.getIsShow().equals("1")) {
                mCbAllSee.setChecked(true);
                mTvAllowSee.setText("好友可以看到您添加的商品哦~");
                mTvAllowSee.setTextColor(getResources().getColor(R.color.colorGreen));
                mTvAllowSee1.setText("好友可以看到您添加的商品哦~");
                mTvAllowSee1.setTextColor(getResources().getColor(R.color.colorGreen));
            } else {
                mCbAllSee.setChecked(false);
                mTvAllowSee.setText("开启可见,和好友一起买买买");
                mTvAllowSee.setTextColor(getResources().getColor(R.color.color90));
                mTvAllowSee1.setText("开启可见,和好友一起买买买");
                mTvAllowSee1.setTextColor(getResources().getColor(R.color.color90));
            }
            mGoTime = mShoppingListInfo.getGoDate();
            mReturnTime = mShoppingListInfo.getBackDate();
            mTitle = mShoppingListInfo.getTitle();
            // An empty go date means no dates are set yet, so the date label keeps its prompt
            // text.
            if (!mGoTime.equals("")) {
                mOrderOutTime.setText(mGoTime.toString() + "---" + mReturnTime.toString());
            }
            // A non-empty destination name selects a listed destination and also takes its id;
            // otherwise the custom destination is shown and mCountryID keeps its earlier value.
            if (!mShoppingListInfo.getDestinationName().equals("")) {
                mTvOrderOutCountrey.setText(mShoppingListInfo.getDestinationName());
                mCountryName = mShoppingListInfo.getDestinationName();
                mCountryID = mShoppingListInfo.getDestinationId();
                mCountryType = mShoppingListInfo.getDestinationType();
            } else {
                mTvOrderOutCountrey.setText(mShoppingListInfo.getCustomDestination());
                mCountryName = mShoppingListInfo.getCustomDestination();
                mCountryType = mShoppingListInfo.getDestinationType();
            }
        }
    }
    /**
     * Opens the date picker; the result is handled under REQUESTDATECODE in onActivityResult.
     */
    private View.OnClickListener mSelectTime = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(OrderShareToFriendActivity2.this, OrderChooseDateActivity.class);
            startActivityForResult(intent, REQUESTDATECODE);
        }
    };
    /**
     * Single handler for the pickers, the share button and the open or close actions of the
     * settings and share panels.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_country:
                toCountry();
                break;
            case R.id.tv_share_to_friends:
                shareToFriends();
                break;
            case R.id.iv_set:
                mSetHandle.setVisibility(View.VISIBLE);
                break;
            case R.id.all_share_wechat:
                // Shares the order id with a message built from the current destination name, so
                // it relies on mCountryName being set by a picker result or by parseOrderInfo.
                mShareHandle.setVisibility(View.INVISIBLE);
                ShareTool.shareToFreiend(this,mOrderID,"我要去"+mCountryName+"，要我代购什么，快填在这份购物单里");
                break;
            case R.id.all_share_circle:
                mShareHandle.setVisibility(View.INVISIBLE);
                // Sharing to the circle needs the rendered picture; before mGetDrawable succeeds
                // the panel just closes.
                if (bitmap2 != null) {
                    ShareTool.shareToWeChatCircle(bitmap2,this);
                }
                break;
            case R.id.tv_share_cancel:
                mShareHandle.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_cancel_share:
                mShareHandle.setVisibility(View.INVISIBLE);
                break;
            // The close buttons use GONE while the cancel texts use INVISIBLE; both hide the
            // panel.
            case R.id.iv_cancel:
                mSetHandle.setVisibility(View.GONE);
                break;
            case R.id.tv_set_cancel:
                mSetHandle.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_cancel1:
                mShareHandle.setVisibility(View.GONE);
                break;
            case R.id.all_share_picture:
                if (bitmap2 != null) {
                    saveImage();
                }
                break;
            default:break;
        }
    }
    private PostClass mTongJi = new PostClass() {
        @Override
        public void success(String result) {

        }

        @Override
        public void toast(String toast) {
        }
    };
    /**
     * Callback for turning sharing on from shareToFriends: a "10001" reply ticks the share
     * checkbox, and that listener posts isShare "1" again.
     */
    private PostClass mUpdateOrderHide = new PostClass() {
        @Override
        public void success(String result) {
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            if (commonBack.getErrCode().equals("10001")) {
                mCbAllowShare.setChecked(true);
            }
            // submmit runs whatever the error code, so the list is saved even when switching
            // sharing on did not succeed.
            submmit();
        }

        @Override
        public void toast(String toast) {

        }
    };
    private PostClass mUpdateOrderHide1 = new PostClass() {
        @Override
        public void success(String result) {
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            if (commonBack.getErrCode().equals("10001")) {

            }
        }

        @Override
        public void toast(String toast) {

        }
    };
    /**
     * Logs the raw response and hands it to parseOrderInfo.
     */
    private PostClass mGetOrderInfo = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            parseOrderInfo(result);
        }

        @Override
        public void toast(String toast) {

        }
    };
    /**
     * Once the list is saved, it requests a code image for the page in GlobalTool.XCXPATH1,
     * passing the order id and "1" as a JSON array.
     */
    private PostClass mOrderInfoSubmmitCallback = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            // For order id X the array serializes as ["X","1"].
            String[] dateInfo ={mOrderID,"1"};
            Map<String,Object> map = PostTool.getPostMap();
            map.put("page",GlobalTool.XCXPATH1);
            map.put("dataInfo",gson.toJson(dateInfo));
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.Getxcxacode,
                    map,mGetDrawable);
        }

        @Override
        public void toast(String toast) {

        }
    };
    // Decodes the Base64 code image, then renders the share view into a long picture
    private PostClass mGetDrawable= new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            try {
                // Cleared first so a failed decode does not leave the previous image in bitmap1.
                bitmap1=null;
                byte[] decode = Base64.decode(commCallback.getCodeBase64(), (int) 0);
                bitmap1 = BitmapFactory.decodeByteArray(decode, (int) 0, decode.length);
                mIvXcX.setImageBitmap(bitmap1);
                // The code image is set before the view is drawn, so the rendered picture includes
                // it.
                bitmap2 = BitmapCompressTool.getBitmapByView(mSharePicture);
                mIvLongPicture.setImageBitmap(bitmap2);
            }catch(Exception e){
                Log.w("sd",e.toString());
                mSharePicture.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void toast(String toast) {
        }
    };
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bitmaps are released when the screen is destroyed; either may still be null if the
        // code image never arrived.
        if (bitmap1!=null){
           bitmap1.recycle();
        }
        if (bitmap2!=null){
            bitmap2.recycle();
        }
    }
}
