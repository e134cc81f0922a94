/*
 * Estimates the soft keyboard height from how much shorter the given view is than its root view,
 * taking the system navigation bar height into account.
 */
package com.evrolix.tool;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class CaculateKeyBoardHeight {
    private Context context;
    private View edtView;                   //当前界面的edittext
    private boolean hasNavigationbar;       //是否拥有底部虚拟导航栏

    public CaculateKeyBoardHeight(Context context ,View edtView ) {
        this.context = context;
        this.edtView = edtView;
    }

    /**
     * hasNavigationbar is only ever false, so the bar height is always added back, and the result
     * equals root height minus view height: root 2000, view 1200 and bar 100 give 700 + 100 = 800.
     */
    public int calculateKeyboardHeight(){
        int scrollHeight;

        int screenHeight = calculateScreenHeight();
        int activityHeight = calculateActivityHeight();
        int navigationBarHeight = calculateNavigationBarHeight();

        scrollHeight = screenHeight - activityHeight - navigationBarHeight;
        if (navigationBarHeight + scrollHeight == 0) {
            hasNavigationbar = false;
        }
        return scrollHeight + (!hasNavigationbar ? navigationBarHeight : 0);
    }

    /**
     * 计算底部虚拟导航的高度
     */
    private int calculateNavigationBarHeight(){
        Resources resources = context.getResources();
        // Reads the platform dimen navigation_bar_height; if it is not found, getIdentifier
        // returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int navigationBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        return navigationBarHeight;
    }
    /**
     * 计算屏幕高度
     */
    private int calculateScreenHeight(){

        int screenHeight = edtView.getRootView().getHeight();
        return screenHeight;
    }

    /**
     * 计算当前界面的高度
     */
    private int calculateActivityHeight(){
        int activityHeight = edtView.getHeight();
        return activityHeight;
    }

}
