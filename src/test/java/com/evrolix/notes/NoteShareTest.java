/*
 * Exercises the share sheet of the note detail screen under Robolectric, against a StandInServer
 * that setUp starts and signs into and that tearDown stops. The single test opens the SUNSCREEN
 * note through NoteDetailTest.open and taps each share target in turn. It then creates a long
 * picture and checks two places: the PNG file under the external storage "mark" folder and the
 * NotesHost.Gallery list. A second tap on the long-picture button checks the case where the
 * picture was already saved.
 */
package com.evrolix.notes;

import android.os.Environment;

import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;

import static com.evrolix.notes.NoteDetailTest.SUNSCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Sharing a note (the share sheet of NoteDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class NoteShareTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        NotesHost.newStart();
        server = AppHost.startServer();
        AppHost.signIn(server, "13700000001");
        // The gallery starts empty, so the later size() == 1 check counts only the long picture
        // that this test saves.
        NotesHost.Gallery.install(0);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void aNoteIsSharedAndItsLongPictureSavedToTheGallery() {
        NoteDetailActivity detail = NoteDetailTest.open(server, SUNSCREEN);
        detail.findViewById(R.id.iv_share).performClick();

        detail.findViewById(R.id.all_share_wechat).performClick();
        detail.findViewById(R.id.all_share_circle).performClick();
        // Only the latest toast is read, so this proves only that the circle share did not end in
        // the failure toast.
        assertNotEquals("分享失败", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.all_share_weibo).performClick();
        // the share stand-in answers that Weibo is not available: the overlay closes, no success
        AppHost.waitFor(() -> !BaseActivity.mTansitionAnimationFragment.isAdded());
        assertNotEquals("分享成功", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.all_create_longpicture).performClick();
        assertEquals("图片已保存在相册", ShadowToast.getTextOfLatestToast());
        // The file is named after the note's server id taken from NotesHost.note, so the path
        // matches only when the screen saves the picture under that id.
        File saved = new File(Environment.getExternalStorageDirectory(),
                "mark/" + NotesHost.note(server, SUNSCREEN).get("id").getAsString() + ".png");
        AppHost.waitFor(saved::exists);
        AppHost.waitFor(() -> NotesHost.Gallery.pictures.size() == 1);
        // A non-zero length shows that the gallery received picture content, not just an entry.
        assertTrue(NotesHost.Gallery.pictures.get(0).length() > 0);
        AppHost.waitFor(() -> !BaseActivity.mTansitionAnimationFragment.isAdded());

        // saved already: said again, and the overlay closes
        detail.findViewById(R.id.all_create_longpicture).performClick();
        assertEquals("图片已保存在相册", ShadowToast.getTextOfLatestToast());
        // There is no condition to poll here, so queued work is drained first; the overlay check
        // that follows is then made once instead of inside waitFor.
        AppHost.awaitWork();
        assertTrue(!BaseActivity.mTansitionAnimationFragment.isAdded());
    }
}
