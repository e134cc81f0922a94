package com.evrolix.tool;

import android.app.Application;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was the default before.
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    private Application mApplication;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public UnCeHandler(Application application) {
        mApplication = application;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("UnCeHandler", mApplication.getPackageName() + " " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
