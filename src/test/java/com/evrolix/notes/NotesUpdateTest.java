package com.evrolix.notes;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.notes.NotesUpdateActivity;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static com.evrolix.notes.NotesHost.JAPAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a note (NotesUpdateActivity). */
@RunWith(RobolectricTestRunner.class)
public class NotesUpdateTest {

    /**
     * Started in setUp and stopped in tearDown; tests publish to it and read its stored notes and
     * files.
     */
    private StandInServer server;
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        NotesHost.newStart();
        server = AppHost.startServer();
        me = AppHost.signIn(server, "13700000001");
        // Two pictures are enough here, because every call to pickPictures in these tests takes
        // only the first.
        NotesHost.Gallery.install(2);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * The currency id is the same value as NotesHost.YEN, so the editor shows the price as 880
     * followed by that currency's name.
     */
    private void publishMine(String detail, String... pictures) throws Exception {
        JsonObject info = new JsonObject();
        info.addProperty("countryId", JAPAN);
        info.addProperty("currencyId", "7ac516f5-b80e-4417-8ff6-0a49e2d38f9a");
        info.addProperty("price", "880");
        info.addProperty("buySite", "池袋 Bic Camera");
        NotesHost.publish(server, me, detail, info, pictures);
    }

    /**
     * The notes field stays empty until the note has loaded. The tests treat non-empty text as the
     * sign that the other fields are filled too.
     */
    private static NotesUpdateActivity waitLoaded(NotesUpdateActivity edit) {
        AppHost.waitFor(() -> ((TextView) edit.findViewById(R.id.et_notes)).getText().length() > 0);
        return edit;
    }

    @Test
    public void theAuthorEditsHisNoteFromItsDetailAndAddsAPicture() throws Exception {
        // The note starts with a single picture, so adding one in the editor should leave exactly
        // two.
        publishMine("池袋的保温杯", "notes/seed/cookies.png");
        NoteDetailActivity detail = NoteDetailTest.open(server, "池袋的保温杯");
        // Clicks the share icon first and only then the edit entry, in the order a user goes
        // through the detail screen.
        detail.findViewById(R.id.iv_share).performClick();
        detail.findViewById(R.id.all_notes_edit).performClick();
        NotesUpdateActivity edit = waitLoaded(AppHost.next(detail));
        assertEquals("池袋 Bic Camera", ((TextView) edit.findViewById(R.id.et_buy_state)).getText().toString());
        assertEquals("880日元", ((TextView) edit.findViewById(R.id.tv_price)).getText().toString());

        ((TextView) edit.findViewById(R.id.et_notes)).setText("池袋的保温杯，象印的");
        ((GridView) edit.findViewById(R.id.hlv_notes)).performItemClick(null, 0, 0);
        // The grid click just before this opens the picker. pickPictures answers both the picker
        // and the cropper that follows it.
        NotesHost.pickPictures(edit, 1);
        edit.findViewById(R.id.arl_publish).performClick();

        // Looked up by the old text before the save, and then polled as the same object. This
        // relies on the server changing its stored record in place rather than replacing it.
        JsonObject note = NotesHost.note(server, "池袋的保温杯");
        AppHost.waitFor(() -> note.get("detail").getAsString().equals("池袋的保温杯，象印的"));
        JsonArray pictures = note.getAsJsonArray("images");
        // Two pictures: the seed keeps position 0 and the newly picked one is appended after it.
        assertEquals(2, pictures.size());
        assertEquals("notes/seed/cookies.png", pictures.get(0).getAsString());
        // A new picture's key is placed under mark/list/notes/ followed by the author's user id.
        assertTrue(pictures.get(1).getAsString().startsWith("mark/list/notes/" + me.get("id").getAsString() + "/"));
        assertEquals("880", note.get("price").getAsString());
        AppHost.waitFor(detail::isFinishing);

        NotesHost.runServices(); // the upload of the new picture; the screen closes when it ends
        AppHost.waitFor(edit::isFinishing);
        // The uploaded file must end up on the server under exactly the key the saved note names.
        AppHost.waitFor(() -> server.files.containsKey(pictures.get(1).getAsString()));
    }

    @Test
    public void onAFullGridTheTappedPictureIsTheOneDeleted() throws Exception {
        // Seven seed pictures plus the add tile make eight cells. Adding one more gives eight
        // pictures and no tile, so the count stays 8 both ways.
        String[] seven = new String[7];
        for (int i = 0; i < 7; i++) {
            seven[i] = "notes/seed/shelf-" + i + ".png";
        }
        publishMine("药妆店货架", seven);
        NotesUpdateActivity edit = waitLoaded(AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                NotesUpdateActivity.class).putExtra(Key.NoteId, NotesHost.note(server, "药妆店货架").get("id").getAsString())));
        GridView grid = edit.findViewById(R.id.hlv_notes);
        grid.performItemClick(null, 0, 0);
        NotesHost.pickPictures(edit, 1);
        assertEquals(8, grid.getAdapter().getCount()); // eight pictures, no add tile

        // On a full grid, tapping a picture opens the handling panel rather than the picker, which
        // the null next activity confirms.
        grid.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ic_goods_image_handle).getVisibility());
        assertNull(shadowOf(edit).getNextStartedActivity());
        edit.findViewById(R.id.tv_delete).performClick();
        assertEquals(8, grid.getAdapter().getCount()); // the add tile is back

        // The images before the save, kept so the wait below can tell when the server's list has
        // changed.
        JsonArray pictures = NotesHost.note(server, "药妆店货架").getAsJsonArray("images");
        edit.findViewById(R.id.arl_publish).performClick();
        AppHost.waitFor(() -> !pictures.equals(NotesHost.note(server, "药妆店货架").getAsJsonArray("images")));
        JsonArray now = NotesHost.note(server, "药妆店货架").getAsJsonArray("images");
        // 7 pictures, plus 1 added, minus 1 deleted, gives 7.
        assertEquals(7, now.size());
        // shelf-1 now comes first, which shows that the tapped cell 0 (shelf-0) was the picture
        // removed.
        assertEquals("notes/seed/shelf-1.png", now.get(0).getAsString());
        assertTrue(now.get(6).getAsString().startsWith("mark/list/notes/"));
    }
}
