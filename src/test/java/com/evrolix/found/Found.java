package com.evrolix.found;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.host.AppHost;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.robolectric.RuntimeEnvironment;

/** Steps the discover tests share: the discover tab opened from the main screen, list taps, pulls. */
final class Found {

    private Found() {
    }

    /** The main screen with its discover tab open and the first page of goods shown. */
    static MainActivity discover() {
        MainActivity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.ll_found).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.gv_found_goods) != null);
        GridView grid = main.findViewById(R.id.gv_found_goods);
        AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        AppHost.awaitWork(); // a cached answer may come first, then the server's
        return main;
    }

    /** Taps a row of a list or grid, as its item click listener receives it. */
    static void tapRow(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The view of a recycler row, laid out. */
    static View row(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 2000, 300);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the layout up far past its footer and lets go (load more). */
    static void pullUp(PullToRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 900, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
