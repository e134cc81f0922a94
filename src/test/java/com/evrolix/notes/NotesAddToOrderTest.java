/*
 * Tests NotesAddToOrderActivity, which turns a note into a goods item in one of the user's
 * shopping lists, against a StandInServer. setUp creates a single list, installs one gallery
 * picture and grants microphone and storage permissions so that recording and saving can run. The
 * screen is reached either through detail(), which goes from MainActivity through the note
 * detail's list picker, or through openAdd, which passes the note id, list id and list title as
 * extras. Saving stores the goods record first and starts upload services. After runServices, the
 * picture and voice files appear in server.files under the keys that key() derives from the stored
 * URLs.
 */
package com.evrolix.notes;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.notes.NotesAddToOrderActivity;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.evrolix.service.DownLoadVoiceService;
import com.evrolix.service.UploadImageService;
import com.evrolix.service.UploadVoiceService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import gaoyuan.weixinrecord.example.Record;
import gaoyuan.weixinrecord.manager.AudioManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.StandInServer;

import static com.evrolix.notes.NoteDetailTest.SUNSCREEN;
import static com.evrolix.notes.NotesHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A note into a shopping list, with labels, pictures and voice (NotesAddToOrderActivity). */
@RunWith(RobolectricTestRunner.class)
public class NotesAddToOrderTest {

    private StandInServer server;
    private JsonObject me;
    /**
     * The id of the list created in setUp, used both as the OrderID extra and to query
     * server.goods.inList.
     */
    private String list;

