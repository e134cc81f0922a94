/*
 * Robolectric tests for the feedback screen with a signed-in user on a fresh server. One sends a
 * report and reads it back from the server's feedback list; the other covers the refusal of empty
 * content, the tip that is hidden once dismissed, and copying the support contact from the screen
 * it opens.
 */
package com.evrolix.my;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evrolix.R;
import com.evrolix.activity.my.MySecongTeasingActivity;
import com.evrolix.host.AppHost;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback sent to the server; the support contact copied. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private StandInServer server;
    /**
     * The signed-in server account; its id must come back as the feedback's userId.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.signIn(server, "13800009999");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    private Activity open() {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MySecongTeasingActivity.class));
    }

    @Test
    public void bugReportSent() {
        Activity teasing = open();
        // This category is what the server records as type "2".
        teasing.findViewById(R.id.ll_cuowu).performClick();
        ((EditText) teasing.findViewById(R.id.et_content)).setText("扫描条码后闪退");
        ((EditText) teasing.findViewById(R.id.et_lianxi)).setText("xiaolin@example.com");
        teasing.findViewById(R.id.tv_submit).performClick();
        // The screen closes once the server has accepted the report.
        AppHost.waitFor(teasing::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The feedback list starts empty for each test, so index 0 is this report.
        JsonObject sent = server.my.feedback.get(0);
        assertEquals("2", sent.get("type").getAsString());
        assertEquals("扫描条码后闪退", sent.get("content").getAsString());
        assertEquals("xiaolin@example.com", sent.get("contactWay").getAsString());
        assertEquals(user.get("id"), sent.get("userId"));
    }

    @Test
    public void emptyRefusedTipOnceSupportCopied() {
        Activity teasing = open();
        teasing.findViewById(R.id.tv_submit).performClick();
        // The refusal is checked at once: empty content is rejected before any request.
        assertEquals("请填写吐槽内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.my.feedback.isEmpty());
        assertFalse(teasing.isFinishing());

        assertEquals(View.VISIBLE, teasing.findViewById(R.id.all_teas).getVisibility());
        teasing.findViewById(R.id.tv_teas_now).performClick();
        // A freshly opened screen keeps the tip hidden, so dismissing it lasts beyond the one
        // screen.
        assertEquals(View.INVISIBLE, open().findViewById(R.id.all_teas).getVisibility());

        teasing.findViewById(R.id.ll_fuzhi).performClick();
        // The support row opens its own screen, where the copy button is.
        Activity support = AppHost.next(teasing);
        support.findViewById(R.id.iv_fuzhi).performClick();
        ClipboardManager clipboard = (ClipboardManager) support.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ExampleSupport0", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }
}
