/*
 * Hosts the chat library's conversation-list fragment inside the R.id.fl_talk container, with a
 * return button that closes the screen. The return icon also serves as the view ImmersionBar fits
 * below the status bar, and the status-bar text is set dark.
 */
package com.evrolix.activity.daigou;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;

import jiguang.chat.activity.fragment.ConversationListFragment;

public class TalkActivty extends BaseActivity {

    private ConversationListFragment conVersationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        initView();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.ic_return).statusBarDarkFont(true, 0.2f).init();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Animations have to be set before add so they apply to this add; set afterwards, they
        // would not affect it.
        transaction.setCustomAnimations(R.anim.enter_anim, R.anim.out_anim);
        conVersationFragment = new ConversationListFragment();
        transaction.add(R.id.fl_talk, conVersationFragment);
        transaction.show(conVersationFragment);
        transaction.commit();
        findViewById(R.id.ic_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void back() {
        finish();
    }
}