    @Before
    public void setUp() throws Exception {
        NotesHost.newStart();
        server = AppHost.startServer();
        me = AppHost.signIn(server, "13700000001");
        list = server.orders.createList(me, "东京采购", "1").get("id").getAsString();
        NotesHost.Gallery.install(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** The note's detail, opened after the main screen has loaded the user's lists. */
    private NoteDetailActivity detail() {
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The wait asks for exactly one entry because setUp created exactly one list.
        AppHost.waitFor(() -> com.evrolix.applaction.MyApp.orderList.size() == 1);
        return NoteDetailTest.open(server, SUNSCREEN);
    }

    /** Records a clip of about a second and a half with the record button. */
    private static void record(NotesAddToOrderActivity add) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched; the clip is ended by clicking every Button in the
        // recording dialog, not by lifting the finger.
        add.findViewById(R.id.em_tv_btn).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The wall-clock wait of 1500 ms gives a clip that the list later shows as 1".
        long until = System.currentTimeMillis() + 1500;
        AppHost.waitFor(() -> System.currentTimeMillis() > until);
        Dialog recording = ShadowDialog.getLatestDialog();
        // what the microphone gave (the recorder of the test machine writes no sound)
        try (FileOutputStream out = new FileOutputStream(AudioManager.getInstance(null).getCurrentFilePath())) {
            out.write("#!AMR\n".getBytes("UTF-8"));
        }
        // Every Button in the latest dialog's view tree is clicked.
        for (Button done : NotesHost.all(recording.getWindow().getDecorView(), Button.class)) {
            done.performClick(); // 完成
        }
    }

    @Test
    public void aNoteGoesIntoAListWithALabelAPictureAndAVoiceClip() throws Exception {
        NoteDetailActivity detail = detail();
        detail.findViewById(R.id.ll_goods_add).performClick();
        ListView lists = detail.findViewById(R.id.lv_order);
        // Position 0 is the only list, the one created in setUp.
        lists.performItemClick(lists.getChildAt(0), 0, 0);
        NotesAddToOrderActivity add = AppHost.next(detail);
        // The goods info field is filled in from the note after the screen opens; the field having
        // text is used as the signal that loading is done.
        AppHost.waitFor(() -> ((TextView) add.findViewById(R.id.et_goods_info)).getText().length() > 0);
        assertEquals("东京采购", ((TextView) add.findViewById(R.id.tv_order_name)).getText().toString());
        assertEquals("1980日元", ((TextView) add.findViewById(R.id.tv_goods_price)).getText().toString());
        GridView pictures = add.findViewById(R.id.gv_goods_image);
        assertEquals(3, pictures.getAdapter().getCount()); // the add tile and the note's two pictures

        ((TextView) add.findViewById(R.id.et_goods_name)).setText("安耐晒防晒霜");
        add.findViewById(R.id.ll_biaoqian).performClick();
        // tv_where_buy is looked up inside the ic_goods_info_handle layout; tapping it opens the
        // label screen, which answerNext hands back.
        add.findViewById(R.id.ic_goods_info_handle).findViewById(R.id.tv_where_buy).performClick();
        android.app.Activity labels = NotesHost.answerNext(add);
        AppHost.waitFor(() -> NotesHost.find(labels.getWindow().getDecorView(), EditText.class) != null);
        EditText label = NotesHost.find(labels.getWindow().getDecorView(), EditText.class);
        label.setText("松本清");
        // Enter turns the typed text into a label; the field emptying is the sign that it did.
        label.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppHost.waitFor(() -> label.getText().length() == 0); // the new label became a chip
        labels.findViewById(R.id.tv_save).performClick();
        NotesHost.reply(add, labels);
        // startsWith is used because the field shows the saved label first, possibly followed by
        // more text.
        assertTrue(((TextView) add.findViewById(R.id.tv_where_buy)).getText().toString().startsWith("松本清"));

        pictures.performItemClick(null, 0, 0);
        NotesHost.pickPictures(add, 1);
        // Four tiles: the add tile, the note's two pictures and the one picked from the gallery.
        assertEquals(4, pictures.getAdapter().getCount());

        record(add);
        ListView clips = add.findViewById(R.id.lv_goods_voice);
        AppHost.waitFor(() -> clips.getAdapter().getCount() == 1);
        settle();
        // The 1500 ms clip is labelled 1" in its row.
        assertTrue(AppHost.texts(clips).get(0).startsWith("▶ 1\""));

        long t = SystemClock.uptimeMillis();
        // The save button is driven by a raw touch-down event, as in the other save tests, not by
        // performClick.
        add.findViewById(R.id.tv_save).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppHost.waitFor(() -> server.goods.inList(list).size() == 1);
        JsonObject goods = server.goods.inList(list).get(0);
        assertEquals("安耐晒防晒霜", goods.get("goodsName").getAsString());
        // Three images are the note's two plus the one picked; the place labels are awaited
        // separately because they may be stored after the rest of the record.
        assertEquals(3, goods.getAsJsonArray("imageArray").size());
        assertEquals(1, goods.getAsJsonArray("speechArray").size());
        AppHost.waitFor(() -> goods.getAsJsonArray("placeLabelArray") != null && goods.getAsJsonArray("placeLabelArray").size() == 1);

        // runServices is called only once a started service is queued; otherwise the uploads could
        // be missed.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        List<String> uploads = NotesHost.runServices();
        assertTrue(uploads.contains(UploadImageService.class.getName()));
        assertTrue(uploads.contains(UploadVoiceService.class.getName()));
        AppHost.waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The wait checks the third image and the only clip, with each stored URL reduced to its
        // file key by key().
        AppHost.waitFor(() -> server.files.containsKey(key(goods.getAsJsonArray("imageArray").get(2), "imageUrl"))
                && server.files.containsKey(key(goods.getAsJsonArray("speechArray").get(0), "speechUrl")));
    }

    /**
     * Removes the "<address>/files/" prefix, so a URL like
     * <address>/files/mark/list/goods/record/Android/u1/a.amr becomes the key
     * mark/list/goods/record/Android/u1/a.amr.
     */
    private String key(com.google.gson.JsonElement item, String field) {
        return item.getAsJsonObject().get(field).getAsString().replace(server.address() + "/files/", "");
    }

    private NotesAddToOrderActivity openAdd() {
        NotesAddToOrderActivity add = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NotesAddToOrderActivity.class)
                .putExtra(Key.NoteId, NotesHost.note(server, SUNSCREEN).get("id").getAsString())
                .putExtra(Key.OrderID, list).putExtra(Key.OrderTitle, "东京采购"));
        // The same readiness signal as in the list-picker path: the goods info field has been
        // filled in from the note.
        AppHost.waitFor(() -> ((TextView) add.findViewById(R.id.et_goods_info)).getText().length() > 0);
        return add;
    }

    @Test
    public void aClipPlaysBackAndALongPressDeletesIt() throws Exception {
        NotesAddToOrderActivity add = openAdd();
        record(add);
        ListView clips = add.findViewById(R.id.lv_goods_voice);
        AppHost.waitFor(() -> clips.getAdapter().getCount() == 1);
        settle();
        assertTrue(AppHost.texts(clips).get(0).endsWith("●")); // not played yet

        // ShadowMediaPlayer needs media info for the clip's data source before playback can run;
        // here the duration is 1500 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioManager.getInstance(null).getCurrentFilePath()),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        clips.getChildAt(0).performClick();
        settle();
        // After playback the row ends with the duration mark instead of the unplayed dot.
        assertTrue(AppHost.texts(clips).get(0).endsWith("\""));

        clips.getChildAt(0).performLongClick();
        // The long press shows the ic_delete_voice dialog, and its ensure button removes the clip.
        add.findViewById(R.id.ic_delete_voice).findViewById(R.id.tv_dialog_ensure).performClick();
        settle();
        assertEquals(0, clips.getAdapter().getCount());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsAddedAndKeptInTheGallery() {
        NotesAddToOrderActivity add = openAdd();
        add.findViewById(R.id.ll_take_photo).performClick();
        // The camera is started for a result, so the test answers it with receiveResult, putting
        // the Bitmap in the "data" extra as ACTION_IMAGE_CAPTURE thumbnails are returned.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(add).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Four tiles: the add tile, the note's two pictures and the photo; the gallery holds the
        // one picture from setUp plus the photo.
        assertEquals(4, ((GridView) add.findViewById(R.id.gv_goods_image)).getAdapter().getCount());
        assertEquals(2, NotesHost.Gallery.pictures.size()); // the one there before and the photo
    }

    @Test
    public void aGoodsItemNeedsAName() {
        NotesAddToOrderActivity add = openAdd();
        long t = SystemClock.uptimeMillis();
        add.findViewById(R.id.tv_save).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // An empty goods name blocks the save with a toast, and nothing is written to the list.
        assertEquals("请填写商品名", ShadowToast.getTextOfLatestToast());
        assertTrue(server.goods.inList(list).isEmpty());
    }

    @Test
    public void aNoteFoundFromAListGoesStraightIntoThatList() {
        // With OrderID and GoodsName extras, the add button skips the list picker, the detail
        // screen finishes, and the name field is filled from GoodsName.
        NoteDetailActivity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra(Key.NoteId, NotesHost.note(server, SUNSCREEN).get("id").getAsString())
                .putExtra(Key.OrderID, list).putExtra(Key.GoodsName, "防晒"));
        AppHost.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_notes_desc)).getText().length() > 0);
        detail.findViewById(R.id.ll_goods_add).performClick();
        NotesAddToOrderActivity add = AppHost.next(detail);
        assertTrue(detail.isFinishing());
        assertEquals("防晒", ((TextView) add.findViewById(R.id.et_goods_name)).getText().toString());
    }

    @Test
    public void savedClipsComeBackIntoTheRecordFolder() throws Exception {
        // nothing in the app asks for this yet: the test is the caller, with the clips of a goods item
        server.files.put("mark/list/goods/record/Android/u1/a.amr", "#!AMR\nclip".getBytes("UTF-8"));
        Record clip = new Record();
        clip.setPath(server.address() + "/files/mark/list/goods/record/Android/u1/a.amr");
        clip.setFileName("a.amr");
        Record local = new Record(); // recorded here, never uploaded: nothing to fetch, still counts
        local.setPath("/sdcard/record/b.amr");
        local.setFileName("b.amr");
        List<List<File>> back = new java.util.ArrayList<>(); // kept as handed over
        DownLoadVoiceService.uploadVoiceService = null;
        DownLoadVoiceService.getInstance().addGoodsInfo(java.util.Arrays.asList(clip, local));
        DownLoadVoiceService.getInstance().addDownLoadListener(back::add);
        // The service is started like any other, and runServices then runs it.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), DownLoadVoiceService.class));
        NotesHost.runServices();
        AppHost.waitFor(() -> !back.isEmpty());
        // The download is written into the app's record folder at the same relative path as the
        // server key.
        File file = new File(gaoyuan.weixinrecord.utils.FileUtils.getAppRecordDir(RuntimeEnvironment.getApplication()),
                "mark/list/goods/record/Android/u1/a.amr");
        assertTrue(file.exists());
        // The listener's first list holds one file.
        assertEquals(1, back.get(0).size());
    }
}
