// Stand-in for the JMessage chat screens (not served): the signed-in user's conversations, latest first,
// each with its last message and unread count, through the JMessage stand-in; a tap opens the chat.
package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;
import jiguang.chat.activity.ChatActivity;

public class ConversationListFragment extends Fragment {

    private final List<JsonObject> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        ListView list = new ListView(getContext());
        TextView empty = new TextView(getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无会话");
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("conv_title", conversations.get(position).get("title").getAsString());
            intent.putExtra("targetId", conversations.get(position).get("targetId").getAsString());
            startActivity(intent);
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        sortConvList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            sortConvList();
        }
    }

    /** Fetches the conversations anew, latest first, and shows them. */
    public void sortConvList() {
        if (JMessageClient.getMyInfo() == null) {
            return;
        }
        JMessageClient.refreshConversations(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode != 0 || adapter == null) {
                    return;
                }
                conversations.clear();
                conversations.addAll(JMessageClient.getConversationList());
                adapter.clear();
                for (JsonObject c : conversations) {
                    int unread = c.get("unReadCount").getAsInt();
                    adapter.add(c.get("title").getAsString() + (unread > 0 ? "  (" + unread + ")" : "")
                            + "\n" + c.get("lastText").getAsString());
                }
            }
        });
    }
}
