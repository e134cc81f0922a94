/*
 * Tests NotesAddActivity against a StandInServer. It covers publishing from the square with
 * pictures, the checks that block a note without text or without a picture, and leaving the screen
 * with and without a draft. setUp installs three gallery pictures, so pickPictures has pictures to
 * choose from. The type helper sets a field's text directly, without simulating key input.
 * Publishing is awaited in two stages: the note record appears on the server first, and
 * NotesHost.runServices then runs the picture upload that ends with the screen closing.
 */
package com.evrolix.notes;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.notes.NotesAddActivity;
import com.evrolix.host.AppHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.evrolix.notes.NotesHost.JAPAN;
import static com.evrolix.notes.NotesHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a note (NotesAddActivity). */
@RunWith(RobolectricTestRunner.class)
public class NotesAddTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        NotesHost.newStart();
        server = AppHost.startServer();
        AppHost.signIn(server, "13700000001");
        NotesHost.Gallery.install(3);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Starts the screen directly, without MainActivity, for tests that never look at the square.
     */
    private static NotesAddActivity openAdd() {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NotesAddActivity.class));
    }

    private static void type(NotesAddActivity add, int id, String text) {
        ((TextView) add.findViewById(id)).setText(text);
    }

    @Test
    public void aNoteIsPublishedFromTheSquareWithItsPictures() {
        MainActivity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_note).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.ll_add_notes) != null);
        main.findViewById(R.id.ll_add_notes).performClick();
        // AppHost.next returns the NotesAddActivity started by the tap on the square's publish
        // button.
        NotesAddActivity add = AppHost.next(main);
        type(add, R.id.et_notes, "新宿的眼药水比机场便宜");
        type(add, R.id.et_buy_state, "新宿 松本清");
        ((GridView) add.findViewById(R.id.hlv_notes)).performItemClick(null, 0, 0);
        NotesHost.pickPictures(add, 2);
        // Three tiles: the two pictures just picked plus the add tile that was tapped at position
        // 0.
        assertEquals(3, ((GridView) add.findViewById(R.id.hlv_notes)).getAdapter().getCount());

        add.findViewById(R.id.arl_publish).performClick();
        AppHost.waitFor(() -> NotesHost.note(server, "新宿的眼药水比机场便宜") != null);
        JsonObject note = NotesHost.note(server, "新宿的眼药水比机场便宜");
        assertEquals("新宿 松本清", note.get("buySite").getAsString());
        assertEquals(JAPAN, note.get("countryId").getAsString());
        // Both image keys are recorded on the note before any file has been sent, which is why the
        // file checks come after runServices.
        assertEquals(2, note.getAsJsonArray("images").size());

        NotesHost.runServices(); // the upload; the screen closes when it ends
        AppHost.waitFor(add::isFinishing);
        // The loop waits for each image key of the note in turn to appear in server.files.
        for (JsonElement key : note.getAsJsonArray("images")) {
            AppHost.waitFor(() -> server.files.containsKey(key.getAsString()));
        }
        settle();
        // Four rows: the three notes the square listed before plus the one just published.
        AppHost.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_notes)).getAdapter().getItemCount() == 4);
    }

    @Test
    public void aNoteNeedsTextAndAPicture() {
        NotesAddActivity add = openAdd();
        add.findViewById(R.id.arl_publish).performClick();
        // The text check runs before the picture check: an empty form gets the text message, and a
        // form with text but no picture gets the picture message.
        assertEquals("请填写理由", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_notes, "只有文字");
        add.findViewById(R.id.arl_publish).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt reaches the server.
        assertNull(NotesHost.note(server, "只有文字"));
    }

    @Test
    public void leavingADraftAsksFirstAndAnEmptyOneClosesTheKeyboard() {
        NotesAddActivity add = openAdd();
        type(add, R.id.et_buy_state, "银座");
        // The buy-place field is not empty, so back shows the cancel-edit dialog instead of
        // finishing; confirming the dialog finishes the screen.
        add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ic_cancel_edit).getVisibility());
        assertFalse(add.isFinishing());
        add.findViewById(R.id.tv_dialog_ensure).performClick();
        assertTrue(add.isFinishing());

        NotesAddActivity empty = openAdd();
        InputMethodManager keyboard = (InputMethodManager) empty.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(empty.findViewById(R.id.et_notes), 0);
        empty.softKeyBordShow(); // as BaseActivity reports the keyboard coming up
        // With nothing typed, return finishes at once and also hides the keyboard, which the
        // keyboard's shadow then reports as not visible.
        empty.findViewById(R.id.ic_return).performClick();
        assertTrue(empty.isFinishing());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
