// Stand-in for the JMessage chat screens (not served): the messages with one user (extras conv_title,
// targetId), oldest first, and a box to send a text, through the JMessage stand-in.
package jiguang.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

public class ChatActivity extends Activity {

    private String targetId;
    private String title;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra("targetId");
        title = getIntent().getStringExtra("conv_title");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 24);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (input.getText().toString().trim().length() > 0) {
                JMessageClient.sendText(targetId, input.getText().toString(), shown);
                input.setText("");
            }
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(titleView);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JMessageClient.enterConversation(targetId, shown);
    }

    private final BasicCallback shown = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
            if (responseCode != 0) {
                Toast.makeText(ChatActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                return;
            }
            adapter.clear();
            for (JsonObject message : JMessageClient.getMessages()) {
                boolean mine = message.get("from").getAsString().equals(JMessageClient.getMyInfo().getUserName());
                adapter.add((mine ? "我" : title) + "：" + message.get("text").getAsString());
            }
        }
    };
}
