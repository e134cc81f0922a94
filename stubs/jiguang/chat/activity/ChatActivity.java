// Stand-in for the JMessage chat screens (not served): a screen that says chat is not available.
package jiguang.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getStringExtra("conv_title") + "\n暂时无法通信");
        setContentView(text);
    }
}
