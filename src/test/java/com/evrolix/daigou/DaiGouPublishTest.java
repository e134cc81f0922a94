/*
 * Runs the publish form, its failure cases and the edit form under Robolectric against a local
 * test server that starts with eight requests. Fields are filled by setting view text; the price
 * picker and photo picker results are fed back through the activity's shadow instead of running
 * those screens. After publishing, the tests read the last request the server stored and follow
 * the next started activities to the confirmation and my-requests screens. photos() writes a small
 * local file so the form has a photo to upload.
 */
package com.evrolix.daigou;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.daigou.DaiGouAddActivity;
import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.activity.daigou.DaiGouMyActivity;
import com.evrolix.activity.daigou.DaiGouPublishActivity;
import com.evrolix.activity.daigou.DaiGouUpdateActivity;
import com.evrolix.bean.Order.Photo;
import com.evrolix.host.AppHost;
import com.evrolix.service.UploadImageService;
import com.evrolix.tool.Key;
import com.evrolix.tool.SwitchActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaiGouPublishTest {

    private StandInServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Signing in needs the running server, so it comes after startServer.
        user = AppHost.signIn(server, "13700001002");
    }

    @After
    public void tearDown() {
        Daigou.close();
        AppHost.stop(server);
    }

    /** A request with a photo and a price per item in yen is saved, its photo uploaded, and it
     *  is listed under my requests; the requests tab reloads with it on top. */
    @Test
    public void publishWithPhotoAndPrice() throws IOException {
        MainActivity main = Daigou.main();
        main.findViewById(R.id.ll_daigou).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.iv_to_dai_order) != null);
        main.findViewById(R.id.iv_to_dai_order).performClick();
        DaiGouAddActivity add = AppHost.next(main);
        // The add screen fetches an upload token when it opens; the test waits for the server to
        // have handed one out before filling the form.
        AppHost.waitFor(() -> !server.uploadTokens.isEmpty());
        Daigou.settle(300);
        ((TextView) add.findViewById(R.id.et_goods_name)).setText("尤妮佳化妆棉");
        ((TextView) add.findViewById(R.id.et_goods_info)).setText("药妆店买，82枚装");
        ((TextView) add.findViewById(R.id.et_goods_num)).setText("2");
        add.findViewById(R.id.tv_goods_price).performClick();
        ShadowActivity shadow = Shadows.shadowOf(add);
        // The price picker's result comes back under the PriceReturn code with currency id, price
        // and currency name extras, as the app expects from that screen.
        shadow.receiveResult(shadow.getNextStartedActivity(), SwitchActivity.PriceReturn, new Intent()
                .putExtra("currency_id", Daigou.currency(server, "JPY")).putExtra("goods_price", "396").putExtra("name", "日元"));
        // Request code 2 with result code 1 is the photo picker's answer here, carrying a list of
        // one local photo under selectPhone.
        shadow.callOnActivityResult(2, 1, new Intent().putExtra("selectPhone", photos("cotton.png")));
        add.findViewById(R.id.arl_publish).performClick();
        // Nine releases means the one new request was added to the eight seeded ones.
        AppHost.waitFor(() -> server.daigou.releases.size() == 9);

        // The new request is the one the server's map yields last.
        JsonObject saved = server.daigou.releases.values().stream().reduce((a, b) -> b).get();
        assertEquals(Arrays.asList("尤妮佳化妆棉", Daigou.currency(server, "JPY"), "396", "2", user.get("id").getAsString()), Arrays.asList(
                saved.get("headline").getAsString(), saved.get("currencyId").getAsString(), saved.get("price").getAsString(),
                saved.get("goodsCount").getAsString(), saved.get("userId").getAsString()));
        String image = saved.getAsJsonArray("images").get(0).getAsString();
        // Publishing starts the upload service and does not run it, so the test takes that intent
        // and runs the IntentService by hand.
        Intent upload = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UploadImageService.class, upload).create().handleIntent();
        // The stored file key is the image URL minus the server address and "/files/"; an image at
        // address + "/files/abc" is stored under "abc".
        AppHost.waitFor(() -> server.files.containsKey(image.substring((server.address() + "/files/").length())));
        AppHost.waitFor(() -> add.isFinishing());
        ListView feed = main.findViewById(R.id.lv_daigou);
        // The feed reloads with the new request on top, priced with the yen symbol and 396.
        AppHost.waitFor(() -> feed.getAdapter().getCount() == 6 && AppHost.texts(Daigou.row(feed, 0)).contains("円 396"));

        // Finishing the add screen is expected to open the confirmation screen, whose button leads
        // to my requests.
        DaiGouPublishActivity published = AppHost.next(add);
        published.findViewById(R.id.tv_to_my_daigou).performClick();
        DaiGouMyActivity mine = AppHost.next(published);
        ListView list = mine.findViewById(R.id.lv_my_daigou);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("尤妮佳化妆棉", AppHost.texts(Daigou.row(list, 0)).get(0));
    }

    /** From the goods library: the request is filled in from the goods' chosen size (price in RMB,
     *  the library's pictures) and saved without an upload. */
    @Test
    public void publishFromLibraryGoods() {
        Daigou.main();
        // The goods id and size index fill the form from the goods library, so no name, price or
        // photo is typed.
        DaiGouAddActivity add = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouAddActivity.class)
                .putExtra(Key.GoodsId, "lib-1").putExtra(Key.SPECIFICATION, 1));
        AppHost.waitFor(() -> Daigou.text(add, R.id.et_goods_name).equals("资生堂红腰子精华"));
        // The price comes from the chosen size and is shown in RMB.
        assertEquals("789人民币", Daigou.text(add, R.id.tv_goods_price));
        add.findViewById(R.id.arl_publish).performClick();
        AppHost.waitFor(() -> server.daigou.releases.size() == 9);
        JsonObject saved = server.daigou.releases.values().stream().reduce((a, b) -> b).get();
        assertEquals("789", saved.get("price").getAsString());
        AppHost.waitFor(add::isFinishing);
        // The saved request goes straight to the confirmation screen; no upload service is run in
        // this test.
        assertEquals(DaiGouPublishActivity.class, AppHost.next(add).getClass());
    }

    /** An emptied count counts as one when the price is chosen. */
    @Test
    public void anEmptiedCountCountsAsOne() {
        Daigou.main();
        DaiGouAddActivity add = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouAddActivity.class));
        ((TextView) add.findViewById(R.id.et_goods_num)).setText("");
        add.findViewById(R.id.tv_goods_price).performClick();
        ShadowActivity shadow = Shadows.shadowOf(add);
        shadow.receiveResult(shadow.getNextStartedActivity(), SwitchActivity.PriceReturn, new Intent()
                .putExtra("currency_id", Daigou.currency(server, "JPY")).putExtra("goods_price", "396").putExtra("name", "日元"));
        assertEquals("1", Daigou.text(add, R.id.et_goods_num));
    }

    /** Without an upload token a request with a local photo is not sent yet. */
    @Test
    public void publishWithoutUploadTokenWaits() throws IOException {
        // The token request fails for this test, so the add screen never gets an upload token.
        server.register("GetQNUploadToken", request -> {
            throw new StandInServer.Fail("10002", "上传凭证获取失败");
        });
        Daigou.main();
        DaiGouAddActivity add = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouAddActivity.class));
        // The pause gives the failed token request time to finish before the form is filled.
        Daigou.settle(300);
        ((TextView) add.findViewById(R.id.et_goods_name)).setText("虎牌保温杯");
        ((TextView) add.findViewById(R.id.et_goods_info)).setText("黑色");
        Shadows.shadowOf(add).callOnActivityResult(2, 1, new Intent().putExtra("selectPhone", photos("cup.png")));
        add.findViewById(R.id.arl_publish).performClick();
        // The toast comes at once; the request is not queued to send later.
        assertEquals("图片上传准备中，请稍后再试", Daigou.toast());
        Daigou.settle(300);
        // The server still has only its eight seeded requests and the form stays open.
        assertEquals(8, server.daigou.releases.size());
        assertTrue(!add.isFinishing());
    }

    /** A request needs a title, notes and at least one photo; without them nothing is sent. */
    @Test
    public void publishNeedsTitleNotesAndPhoto() {
        Daigou.main();
        DaiGouAddActivity add = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouAddActivity.class));
        // Each click checks one more field: name first, then notes, then photo; the toast names
        // the first one missing.
        add.findViewById(R.id.arl_publish).performClick();
        assertEquals("请填写商品名", Daigou.toast());
        ((TextView) add.findViewById(R.id.et_goods_name)).setText("虎牌保温杯");
        add.findViewById(R.id.arl_publish).performClick();
        assertEquals("请填写备注信息", Daigou.toast());
        ((TextView) add.findViewById(R.id.et_goods_info)).setText("黑色");
        add.findViewById(R.id.arl_publish).performClick();
        assertEquals("请添加图片", Daigou.toast());
        Daigou.settle(300);
        // After all three refusals the server still holds its eight seeded requests.
        assertEquals(8, server.daigou.releases.size());
    }

    /** The owner edits a request from its detail: the form is filled in from the server, the change
     *  is saved, the detail closes and the confirmation says so. */
    @Test
    public void editFromDetail() {
        JsonObject release = Daigou.release(server, user, "虎牌保温杯", "4500");
        Daigou.main();
        DaiGouDetailActivity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouDetailActivity.class)
                .putExtra(Key.DaigouId, release.get("id").getAsString()));
        AppHost.waitFor(() -> Daigou.text(detail, R.id.tv_notes_title).equals("虎牌保温杯"));
        // As owner the share icon opens the edit/delete panel, where edit starts the update
        // screen.
        detail.findViewById(R.id.iv_share).performClick();
        detail.findViewById(R.id.tv_daigou_edit).performClick();
        DaiGouUpdateActivity edit = AppHost.next(detail);
        // The edit form is filled from the server, name and price with its currency name.
        AppHost.waitFor(() -> Daigou.text(edit, R.id.et_goods_name).equals("虎牌保温杯"));
        assertEquals("4500日元", Daigou.text(edit, R.id.tv_goods_price));
        edit.findViewById(R.id.tv_goods_price).performClick();
        // The price picker is started with the current amount under Key.Money, so it opens on
        // 4500.
        assertEquals("4500", Shadows.shadowOf(edit).getNextStartedActivity().getStringExtra(Key.Money));
        ((TextView) edit.findViewById(R.id.et_goods_name)).setText("虎牌保温杯 480ml");
        edit.findViewById(R.id.arl_publish).performClick();
        // Saving the edit is expected to close the detail screen, and the server changes the
        // headline on the seeded release object.
        AppHost.waitFor(() -> detail.isFinishing());
        assertEquals("虎牌保温杯 480ml", release.get("headline").getAsString());
        // The screen opened after the edit shows the "changed" prompt.
        assertEquals("修改成功", Daigou.text(AppHost.next(edit), R.id.tv_prompt));
    }

    /**
     * Builds the photo list the picker would return: one Photo whose URL is the path of a file
     * written into the app's files directory.
     */
    private ArrayList<Photo> photos(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a few fixed bytes so the file exists and is not empty when it is uploaded.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        Photo photo = new Photo();
        photo.setUrl(file.getPath());
        return new ArrayList<>(Arrays.asList(photo));
    }
}
