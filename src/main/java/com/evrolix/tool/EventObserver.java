/*
 * Serves as the base for observers whose onChange must run on the main thread: diapatchChange may
 * be called from any thread and posts a runnable to the main Looper, which then calls onChange
 * with the same event type and value, in posting order.
 */
package com.evrolix.tool;

import android.os.Handler;
import android.os.Looper;

public abstract class EventObserver implements EventObserverInterface{
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    public void diapatchChange(String eventType ,String value) {

        mHandler.post(
                new NotificationRunnable(eventType, value));
    }

    public abstract void onChange(String eventType,String value);


    private final class NotificationRunnable implements Runnable{
        private String mEventType;
        private String value;

        public NotificationRunnable(String eventType, String value) {
            mEventType = eventType;
            this.value = value;
        }

        @Override
        public void run() {
            EventObserver.this.onChange(mEventType,value);
        }
    }



}
