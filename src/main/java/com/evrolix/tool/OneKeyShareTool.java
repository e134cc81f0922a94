/*
 * Opens the ShareSDK one-key share panel with prepared content. showShare sets a common title,
 * text, link and local logo, then a per-platform callback sets the parameters again just before a
 * Wechat or Sina Weibo share. shareMini customizes only Wechat. Each method builds a new
 * OnekeyShare and calls show last, so every setting has to be made before that call.
 */
package com.evrolix.tool;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * 第三方分享工具
 */
public class OneKeyShareTool {

    /**
     * A null url throws at the first toString, before the panel opens. The callback below also
     * captures title, text and url and reads them again when the user picks a platform.
     */
    public static void showShare(Context context,String title,String text,String url) {

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl跳转链接
        oks.setTitleUrl(url.toString());
        // text是分享文本
        oks.setText(text);
        // setImagePath是本地的图片路径
        String get = GlobalTool.getMarkPath() + "/logo.png";
        oks.setImagePath(get);
        //网络地址
        oks.setUrl(url.toString());

        //自定义每个平台
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For Wechat the share type is set to 4, and the title, text, link and logo are
                // repeated on that platform's own parameters.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    String get = GlobalTool.getMarkPath() + "/logo.png";
                    paramsToShare.setImagePath(get);
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(text);
                    paramsToShare.setUrl(url.toString());

                }
                // Weibo gets the title, text and logo here, but no link.
                if (SinaWeibo.NAME.equals(platform.getName())){
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(text);
                    String get = GlobalTool.getMarkPath() + "/logo.png";
                    paramsToShare.setImagePath(get);
                }
            }

        });


        // site是分享此内容的网站名称
        oks.setSite("马克");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url.toString());

        // 启动分享GUI
        oks.show(context);
    }
    /**
     * Only Wechat gets content: share type 11 with a fixed title, text and logo. Other platforms
     * receive no fields from this method.
     */
    public static void shareMini(final Context mContext){
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())){
                    paramsToShare.setShareType(11);
                    paramsToShare.setTitle("马克");
                    paramsToShare.setText("马克购物单");
                    paramsToShare.setImagePath(GlobalTool.getMarkPath() + "/logo.png");

                }
            }
        });
        onekeyShare.show(mContext);
    }
}
