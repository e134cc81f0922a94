// Stand-in for the ShareSDK sign-in and share library (not served): the name ShareSDK.getPlatform knows this platform by.
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";
}
