/*
 * Main tabbed screen. On creation it binds the bottom tab views, posts two requests (user info and
 * currency rates), shows the first tab's fragment and forwards any "url" extra to WebViewActivity.
 * Each tab's fragment is built on first selection, added to one container, and afterwards only
 * hidden or shown. Tapping a tab runs restartBotton to reset every icon and label, highlights the
 * chosen one, then calls initFragment. The user-info reply fills MyApp.user, saves the token,
 * registers the push id and logs into JMessage chat, falling back to register-then-login through
 * two chained callbacks; the shared gson field must exist before any reply is parsed.
 */
package com.evrolix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Assist.CurrencyList;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.bean.my.User;
import com.evrolix.fragment.DaiGouFragment;
import com.evrolix.fragment.FoundFragment;
import com.evrolix.fragment.MyFragment;
import com.evrolix.fragment.NoteFragment1;
import com.evrolix.fragment.OrderMyFragment1;
import com.evrolix.service.TalkReceiver;
import com.evrolix.tool.CodecTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UpdateTool;
import com.evrolix.tool.UrlTool1;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.activity.fragment.ConversationListFragment;

/**
 * Closes itself when the "exit" observer event arrives, and handles back presses by asking the
 * application to exit instead of just finishing this screen.
 */
public class MainActivity extends BaseObserveActivity implements View.OnClickListener{

    private LinearLayout ll_mark, ll_con, ll_found, ll_my, ll_daigou;
    private ImageView iv_mark, iv_found, iv_my, iv_daigou, iv_con;
    private TextView tv_mark, tv_found, tv_my, tv_daigou, tv_con;
    private Fragment orderMyFragment;
    /**
     * Each fragment field stays null until its tab is first opened; hideFragment and
     * onActivityResult test for null before touching them.
     */
    private Fragment daiGouFragment, foundFragment,daigouFragment, myFragment, noteFragment;//我的首页，代购首页，发现，我的
    private ConversationListFragment conVersationFragment;  //约见Fragment

    /**
     * Holds the Key.DaiGou intent extra read by getFromMessage, defaulting to "0" when the extra
     * is missing.
     */
    private String type="0";
    private InputMethodManager manager;
    private CodecTool mEncryptionTool;
    private TextView mTvUnReadNum; //未读消息数量
    private TalkReceiver mTalkReceiver;     //极光消息
   

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // If view binding throws, the error is only printed and startup carries on with the
        // remaining steps.
        try {
            initView();    //初始化控件
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initHttp runs before any reply can arrive and creates the gson instance that the parse
        // methods and mAddPushUser rely on.
        initHttp();
        initEvent();
        initFragment(0);
        // Runs after the first fragment is committed, so the web page opens on top of an already
        // built main screen.
        toWeb();

    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        // The push core is told about the pause before the activity's own onPause runs.
        JCoreInterface.onPause(this);
        super.onPause();
    }


    protected void onStart() {
        super.onStart();
    }

    //close this page when the exit event arrives
    public void onChange(String type, String object) {
        // Only "exit" is handled, matching the single event type listed in getObserverEventType.
        if (type.equals("exit"))
            this.finish();
    }

    @Override
    protected String[] getObserverEventType() {
        // Event types this screen subscribes to; anything delivered to onChange is compared
        // against this list's only entry.
        String[] type = {"exit"};
        return type;
    }


    public void softKeyBordShow() {

    }

