/*
 * Keeps a list of observers for each event type string and hands each notification to every
 * observer of that type, in the order they registered. One process-wide instance is created
 * lazily. Register, remove and notify all synchronize on it, so they never overlap.
 */
package com.evrolix.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Observers per event type. notifyObserver may run on any thread; each EventObserver moves the
 * call to the main thread itself.
 */
public class EventSubject implements EventSublectInterface {

    private static EventSubject mEventSubject;
    /**
     * A type's list is created on its first registration and stays in the map even after
     * removeObserver empties it.
     */
    private Map<String, List<EventObserver>> mObservers = new HashMap<>();

    public static synchronized EventSubject getInstance() {
        if (mEventSubject == null) {
            mEventSubject = new EventSubject();
        }
        return mEventSubject;
    }

    @Override
    public synchronized void registerObserver(String eventType, EventObserver observer) {
        List<EventObserver> list = mObservers.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            mObservers.put(eventType, list);
        }
        // The same observer is stored at most once per type, so it receives each notification
        // once.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    @Override
    public synchronized void removeObserver(String eventType, EventObserver observer) {
        List<EventObserver> list = mObservers.get(eventType);
        if (list != null) {
            list.remove(observer);
        }
    }

    @Override
    public synchronized void notifyObserver(String eventType, String value) {
        List<EventObserver> list = mObservers.get(eventType);
        if (list != null) {
            for (EventObserver observer : list) {
                observer.diapatchChange(eventType, value);
            }
        }
    }
}
