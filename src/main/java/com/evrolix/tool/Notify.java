package com.evrolix.tool;

/**
 * Sends an event to the observers of its type. Only types known to EventType go out; the type
 * string is passed on unchanged.
 */
public class Notify {

    private static Notify mNotify;

    public static synchronized Notify getInstance() {
        if (mNotify == null) {
            mNotify = new Notify();
        }
        return mNotify;
    }

    public void NotifyActivity(String eventType, String value) {
        if (EventType.getInstance().contain(eventType)) {
            EventSubject.getInstance().notifyObserver(eventType, value);
        }
    }
}
