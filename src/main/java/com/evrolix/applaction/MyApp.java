/*
 * Application subclass that, on process start, initialises the libraries the app uses. It also
 * creates shared static state that other classes read directly, such as the user, order lists,
 * voucher list and the currency map the goods adapters use for price symbols. These statics are
 * plain mutable fields with no synchronisation. It also keeps a list of activities that exit and
 * exit1 finish together.
 */
package com.evrolix.applaction;

import android.app.Activity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.evrolix.bean.Assist.CurrencyList;
import com.evrolix.bean.Assist.CurrencyOther;
import com.evrolix.bean.Order.OrderSimpleInfo;
import com.evrolix.bean.my.CurrencyMap;
import com.evrolix.bean.my.UserInfo;
import com.evrolix.tool.UnCeHandler;
import com.meituan.android.walle.WalleChannelReader;
import com.mob.MobSDK;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class MyApp extends MobApplication {

    public static boolean isTongXin = false;
    /**
     * This instance is created when the class loads, separately from the object the framework
     * instantiates and calls onCreate on. getApplicationInstance returns this one, so its
     * activityList is the one used through that accessor.
     */
    private static final MyApp instance = new MyApp();
    public static int height = 0;
    public static int width;
    public static List<String> haveVouchers;
    public static UserInfo user;
    public static List<OrderSimpleInfo> orderList;
    public static List<OrderSimpleInfo> orderFriendsList;
    public static List<Integer> NOTIFICAITONIDLSIT;
    public static CurrencyList mCurrencyList;
    public static String countryId = "73beb9f3-6d82-470e-b43f-649b194e4c04";
    public static String countryName = "日本";
    public static CurrencyMap currencyMap1;
    public static String channel,deviceId;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * The uncaught-exception handler is installed last, so a failure thrown by an earlier step
     * here does not reach UnCeHandler.
     */
    private void init() {
        x.Ext.init(this);
        Fresco.initialize(this);
        initUser();
        initCurrencyMap1();
        initVoucher();
        getChannel();
        MobSDK.init(this);
        NOTIFICAITONIDLSIT = new ArrayList<>();
        AutoLayoutConifg.getInstance().useDeviceSize();
        UnCeHandler catchExcep = new UnCeHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(catchExcep);

    }

    private void getChannel() {
        channel = WalleChannelReader.getChannel(getApplicationContext());
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    private void initUser() {
        user = new UserInfo();
    }

    private void initCurrencyMap1() {
        currencyMap1=new CurrencyMap();
        Map<String,CurrencyOther> map=new HashMap<>();
        // The map starts empty, so a lookup by any currency id returns null until an entry is put
        // under that id.
        currencyMap1.setCurrencyMap1(map);
    }

    private void initVoucher() {
        haveVouchers = new ArrayList<>();
        orderList = new ArrayList<>();
        orderFriendsList = new ArrayList<>();
    }

    private List<Activity> activityList = new LinkedList<Activity>();
    // 返回静态持有的MyApp实例
    public static MyApp getApplicationInstance() {
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // 从容器中移除已销毁的Activity
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    // 遍历所有Activity并finish，然后结束进程
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }

    public void exit1() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }
}
