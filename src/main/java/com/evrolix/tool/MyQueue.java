package com.evrolix.tool;

import java.util.LinkedList;

/**
 * First in, first out. Shared between the main thread and the services' worker threads.
 */
public class MyQueue {

    private LinkedList<Object> mList = new LinkedList<>();

    public synchronized void enQueue(Object object) {
        mList.addLast(object);
    }

    /**
     * The oldest entry, or null when empty.
     */
    public synchronized Object deQueue() {
        return mList.isEmpty() ? null : mList.removeFirst();
    }

    public synchronized boolean QueueEmpty() {
        return mList.isEmpty();
    }
}
