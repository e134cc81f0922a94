// Stand-in for the ShareSDK sign-in and share library (not served): the name ShareSDK.getPlatform knows this platform by.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
