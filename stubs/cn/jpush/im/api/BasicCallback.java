// Stand-in for the JMessage instant-message library (not served): the answer to a request.
package cn.jpush.im.api;

public abstract class BasicCallback {

    /** responseCode 0 is success; anything else is a failure described by responseMessage. */
    public abstract void gotResult(int responseCode, String responseMessage);
}
