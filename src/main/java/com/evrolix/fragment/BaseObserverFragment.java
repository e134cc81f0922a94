/*
 * Lets a fragment receive events from the EventSubject singleton. onCreate registers one observer
 * under every type from getObserverEventType, and onDestroy removes it under the same types. The
 * observer holds the fragment only through a WeakReference and passes each event to the subclass's
 * onChange.
 */
package com.evrolix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evrolix.tool.EventObserver;
import com.evrolix.tool.EventSubject;

import java.lang.ref.WeakReference;

public abstract class BaseObserverFragment extends Fragment {

    private static class FragmentEventObserver extends EventObserver {
        /**
         * A weak reference, so being registered with the subject does not keep the fragment alive.
         */
        private final WeakReference<BaseObserverFragment> mFragment;

        private FragmentEventObserver(BaseObserverFragment fragment) {
            this.mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onChange(String eventType, String data) {
            BaseObserverFragment fragment = this.mFragment.get();
            // If the fragment has already been collected, the event is ignored.
            if (fragment != null) {
                fragment.onChange(eventType, data);
            }
        }
    }

    private FragmentEventObserver mFragmentEventObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragmentEventObserver = new FragmentEventObserver(this);
        registerObserver(mFragmentEventObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removal only matches if getObserverEventType returns the same types it returned at
        // registration.
        removeObserver(mFragmentEventObserver);
    }

    /**
     * 注册观察者
     */
    public void registerObserver(EventObserver observer) {
        String[] eventArray = getObserverEventType();
        // A null or empty array means nothing is registered, and later nothing is removed.
        if (eventArray == null || eventArray.length <= 0) {
            return;
        }

        EventSubject subject = EventSubject.getInstance();
        for (String eventType : eventArray) {
            subject.registerObserver(eventType, observer);
        }
    }

    /**
     * 移除观察者
     */
    public void removeObserver(EventObserver observer) {
        String[] eventArray = getObserverEventType();
        if (eventArray == null || eventArray.length <= 0) {
            return;
        }

        EventSubject subject = EventSubject.getInstance();
        for (String eventType : eventArray) {
            subject.removeObserver(eventType, observer);
        }
    }

    /**
     * 需要监听的事件类型
     */
    protected abstract String[] getObserverEventType();

    /**
     * Called once for each event of a registered type, with the data that the subject sends.
     */
    public abstract void onChange(String eventType, String data);
}
