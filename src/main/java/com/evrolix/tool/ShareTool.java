/*
 * Sends shares to WeChat through its OpenSDK and to Sina Weibo through ShareSDK. Each WeChat
 * method creates an IWXAPI with GlobalTool.WEIXINID, builds one media message and sends a single
 * request without returning the outcome. Mini-program cards target GlobalTool.XCXID at a path
 * built from GlobalTool.XCXPATH, an id and a pageType that differs per method. The image and
 * webpage methods go to a chat or to the timeline. toXcx opens the mini program instead of
 * sharing, and noteShareToWeiBo reports through the listener it is given.
 */
package com.evrolix.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evrolix.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信及微博分享工具
 */
public class ShareTool{

    /**
     * Sends a mini-program card to a chat. The id is joined with no separator, so id 42 gives
     * XCXPATH + "42&pageType=1". The thumbnail is a bundled resource, and the release version is
     * opened.
     */
    public static void shareToFreiend(Context context, String mOrderID,String title) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, GlobalTool.WEIXINID);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = GlobalTool.XCXID;     // 小程序原始id
        miniProgramObj.path = GlobalTool.XCXPATH  + mOrderID + "&pageType=1";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_share_xcx_friend);
        msg.setThumbImage(bmp);                 // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene =SendMessageToWX.Req.WXSceneSession;  // 分享到会话
        api.sendReq(req);
    }

    /**
     * The same card as shareToFreiend, except the path ends in &pageType=qingdan.
     */
    public static void shareOrderToFreiend(Context context, String mOrderID,String title) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, GlobalTool.WEIXINID);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = GlobalTool.XCXID;     // 小程序原始id
        miniProgramObj.path = GlobalTool.XCXPATH  + mOrderID + "&pageType=qingdan";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_share_xcx_friend);
        msg.setThumbImage(bmp);                 // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene =SendMessageToWX.Req.WXSceneSession;  // 分享到会话
        api.sendReq(req);
    }

    /**
     * The thumbnail is the caller's bitmap, or the bundled image when that is null. Whichever is
     * used is recycled right after sendReq, so the caller must not draw or reuse its bitmap
     * afterwards. goodsName appears inside angle brackets in a fixed title, and pageType is 2.
     */
    public static void shareToDaigou(Context context, String mOrderID, String goodsName, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, GlobalTool.WEIXINID);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = GlobalTool.XCXID;     // 小程序原始id
        miniProgramObj.path = GlobalTool.XCXPATH  + mOrderID + "&pageType=2";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "托你代购的<" + goodsName + ">，已经填在这份购物清单里~";                    // 小程序消息title
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_share_xcx_daigou);

        if (bitmap == null){
            msg.setThumbImage(bmp);                 // 小程序消息封面图片

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene =SendMessageToWX.Req.WXSceneSession;  // 分享到会话
            api.sendReq(req);
            bmp.recycle();
        }else {
            msg.setThumbImage(bitmap);                 // 小程序消息封面图片
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene =SendMessageToWX.Req.WXSceneSession;  // 分享到会话
            api.sendReq(req);
            bitmap.recycle();
        }
    }
    /**
     * Unlike shareToDaigou, the thumbnail is exactly the bitmap given, with no resource fallback,
     * and it is not recycled here. pageType is 5, and the title puts @ before userName.
     */
    public static void shareToWeChatNote(Context context, String releaseId, String userName, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, GlobalTool.WEIXINID);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = GlobalTool.XCXID;     // 小程序原始id
        miniProgramObj.path = GlobalTool.XCXPATH  + releaseId + "&pageType=5";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title ="@" + userName + "在马克上发了一篇新笔记,快来看看~";                    // 小程序消息title
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene =SendMessageToWX.Req.WXSceneSession;  // 分享到会话
        api.sendReq(req);
    }

    /**
     * Shares the whole bitmap as an image message to a chat, with detail as the title. The bitmap
     * is not recycled.
     */
    public static void shareToWeChat(String detail, Bitmap bitmap, Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, GlobalTool.WEIXINID);

        Bitmap bmp = bitmap;
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = detail;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene =SendMessageToWX.Req.WXSceneSession;  // 分享到会话

        api.sendReq(req);
    }

    /**
     * The same image message, but posted to the timeline and with no title.
     */
    public static void shareToWeChatCircle(Bitmap bitmap,Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, GlobalTool.WEIXINID);

        Bitmap bmp = bitmap;
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;  // 分享到朋友圈
        api.sendReq(req);
    }

    /**
     * Sends a webpage link to the timeline. The title puts userName and a fixed label on the first
     * line and detail on the second. The thumbnail is the bundled picture, passed as bytes from
     * BitmapCompressTool.bmpToByteArray through thumbData.
     */
    public static void shareToWeChatCircle1(String httpUrl, String userName, String detail,Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, GlobalTool.WEIXINID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = httpUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = userName + "的马克\n" + detail;

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_share_picture);

        byte[] s = BitmapCompressTool.bmpToByteArray(bmp, true);
        msg.thumbData=s;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;  // 分享到朋友圈
        api.sendReq(req);
    }

    /**
     * The text is userName, a fixed label, a newline and detail, with path as the URL. The share
     * runs through ShareSDK, and its result arrives on platformActionListener, which is set on the
     * platform object before share is called.
     */
    public static void noteShareToWeiBo(Context context,String userName,String detail,String path, PlatformActionListener platformActionListener){

        Platform.ShareParams sp = new Platform.ShareParams();
        String s = userName + "的马克" + "\n" + detail;
        sp.setText(s);
        sp.setUrl(path);
        final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(platformActionListener);
        // 执行图文分享
        weibo.share(sp);
    }
    /**
     * Opens the release mini program directly at a fixed page with pageType=3, rather than sending
     * a card.
     */
    public static void toXcx(Context context){
        IWXAPI api = WXAPIFactory.createWXAPI(context, GlobalTool.WEIXINID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = GlobalTool.XCXID; // 填小程序原始id
        req.path = "pages/share/share/share?pageType=3";                  //拉起小程序页面的可带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
        api.sendReq(req);
    }

    /**
     * Same flow and bitmap recycling as shareToDaigou, with pageType=shangpinku and a title asking
     * the friend to buy goodsName.
     */
    public static void toXcxGoods(Context context,String goodsId, String goodsName, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, GlobalTool.WEIXINID);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = GlobalTool.XCXID;     // 小程序原始id
        miniProgramObj.path = GlobalTool.XCXPATH  + goodsId + "&pageType=shangpinku";            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "能不能帮我代购<" + goodsName + ">，已经填在这份购物清单里~";                    // 小程序消息title
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_share_xcx_daigou);

        if (bitmap == null){
            msg.setThumbImage(bmp);                 // 小程序消息封面图片

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene =SendMessageToWX.Req.WXSceneSession;  // 分享到会话
            api.sendReq(req);
            bmp.recycle();
        }else {
            msg.setThumbImage(bitmap);                 // 小程序消息封面图片
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene =SendMessageToWX.Req.WXSceneSession;  // 分享到会话
            api.sendReq(req);
            bitmap.recycle();
        }
    }
}
