// Stand-in for the ShareSDK sign-in and share library (not served): the name ShareSDK.getPlatform knows this platform by.
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";
}
