package com.evrolix.notes;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.host.AppHost;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** What the notes tests need of the phone: its gallery, taps through the picker, time passing. */
public class NotesHost {

    static final String JAPAN = "73beb9f3-6d82-470e-b43f-649b194e4c04";
    static final String YEN = "7ac516f5-b80e-4417-8ff6-0a49e2d38f9a";

    /** Statics as a new start of the app process has them (see AppHost.newStart). */
    static void newStart() {
        AppHost.newStart();
    }

    /** Lets the main looper's clock run on (delayed redraws, animations). */
    static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The phone's picture gallery (MediaStore images): pictures as files, by _ID = index + 1. */
    public static class Gallery extends ContentProvider {
        static final List<File> pictures = new ArrayList<>();

        /** A gallery holding n pictures taken with the camera. */
        static void install(int n) throws IOException {
            pictures.clear();
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            dir.mkdirs();
            for (int i = 0; i < n; i++) {
                File picture = new File(dir, "IMG_00" + i + ".png");
                try (OutputStream out = new FileOutputStream(picture)) {
                    out.write(("picture " + i).getBytes(StandardCharsets.UTF_8));
                }
                pictures.add(picture);
            }
            Robolectric.setupContentProvider(Gallery.class, "media");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < pictures.size(); i++) {
                String path = pictures.get(i).getAbsolutePath();
                if (args != null && !args[0].equals(path)) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? (Object) (i + 1) : path;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            pictures.add(new File(getContext().getCacheDir(), "gallery-" + pictures.size() + ".jpg"));
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(pictures.get((int) ContentUris.parseId(uri) - 1),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    /**
     * After the screen opened the picture picker: picks the first n gallery pictures, confirms,
     * and saves them uncropped in the cropper the screen opens next.
     */
    static void pickPictures(Activity screen, int n) {
        Activity picker = answerNext(screen);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        for (int i = 1; i <= n; i++) {
            grid.performItemClick(null, i, i);
        }
        for (TextView text : all(picker.getWindow().getDecorView(), TextView.class)) {
            if (text.getText().toString().startsWith("完成")) {
                text.performClick();
            }
        }
        reply(screen, picker);
        Activity crop = answerNext(screen);
        crop.findViewById(R.id.tv_state).performClick();
        reply(screen, crop);
    }

    private static Intent asked;

    /** Starts the screen that the given one opened for a result. */
    static <T extends Activity> T answerNext(Activity from) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        asked = next.intent;
        return AppHost.start(asked);
    }

    /** Hands the result of the screen (started by answerNext) back to the screen that asked. */
    static void reply(Activity to, Activity answered) {
        shadowOf(to).receiveResult(asked, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    /** Runs the services the app started (the uploads), as the system would; their names. */
    static List<String> runServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
            try {
                Class<? extends android.app.IntentService> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.IntentService.class);
                Robolectric.buildIntentService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return started;
    }

    /** Types text into the reply bar that popped up last and sends it. */
    static void send(String text) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.edt_content)).setText(text);
        popup.getContentView().findViewById(R.id.btn_send).performClick();
    }

    /** Pulls the list of a pull-to-refresh layout up (load more) or down (refresh). */
    static void pull(View layout, boolean up) {
        long t = SystemClock.uptimeMillis();
        float from = 600, to = up ? 100 : 1100;
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** A finger's tap on the middle of a view, as the given view (it or one around it) takes it. */
    static void tap(View root, View view) {
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        float x = at[0] - rootAt[0] + view.getWidth() / 2f, y = at[1] - rootAt[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Another user publishes a note, as the app does (the server gives it an id). */
    static void publish(StandInServer server, JsonObject user, String countryId, String detail) throws IOException {
        JsonObject info = new JsonObject();
        info.addProperty("countryId", countryId);
        publish(server, user, detail, info, "notes/seed/cookies.png");
    }

    /** The same with more fields of the note (price, currencyId, buySite) and its pictures. */
    static void publish(StandInServer server, JsonObject user, String detail, JsonObject info, String... pictures)
            throws IOException {
        info.addProperty("detail", detail);
        info.addProperty("status", "1");
        com.google.gson.JsonArray keys = new com.google.gson.JsonArray();
        for (String picture : pictures) {
            keys.add(picture);
        }
        post(server, "SaveSquareReleaseInfo", "token=" + user.get("token").getAsString()
                + "&releaseInfo=" + URLEncoder.encode(info.toString(), "UTF-8")
                + "&imageArray=" + URLEncoder.encode(keys.toString(), "UTF-8"));
    }

    public static void post(StandInServer server, String name, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.address() + "/app/" + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().readAllBytes();
    }

    /** The note the server holds whose text is detail. */
    static JsonObject note(StandInServer server, String detail) {
        for (JsonObject r : server.notes.releases.values()) {
            if (r.get("detail").getAsString().equals(detail)) {
                return r;
            }
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
