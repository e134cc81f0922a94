package com.evrolix.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.evrolix.Dialog.TansitionAnimationFragment;
import com.evrolix.applaction.MyApp;
import com.evrolix.tool.CaculateKeyBoardHeight;

/**
 * Base of the app's screens: keyboard up/down callbacks, hiding the keyboard and the loading
 * overlay. Each screen is registered with MyApp until it is destroyed, so MyApp.exit and exit1
 * can finish it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The overlay last opened by transtion(), shared by all screens.
     */
    public static TansitionAnimationFragment mTansitionAnimationFragment;

    private boolean isKeyboardShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getApplicationInstance().addActivity(this);
        // The keyboard counts as up when the content is shorter than the window by more than a
        // quarter of the window (status and navigation bars alone are less).
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View content = findViewById(android.R.id.content);
                int height = new CaculateKeyBoardHeight(BaseActivity.this, content).calculateKeyboardHeight();
                boolean show = height > content.getRootView().getHeight() / 4;
                if (show != isKeyboardShow) {
                    isKeyboardShow = show;
                    if (show) {
                        softKeyBordShow();
                    } else {
                        softKeyBordDown();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        MyApp.getApplicationInstance().removeActivity(this);
        super.onDestroy();
    }

    public abstract void softKeyBordShow();

    public abstract void softKeyBordDown();

    /**
     * Hides the keyboard opened for the window that view is in.
     */
    public void hideInputSoft(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of this screen's window.
     */
    public void hideInputSoft() {
        hideInputSoft(getWindow().getDecorView());
    }

    /**
     * Opens the loading overlay; the screen closes it with mTansitionAnimationFragment.dismiss().
     */
    public void transtion() {
        mTansitionAnimationFragment = new TansitionAnimationFragment();
        mTansitionAnimationFragment.show(getFragmentManager(), "");
    }
}
