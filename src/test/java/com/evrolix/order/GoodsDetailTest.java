/*
 * Covers the goods detail screen and the editor it opens, using one list with one goods, cream
 * (count 2, price 2050 in JPY), seeded in setUp. storedPhoto plants a photo by putting PNG bytes
 * in the server's file store and adding an image record to the goods, so screens load it by URL.
 * Each screen is first awaited until its count shows the seeded 2, then AppHost.awaitWork lets a
 * second fill-in finish before the test acts. Results are checked on the server's cream record,
 * which saves change in place, and through toasts and started activities.
 */
package com.evrolix.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evrolix.Dialog.SaveBaseDialogFragment;
import com.evrolix.R;
import com.evrolix.activity.order.OrderGoodsDetailInfoActivity2;
import com.evrolix.activity.order.UpdateGoodsInfoActivity3;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.activity.tool.UpdateGoodsPriceActivity;
import com.evrolix.activity.tool.UCropActivity;
import com.evrolix.databinding.ActivityUpdateGoods3Binding;
import com.evrolix.host.AppHost;
import com.evrolix.service.UploadImageService;
import com.evrolix.tool.Key;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    private StandInServer server;
    private JsonObject user;
    private String listId;
    /**
     * The server's record of the seeded goods; assertions read it after the screens save.
     */
    private JsonObject cream;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = Orders.signIn(server, "13800000010", "2");
        listId = server.orders.createList(user, "东京", "1").get("id").getAsString();
        cream = server.orders.addGoods(user, listId, Orders.goods("面霜", 2050, Orders.currency(server, "JPY"), 2));
        Orders.main().finish();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** A photo the server already holds for the goods. */
    private void storedPhoto(JsonObject goods, String key) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20 by 20 bitmap is compressed to PNG at quality 100, so a fetch of the URL returns
        // real image bytes.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.files.put(key, png.toByteArray());
        JsonObject image = new JsonObject();
        image.addProperty("imageId", key);
        // The URL is server.address() + "/files/" + key. editGoods strips that prefix to find the
        // key of an upload.
        image.addProperty("imageUrl", server.address() + "/files/" + key);
        // Appended, so photos keep the order in which they were planted.
        goods.getAsJsonArray("imageArray").add(image);
    }

    private OrderGoodsDetailInfoActivity2 openDetail() {
        OrderGoodsDetailInfoActivity2 detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderGoodsDetailInfoActivity2.class)
                .putExtra(Key.GoodsId, cream.get("id").getAsString()).putExtra(Key.OrderID, listId).putExtra("orderName", "东京"));
        // 共需要购买2件 is built from cream's count of 2, which shows the detail has loaded.
        Orders.until(() -> Orders.text(detail, R.id.tv_goods_num).equals("共需要购买2件"));
        AppHost.awaitWork(); // a cached answer may come first, then the server's
        return detail;
    }

    /** The detail with its photo and other buyer; the photo is previewed and saved, the goods
     *  collected into the user's goods library, and the other buyer removed. */
    @Test
    public void previewCollectAndRemoveBuyer() {
        storedPhoto(cream, "mark/list/goods/image/a.png");
        JsonObject friend = server.newUser("13900000011");
        JsonObject buyer = new JsonObject();
        buyer.addProperty("id", StandInServer.newId());
        buyer.addProperty("userId", friend.get("id").getAsString());
        buyer.addProperty("phone", "13900000011");
        buyer.addProperty("buyCount", "1");
        buyer.addProperty("remark", "");
        // The second buyer, with count 1, goes into cream's goodsRelevance, which the detail lists
        // in lv_other_people.
        cream.getAsJsonArray("goodsRelevance").add(buyer);
        OrderGoodsDetailInfoActivity2 detail = openDetail();
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("面霜"));
        // ll_edit is visible for the signed-in owner of the list.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_edit).getVisibility());

        ((GridView) detail.findViewById(R.id.gv_goods_image)).performItemClick(null, 0, 0);
        PreViewActivity preview = AppHost.next(detail);
        // Downloading saves the planted photo, and the 保存成功 toast confirms it.
        preview.findViewById(R.id.ic_download).performClick();
        Orders.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        ((View) detail.findViewById(R.id.iv_collect).getParent()).performClick();
        Orders.dialog(detail, SaveBaseDialogFragment.class).getView().findViewById(R.id.tv_ensure).performClick();
        Orders.until(() -> "商品已收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The server marks cream with isCollect "1" and holds one collected entry.
        assertEquals("1", cream.get("isCollect").getAsString());
        assertEquals(1, Orders.collection(server).size());

        ListView buyers = detail.findViewById(R.id.lv_other_people);
        View row = Orders.row(buyers, 0);
        // The buyer row shows the count of 1 as 1件.
        assertTrue(AppHost.texts(row).contains("1件"));
        row.findViewById(R.id.tv_delete).performClick();
        // Removing the only other buyer closes the detail and leaves goodsRelevance empty.
        Orders.until(() -> detail.isFinishing());
        assertEquals(0, cream.getAsJsonArray("goodsRelevance").size());
    }

    /** A recreated editor (the phone turned) counts on its own screen. */
    @Test
    public void aRecreatedEditorCountsOnItsOwnScreen() {
        OrderGoodsDetailInfoActivity2 detail = openDetail();
        detail.findViewById(R.id.ll_edit).performClick();
        // The editor is built from the Intent the detail started, so its ActivityController can
        // recreate it as a configuration change would.
        ActivityController<UpdateGoodsInfoActivity3> editor = Robolectric.buildActivity(UpdateGoodsInfoActivity3.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup();
        Orders.until(() -> Orders.text(editor.get(), R.id.et_goods_num).equals("2"));
        // recreate returns a new activity, which must refill to 2 by itself.
        UpdateGoodsInfoActivity3 edit = editor.recreate().get();
        Orders.until(() -> Orders.text(edit, R.id.et_goods_num).equals("2"));
        AppHost.awaitWork();
        ((ActivityUpdateGoods3Binding) ReflectionHelpers.getField(edit, "binding")).arlAddGoodsCount.performClick();
        Orders.until(() -> Orders.text(edit, R.id.et_goods_num).equals("3"));
    }

    /** Edit from the detail: name, price in another currency (with its RMB value) and a new
     *  photo; the server keeps the old photo and takes the new one. */
    @Test
    public void editGoods() throws Exception {
        storedPhoto(cream, "mark/list/goods/image/old.png");
        OrderGoodsDetailInfoActivity2 detail = openDetail();
        detail.findViewById(R.id.ll_edit).performClick();
        UpdateGoodsInfoActivity3 edit = AppHost.next(detail);
        Orders.until(() -> Orders.text(edit, R.id.et_goods_num).equals("2"));
        AppHost.awaitWork(); // filled from the cached answer first, then from the server's

        edit.findViewById(R.id.tv_goods_price).performClick();
        UpdateGoodsPriceActivity price = AppHost.next(edit);
        // The price screen opens on the goods' own currency, JPY, shown as 日元.
        assertEquals("日元", Orders.text(price, R.id.tv_currency_name));
        ListView currencies = price.findViewById(R.id.lv_currency);
        int usd = Orders.currencyIndex("USD");
        ((EditText) price.findViewById(R.id.et_money)).setText(".");
        // A lone "." counts as zero, so the RMB line reads 0.00 both before and after switching to
        // USD.
        assertEquals("约折合人民币：0.00元", Orders.text(price, R.id.tv_desc));
        currencies.performItemClick(Orders.row(currencies, usd), usd, usd);
        assertEquals("约折合人民币：0.00元", Orders.text(price, R.id.tv_desc));
        ((EditText) price.findViewById(R.id.et_money)).setText("14");
        // Expected value: 14 divided by USD's exchange rate in MyApp's currency list, with only
        // the part before the decimal point compared. For example, a rate of 0.14 gives 100.0, so
        // the text must start with 约折合人民币：100.
        String rate = String.valueOf(14 / com.evrolix.applaction.MyApp.mCurrencyList.getCurrencyOtherList().get(usd).getExchangeRate());
        assertTrue(Orders.text(price, R.id.tv_desc).startsWith("约折合人民币：" + rate.substring(0, rate.indexOf('.'))));
        price.findViewById(R.id.tv_save).performClick();
        // AddGoodsTest.returnResult hands the price screen's result back to the editor.
        AddGoodsTest.returnResult(edit, price);

        // pickPhoto picks a gallery file named new.png from the image grid and leads to the crop
        // screen, where tv_state confirms the crop.
        UCropActivity crop = AddGoodsTest.pickPhoto(edit, edit.findViewById(R.id.gv_goods_image), AddGoodsTest.galleryPhoto("new.png"));
        crop.findViewById(R.id.tv_state).performClick();
        AddGoodsTest.returnResult(edit, crop);
        ((EditText) edit.findViewById(R.id.et_goods_name)).setText("大瓶面霜");
        edit.findViewById(R.id.tv_save).performClick();
        Orders.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The save changes name, price (14 as a float) and currency (USD) on the same cream
        // record.
        assertEquals("大瓶面霜", cream.get("goodsName").getAsString());
        assertEquals(14f, cream.get("goodsPrice").getAsFloat(), 0);
        assertEquals(Orders.currency(server, "USD"), cream.get("currencyId").getAsString());
        JsonArray images = cream.getAsJsonArray("imageArray");
        assertEquals(2, images.size());
        // The old photo stays first with its URL unchanged; the new photo is second.
        assertEquals(server.address() + "/files/mark/list/goods/image/old.png", images.get(0).getAsJsonObject().get("imageUrl").getAsString());

        // Robolectric only records started services, so the upload service the editor started is
        // built from that Intent and run by hand with start id 1.
        Robolectric.buildService(UploadImageService.class, Shadows.shadowOf(edit).getNextStartedService()).create().startCommand(0, 1);
        // The new photo's key is its URL minus the server prefix; the upload is done when the file
        // store holds that key.
        String newKey = images.get(1).getAsJsonObject().get("imageUrl").getAsString().substring((server.address() + "/files/").length());
        Orders.until(() -> server.files.containsKey(newKey));
        Orders.until(() -> edit.isFinishing());
    }

    /** Without an upload token a new photo is not saved: the editor asks again and stays open. */
    @Test
    public void editWithoutUploadTokenWaits() throws Exception {
        // Every GetQNUploadToken request fails with code 10002, so the editor never gets an upload
        // token.
        server.register("GetQNUploadToken", request -> {
            throw new StandInServer.Fail("10002", "上传凭证获取失败");
        });
        UpdateGoodsInfoActivity3 edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UpdateGoodsInfoActivity3.class)
                .putExtra("goodsID", cream.get("id").getAsString()).putExtra(Key.OrderID, listId));
        Orders.until(() -> Orders.text(edit, R.id.et_goods_num).equals("2"));
        AppHost.awaitWork(); // filled from the cached answer first, then from the server's
        UCropActivity crop = AddGoodsTest.pickPhoto(edit, edit.findViewById(R.id.gv_goods_image), AddGoodsTest.galleryPhoto("new.png"));
        crop.findViewById(R.id.tv_state).performClick();
        AddGoodsTest.returnResult(edit, crop);
        ((EditText) edit.findViewById(R.id.et_goods_name)).setText("大瓶面霜");
        edit.findViewById(R.id.tv_save).performClick();
        // The toast shows at once on save.
        assertEquals("图片上传准备中，请稍后再试", ShadowToast.getTextOfLatestToast());
        AppHost.awaitWork();
        // cream keeps the name 面霜 after pending work settles, so no edit reached the server.
        assertEquals("面霜", cream.get("goodsName").getAsString());
        assertTrue(!edit.isFinishing());
    }

    /** An empty name is refused on the edit screen, which stays usable. */
    @Test
    public void editRefusesEmptyName() {
        UpdateGoodsInfoActivity3 edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UpdateGoodsInfoActivity3.class)
                .putExtra("goodsID", cream.get("id").getAsString()).putExtra(Key.OrderID, listId));
        Orders.until(() -> Orders.text(edit, R.id.et_goods_num).equals("2"));
        AppHost.awaitWork(); // filled from the cached answer first, then from the server's
        ((EditText) edit.findViewById(R.id.et_goods_name)).setText("");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写商品名", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the server's name unchanged.
        assertEquals("面霜", cream.get("goodsName").getAsString());
        assertTrue(!edit.isFinishing());
    }

    /** With the grid full (8 photos, no add tile) the preview shows all 8. */
    @Test
    public void fullGridPreviewsAllEight() {
        for (int i = 0; i < 8; i++) {
            // Eight planted photos fill the grid, whose adapter then holds exactly 8 items.
            storedPhoto(cream, "mark/list/goods/image/" + i + ".png");
        }
        UpdateGoodsInfoActivity3 edit = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UpdateGoodsInfoActivity3.class)
                .putExtra("goodsID", cream.get("id").getAsString()).putExtra(Key.OrderID, listId));
        GridView photos = edit.findViewById(R.id.gv_goods_image);
        Orders.until(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 8);
        AppHost.awaitWork(); // a cached answer may come first, then the server's
        photos.performItemClick(null, 0, 0);
        edit.findViewById(R.id.tv_preview).performClick();
        PreViewActivity preview = AppHost.next(edit);
        // Previewing from photo 0 shows 1/8: the first of all eight, with no add tile counted.
        assertEquals("1/8", Orders.text(preview, R.id.tv_title));
    }
}
