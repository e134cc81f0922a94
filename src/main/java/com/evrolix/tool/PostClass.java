/*
 * Base xUtils callback that reads a JSON reply's error code and routes the reply to the subclass's
 * success or toast hook. It is also a network-change listener: the flag passed to change is what
 * onCache returns.
 */
package com.evrolix.tool;

import android.util.Log;

import com.google.gson.Gson;
import com.evrolix.bean.Login.CommCallback;

import org.xutils.common.Callback;

public abstract class PostClass implements Callback.CacheCallback<String>, NetWorkUtils.netWorkChange {

    private Gson gson = new Gson();
    private boolean bool = false;

    @Override
    public void change(boolean bool) {
        this.bool = bool;
    }

    @Override
    public boolean onCache(String s) {

        // Starts false. After that it returns the last value passed to change, which is true once
        // NetWorkUtils reports no network, if this object was registered with setmCallback.
        return bool;
    }

    @Override
    public void onSuccess(String result) {

        CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);

        // Trace: "10001" and "10010" call success, and only the first logs an exception from it.
        // "10021" only toasts. "10009" toasts the description, then falls into default, so success
        // runs too. A null result or a null code throws.
        switch (commCallback.getErrCode()) {
            case "10001":
                try {
                    success(result);
                } catch (Exception e) {
                    Log.w("exception", e.toString());
                }
                break;
            case "10021":
                toast("请去绑定");
                break;
            case "10010":
                success(result);
                break;
            case "10009":
                toast(commCallback.getErrDesc());
            default:
                success(result);
                break;
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.w("error", ex.toString());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    public abstract void success(String result);

    public abstract void toast(String s);

}
