/*
 * Shared static settings: share ids and paths, currency ids, the selected country, and helpers
 * that resolve the app's storage folder.
 */
package com.evrolix.tool;

import android.os.Environment;

import java.io.File;

public class GlobalTool {

    //微信的id
    public static String WEIXINID = "YOUR_WECHAT_APP_ID";
    //分享笔记时候的微信小程序
    public static String XCXID = "YOUR_MINI_PROGRAM_ID";

    //分享单个商品的小程序页面
    public static String XCXPATH = "pages/share/share/share?dataId=";

    public static String XCXPATH1 = "pages/share/share/share";

    //分享笔记的web地址
    public static String NOTESHARE = UrlTool1.AccessAddress1 + "page/DetailsList/index.html?";
    //美元的id
    public static String MEIYUANID = "cf812a36-2d95-462f-8cd6-1bc3f3066bfb";
    //人民币的id
    public static String RENMINBIID = "32982a6c-1c3d-4301-8c60-22cd3db23f37";

    public static String TAIZHU = "1fe5da29-4fe1-43a2-ac09-43fbfad7bd22";
    public static String HANBI = "57f650f8-5f03-4ccd-9638-3972eea33c26";
    public static String RIYUAN = "7ac516f5-b80e-4417-8ff6-0a49e2d38f9a";

    public static String SELECTCOUNTRY = "30";


    /**
     * Returns the external storage root when it is mounted, otherwise the system root directory.
     */
    public static String getPath(){
        String path;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            path = Environment.getExternalStorageDirectory().getAbsoluteFile().toString();
        }else{
            path = Environment.getRootDirectory().getAbsolutePath().toString();
        }
        return path;
    }


    //获取创建的文件夹
    public static String getMarkPath(){

        File file = new File(getPath()+ "/mark");
        if (!file.exists()){
            // mkdir creates only this one level; the path is returned either way.
            file.mkdir();
        }
        return file.getAbsolutePath();
    }


    public static String getSELECTCOUNTRY() {
        return SELECTCOUNTRY;
    }

    /**
     * SELECTCOUNTRY is a plain static shared by all callers, so setting it changes what every
     * later getSELECTCOUNTRY returns.
     */
    public static void setSELECTCOUNTRY(String SELECTCOUNTRY) {
        GlobalTool.SELECTCOUNTRY = SELECTCOUNTRY;
    }
}
