/*
 * Ties an activity's lifetime to the EventSubject singleton. In onCreate it registers one inner
 * observer for each event type the subclass returns from getObserverEventType, and in onDestroy it
 * removes that observer for the same types. Each event reaches the subclass's onChange only while
 * the activity is still reachable. Removal only matches registration if getObserverEventType
 * returns the same types both times.
 */
package com.evrolix.activity.base;

import android.os.Bundle;

import com.evrolix.tool.EventObserver;
import com.evrolix.tool.EventSubject;

import java.lang.ref.WeakReference;

public abstract class BaseObserveActivity extends BaseActivity {

	private ActivityEventObserver mActivityEventObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs right after super.onCreate, before the subclass's own onCreate body, so
		// getObserverEventType must not depend on fields set there.
		mActivityEventObserver = new ActivityEventObserver(this);
		registerObserver(mActivityEventObserver);
	}

	public void registerObserver(EventObserver eventObserver) {
		String[] types = getObserverEventType();
		// A null or empty array means the activity listens to nothing and no registration is made.
		if (types != null && types.length > 0) {
			EventSubject instance = EventSubject.getInstance();
			for (String type : types) {
				instance.registerObserver(type, eventObserver);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeObserver(mActivityEventObserver);
	}

	public void removeObserver(EventObserver eventObserver) {
		String[] types = getObserverEventType();
		if (types != null && types.length > 0) {
			EventSubject instance = EventSubject.getInstance();
			for (String type : types) {
				instance.removeObserver(type, eventObserver);
			}
		}
	}

	private static class ActivityEventObserver extends EventObserver {

		/**
		 * Weak, so the subject's hold on this observer does not keep a destroyed activity alive;
		 * once it is collected, events are dropped.
		 */
		private final WeakReference<BaseObserveActivity> mActivity;

		private ActivityEventObserver(BaseObserveActivity activity) {
			this.mActivity = new WeakReference<BaseObserveActivity>(activity);
		}

		@Override
		public void onChange(String type, String content) {
			BaseObserveActivity activity = mActivity.get();
			if (activity != null) {
				activity.onChange(type, content);
			}
		}
	}

	/**
	 * 
	 * @return 观察者的消息类型
	 */
	protected abstract String[] getObserverEventType();

	/**
	 * 
	 * @param type
	 *            发布的消息类型
	 * @param content
	 *            携带的信息
	 */
	public abstract void onChange(String type, String content);

}
