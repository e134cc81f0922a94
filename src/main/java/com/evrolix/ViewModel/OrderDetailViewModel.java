/*
 * Holds the state for an order goods-detail screen: the goods info, an order id and an
 * is-from-base value as LiveData, plus the Context of the screen using it. getGoodsInfo creates
 * the goods LiveData and starts the HTTP request only on its first call, and both cached and
 * network replies are parsed with Gson into OrderGoods and pushed into that LiveData. toEdit,
 * previewImage and saveGoodsToBase read the loaded goods, while toEdit and finish cast the stored
 * Context to OrderGoodsDetailInfoActivity2. collect passes the Context to DialogFragmentTool, and
 * saveGoodsToBase dismisses that tool's dialog before posting the collect request.
 */
package com.evrolix.ViewModel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrolix.Dialog.DialogFragmentTool;
import com.evrolix.activity.order.OrderGoodsDetailInfoActivity2;
import com.evrolix.activity.order.UpdateGoodsInfoActivity3;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderGoods;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderImage;
import com.evrolix.bean.my.CollectInfo;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.ArrayList;
import java.util.Map;

public class OrderDetailViewModel extends ViewModel {

    public Gson gson = new Gson();

    /**
     * Left null until getGoodsInfo runs; the null check there is what limits the load to one
     * request per ViewModel instance.
     */
    public MutableLiveData<OrderGoodsInfo> orderGoodsInfo ;

    public MutableLiveData<String>  mOrderId = new MutableLiveData<>();

    public MutableLiveData<String>  mIsFromBase = new MutableLiveData<>();

    public Context context ;
    private DialogFragmentTool mDialogTool = new DialogFragmentTool();
    private  boolean isAdd = false;

    /**
     * On later calls goodsId is ignored and the existing LiveData is returned, but context is
     * still replaced, so the latest caller's Context is the one the navigation methods use.
     */
    public LiveData<OrderGoodsInfo> getGoodsInfo( String goodsId, Context context) {
        if(orderGoodsInfo == null)
        {
            orderGoodsInfo = new MutableLiveData<OrderGoodsInfo>();
            // The load starts only after the LiveData exists, because both callbacks call setValue
            // on it.
            LoadGoodsInfo(goodsId);
        }
        this.context =context;
        return orderGoodsInfo;
    }


    // 获取商品数据
    private PostClass mGetGoodsInfo = new PostClass() {
        @Override
        public boolean onCache(String result) {
            // Parses the cached reply exactly as success does, posting its goods info into the
            // same LiveData.
            OrderGoods mGoodsInfo = gson.fromJson(result.toString(), OrderGoods.class);
            orderGoodsInfo.setValue(mGoodsInfo.getGoodsInfo());
            return true;
        }

        @Override
        public void success(String result) {
            OrderGoods mGoodsInfo = gson.fromJson(result.toString(), OrderGoods.class);
            orderGoodsInfo.setValue(mGoodsInfo.getGoodsInfo());
        }

        @Override
        public void toast(String toast) {

        }
    };



    private void LoadGoodsInfo(String mGoodsID) {
        // Starts from PostTool's base map, then adds the goods id and the token of the user held
        // in MyApp.user.
        Map<String, Object> map = PostTool.getPostMap();
        map.put("id",mGoodsID);
        map.put("token", MyApp.user.getToken());
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetGoodsDetailAndLabelById,
                map,mGetGoodsInfo);
    }

    public void finish(){
        ((OrderGoodsDetailInfoActivity2)context).finish();
    }

    public void toEdit(){
        Intent intent = new Intent();
        // Requires the goods info to have been delivered already, since the goods id is read from
        // the LiveData's current value.
        intent.putExtra("goodsID",orderGoodsInfo.getValue().getId());
        intent.putExtra("orderID",mOrderId.getValue());
        try {
            intent.putExtra(Key.IsFromBase,mIsFromBase.getValue());
        }
        catch (Exception e){

        }
        intent.setClass(context,UpdateGoodsInfoActivity3.class);
        context.startActivity(intent);
        ((OrderGoodsDetailInfoActivity2)context).finish();
    }

    //去查看图片
    public void previewImage(){
        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();
        // Each entry of the image array is cast to OrderImage and copied into a new Image with the
        // same id and URL; an empty array yields an empty list.
        for(int i=0;i<orderGoodsInfo.getValue().getImageArray().size();i++){
            Image image = new Image();
            image.setImageID(((OrderImage) orderGoodsInfo.getValue().getImageArray().get(i)).getImageId());
            image.setImageURL(((OrderImage) orderGoodsInfo.getValue().getImageArray().get(i)).getImageUrl());
            imageList.add(image);
        }
        intent.putExtra("goodsImages",imageList);
        intent.setClass(context, PreViewActivity.class);
        context.startActivity(intent);
    }

    public void collect(){
        mDialogTool.saveGoodsToBase(context);
    }

    //保存商品至我的商品库
    public void saveGoodsToBase() {
        // Dismisses the dialog shared with collect before posting, with type fixed to "1".
        mDialogTool.dismiss();
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsId", orderGoodsInfo.getValue().getId());
        map.put("type", "1");
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.UpdateGoodsCollectInfo, map, mUpdateCoolect);
    }

    private PostClass mUpdateCoolect = new PostClass() {
        @Override
        public void success(String result) {
            CollectInfo info = gson.fromJson(result.toString(), CollectInfo.class);

            if (isAdd) {
                isAdd = true;
            } else {
                // A successful reply shows the collected toast through the stored Context.
                Toast.makeText(context, "商品已收藏", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void toast(String toast) {

            }
    };
}
