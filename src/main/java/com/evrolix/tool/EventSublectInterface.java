/*
 * Subject side of the observer pattern: observers are registered, removed and notified per
 * event-type string.
 */
package com.evrolix.tool;

public interface EventSublectInterface {
    void registerObserver(String eventType, EventObserver observer);
    void removeObserver(String eventType, EventObserver observer);
    void notifyObserver(String eventType ,String value);
}
