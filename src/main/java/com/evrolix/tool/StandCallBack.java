/*
 * Adapts an xUtils string request callback to a listener interface. Each instance forwards all
 * four callback events to its one current listener, which the constructor sets and registCallback
 * replaces. A null listener makes every forwarded event throw. The static list is shared by all
 * instances and changed through addCallBack and removeCallback.
 */
package com.evrolix.tool;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class StandCallBack implements Callback.CommonCallback<String> {

    /**
     * Holds strong references until removeCallback, which removes one matching entry. Adding the
     * same listener twice stores it twice.
     */
    private static List<StandCallbackListner> mStandCallbackListenerList = new ArrayList<>();
    private StandCallbackListner mStandCallbackListener;

    public static void addCallBack(StandCallbackListner standCallbackListner){
        mStandCallbackListenerList.add(standCallbackListner);
    }

    public static void removeCallback(StandCallbackListner standCallbackListner){
        mStandCallbackListenerList.remove(standCallbackListner);
    }

    public StandCallBack(StandCallbackListner standCallbackListner) {
        this.mStandCallbackListener = standCallbackListner;
    }

    public void registCallback(StandCallbackListner standCallbackListner){
        this.mStandCallbackListener = standCallbackListner;
    }

    public interface StandCallbackListner {
        public void onSuccess(String result);

        public void onError(Throwable ex, boolean isOnCallback);

        public void onCancelled(Callback.CancelledException cex);

        public void onFinished();
    }

    @Override
    public void onSuccess(String result) {
        mStandCallbackListener.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        mStandCallbackListener.onError(ex,isOnCallback);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        mStandCallbackListener.onCancelled(cex);
    }

    @Override
    public void onFinished() {
        mStandCallbackListener.onFinished();
    }
}
