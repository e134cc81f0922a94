package com.evrolix.tool;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 60 second wait before a new verification code can be asked for: the button shows the seconds
 * left and takes no clicks until the end.
 */
public class MyCountTimer extends CountDownTimer {

    private TextView mTextView;

    public MyCountTimer(TextView textView) {
        super(60000, 1000);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setText(millisUntilFinished / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText("重新获取验证码");
    }
}
