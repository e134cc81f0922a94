/*
 * Tests the label picker. Labels are planted in the server's per-user label list, the picker is
 * opened for type "1", and its actions are checked against that list and against the result it
 * returns. label and labelsOnServer both key on the user id, so they see the same list in
 * insertion order. The one test runs pick, create, delete and save in sequence, and each count
 * depends on the step before.
 */
package com.evrolix.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evrolix.R;
import com.evrolix.View.LabelView1;
import com.evrolix.activity.order.OrderGoodsLabelActivity;
import com.evrolix.bean.Order.GoodsLabelInfo;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.evrolix.tool.SwitchActivity;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LabelsTest {

    private StandInServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = Orders.signIn(server, "13800000013", "2");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Adds a label with a new id, creating the user's list on first use. Labels of type "1" and
     * "2" share that list.
     */
    private JsonObject label(String text, String type) {
        JsonObject label = new JsonObject();
        label.addProperty("labelId", StandInServer.newId());
        label.addProperty("label", text);
        label.addProperty("type", type);
        server.goods.labels.computeIfAbsent(user.get("id").getAsString(), k -> new ArrayList<>()).add(label);
        return label;
    }

    /**
     * Collects texts in stored order, which the toString check below depends on.
     */
    private List<String> labelsOnServer() {
        List<String> texts = new ArrayList<>();
        for (JsonObject label : server.goods.labels.get(user.get("id").getAsString())) {
            texts.add(label.get("label").getAsString());
        }
        return texts;
    }

    /** The user's "where bought" labels are listed; one is picked, one typed in is created,
     *  one is deleted in manage mode, and the picked labels go back to the caller. */
    @Test
    public void pickCreateDeleteAndReturn() {
        label("药妆店", "1");
        label("机场免税店", "1");
        label("妈妈", "2");
        OrderGoodsLabelActivity labels = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderGoodsLabelActivity.class)
                .putExtra(Key.LabelType, "1"));
        FlowLayout usual = labels.findViewById(R.id.fl_help_who_label);
        // Only the two type "1" labels show; 妈妈 has type "2" and is left out.
        Orders.until(() -> usual.getChildCount() == 2);
        assertEquals("在哪买的", Orders.text(labels, R.id.tv_order_name));

        usual.getChildAt(0).performClick();
        FlowLayout picked = labels.findViewById(R.id.tfl_selected_label);
        // The text input is the last child of the picked area, after any picked labels.
        EditText input = (EditText) picked.getChildAt(picked.getChildCount() - 1);
        input.setText("百货店");
        // Enter creates the typed label: the usual area grows to 3, and the server holds 4 labels
        // across both types.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Orders.until(() -> usual.getChildCount() == 3);
        assertEquals(4, labelsOnServer().size());

        // The first click enters manage mode, the click on child 1 (机场免税店) marks that label, and
        // the second click deletes it.
        labels.findViewById(R.id.all_delete_label).performClick();
        usual.getChildAt(1).performClick();
        labels.findViewById(R.id.all_delete_label).performClick();
        Orders.until(() -> labelsOnServer().size() == 3);
        assertEquals("[药妆店, 妈妈, 百货店]", labelsOnServer().toString());

        labels.findViewById(R.id.tv_save).performClick();
        Intent result = Shadows.shadowOf(labels).getResultIntent();
        // Save sets result code HelpWhoReturn and a bundle under "label" holding the two picked
        // labels and the type "1".
        assertEquals(SwitchActivity.HelpWhoReturn, Shadows.shadowOf(labels).getResultCode());
        Bundle bundle = result.getBundleExtra("label");
        List<GoodsLabelInfo> chosen = bundle.getParcelableArrayList(Key.LabelList);
        assertEquals(2, chosen.size());
        assertEquals("1", bundle.getString(Key.LabelType));
    }
}
