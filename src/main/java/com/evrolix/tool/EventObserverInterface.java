/*
 * Callback a subject uses to pass an event type and value to an observer.
 */
package com.evrolix.tool;

public interface EventObserverInterface {

    void diapatchChange(String eventType ,String value);

}
