/*
 * Shows whether the signed-in user's WeChat, QQ and Weibo accounts are linked to their profile,
 * and links or unlinks each one when its row is tapped. Linking first runs the ShareSDK sign-in
 * for that platform on a worker thread; threeLogin receives the result and, on completion, posts
 * the platform user id to the bind endpoint. Unlinking skips sign-in and posts the session token
 * to the unbind endpoint. Both responses update MyApp.user, the row label and the matching flag,
 * then refresh the stored user via parseUserInfo. The isClick flag and the PLATFROM code are
 * shared by every step, so only one request runs at a time.
 */
package com.evrolix.activity.my;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.my.User;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MyThreeChangeSocialActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTvQQIsBind;
    private TextView mTvWXIsBind;
    private TextView mTvWBIsBind;
    /**
     * Bound flags for each platform, set from MyApp.user in initView and flipped by the bind and
     * unbind callbacks; onClick uses them to choose between linking and unlinking.
     */
    private boolean QQISBIND;
    private boolean WXISBIND;
    private boolean WBISBIND;
    /**
     * Guard against overlapping requests: onClick clears it before starting any request, and each
     * end state (error, cancel, bind or unbind success or failure) sets it back.
     */
    private boolean isClick = true;
    /**
     * Platform user id from the last completed sign-in, sent as "id" by bindUser and stored into
     * MyApp.user when binding succeeds.
     */
    private String ACCOUNT;
    /**
     * Platform code for the request in progress: 2 WeChat, 3 QQ, 4 Weibo. It is sent as
     * "platformType" and chooses which row the callbacks update.
     */
    private int PLATFROM;
    private Gson gson;
    //三方登陆回调
    private PlatformActionListener threeLogin = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, final Throwable throwable) {
            Log.w("error",throwable.toString());
            isClick = true;
            // A network error only re-enables clicks; any other error posts mRunnable to close the
            // dialog and show a toast.
            if (throwable instanceof NetworkErrorException){
            }else {
                mHandler.post(mRunnable);
            }
        }
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.w("error",hashMap.toString());
            platform.getDb().exportData();
            // The id is taken from the platform's stored data, which is exported on the line
            // above, before the bind request is sent.
            ACCOUNT = String.format(platform.getDb().getUserId(), "UTF-8");
            bindUser();
        }
        @Override
        public void onCancel(Platform platform, int i) {
            isClick = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTansitionAnimationFragment.dismiss();
                }
            });
        }
    };
    //获取用户信息回调
    private PostClass mGetUserInfoCallback = new PostClass() {
        @Override
        public void success(String result) {
            parseUserInfo(result);
        }

        @Override
        public void toast(String toast) {
        }
    };
    //三方账号绑定回调
    private PostClass mBindCallback = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result",result.toString());
            User response = gson.fromJson(result.toString(),User.class);
            // Any errCode other than "10001" counts as failure: the dialog closes, clicks are
            // re-enabled and MyApp.user is left unchanged.
            if (!"10001".equals(response.getErrCode())){
                isClick = true;
                mTansitionAnimationFragment.dismiss();
                Toast.makeText(MyThreeChangeSocialActivity.this,"绑定失败",Toast.LENGTH_SHORT).show();
                return;
            }
            // The local user and label are updated first so the row changes at once; parseUserInfo
            // below may then replace MyApp.user with the server's copy.
            switch (PLATFROM) {
                case 2:
                    MyApp.user.setWx(ACCOUNT);
                    mTvWXIsBind.setText("解绑");
                    WXISBIND = true;
                    break;
                case 3:
                    MyApp.user.setQq(ACCOUNT);
                    mTvQQIsBind.setText("解绑");
                    QQISBIND = true;
                    break;
                case 4:
                    MyApp.user.setWb(ACCOUNT);
                    mTvWBIsBind.setText("解绑");
                    WBISBIND = true;
                    break;
            }
            isClick = true;
            mTansitionAnimationFragment.dismiss();
            Toast.makeText(MyThreeChangeSocialActivity.this,"绑定成功",Toast.LENGTH_SHORT).show();
            parseUserInfo(result);
        }

        @Override
        public void toast(String toast) {
        }
    };
    /**
     * Handles the unbind response; on success the platform field in MyApp.user is set to "", which
     * initView also treats as unbound.
     */
    private PostClass mUnBindCallback = new PostClass() {
        @Override
        public void success(String result) {
            User response = gson.fromJson(result.toString(),User.class);
            if (!"10001".equals(response.getErrCode())){
                isClick = true;
                mTansitionAnimationFragment.dismiss();
                Toast.makeText(MyThreeChangeSocialActivity.this,"解绑失败",Toast.LENGTH_SHORT).show();
                return;
            }
            switch (PLATFROM) {
                case 2:
                    MyApp.user.setWx("");
                    mTvWXIsBind.setText("绑定");
                    WXISBIND = false;
                    break;
                case 3:
                    MyApp.user.setQq("");
                    mTvQQIsBind.setText("绑定");
                    QQISBIND = false;
                    break;
                case 4:
                    MyApp.user.setWb("");
                    mTvWBIsBind.setText("绑定");
                    WBISBIND = false;
                    break;
            }
            isClick = true;
            mTansitionAnimationFragment.dismiss();
            Toast.makeText(MyThreeChangeSocialActivity.this,"解绑成功",Toast.LENGTH_SHORT).show();
            // A failure while parsing the response is ignored, because the server has unbound the
            // account and it has already been applied locally.
            try{
                parseUserInfo(result);
            }catch (Exception e){
            }
        }

        @Override
        public void toast(String toast) {
        }
    };
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            closeDialog();
        }
    };
    /**
     * Created during construction on the main thread, so posted runnables run on the main looper.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three_change_social);
        initView();
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true,0.2f)
                .init();
        View mRetrurn = findViewById(R.id.iv_return);
        mRetrurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View mLLBindWeiXin = findViewById(R.id.ll_bind_weixin);
        View mLLBindWeiBo = findViewById(R.id.ll_bind_weibo);
        View mLLBindQQ = findViewById(R.id.ll_bind_qq);
        mLLBindWeiXin.setOnClickListener(this);
        mLLBindQQ.setOnClickListener(this);
        mLLBindWeiBo.setOnClickListener(this);
        mTvQQIsBind = (TextView) findViewById(R.id.tv_qq_is_bind);
        mTvWXIsBind = (TextView) findViewById(R.id.tv_weixin_is_bind);
        mTvWBIsBind = (TextView) findViewById(R.id.tv_weibo_is_bind);
        // null and "" both count as not bound; any other value shows the row as bound with the
        // unbind label.
        if (MyApp.user.getQq() == null||MyApp.user.getQq().equals("")){
            QQISBIND = false;
            mTvQQIsBind.setText("绑定");
        }else {
            QQISBIND = true;
            mTvQQIsBind.setText("解绑");
        }
        if (MyApp.user.getWx() == null||MyApp.user.getWx().equals("")){
            WXISBIND = false;
            mTvWXIsBind.setText("绑定");
        }else {
            WXISBIND = true;
            mTvWXIsBind.setText("解绑");
        }
        if (MyApp.user.getWb() == null||MyApp.user.getWb().equals("")){
            WBISBIND = false;
            mTvWBIsBind.setText("绑定");
        }else {
            WBISBIND = true;
            mTvWBIsBind.setText("解绑");
        }
    }

    private void initHttp() {
        gson = new Gson();
    }

    @Override
    public void onClick(View v) {
        // The three rows share one pattern: when isClick allows it, set PLATFROM, then start
        // sign-in when unbound or send the unbind request when bound. The bind path shows the
        // transition dialog here, while unBindUser shows its own.
        switch (v.getId()) {
            case R.id.ll_bind_weixin:
                if (isClick){
                    if (!WXISBIND){
                        transtion();
                        isClick = false;
                        PLATFROM = 2;
                        initThreeLogin(Wechat.NAME);
                    }else {
                        isClick = false;
                        PLATFROM = 2;
                        unBindUser();
                    }
                }
                break;
            case R.id.ll_bind_qq:
                if (isClick){
                    if (!QQISBIND){
                        transtion();
                        isClick = false;
                        PLATFROM = 3;
                        initThreeLogin(QQ.NAME);
                    }else {
                        isClick = false;
                        PLATFROM = 3;
                        unBindUser();
                    }
                }
                break;
            case R.id.ll_bind_weibo:
                if (isClick){
                    if (!WBISBIND){
                        transtion();
                        isClick = false;
                        PLATFROM = 4;
                        initThreeLogin(SinaWeibo.NAME);
                    }else {
                        isClick = false;
                        PLATFROM = 4;
                        unBindUser();
                    }
                }
                break;
        }
    }

    private void bindUser(){
        Map<String,Object> map = PostTool.getPostMap();
        // Example: after a WeChat sign-in the map carries platformType 2 and the id saved by
        // onComplete, on top of the base fields from PostTool.getPostMap.
        map.put("platformType",PLATFROM);
        map.put("id",ACCOUNT);
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.BindingSocialPlatform,map,mBindCallback);
        Log.w("error","绑定账号");
    }

    private void getUserInfo(){
        HashMap<String,Object> map = PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.GetUserInfo,map,mGetUserInfoCallback);
    }

    //三方账号登陆
    private void initThreeLogin(final String platName){
        // The sign-in runs on a new thread; its result comes back through threeLogin, not through
        // this method.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Platform platform = ShareSDK.getPlatform(platName);
                platform.setPlatformActionListener(threeLogin);
                // A null argument asks for the signed-in user's own profile; onComplete, onError
                // or onCancel follows.
                platform.showUser(null);
                platform.removeAccount(true);
            }
        }).start();
    }

    private void unBindUser(){
        transtion();
        Map<String, Object> map = PostTool.getPostMap();
        // Unbinding identifies the user by session token and the platform code; no platform id is
        // sent.
        map.put("token", MyApp.user.getToken());
        map.put("platformType", PLATFROM);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UnBindingSocialPlatform, map, mUnBindCallback);
    }

    /**
     * Replaces MyApp.user only when the response has errCode "10001" and includes userInfo; in
     * every other case the current user stays.
     */
    private void parseUserInfo(String result){
        User user = gson.fromJson(result.toString(),User.class);
        if (user.getErrCode().equals("10001")){
            if (user.getUserInfo() != null){
                try {
                    // The server sends the nickname URL-encoded; when decoding fails the encoded
                    // name is kept and the user is still replaced.
                    String name = URLDecoder.decode(user.getUserInfo().getNickName().toString(), "UTF-8");
                    user.getUserInfo().setNickName(name);
                }catch (Exception e){
                    e.printStackTrace();
                }
                MyApp.user = user.getUserInfo();
            }
        }
        // The token of whichever user MyApp.user now holds is saved to shared preferences, even
        // when the response was rejected.
        Map<String,String> map = new HashMap<>();
        map.put("token",MyApp.user.getToken());
        SharePrefenceTool.saveString(map,this);
    }

    private void closeDialog(){
        // Used for sign-in errors other than NetworkErrorException; it closes the transition
        // dialog and shows a long toast with a fixed message.
        mTansitionAnimationFragment.dismiss();
        Toast.makeText(MyThreeChangeSocialActivity.this, "请安装微信", Toast.LENGTH_LONG).show();
    }
}
