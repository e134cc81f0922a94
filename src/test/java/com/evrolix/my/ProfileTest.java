/*
 * Drives the profile screen, reached from settings, against a local server and checks what the
 * server's user record holds after saving. Each test signs a user in and opens the profile from
 * its settings row. forResult opens a screen the profile starts for a result, runs the test's
 * steps on it, and hands its result back, so editors, the picture selector and the crop screen can
 * be chained. Text fields are changed through their editor screens. A picture is served by a media
 * provider defined here, then cropped and uploaded through the upload service.
 */
package com.evrolix.my;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.my.MySecondSetActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.host.AppHost;
import com.evrolix.service.UploadImageService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The profile: fields changed in their editors, a picture picked, cropped, uploaded, saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    private StandInServer server;
    /**
     * The server-side record returned by signIn; the assertions read it after saving to see what
     * the profile sent.
     */
    private JsonObject user;
    private Activity profile;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.signIn(server, "13800006666");
        // The profile is opened through the settings screen's user row rather than started
        // directly, so it is started the way the app starts it.
        MySecondSetActivity set = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MySecondSetActivity.class));
        set.findViewById(R.id.ll_user_info).performClick();
        profile = AppHost.next(set);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Opens the screen that a row of the profile (or, for row 0, the profile itself) starts for a
     * result, lets it work, and hands its result back.
     */
    private void forResult(int row, java.util.function.Consumer<Activity> work) {
        if (row != 0) {
            profile.findViewById(row).performClick();
        }
        // The request is captured before the screen runs, so the result can later be delivered
        // under the same intent that started it.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(profile).peekNextStartedActivityForResult();
        Activity screen = AppHost.next(profile);
        work.accept(screen);
        // Row 0 skips the click: it is used when handling the previous result already made the
        // profile start the next screen, as the crop screen follows the selector.
        Shadows.shadowOf(profile).receiveResult(started.intent, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
    }

    private static void edit(Activity editor, String text) {
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        // Saving in the editor is what sets the result that forResult delivers back to the
        // profile.
        editor.findViewById(R.id.ll_save).performClick();
    }

    @Test
    public void fieldsChangedAndSaved() {
        forResult(R.id.ll_user_nick_name, editor -> edit(editor, "小林同学"));
        forResult(R.id.ll_user_name, editor -> edit(editor, "林晓"));
        forResult(R.id.ll_user_address, editor -> edit(editor, "上海市静安区南京西路1号"));
        forResult(R.id.ll_user_passport, editor -> edit(editor, "E12345678"));
        // Gender is not edited in a screen but picked from a popup list; position 1 is expected to
        // show 女.
        profile.findViewById(R.id.ll_user_sex).performClick();
        ListView sexes = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_sex);
        sexes.performItemClick(null, 1, 1);
        assertEquals("女", ((TextView) profile.findViewById(R.id.tv_user_sex)).getText().toString());

        profile.findViewById(R.id.ll_save).performClick();
        // The server record is checked only after the profile finishes, which happens once the
        // save has been answered.
        AppHost.waitFor(profile::isFinishing);
        assertEquals("小林同学", user.get("nickName").getAsString());
        assertEquals("林晓", user.get("name").getAsString());
        assertEquals("上海市静安区南京西路1号", user.get("address").getAsString());
        assertEquals("E12345678", user.get("idcode").getAsString());
        assertEquals("女", user.get("gender").getAsString());
        assertEquals("小林同学", MyApp.user.getNickName());
        // The token must survive the save unchanged in the app's in-memory user.
        assertEquals(user.get("token").getAsString(), MyApp.user.getToken());
    }

    /** The phone's media store, holding the one picture in its gallery. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the file before the provider is created by Robolectric.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (args == null || args[0].equals(picture.getPath())) {
                cursor.addRow(new Object[]{projection[0].equals("_id") ? (Object) 7 : picture.getPath()});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Depth-first search from view: returns the first TextView whose text starts with start,
     * checking a node before its children, or null if none matches.
     */
    private static TextView textStarting(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textStarting(((ViewGroup) view).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pictureCroppedUploadedAndSaved() throws Exception {
        // A 300 by 200 PNG is written where the gallery looks for camera pictures; the crop is
        // expected to come back square.
        Gallery.picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.png");
        Gallery.picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        // A fresh process: the upload service sets its uploader up on first use.
        UploadImageService.uploadImageService = null;

        forResult(R.id.ll_user_icon, selector -> {
            GridView grid = (GridView) ((ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            // The picked cell is position 1 of the grid, found as the second child of the content
            // root's first child.
            grid.performItemClick(null, 1, 1);
            // The confirm button is found by its text prefix, since its label carries a count
            // after the bracket.
            textStarting(selector.getWindow().getDecorView(), "完成(").performClick();
        });
        forResult(0, crop -> {
            ViewPager pages = crop.findViewById(R.id.vp_crop);
            PagerAdapter picked = pages.getAdapter();
            crop.findViewById(R.id.ll_crop).performClick();
            crop.findViewById(R.id.ll_crop_ensure1).performClick();
            // The cropped picture replaces the picked one on its page.
            AppHost.waitFor(() -> pages.getAdapter() != picked);
            crop.findViewById(R.id.tv_state).performClick();
        });

        profile.findViewById(R.id.ll_save).performClick();
        Intent upload = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services itself, so the intent the save started is fed
        // to a built service and one start command is run by hand.
        Robolectric.buildService(UploadImageService.class, upload).create().startCommand(0, 1);
        AppHost.waitFor(() -> !user.get("headImage").getAsString().isEmpty());

        // The stored key is the image URL with the server's files prefix removed; everything up to
        // the last slash must be the user's icon folder, with the file name left free.
        String key = user.get("headImage").getAsString().substring((server.address() + "/files/").length());
        assertEquals("mark/user/icon/Android/" + user.get("id").getAsString() + "/", key.substring(0, key.lastIndexOf('/') + 1));
        byte[] uploaded = server.files.get(key);
        Bitmap cropped = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // 200 by 200 shows the 300 by 200 picture was cropped to a square of its shorter side
        // before upload.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        AppHost.waitFor(profile::isFinishing);
        assertEquals(user.get("headImage").getAsString(), MyApp.user.getHeadImage());
    }
}
