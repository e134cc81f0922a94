/*
 * Runs the splash screen: it shows a welcome ad cached on disk (an image, video or GIF), counts
 * down the ad's duration, and then routes to the main screen, phone login or navigation, depending
 * on the stored token. Ad metadata lives in shared preferences under the keys ads, adsType,
 * adsDuration, adsUrl and adsOpenUrl. Each launch displays what an earlier launch saved, then asks
 * the server for the current ad and downloads its file when the local copy differs. A background
 * Runnable posts one message per second to a Handler on the main thread, which decrements
 * TIME_COUNT and navigates when it reaches zero.
 */
package com.evrolix.activity.navi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.login.LoginWithPhoneActivity1;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Ads.Ads;
import com.evrolix.bean.Ads.AdsList;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.bean.my.User;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SharePrefenceTool;
import com.evrolix.tool.UrlTool1;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import pl.droidsonroids.gif.GifImageView;

public class FirstActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private VideoView ijkVideoView;
    private TextView mTvEnd;
    private SimpleDraweeView mIvLoading;
    private String mToken;
    private String mSaveFilePath;
    private String mSaveFileUrl;
    private String mSaveFileType;
    private String mSaveFileTime;
    /**
     * Seconds left in the countdown; shared between the MyThread loop, which stops once it drops
     * below 1, and the Handler, which decrements it.
     */
    private int TIME_COUNT;
    private GifImageView mGvLoading;
    private View mIcVideo;
    private String mSaveFileOpenUrl;
    /**
     * Set when the ad is tapped; read at navigation time so MainActivity receives the ad's open
     * URL as the "url" extra.
     */
    private boolean ISCLICK = false;
    private Gson gson;

    public static final int REQUEST_READ_PHONE_STATE = 1;


    /**
     * Response handler for the user-info request; it hands the body to parseUserInfo1, which
     * decides where to navigate.
     */
    private PostClass mGetUserInfo1 = new PostClass() {
        @Override
        public void success(String result) {
            parseUserInfo1(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Handles the welcome-page ad response. Error code 10010 resets the cached ad fields to empty
     * with duration "2"; any other response is parsed and cached by saveAd. It relies on gson,
     * which initHttp1 assigns before posting the request.
     */
    private PostClass mGetAdds = new PostClass() {
        @Override
        public void success(String result) {
            CommonBack commonBack = gson.fromJson(result.toString(), CommonBack.class);
            if (commonBack.getErrCode().equals("10010")) {
                Map<String, String> adsMap = new HashMap<>();
                adsMap.put("ads", "");
                adsMap.put("adsType", "");
                adsMap.put("adsDuration", "2");
                adsMap.put("adsUrl", "");
                adsMap.put("adsOpenUrl", "");
                SharePrefenceTool.saveString(adsMap, FirstActivity.this);
            } else {
                saveAd(result);
            }

        }

        @Override
        public void toast(String toast) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Log.w("ex", ex.toString());
        }
    };
    /**
     * First welcome-page entry from the latest server response, set in saveAd.
     */
    public Ads ads;
    /**
     * Cached ad file, built from the saved path in initHttp1; saveAd checks it to decide whether a
     * new download is needed.
     */
    private File file;
    private MediaController mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // The downloader must be set up here because saveAd, triggered by the ad response, starts
        // a download with it.
        FileDownloader.setup(this);
        requestPermission();
        requestPermission1();
        // Views must be bound before initHttp1, which shows the cached ad in them and starts the
        // countdown that updates mTvEnd.
        initView();

        initHeight();//初始化底部底板的高度

        initHttp1();
    }


    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * Stores the navigation bar height in MyApp.height for bottom layouts elsewhere, or 0 when the
     * device has no on-screen navigation keys.
     */
    private void initHeight() {
        boolean hasNavBar = ImmersionBar.hasNavigationBar(this);//判断是否有底部虚拟按键
        if (hasNavBar) {//有底部虚拟按键
            int height = ImmersionBar.getNavigationBarHeight(this);
            MyApp.height = height;
        } else {//没有底部虚拟按键

            MyApp.height = 0;
        }
    }

    private void initView() {
        mIvLoading = (SimpleDraweeView) findViewById(R.id.iv_loading);
        mGvLoading = (GifImageView) findViewById(R.id.gv_loading);
        mTvEnd = (TextView) findViewById(R.id.tv_end);
        ijkVideoView = (VideoView) findViewById(R.id.player);
        mIcVideo = (View) findViewById(R.id.rl_video);

        mIvLoading.setVisibility(View.INVISIBLE);
        mGvLoading.setVisibility(View.INVISIBLE);
        ijkVideoView.setVisibility(View.INVISIBLE);
        mTvEnd.setVisibility(View.INVISIBLE);
        mIcVideo.setVisibility(View.INVISIBLE);

        mGvLoading.setOnClickListener(this);
        ijkVideoView.setOnClickListener(this);
        mIvLoading.setOnClickListener(this);
        mTvEnd.setOnClickListener(this);


    }


    /**
     * Reads the ad cached on an earlier launch, shows it if its file is present, requests the
     * current ad from the server, and starts the countdown thread. The displayed ad comes from
     * disk, so a newly fetched ad appears only on a later launch.
     */
    private void initHttp1() {
        mSaveFilePath = SharePrefenceTool.get("ads", this);//广告路径
        mSaveFileType = SharePrefenceTool.get("adsType", this);//类型
        mSaveFileTime = SharePrefenceTool.get("adsDuration", this);//显示时长广告
        mSaveFileUrl = SharePrefenceTool.get("adsUrl", this);//广告url
        mSaveFileOpenUrl = SharePrefenceTool.get("adsOpenUrl", this);

        if (mSaveFilePath != null)
            file = new File(mSaveFilePath);//广告文件路径
        // A missing, unparsable or non-positive duration falls back to 2 seconds.
        if (mSaveFileTime == null) {
            TIME_COUNT = 2;
        } else {
            try {
                TIME_COUNT = Integer.parseInt(mSaveFileTime);
            } catch (Exception e) {
                TIME_COUNT = 2;
            }
            if (TIME_COUNT < 1) {
                TIME_COUNT = 2;
            }
        }
        Log.w("savePath", "" + mSaveFilePath);
        Log.w("fileUrl", "" + mSaveFileUrl);
        // An ad is shown only when a saved path and URL exist and the file is on disk. The type
        // selects the view: "1" is an image loaded through Glide, "2" a local video and "3" a GIF.
        // The label shows the raw saved duration, which can differ from TIME_COUNT when TIME_COUNT
        // fell back to 2.
        if (mSaveFilePath != null && file.exists() && mSaveFileUrl != null) {
            Log.w("file", "文件存在");
            mTvEnd.setText(mSaveFileTime + "秒后跳转");
            mTvEnd.setVisibility(View.VISIBLE);//设置广告显示时间
            if (mSaveFileType.equals("1")) {//广告为图片显示
                mIvLoading.setVisibility(View.VISIBLE);
                Glide.with(this).load(mSaveFilePath).centerCrop().into(mIvLoading);
            } else if (mSaveFileType.equals("2")) {//广告为视频播放

                try {
                    mIcVideo.setVisibility(View.VISIBLE);
                    ijkVideoView.setVisibility(View.VISIBLE);
                    ijkVideoView.setVideoURI(Uri.fromFile(file));
                    ijkVideoView.start();
                } catch (Exception e) {
                }
            } else if (mSaveFileType.equals("3")) {
                mIcVideo.setVisibility(View.VISIBLE);
                mGvLoading.setVisibility(View.VISIBLE);
                mGvLoading.setImageURI(Uri.fromFile(file));//gif类型显示
            } else {
                Log.w("file", "文件不存在1");
            }
        } else {
            Log.w("file", "文件不存在");
        }

        gson = new Gson();
        Map<String, Object> map1 = PostTool.getPostMap();
        // mGetAdds handles the reply whenever it arrives, so the countdown below starts whether or
        // not the ad request succeeds.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetWelcomePageInfo, map1, mGetAdds);
//开启广告倒计时
        new Thread(new MyThread()).start();
    }

    /**
     * Chooses the next screen from the saved token. A non-empty token opens MainActivity, with the
     * ad URL if the ad was tapped; an empty string opens phone login; a missing token opens the
     * navigation screen. Both branches finish this activity, so Back does not return to the
     * splash.
     */
    private void getToken() {
        String token = SharePrefenceTool.get(Key.Token, this);

        // MyApp.user must already be non-null, since the token is copied into it before any branch
        // runs.
        MyApp.user.setToken(token);//放到全局
        mToken = token;
        if (token != null && !token.equals("")) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            if (ISCLICK) {
                intent.putExtra("url", mSaveFileOpenUrl);
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            if (mToken != null) {
                intent.setClass(this, LoginWithPhoneActivity1.class);
            } else {
                intent.setClass(this, NavigationActivity.class);
            }
            startActivity(intent);
            finish();
        }


    }

    /**
     * Posts the stored token to the user-info endpoint; mGetUserInfo1 then routes the reply
     * through parseUserInfo1.
     */
    private void initHttp() {
        gson = new Gson();
        Map<String, Object> map = PostTool.getPostMap();
        mToken = SharePrefenceTool.get("token", this);
        map.put("token", mToken);//得到用户登陆信息
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetUserInfo, map, mGetUserInfo1);

    }


    /**
     * Error code 10001 marks a valid user: the user info becomes the global MyApp.user and
     * MainActivity opens, with the ad URL when the ad was tapped. Any other code routes as
     * getToken's fallback does: phone login when a token string was read, the navigation screen
     * when none was.
     */
    private void parseUserInfo1(String result) {
        User user = gson.fromJson(result.toString(), User.class);
        if (!user.getErrCode().equals("10001")) {
            Intent intent = new Intent();
            if (mToken != null) {
                intent.setClass(this, LoginWithPhoneActivity1.class);
            } else {
                intent.setClass(this, NavigationActivity.class);
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            MyApp.user = user.getUserInfo();//放到全局

            if (ISCLICK) {
                intent.putExtra("url", mSaveFileOpenUrl);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Same routing as parseUserInfo1, except that the success path neither passes the ad URL nor
     * finishes this activity.
     */
    private void paserUserInfo(String result) {
        User user = gson.fromJson(result.toString(), User.class);
        if (!user.getErrCode().equals("10001")) {
            Intent intent = new Intent();
            if (mToken != null) {
                intent.setClass(this, LoginWithPhoneActivity1.class);
            } else {
                intent.setClass(this, NavigationActivity.class);
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            MyApp.user = user.getUserInfo();//放到全局
            startActivity(intent);

        }
    }

    /**
     * Builds a device identifier from the Android ID, the device ID and the SIM serial, and stores
     * it in MyApp.deviceId.
     */
    private void getDeviceId_2() {
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();//设备id
        tmSerial = "" + tm.getSimSerialNumber();//SIM卡序列号
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),//getContentResolver() 内容渠道
                android.provider.Settings.Secure.ANDROID_ID);
        // The Android ID's hash supplies the high 64 bits. For the low 64 bits, the device ID's
        // hash is shifted left 32 and ORed with the SIM serial's hash. Concatenating with "" turns
        // a null value into "null", so a missing ID still hashes to a fixed value.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());//获取设备唯一标示
        String deviceId = deviceUuid.toString();
        MyApp.deviceId = deviceId;//放到全局
    }

    /**
     * Caches the first welcome-page entry. Its file is saved under <root>/mark/ and named by the
     * last path segment of its URL; for example, a URL ending in x/y/b.mp4 is saved as
     * <root>/mark/b.mp4.
     */
    private void saveAd(String result) {
        AdsList adslist = gson.fromJson(result.toString(), AdsList.class);
        if (adslist.getWelcomePage() != null && adslist.getWelcomePage().size() > 0) {

            ads = adslist.getWelcomePage().get(0);
            String rootPath;
            // Without mounted external storage, the path falls back to the app's internal files
            // directory.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                rootPath = Environment.getExternalStorageDirectory().getAbsoluteFile().toString();
            }else {
                rootPath = getFilesDir().getAbsolutePath();
            }
            String[] fileNames = ads.getFileUrl().split("/");
            String fileName = fileNames[fileNames.length - 1];
            String saveFileName = rootPath + "/mark/" + fileName;
            Log.w("fileNmae", saveFileName);

            // When the target path equals the cached path and that file exists, nothing is
            // downloaded or rewritten.
            if (saveFileName.equals(mSaveFilePath) && file.exists()) {

            } else {
                // The download runs in the background, while the preferences below are written at
                // once rather than on completion. On the next launch, initHttp1 shows the ad only
                // if the file exists by then.
                FileDownloader.getImpl().create(ads.getFileUrl()).setPath(rootPath + "/mark/" + fileName).setListener(mDownloadFile).start();//加载广告

                Map<String, String> adsMap = new HashMap<>();
                adsMap.put("ads", saveFileName);
                adsMap.put("adsType", ads.getFileType());
                Log.w("广告", "" + ads.getFileUrl());
                adsMap.put("adsDuration", ads.getDuration());
                adsMap.put("adsUrl", ads.getFileUrl());
                adsMap.put("adsOpenUrl", ads.getOpenUrl());
                SharePrefenceTool.saveString(adsMap, this);

            }
        } else {
            // When the response has no welcome-page entries, the cache is reset the same way as
            // for error 10010.
            Map<String, String> adsMap = new HashMap<>();
            adsMap.put("ads", "");
            adsMap.put("adsType", "");
            adsMap.put("adsDuration", "2");
            adsMap.put("adsUrl", "");
            adsMap.put("adsOpenUrl", "");
            SharePrefenceTool.saveString(adsMap, this);

        }


    }

    //---------文件下载+
    private FileDownloadListener mDownloadFile = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Log.w("soFarBytes", "" + totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {

        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }

    };

    /**
     * Requests internet, storage, network-state and camera permissions together, but only when
     * storage write is not granted and the system reports that no rationale should be shown. When
     * a rationale is due, nothing is requested.
     */
    private void requestPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            } else {
                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{
                        Manifest.permission.INTERNET,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.CAMERA
                        },
                        1);
            }
        }
    }

    /**
     * Computes the device ID at once when phone-state permission is already granted; otherwise it
     * only requests that permission with REQUEST_READ_PHONE_STATE.
     */
    private void requestPermission1() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);


        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);

        } else {
            getDeviceId_2();

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_loading:
                ISCLICK = true;
                break;
            case R.id.player:
            case R.id.rl_video:
                ISCLICK = true;
                break;
            case R.id.gv_loading:
                ISCLICK = true;
                break;
            case R.id.tv_end:
                TIME_COUNT = 0;
                getToken();
                break;
            default:
                break;
        }
    }
//---------启动页+

    public class MyThread implements Runnable {

        /**
         * 2)重写该线程的run()方法。
         */
        @Override
        public void run() {
            // Posts one tick immediately and then one per second; the Handler does all
            // decrementing on the main thread. For example, a TIME_COUNT of 3 gives ticks at about
            // 0, 1 and 2 seconds, and the third tick reaches 0 and navigates.
            while (TIME_COUNT >= 1) {
                try {
                    Message message = new Message();
                    handler.sendMessage(message);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 3)创建Handler对象实现计数效果。
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity is finishing, for example after a skip tap, zeroing the count
            // stops the loop and returns before onFinish can navigate a second time.
            if (isFinishing()) {
                TIME_COUNT = 0;
                return;
            }
            TIME_COUNT--;
            if (TIME_COUNT >= 1) {
                mTvEnd.setText(TIME_COUNT + "秒后跳转");
            } else {
                onFinish();
            }
        }
    };
//---------广告布局显示时间控制+

    private void onFinish() {

        getToken();

    }
}