    //<editor-fold desc="fragment切换">
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to fragments by hand: requestCode 4 goes to the "my" tab, and
        // resultCode 2 or requestCode 3 goes to the found tab. For example, requestCode 3 with
        // resultCode 0 reaches foundFragment only, if it has been created.
        if (myFragment != null && requestCode == 4) {
            myFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (foundFragment != null && (resultCode == 2||requestCode == 3)) {
            foundFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Precondition: the conversation tab (index 2) must have been opened at least once, because
     * conVersationFragment is created lazily in initFragment.
     */
    public void sortConvList() {
        conVersationFragment.sortConvList();
    }

    public void softKeyBordDown() {
    }

    /**
     * Switches the visible tab in one transaction. Example: the first call with index 3 hides
     * every existing fragment and adds a new FoundFragment; a later call with 3 hides the others
     * and shows the same instance again. An index outside 0..5 hides everything and shows nothing.
     */
    private void initFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The custom animations apply to every add, show and hide queued in this transaction.
        transaction.setCustomAnimations(R.anim.enter_anim, R.anim.out_anim);
        hideFragment(transaction);
        switch (index) {
            case 0: //订单Fragment
                if (orderMyFragment == null) {
                    orderMyFragment = new OrderMyFragment1();
                    transaction.add(R.id.fl_content, orderMyFragment);

                } else {
                    transaction.show(orderMyFragment);
                }
                break;
            case 1: //代购这个Fragemnt
                if (daiGouFragment == null) {
                    daiGouFragment = new DaiGouFragment();
                    transaction.add(R.id.fl_content, daiGouFragment);
                } else {
                    transaction.show(daiGouFragment);
                }
                break;
            case 2: //约见Fragment
                if (conVersationFragment == null) {
                    conVersationFragment = new ConversationListFragment();
                    transaction.add(R.id.fl_content, conVersationFragment);
                } else {
                    transaction.show(conVersationFragment);
                }
                break;
            case 3: //发现Fragment
                if (foundFragment == null) {
                    foundFragment = new FoundFragment();
                    transaction.add(R.id.fl_content, foundFragment);
                } else {
                    transaction.show(foundFragment);
                }
                break;
            case 4: //我的Fragment
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.fl_content, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
            case 5: //广场Fragment
                if (noteFragment == null) {
                    noteFragment = new NoteFragment1();
                    transaction.add(R.id.fl_content, noteFragment);
                } else {
                    transaction.show(noteFragment);
                }
                break;
        }
        // commit schedules the transaction rather than applying it at once, so the new fragment
        // becomes visible after the current call returns.
        transaction.commit();
    }

    /**
     * Hides every fragment created so far so that only the one chosen in initFragment stays
     * visible; null fields are skipped because those tabs were never opened.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (foundFragment != null)
            transaction.hide(foundFragment);
        if (orderMyFragment != null)
            transaction.hide(orderMyFragment);
        if (daiGouFragment != null)
            transaction.hide(daiGouFragment);
        if (myFragment != null)
            transaction.hide(myFragment);
        if (conVersationFragment != null)
            transaction.hide(conVersationFragment);
        if (noteFragment != null)
            transaction.hide(noteFragment);

    }
    //</editor-fold>


    private void toWeb() {
        // No "url" extra means nothing is launched.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            Intent intent1 = new Intent();
            // NEW_TASK starts the page in a new task, and EXCLUDE_FROM_RECENTS keeps that task out
            // of the recent-apps list.
            intent1.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NEW_TASK);


            intent1.setClass(this, WebViewActivity.class);

            // 设置应该显示的网页
            intent1.putExtra("url", url.toString());
            startActivity(intent1);
        }
    }

    /**
     * Chooses the start tab from the Key.DaiGou extra. A missing extra or "0" shows tab 0; any
     * other value, such as "1", resets the bar, highlights the purchasing tab with
     * ic_selected_daigou and shows tab 1.
     */
    private void getFromMessage() {
        Intent intent = getIntent();
        type = intent.getStringExtra(Key.DaiGou);
        if ( type==null ){
            type="0";
        }
        Log.w("type",type);
        if (type.equals("0")) {
            Log.w("type",type);
            initFragment(0);
        } else {
            restartBotton();
            iv_daigou.setImageResource(R.mipmap.ic_selected_daigou);
            tv_daigou.setTextColor(getResources().getColor(R.color.colorGreen));
            initFragment(1);
        }
    }

    /**
     * All five tab containers plus the note text share the single onClick handler below.
     */
    private void initEvent() {
        ll_mark.setOnClickListener(this);
        ll_found.setOnClickListener(this);
        ll_my.setOnClickListener(this);
        ll_daigou.setOnClickListener(this);
        ll_con.setOnClickListener(this);
        findViewById(R.id.tv_note).setOnClickListener(this);
    }

    private void initView() throws Exception {
        // Uses dark status-bar icons with a 0.2 alpha so they stay readable on a light bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        ll_mark = findViewById(R.id.ll_mark);
        ll_con = findViewById(R.id.ll_con);
        ll_found = findViewById(R.id.ll_found);
        ll_my = findViewById(R.id.ll_my);
        ll_daigou = findViewById(R.id.ll_daigou);
        iv_mark = findViewById(R.id.iv_mark);
        iv_con = findViewById(R.id.iv_con);
        iv_found = findViewById(R.id.iv_found);
        iv_my = findViewById(R.id.iv_my);
        iv_daigou = findViewById(R.id.iv_daigou);
        tv_mark = findViewById(R.id.tv_mark);
        tv_con = findViewById(R.id.tv_con);
        tv_found = findViewById(R.id.tv_found);
        tv_my = findViewById(R.id.tv_my);
        tv_daigou = findViewById(R.id.tv_daigou);
        mTvUnReadNum = findViewById(R.id.all_unread_number);
        mTvUnReadNum.setVisibility(View.INVISIBLE);

        //设置该页面不被软键盘挤
        getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, MyApp.height);
        manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initHttp() {
        // The saved country is copied into MyApp only when it is non-empty, so an empty preference
        // keeps whatever MyApp already holds.
        String countryId = SharePrefenceTool.get(SharePrefenceTool.COUNTRYID, this);
        if (countryId != null && !countryId.equals("")) {
            MyApp.countryId = countryId;
            MyApp.countryName = SharePrefenceTool.get(SharePrefenceTool.COUNTRYNAME, this);
        }
        gson = new Gson();
        // The same parameter map is sent with both posts below.
        HashMap<String, Object> map = PostTool.getPostMap();
        UpdateTool.updateOrder(this);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetUserInfo, map, mGetUserInfo);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetCurrencyRateInfoList, map, mGetCurrencyList1);

    }

    private Gson gson;

    /**
     * Registers this device's push registration id with the server, tagged with the user's gender.
     * It runs only when the push SDK returns a non-null id, and it reads MyApp.user, so it must
     * follow parseUserInfo.
     */
    private void addJpushUser() {
        String isAddUser= SharePrefenceTool.get(SharePrefenceTool.ISADDPUSHUSER,this);
        if (JPushInterface.getRegistrationID(this)!=null) {
            gson = new Gson();
            Map<String, Object> map = PostTool.getPostMap();
            map.put("registrationID", JPushInterface.getRegistrationID(this));
            map.put("tags", MyApp.user.getGender());
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddJpushSendUser, map, mAddPushUser);
        }
    }

    /**
     * When the reply's errCode is "10001", ISADDPUSHUSER is saved as "2"; any parse error is
     * swallowed silently.
     */
    private PostClass mAddPushUser = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("addUser",result.toString());
            try {
                CommonBack commonBack = gson.fromJson(result, CommonBack.class);
                if (commonBack.getErrCode().equals("10001")){
                    Map<String,String> map = new HashMap<>();
                    map.put(SharePrefenceTool.ISADDPUSHUSER,"2");
                    SharePrefenceTool.saveString(map,MainActivity.this);
                }
            }catch (Exception e){
            }
        }

        @Override
        public void toast(String toast) {
        }

    };

    /**
     * Every click first clears all highlights, then highlights the tapped tab and shows its
     * fragment. The case order does not matter because the ids are distinct.
     */
    public void onClick(View v) {

        restartBotton();
        switch (v.getId()) {
            case R.id.ll_daigou:
                iv_daigou.setImageResource(R.mipmap.tab_btn_qg_s);
                tv_daigou.setTextColor(getResources().getColor(R.color.colorGreen));
                initFragment(1);
                break;
            case R.id.ll_my:
                iv_my.setImageResource(R.mipmap.tab_btn_my_s);
                tv_my.setTextColor(getResources().getColor(R.color.colorGreen));
                initFragment(4);
                break;
            case R.id.ll_mark:
                iv_mark.setImageResource(R.mipmap.tab_btn_sy_s);
                tv_mark.setTextColor(getResources().getColor(R.color.colorGreen));
                initFragment(0);
                break;
            case R.id.ll_con:
                iv_con.setImageResource(R.mipmap.ic_news_selected);
                tv_con.setTextColor(getResources().getColor(R.color.colorGreen));
                initFragment(2);
                break;
            case R.id.ll_found:
                iv_found.setImageResource(R.mipmap.tab_btn_fx_s);
                tv_found.setTextColor(getResources().getColor(R.color.colorGreen));
                initFragment(3);

                break;
            // The note entry shows fragment 5 but sets no highlight, so after restartBotton no tab
            // appears selected.
            case R.id.tv_note:
                initFragment(5);
                break;
        }

    }

    /**
     * Resets all five tabs to their unselected icon and colour; callers then re-highlight exactly
     * one of them.
     */
    private void restartBotton() {
        iv_mark.setImageResource(R.mipmap.tab_btn_sy_n);
        iv_found.setImageResource(R.mipmap.tab_btn_fx_n);
        iv_my.setImageResource(R.mipmap.tab_btn_my_n);
        iv_daigou.setImageResource(R.mipmap.tab_btn_qg_n);
        iv_con.setImageResource(R.mipmap.ic_news_unselected);

        tv_mark.setTextColor(getResources().getColor(R.color.colorFontUnselected));
        tv_found.setTextColor(getResources().getColor(R.color.colorFontUnselected));
        tv_my.setTextColor(getResources().getColor(R.color.colorFontUnselected));
        tv_daigou.setTextColor(getResources().getColor(R.color.colorFontUnselected));
        tv_con.setTextColor(getResources().getColor(R.color.colorFontUnselected));
    }

    /**
     * Both request callbacks just hand the raw JSON to the matching parse method; failures
     * reported through toast are ignored.
     */
    private PostClass mGetUserInfo = new PostClass() {
        @Override
        public void success(String result) {
            MainActivity.this.parseUserInfo(result);
        }

        @Override
        public void toast(String toast) {
        }

    };

    private PostClass mGetCurrencyList1 = new PostClass() {
        @Override
        public void success(String result) {
            MainActivity.this.parseCurrency(result);
        }

        @Override
        public void toast(String toast) {

        }

    };


    /**
     * 解析用户数据
     *
     * @param result
     */
    private void parseUserInfo(String result) {
        // Assumes result is JSON for User; a null errCode would throw at the comparison below.
        Log.w("userInfo", result.toString());
        User user = gson.fromJson(result.toString(), User.class);
        if (user.getErrCode().equals("10001")) {
            try{
                // The nickname arrives URL-encoded and is decoded as UTF-8, e.g. "a%20b" becomes
                // "a b". If decoding fails, the raw nickname is kept.
                String name = URLDecoder.decode(user.getUserInfo().getNickName().toString(), "UTF-8");
                user.getUserInfo().setNickName(name);
            }catch (Exception e){
                e.printStackTrace();
            }
            MyApp.user = user.getUserInfo(); 
        }
        // These steps run whatever the errCode is, using whatever MyApp.user currently holds.
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.user.getToken());
        SharePrefenceTool.saveString(map, this);
        addJpushUser();
        // Chat credentials come from the user id: the id is the username and the id with dashes
        // removed is the password, e.g. "ab-12" logs in as "ab-12" / "ab12".
        JMessageClient.login(MyApp.user.getId(),MyApp.user.getId().replace("-",""),logingListener);
    }


    private void parseCurrency(String result) {
        // The shared map is emptied first, so if the reply's code is not "10001" the map stays
        // empty while mCurrencyList still receives the parsed object.
        MyApp.currencyMap1.getCurrencyMap1().clear();
        Log.w("result", result.toString());
        CurrencyList currencyList = gson.fromJson(result.toString(), CurrencyList.class);
        if (currencyList.getErrCode().equals("10001")) {
            List<CurrencyOther> currencys = currencyList.getCurrencyOtherList();
            Map<String, CurrencyOther> map = new HashMap<>();
            // Currencies are keyed by id; if two entries share an id, the later one replaces the
            // earlier.
            for (int i = 0; i < currencys.size(); i++) {
                String key = currencys.get(i).getId();
                map.put(key, currencys.get(i));

            }
            MyApp.currencyMap1.setCurrencyMap1(map);
        }
        MyApp.mCurrencyList = currencyList;
    }

    /**
     * A result code of 0 marks chat as available and sets the unread badge: hidden at zero,
     * otherwise showing the count, e.g. 3 shows "3". A nonzero code tries to register the same
     * credentials instead.
     */
    private BasicCallback logingListener = new BasicCallback() {
        @Override
        public void gotResult(int i, String s) {
            if (i == 0){
                MyApp.isTongXin = true;
                JMessageClient.getAllUnReadMsgCount();
                if(JMessageClient.getAllUnReadMsgCount() == 0){
                    mTvUnReadNum.setVisibility(View.INVISIBLE);
                }else{
                    mTvUnReadNum.setVisibility(View.VISIBLE);
                    mTvUnReadNum.setText("" + JMessageClient.getAllUnReadMsgCount());
                }
            }else{
                //登录聊天失败时先注册
                JMessageClient.register(MyApp.user.getId(), MyApp.user.getId().replace("-",""), registListener);

            }

        }
    };
    /**
     * After a successful registration the login is retried with logingListener; a failed
     * registration leaves isTongXin false and stops the chain.
     */
    private BasicCallback registListener = new BasicCallback() {
        @Override
        public void gotResult(int i, String s) {
            if (i == 0){
                JMessageClient.login(MyApp.user.getId(),MyApp.user.getId().replace("-",""),logingListener);

            }else{
                MyApp.isTongXin = false;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) triggers the application-wide exit and is
        // consumed; repeated events from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            MyApp.getApplicationInstance().exit1();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
