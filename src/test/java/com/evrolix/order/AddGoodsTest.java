package com.evrolix.order;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.evrolix.R;
import com.evrolix.activity.order.OrderAddGoodsActivity;
import com.evrolix.activity.order.OrderAddPopActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.activity.tool.UCropActivity;
import com.evrolix.bean.Order.Photo;
import com.evrolix.tool.Notify;
import com.evrolix.host.AppHost;
import com.evrolix.service.UploadImageService;
import com.evrolix.tool.Key;
import com.evrolix.tool.SwitchActivity;
import com.google.gson.JsonObject;
import com.yancy.imageselector.ImageSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddGoodsTest {

    private StandInServer server;
    /**
     * The id of the list created in setUp, passed to the add screen as Key.OrderID.
     */
    private String listId;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        JsonObject user = Orders.signIn(server, "13800000008", "2");
        listId = server.orders.createList(user, "东京", "1").get("id").getAsString();
        // Closes the main screen Orders holds, so each test starts the add screen on its own.
        Orders.main().finish();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** A photo in the device's gallery: a row of the media store and the file it names. */
    static File galleryPhoto(String name) throws IOException {
        // Builds the media store row that the insert below turns into a content URI and a file
        // path.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        row.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "DCIM/");
        row.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        Uri media = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File file;
        // The file path is not chosen here: it is read back from the DATA column the store filled
        // in for the new row.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(media,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The directory the store named may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 PNG is written, so the screens that decode it and the byte comparison
            // after the upload work on actual image data.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each open of the content URI gets a fresh stream over the file, because the supplier
        // calls open every time.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/" + media.getLastPathSegment()), () -> open(file));
        return file;
    }

    /**
     * Turns the checked exception into an unchecked one, because the stream supplier lambda cannot
     * throw it.
     */
    private static InputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands the result the started screen gave back to the screen that asked for it. */
    static void returnResult(Activity from, Activity started) {
        // Uses peek rather than get, so the asking intent stays in the queue of started-for-result
        // activities.
        ShadowActivity shadow = Shadows.shadowOf(started);
        Shadows.shadowOf(from).receiveResult(Shadows.shadowOf(from).peekNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Picks a gallery photo with the image selector and passes it through the crop screen. */
    static UCropActivity pickPhoto(Activity screen, GridView photos, File photo) {
        // Cell 0 of the photo grid opens the image selector for a result.
        photos.performItemClick(null, 0, 0);
        Intent selector = Shadows.shadowOf(screen).peekNextStartedActivityForResult().intent;
        // Answers the selector as if one photo was chosen: RESULT_OK with a one-item path list
        // under ImageSelector.SELECT_RESULT. The add screen then opens the crop screen, which is
        // returned.
        Shadows.shadowOf(screen).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        return AppHost.next(screen);
    }

    /** Name, count, price in yen, a sale and a photo; the goods are saved in the list and the
     *  photo goes up to the server, which serves it at the goods' image address. */
    @Test
    public void addGoodsWithPhotoAndSale() throws Exception {
        OrderAddGoodsActivity add = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderAddGoodsActivity.class)
                .putExtra(Key.OrderID, listId));
        Orders.settle(100);
        ((EditText) add.findViewById(R.id.et_goods_name)).setText("面霜");
        ((EditText) add.findViewById(R.id.et_goods_info)).setText("要大瓶");
        ((EditText) add.findViewById(R.id.et_goods_num)).setText("2");
        add.findViewById(R.id.tv_goods_price).performClick();
        // Answers the price screen with the result code SwitchActivity.PriceReturn, the server's
        // JPY currency id and a unit price of 2050.
        Shadows.shadowOf(add).receiveResult(Shadows.shadowOf(add).getNextStartedActivityForResult().intent,
                SwitchActivity.PriceReturn, new Intent().putExtra("currency_id", Orders.currency(server, "JPY"))
                        .putExtra("goods_price", "2050").putExtra("name", "日元"));
        // The total is count × price: 2 × 2050 = 4100 yen. The yuan figure depends on the rate the
        // server gives for JPY.
        assertEquals("合计：4100.0日元,约200.0人民币", Orders.text(add, R.id.tv_all_price));

        add.findViewById(R.id.ic_add_pop).performClick();
        OrderAddPopActivity sale = AppHost.next(add);
        ((EditText) sale.findViewById(R.id.et_money)).setText("150");
        ((EditText) sale.findViewById(R.id.et_cost)).setText("10");
        // Saving sets the sale screen's result, which returnResult then passes back. The add
        // screen then shows the profit for a selling price of 150 and a cost of 10.
        sale.findViewById(R.id.ic_save).performClick();
        returnResult(add, sale);
        assertEquals("￥40.0", Orders.text(add, R.id.tv_yingli));

        File photo = galleryPhoto("cream.png");
        UCropActivity crop = pickPhoto(add, add.findViewById(R.id.gv_goods_image), photo);
        crop.findViewById(R.id.tv_state).performClick();
        returnResult(add, crop);
        // The grid has two cells after one photo has been picked and cropped.
        assertEquals(2, ((GridView) add.findViewById(R.id.gv_goods_image)).getAdapter().getCount());

        // Save is pressed with a bare ACTION_DOWN at (1,1) rather than performClick, so the test
        // relies on the save view reacting to the touch going down.
        add.findViewById(R.id.tv_save).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        Orders.until(() -> add.isFinishing());
        // The first goods in the list is the one just saved, because setUp left the list empty.
        JsonObject goods = server.goods.inList(listId).get(0);
        assertEquals("面霜", goods.get("goodsName").getAsString());
        assertEquals("要大瓶", goods.get("remark").getAsString());
        assertEquals("2", goods.get("goodsCount").getAsString());
        assertEquals(2050f, goods.get("goodsPrice").getAsFloat(), 0);
        assertEquals(150f, goods.getAsJsonArray("goodsSellinfo").get(0).getAsJsonObject().get("sellPrice").getAsFloat(), 0);

        // The screen only queues the upload service, so the test runs it by hand with the intent
        // the screen started.
        Robolectric.buildService(UploadImageService.class, Shadows.shadowOf(add).getNextStartedService()).create().startCommand(0, 1);
        String url = goods.getAsJsonArray("imageArray").get(0).getAsJsonObject().get("imageUrl").getAsString();
        assertTrue(url.startsWith(server.address() + "/files/"));
        // Waits until the server holds the file under the part of the URL after /files/. Only then
        // is the URL fetched and its bytes compared with the PNG galleryPhoto wrote.
        Orders.until(() -> server.files.containsKey(url.substring((server.address() + "/files/").length())));
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }
    }

    /** A picked photo turned on the crop screen comes back as the edited copy, shows in the
     *  add screen and is previewed there. (Robolectric decodes the media photo the crop screen turns
     *  as a 100x100 placeholder, so the angle itself is not checked.) */
    @Test
    public void rotatePhotoAndPreview() throws Exception {
        OrderAddGoodsActivity add = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderAddGoodsActivity.class)
                .putExtra(Key.OrderID, listId));
        GridView photos = add.findViewById(R.id.gv_goods_image);
        UCropActivity crop = pickPhoto(add, photos, galleryPhoto("tea.png"));
        // The counter reads one of one because only a single photo was picked.
        assertEquals("(1/1)", Orders.text(crop, R.id.tv_phone_num));
        crop.findViewById(R.id.ll_rotate).performClick();
        crop.findViewById(R.id.ll_rotate1).performClick();
        // Opens the rotate panel, turns the photo and confirms. settle then gives the crop screen
        // time to write the edited copy.
        crop.findViewById(R.id.ll_rotate_ensure).performClick();
        Orders.settle(10);
        crop.findViewById(R.id.tv_state).performClick();
        // The crop screen returns its photos as a serialized list under "selectPhone". The first
        // photo's URI path is the edited file.
        List<Photo> edited = (List<Photo>) Shadows.shadowOf(crop).getResultIntent().getSerializableExtra("selectPhone");
        File turned = new File(Uri.parse(edited.get(0).getUri()).getPath());
        // The edited copy is written to the crop screen's cache directory and is not empty.
        assertEquals(crop.getCacheDir(), turned.getParentFile());
        assertTrue(turned.length() > 0);
        returnResult(add, crop);
        assertEquals(2, photos.getAdapter().getCount());

        // Selects cell 1 before the preview, which then shows one photo of one.
        photos.performItemClick(null, 1, 1);
        add.findViewById(R.id.tv_preview).performClick();
        PreViewActivity preview = AppHost.next(add);
        assertEquals("1/1", Orders.text(preview, R.id.tv_title));
        preview.findViewById(R.id.ic_download).performClick();
        // Pressing download on the preview shows a toast saying the photo was saved.
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    /** After a prefill from the goods library the count buttons work on the prefilled price. */
    @Test
    public void libraryPrefillThenCount() {
        OrderAddGoodsActivity add = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderAddGoodsActivity.class)
                .putExtra(Key.OrderID, listId));
        // The first goods in the server's goods library, used as the source of the prefill.
        JsonObject library = server.found.libraryGoods().get(0);
        // The same notification the search sends: the add screen reacts to "searchGoods" with a
        // library id by filling its fields from that goods.
        Notify.getInstance().NotifyActivity("searchGoods", library.get("id").getAsString());
        Orders.until(() -> Orders.text(add, R.id.et_goods_name).equals(library.get("goodsName").getAsString()));
        // The plus button raises the count from 1 to 2.
        add.findViewById(R.id.arl_add_goods_count).performClick();
        assertEquals("2", Orders.text(add, R.id.et_goods_num));
        float price = Float.parseFloat(library.get("goodsPrice").getAsString());
        // The expected total is built from a Java float, so a library price of 12.5 gives
        // "总计：25.0人民币". The screen's text must format the same way.
        assertEquals("总计：" + price * 2 + "人民币", Orders.text(add, R.id.tv_all_price));
    }
}
