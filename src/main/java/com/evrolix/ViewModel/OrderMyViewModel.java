/*
 * Runs an order's detail screen. It holds the loaded order, its share-code image and a page of
 * recommended goods as LiveData, and turns screen actions into activity launches or POST requests.
 * getOrderInfo should be called first, because most actions read orderComplex.getValue() and the
 * context it stores, with no null checks. Each request goes through HttpTool.Post with a PostClass
 * callback. On success the callback parses the JSON with the shared Gson and then publishes to
 * LiveData, shows a toast, or broadcasts an event through Notify. deleteGoods and changeGoodsPrice
 * act on mSelectOrderGoods, so a goods item must be selected before either is called.
 */
package com.evrolix.ViewModel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.daigou.DaiGouActivity;
import com.evrolix.activity.found.FoundGoodsActivity;
import com.evrolix.activity.my.MyGoodsBaseEditActivity;
import com.evrolix.activity.order.OrderAddGoodsActivity;
import com.evrolix.activity.order.OrderChangeNameActivity;
import com.evrolix.activity.order.OrderGoodsDetailInfoActivity2;
import com.evrolix.activity.order.OrderGoodsEditActivity;
import com.evrolix.activity.order.OrderShareSetActivity;
import com.evrolix.activity.order.OrderShareToFriendActivity2;
import com.evrolix.activity.order.SelectModelActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Found.FoundGoodsBaseInfo;
import com.evrolix.bean.Found.FoundGoodsInfo;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.OrderComplex;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.TongJi.StatisticsInfo;
import com.evrolix.bean.my.CommonBack;
import com.evrolix.tool.BitmapCompressTool;
import com.evrolix.tool.GlobalTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderMyViewModel extends ViewModel {
    /**
     * Created lazily by getOrderInfo and filled by mGetOrderInfo.
     */
    public MutableLiveData<OrderComplex> orderComplex;
    /**
     * Created lazily by getBitmap and filled by mGetDrawable with the decoded share-code image.
     */
    public MutableLiveData<Bitmap> bitmap;
    public MutableLiveData<List<FoundGoodsInfo>> mGoodsList;
    public Gson gson = new Gson();
    /**
     * Only checked against null in toBack; its string value is never read here.
     */
    public MutableLiveData<String> ISFROMCREATE = new MutableLiveData<>();
    private DialogFragmentTool mDialogFragmetTool = new DialogFragmentTool();
    /**
     * Taken from the latest getOrderInfo call. It is used for toasts and launches, and it is cast
     * to BaseActivity to finish the screen.
     */
    private Context context;
    //当前选中的商品
    public MutableLiveData<OrderGoodsInfo> mSelectOrderGoods = new MutableLiveData<>();
    //设置页码数
    public MutableLiveData<Integer> mCurrentPage = new MutableLiveData<>();

    /**
     * The first call creates the LiveData and also requests the share-code image. Every call
     * re-fetches the order detail and replaces the stored context with the caller's.
     */
    public LiveData<OrderComplex> getOrderInfo(String orderId, Context context) {
        if (orderComplex == null) {
            orderComplex = new MutableLiveData<>();
            getDrawable(orderId);
        }
        LoadOrderInfo(orderId);
        this.context = context;
        return orderComplex;
    }

    /**
     * The image is requested only when the LiveData is first created. Later calls return the same
     * holder without fetching again.
     */
    public LiveData<Bitmap> getBitmap(String id) {
        if (bitmap == null) {
            bitmap = new MutableLiveData<>();
            getDrawable(id);
        }
        return bitmap;
    }

    /**
     * Unlike getBitmap, this reloads the page on every call, using whatever mCurrentPage holds at
     * that moment.
     */
    public LiveData<List<FoundGoodsInfo>> getGoodsList() {
        if (mGoodsList == null) {
            mGoodsList = new MutableLiveData<>();
        }
        LoadGoodsList();
        return mGoodsList;
    }

    public void toBack() {
        // The save prompt appears only when ISFROMCREATE has any value and the order has no goods.
        // Otherwise the screen closes at once.
        if (ISFROMCREATE.getValue() != null && orderComplex.getValue().getShoppingListInfo().getNickNameGoods().size() == 0)
            mDialogFragmetTool.save(context, "是否要保存此购物单？");
        else ((BaseActivity) context).finish();
    }

    public void toEdit() {
        // An empty order only gets a toast, so the edit screen always opens with at least one
        // goods item.
        if (orderComplex.getValue().getShoppingListInfo().getNickNameGoods().size() < 1) {
            Toast.makeText(context, "请先添加商品", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(Key.OrderID, orderComplex.getValue().getShoppingListInfo().getId());
            intent.putExtra(Key.OrderType, "1");
            intent.setClass(context, OrderGoodsEditActivity.class);
            context.startActivity(intent);
        }
    }

    public void changeOrderName() {
        Intent intent = new Intent();
        intent.setClass(context, OrderChangeNameActivity.class);
        intent.putExtra(Key.OrderID, orderComplex.getValue().getShoppingListInfo().getId());
        intent.putExtra(Key.OrderTitle, orderComplex.getValue().getShoppingListInfo().getTitle());
        context.startActivity(intent);
    }

    public void toBase() {
        Intent intent = new Intent();
        intent.setClass(context, MyGoodsBaseEditActivity.class);
        intent.putExtra(Key.OrderID, orderComplex.getValue().getShoppingListInfo().getId());
        context.startActivity(intent);
    }

    public void toShare() {
        // The share statistic is posted before the screen opens. Id, title and type go inside a
        // Bundle under Key.OrderShare rather than as separate extras.
        tongJi(orderComplex.getValue().getShoppingListInfo().getId());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(Key.OrderID, orderComplex.getValue().getShoppingListInfo().getId());
        bundle.putString(Key.OrderTitle, orderComplex.getValue().getShoppingListInfo().getTitle());
        bundle.putString(Key.OrderType, "1");
        intent.putExtra(Key.OrderShare, bundle);
        intent.setClass(context, OrderShareToFriendActivity2.class);
        context.startActivity(intent);
    }

    public void addGoods() {
        tongJiAddGoods(orderComplex.getValue().getShoppingListInfo().getId());
        // The model picker opens only for a user who has a custom profile but no shopping model. A
        // null profile goes straight to adding goods.
        if (MyApp.user.getUserCustom() != null && MyApp.user.getUserCustom().getShoppingModel() == null) {
            Intent intent = new Intent();
            intent.setClass(context, SelectModelActivity.class);
            intent.putExtra(Key.OrderID, orderComplex.getValue().getShoppingListInfo().getId());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, OrderAddGoodsActivity.class);
            intent.putExtra(Key.OrderID, orderComplex.getValue().getShoppingListInfo().getId());
            context.startActivity(intent);
        }
    }

    /**
     * The reply is handled by mDeleteGoodsCallback. That callback shows the server's errDesc and
     * broadcasts "deleteGoods", so a price change refreshes listeners the same way a deletion
     * does.
     */
    public void changeGoodsPrice(String currencyId, String price) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("id", mSelectOrderGoods.getValue().getId());
        map.put("currencyId", currencyId);
        map.put("goodsPrice", price);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateGoodsPrice, map, mDeleteGoodsCallback);
    }

    public void toSet() {
        Intent intent = new Intent();
        intent.setClass(context, OrderShareSetActivity.class);
        intent.putExtra(Key.OrderID, orderComplex.getValue().getShoppingListInfo().getId());
        context.startActivity(intent);
    }

    public void deleteGoods() {
        List<String> mDeleteGoods = new ArrayList<>();
        // The confirmation dialog is closed before the request is sent, whatever the result.
        mDialogFragmetTool.dismiss();
        Map<String, Object> map = PostTool.getPostMap();
        mDeleteGoods.add(mSelectOrderGoods.getValue().getId());
        // The server takes a JSON array of ids even for a single item. For example, an id "42" is
        // sent as ["42"].
        map.put("goodsArray", gson.toJson(mDeleteGoods));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DeleteShoppingListGoods, map, mDeleteGoodsCallback);
    }

    public void toGoods(FoundGoodsInfo goodsInfo) {
        // The flag "2" sends the user to the DaiGou screen without the goods or order id. Any
        // other value opens the goods page for this order.
        if (goodsInfo.getIsToDaiGou().equals("2")) {
            Intent intent = new Intent();
            intent.putExtra(Key.DaiGou, "1");
            intent.setClass(context, DaiGouActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra(Key.GoodsId, goodsInfo.getId());
            intent.putExtra(Key.OrderID, orderComplex.getValue().getShoppingListInfo().getId());
            intent.setClass(context, FoundGoodsActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * The goods id is taken from the passed item rather than from mSelectOrderGoods.
     */
    public void getMoreMessage(OrderGoodsInfo orderGoods) {
        Intent intent = new Intent();
        intent.putExtra(Key.GoodsId, orderGoods.getId());
        intent.putExtra(Key.OrderID, orderComplex.getValue().getShoppingListInfo().getId());
        intent.putExtra("orderName", orderComplex.getValue().getShoppingListInfo().getTitle());
        intent.setClass(context, OrderGoodsDetailInfoActivity2.class);
        context.startActivity(intent);
    }

    /**
     * On success mDeleteOrderCallback broadcasts "addOrderMy" and closes the screen. Failures
     * reach only the empty toast handler.
     */
    public void delteOrder() {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("id", orderComplex.getValue().getShoppingListInfo().getId());
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DeleteShoppingList, map, mDeleteOrderCallback);
    }

    public void LoadGoodsList() {
        Map<String, Object> map = PostTool.getPostMap();
        // Pages are fixed at six items. mCurrentPage should be set first, because its raw value,
        // even null, goes into the request.
        map.put("pageSize", 6);
        map.put("currentPage", mCurrentPage.getValue());
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetRecommendGoodsLibraryInfo, map, mGetGoods);
    }

    public void getDrawable(String orderId) {
        // dataInfo is a JSON array of the order id and "1". For example, order "abc" becomes
        // ["abc","1"].
        String[] dateInfo = {orderId, "1"};
        Map<String, Object> map = PostTool.getPostMap();
        map.put("page", GlobalTool.XCXPATH1);
        map.put("dataInfo", gson.toJson(dateInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.Getxcxacode, map, mGetDrawable);
    }

    /**
     * The image is inserted into MediaStore and is also written as a PNG at quality 100 under
     * /mark on external storage. The scan broadcast for that file makes it appear in the gallery.
     * Both steps read bitmap.getValue() and the stored context.
     */
    public void saveImage() {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap.getValue(), "", "");
        BitmapCompressTool.saveImage(bitmap.getValue(), Environment.getExternalStorageDirectory().getPath() + "/mark/" + "分享二维码1.png", 100);
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/mark/" + "分享二维码1.png");
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
    }

    private void LoadOrderInfo(String mOrderId) {
        //post请求参数
        Map<String, Object> map = PostTool.getPostMap();
        map.put("id", mOrderId);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShoppingListDetailInfoById, map, mGetOrderInfo);
    }

    private PostClass mGetOrderInfo = new PostClass() {
        @Override
        public void success(String result) {
            // The whole response body is parsed as OrderComplex and replaces the previous value.
            OrderComplex mOrder = gson.fromJson(result.toString(), OrderComplex.class);
            orderComplex.setValue(mOrder);
        }

        @Override
        public void toast(String toast) {

        }
    };


    //统计请求回调
    private PostClass mTongJi = new PostClass() {
        @Override
        public void success(String result) {
        }

        @Override
        public void toast(String toast) {
        }
    };

    /**
     * Both statistics helpers send the same payload with type "1" and the order as the object.
     * They differ only in the endpoint, share versus add-goods.
     */
    private void tongJi(String OrderId) {
        Map<String, Object> map = PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType("1");
        statisticsInfo.setObjectId(OrderId);
        map.put("statisticsInfo", gson.toJson(statisticsInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddListShareStatisticsInfo, map, mTongJi);
    }

    private void tongJiAddGoods(String OrderId) {
        Map<String, Object> map = PostTool.getTongJiMap();
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.setUserId(MyApp.user.getId());
        statisticsInfo.setType("1");
        statisticsInfo.setObjectId(OrderId);
        map.put("statisticsInfo", gson.toJson(statisticsInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.AddGoodStatisticsInfo, map, mTongJi);
    }

    private PostClass mGetGoods = new PostClass() {
        @Override
        public void success(String result) {
            FoundGoodsBaseInfo foundGoodsList = gson.fromJson(result.toString(), FoundGoodsBaseInfo.class);
            // The new page replaces the list rather than being appended to it.
            mGoodsList.setValue(foundGoodsList.getLibraryGoodsInfo());
        }

        @Override
        public void toast(String toast) {

        }

        @Override
        public void onFinished() {
            super.onFinished();
        }
    };

    private PostClass mDeleteGoodsCallback = new PostClass() {
        @Override
        public void success(String result) {
            // The server's errDesc is shown whether or not the operation succeeded. The
            // "deleteGoods" event is then sent in every case that reaches success.
            CommonBack commonBack = gson.fromJson(result, CommonBack.class);
            Toast.makeText(context, commonBack.getErrDesc(), Toast.LENGTH_SHORT).show();
            Notify.getInstance().NotifyActivity("deleteGoods", "");
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Decoding and publishing share one try block, so any failure leaves bitmap unchanged and is
     * logged.
     */
    private PostClass mGetDrawable = new PostClass() {
        @Override
        public void success(String result) {
            // The JSON is parsed before the try, so only the Base64 decode and the bitmap publish
            // are guarded.
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            try {
                byte[] bitmapArray;
                bitmapArray = Base64.decode(commCallback.getCodeBase64(), Base64.DEFAULT);
                bitmap.setValue(BitmapFactory.decodeByteArray(bitmapArray, 0,
                        bitmapArray.length));
            } catch (Exception e) {
                Log.e("OrderMyViewModel", "Share code image could not be shown", e);
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    private PostClass mDeleteOrderCallback = new PostClass() {
        @Override
        public void success(String result) {
            // Other screens are told to refresh their order lists before this one closes.
            Notify.getInstance().NotifyActivity("addOrderMy", "");
            ((BaseActivity) context).finish();
        }

        @Override
        public void toast(String toast) {

        }
    };

}
