/*
 * Edits an existing purchase listing (代购) fetched by the release id in the launching intent. The
 * title, detail, price, count and image grid are filled from the server, and can be changed by
 * hand, by the price screen, or by picking goods on a search screen. Images come from a
 * multi-select picker, then a crop screen, and are kept in three lists: the grid list mAllPhotos,
 * already-hosted mOriginalPhotos and local mNewPhotos. Publishing posts the release info and image
 * names first. Only then are new photos handed to UploadImageService with an upload token fetched
 * at start. The "uploadImageEnd" event that follows opens the publish page and closes this one.
 */
package com.evrolix.activity.daigou;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.CharOverFlowDialogFragment;
import com.evrolix.R;
import com.evrolix.View.GridViewForScroollView;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.found.FoundGoodsBaseActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.activity.tool.UCropActivity;
import com.evrolix.activity.tool.UpdateGoodsPriceActivity;
import com.evrolix.adapter.PictureSubmitAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.DaiGou.DaiGouInfo;
import com.evrolix.bean.Found.FoundGoods;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderUpdateGoods;
import com.evrolix.bean.Order.Photo;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.bean.Squre.ReleaseInfo;
import com.evrolix.bean.my.QiNiuUpLoadToken;
import com.evrolix.service.UploadImageService;
import com.evrolix.tool.Convert;
import com.evrolix.tool.EditAdjust;
import com.evrolix.tool.GlideLoader;
import com.evrolix.tool.GlobalTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.QiNiuTool;
import com.evrolix.tool.SwitchActivity;
import com.evrolix.tool.UrlTool1;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 代购修改
 */
public class DaiGouUpdateActivity extends BaseObserveActivity implements View.OnClickListener, CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener  {

    private GridViewForScroollView mHrlNotes;
    private EditText mEtNotes;
    /**
     * Backs the grid. While there is room for more images, index 0 holds an add tile flagged
     * isTop; when the tile is absent, isOver is true.
     */
    private List<Photo> mAllPhotos;
    private boolean isHaveImage = false;
    /**
     * True while mAllPhotos has no add tile, so deleteImage knows it must put one back at index 0.
     */
    private boolean isOver = false;
    /**
     * Written only by the soft keyboard callbacks; finish paths call hideInputSoft only when it is
     * true.
     */
    private boolean keyboardShow = false;
    private View mARlNotesPublish,mIcCancelEdit;
    private PictureSubmitAdapter mPictureAdapter;
    private ImageView mIvGoodsCount;
    private View mGoodsImageHadle, mTvCancel, mTvDelete,mTvPreview,mAllNotesPrice;;
    /**
     * Counts the add tile too, since it is the grid position; deleteImage removes exactly this
     * index.
     */
    private int SELECTPOSITION;//标记当前选中图片位置
    /**
     * Snapshot of mAllPhotos without the add tile, taken when the grid passes eight entries after
     * a selection.
     */
    private List<Photo> mCopyAllPhoto;
    private TextView mTvPrice;
    private TextView mTvPublish,mTvGoodsPrice,mTvAllPrice;
    private EditText mEtGoodsNum,mEtTitle;
    /**
     * COUNTRYID comes from the loaded release or the country picker result and is sent unchanged
     * by publish.
     */
    private String COUNTRYID,PRICE;
    /**
     * Null until the token request answers with errCode "10001"; publish refuses to send while new
     * photos exist and this is null.
     */
    private QiNiuUpLoadToken mUpLoadImageToken;
    private Gson gson;
    private NotesDetail mNotesDetail;
    /**
     * Release id from Key.NoteId; used both to fetch the release and as the id of the update
     * request.
     */
    private String NOTESID,mCurrencyID;
    private int REQUEST_CODE_CROP = 2;
    /**
     * mMoney is the unit price as a string in currency mCurrencyID; mMoneyName is that currency's
     * display name, compared against "人民币" to choose the total format.
     */
    private String mMoney,mMoneyName;
    /**
     * Unit price in RMB: mMoney divided by the currency's exchange rate from MyApp.currencyMap1,
     * e.g. mMoney "100" with rate 5 gives 20.0.
     */
    private Float CNY;
    private int mChooseSpecification = -1;
    /**
     * Index into the searched goods' specification list, or -1 for none; set by the
     * "specifiCation" event and reset by search().
     */
    private int mSpecification = -1;
    /**
     * "2" means the stored price is the total for all goods, so parseNoteDetail divides it by the
     * count; publish always sends "1", a unit price.
     */
    private String PRICETYPE = "2";
    /**
     * mNewPhotos holds local picks that still need uploading; mOriginalPhotos holds images already
     * known by URL.
     */
    private List<Photo> mNewPhotos,mOriginalPhotos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initHttp, because the HTTP callbacks write into the views and
        // photo lists it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daigou_add1);
        EditAdjust.assistActivity(this);
        initView();
        initHttp();
    }

    @Override
    public void onChange(String message,String number){
        if("uploadImageEnd".equals(message)){
            // Upload finished: close the progress dialog, open the publish page and leave this
            // screen.
            mTansitionAnimationFragment.dismiss();
            xiuGaiSucess();
            finish();
        }
        if(message.equals("searchGoodsName")){
            mEtTitle.setText(number);
            mEtTitle.setSelection(mEtTitle.getText().length());
            hideInputSoft(mEtGoodsNum);
        }
        if(message.equals("specifiCation")){
            // Throws NumberFormatException if the event carries a non-numeric value. parseResult
            // reads this index when the goods response arrives, so it only applies if it is set
            // before then.
            mSpecification = Integer.parseInt(number);
        }
        if(message.equals("searchGoods")){
            getSearchGoodsInfo(number);
        }
        if(message.equals("specifiCation")){}
        if(message.equals("searchGoodsNotes")){
            finish();
        }
    }

    @Override
    protected String []getObserverEventType(){
        // The base observer class subscribes with these names; anything else never reaches
        // onChange.
        return new String[]{"uploadImageEnd","searchGoodsName","searchGoods","searchGoodsNotes","specifiCation"};
    }

    private void initView(){
        // tv_goods_price is looked up twice below, so mTvPrice and mTvGoodsPrice are the same
        // TextView.
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View icRetrun = findViewById(R.id.ic_return);
        icRetrun.setOnClickListener(this);
        mEtNotes = (EditText) findViewById(R.id.et_goods_info);
        mARlNotesPublish = findViewById(R.id.arl_publish);
        mARlNotesPublish.setOnClickListener(this);
        mHrlNotes = (GridViewForScroollView) findViewById(R.id.gv_goods_image);
        mHrlNotes.setOnItemClickListener(mGvClick);
        mHrlNotes.setEnabled(true);
        mGoodsImageHadle = findViewById(R.id.ic_goods_image_handle);
        mTvCancel = mGoodsImageHadle.findViewById(R.id.tv_cancel);
        mTvPreview = mGoodsImageHadle.findViewById(R.id.tv_preview);
        mTvDelete = mGoodsImageHadle.findViewById(R.id.tv_delete);
        mTvCancel.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mAllPhotos = new ArrayList<>();
        mCopyAllPhoto = new ArrayList<>();
        mOriginalPhotos = new ArrayList<>();
        mNewPhotos = new ArrayList<>();
        mTvPrice = (TextView)findViewById(R.id.tv_goods_price);
        mTvPrice.setOnClickListener(this);
        mIvGoodsCount = (ImageView)findViewById(R.id.iv_reduce_goods_count);
        View reduceGoodsCount = findViewById(R.id.arl_add_goods_count);
        mIvGoodsCount.setOnClickListener(this);
        reduceGoodsCount.setOnClickListener(this);
        mEtGoodsNum = (EditText)findViewById(R.id.et_goods_num);
        mIcCancelEdit = findViewById(R.id.ic_cancel_edit);
        View mCancelEdit = mIcCancelEdit.findViewById(R.id.tv_dialog_cancel);
        View mContinueEdit = mIcCancelEdit.findViewById(R.id.tv_dialog_ensure);
        mCancelEdit.setOnClickListener(this);
        mContinueEdit.setOnClickListener(this);
        View search = findViewById(R.id.all_to_search);
        search.setOnClickListener(this);
        TextView body = (TextView)findViewById(R.id.tv_publish);
        // The add layout is reused, so the publish button is relabelled "修改" (modify).
        body.setText("修改");
        mEtTitle = (EditText)findViewById(R.id.et_goods_name);
        mTvGoodsPrice = (TextView)findViewById(R.id.tv_goods_price);
        mTvGoodsPrice.setOnClickListener(this);
        mTvAllPrice = (TextView)findViewById(R.id.tv_all_price);
    }

    /**
     * Starts two independent requests: the release detail and an upload token. Their answers
     * arrive through the PostClass callbacks in no fixed order.
     */
    private void initHttp(){
        gson = new Gson();
        Intent intent = getIntent();
        NOTESID = intent.getStringExtra(Key.NoteId);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("releaseId", NOTESID);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetHotboomReleaseInfo, map, mGetNotesInfo);
        getImageUpLoadToken();
    }

    private void getImageUpLoadToken(){
        Map<String, Object> uploadMap = PostTool.getPostMap();
        // Requests an upload token for fileType 1; also called again from publish when the token
        // is missing.
        uploadMap.put("fileType",1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetQNUploadToken, uploadMap, mGetUploadToken);
    }

    private PostClass mGetUploadToken = new PostClass() {
        @Override
        public void toast(String toast) {
        }

        @Override
        public void success(String result) {
            mUpLoadImageToken = gson.fromJson(result.toString(), QiNiuUpLoadToken.class);
            // A non-"10001" answer is discarded so that publish will ask again.
            if (!mUpLoadImageToken.getErrCode().equals("10001")) {
                mUpLoadImageToken = null;
            }
        }
    };

    private PostClass mPushCallback = new PostClass() {
        @Override
        public void toast(String toast) {
        }

        @Override
        public void success(String result) {
            // On "10001" the release text is saved, so new images are uploaded next and other
            // screens are told via "daigouUpdate". Otherwise the progress dialog is dismissed and
            // "修改失败" is shown.
            CommCallback commCallback = gson.fromJson(result.toString(),CommCallback.class);
            if(commCallback.getErrCode().equals("10001")){
                updateGoodsInfo();
                Notify.getInstance().NotifyActivity("daigouUpdate","");
            }else{
                mTansitionAnimationFragment.dismiss();
                Toast.makeText(DaiGouUpdateActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
            }
        }
    };

    private PostClass mGetNotesInfo = new PostClass() {
        @Override
        public void toast(String url) {

        }

        @Override
        public void success(String result) {
            // Delivers the release detail fetched in initHttp.
            parseNoteDetail(result);
        }
    };

    private PostClass mGetGoods = new PostClass() {
        @Override
        public void success(String result) {
            // Delivers the goods library entry requested after a search pick.
            parseResult(result);
        }

        @Override
        public void toast(String toast) {
        }
    };

    private AdapterView.OnItemClickListener mGvClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping an image shows the action bar for it. Tapping the add tile opens the picker
            // for 9 minus the list size: with the tile plus 3 images the size is 4, so up to 5 can
            // be picked. That gives 9 entries, and the crop result then drops the tile, leaving at
            // most eight images.
            if (mAllPhotos.get(position).isTop() == false) {
                mGoodsImageHadle.setVisibility(View.VISIBLE);
                SELECTPOSITION = position;
            } else {
                toPhoto(9 - mAllPhotos.size());
            }
        }
    };

    //长按显示底部按钮
    private AdapterView.OnItemLongClickListener mGvLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is skipped because it holds the add tile while there is room. Returning
            // false lets the normal click fire too.
            if(position != 0){
                mGoodsImageHadle.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeInUp).duration(1000).playOn(mGoodsImageHadle);
                SELECTPOSITION = position;
            }
            //返回true表示消耗了事件
            return false;
        }
    };

    private void toMoney(){
        Intent intent = new Intent();
        intent.setClass(this, UpdateGoodsPriceActivity.class);
        // The current currency and price are prefilled only once the loaded release has a currency
        // id; the answer comes back under UpdateGoodsInfoToPrice with PriceReturn.
        if(mNotesDetail != null && mNotesDetail.getCurrencyId() != null){
            intent.putExtra(Key.CurrencyID,mCurrencyID);
            intent.putExtra(Key.Money,mMoney);
        }
        startActivityForResult(intent, SwitchActivity.UpdateGoodsInfoToPrice);
    }

    private void getSearchGoodsInfo(String goodsId) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("goodsId", goodsId);
        // Uses the AccessAddress1 base, unlike the other requests here, which use AccessAddress.
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetGoodsLibraryInfoById, map, mGetGoods);
    }

    private void addGoodsCount(){
        // Needs a price first. An empty count is treated as 1 and then raised to 2. For a foreign
        // currency with mMoney "10", CNY 1.5 and new count 3, the text is "合计：30.0<name>,约4.5人民币".
        // Both parse calls throw on non-numeric count text.
        mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min1);
        if(mTvGoodsPrice.getText().toString().equals("")){
            Toast.makeText(this,"请先填写价格",Toast.LENGTH_SHORT).show();
        }else{
            if(mEtGoodsNum.getText().toString().equals("")){
                mEtGoodsNum.setText("1");
            }
            mTvAllPrice.setVisibility(View.VISIBLE);
            Integer goodsCount = Integer.parseInt(mEtGoodsNum.getText().toString());
            goodsCount += 1;
            mEtGoodsNum.setText(""+goodsCount);
            if(mMoneyName.equals("人民币")){
                mTvAllPrice.setText("总计："+CNY * Float.parseFloat(mEtGoodsNum.getText().toString())+"人民币");
            }else{
                mTvAllPrice.setText("合计："+Float.parseFloat(mMoney)*Integer.parseInt(mEtGoodsNum.getText().toString())+mMoneyName+",约"+CNY*Integer.parseInt(mEtGoodsNum.getText().toString())+"人民币");
            }
        }
    }

    private void reduceGoodsCount(){
        // Changes the icon to the disabled look when stepping down from 2. It refuses to go below
        // 1 and hides the total then, but still rewrites the total text for the current count.
        if(mTvGoodsPrice.getText().toString().equals("")){
            Toast.makeText(this,"请先填写价格",Toast.LENGTH_SHORT).show();
        }else{
            if(mEtGoodsNum.getText().toString().equals("")){
                mEtGoodsNum.setText("1");
                mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min1);
            }
            if(mEtGoodsNum.getText().toString().equals("2")){
                mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min2);
            }
            if(mEtGoodsNum.getText().toString().equals("1")){
                Toast.makeText(this,"商品数量不能小于1",Toast.LENGTH_SHORT).show();
                mTvAllPrice.setVisibility(View.INVISIBLE);
            }else{
                Integer goodsCount = Integer.parseInt(mEtGoodsNum.getText().toString());
                goodsCount -= 1;
                mEtGoodsNum.setText(""+goodsCount);
            }
            if(mMoneyName.equals("人民币")){
                mTvAllPrice.setText("总计："+CNY * Float.parseFloat(mEtGoodsNum.getText().toString())+"人民币");
            }else{
                mTvAllPrice.setText("合计："+Float.parseFloat(mMoney)*Integer.parseInt(mEtGoodsNum.getText().toString())+mMoneyName+",约"+CNY*Integer.parseInt(mEtGoodsNum.getText().toString())+"人民币");
            }
        }
    }

    //删除图片
    private void deleteImage(){
        // Removes the selected entry and drops the same object from whichever source list contains
        // it, so publish no longer sends it. If there was no add tile, one is put back at index 0:
        // eight images with no tile become the tile plus seven images.
        Photo photo = mAllPhotos.get(SELECTPOSITION);
        mAllPhotos.remove(SELECTPOSITION);
        if(mOriginalPhotos.contains(photo)){
                mOriginalPhotos.remove(photo);
        }else {
            mNewPhotos.remove(photo);
        }
        if (isOver == true) {
            Photo addPhoto = new Photo();
            addPhoto.setEnd(false);
            addPhoto.setTop(true);
            addPhoto.setUrl(getResources().getResourceEntryName(R.mipmap.ic_add_photo));
            mAllPhotos.add(0, addPhoto);
            isOver = false;
        }
        mPictureAdapter.notifyDataSetChanged();
        cancle();
    }

    private void cancle(){
        // Only hides the action bar; SELECTPOSITION keeps its old value.
        mGoodsImageHadle.setVisibility(View.INVISIBLE);
    }

    private void previewImage(){
        // Builds a Serializable list of id, URL and URI for each real image and opens the preview
        // screen with it as "goodsImages".
        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();
        // The add tile is skipped wherever it is.
        for(int i = 0; i < mAllPhotos.size(); i++){
            if(mAllPhotos.get(i).isTop()){
                continue;
            }
            Image image = new Image();
            image.setImageID(mAllPhotos.get(i).getImageID());
            image.setImageURL(mAllPhotos.get(i).getUrl());
            image.setImageUri(mAllPhotos.get(i).getUri());
            imageList.add(image);
        }
        intent.putExtra("goodsImages",imageList);
        intent.setClass(this,PreViewActivity.class);
        startActivity(intent);
    }

    private void publish(){
        // Checks run in order: title, reason text, at least one image (a grid of size 1 is only
        // the add tile), then an upload token if there are new photos. A missing token also
        // triggers a fresh token request.
        if(mEtTitle.getText().toString().equals("")){
            Toast.makeText(this,"请填写标题",Toast.LENGTH_SHORT).show();
        }else if(mEtNotes.getText().toString().equals("")){
            Toast.makeText(this,"请填写理由",Toast.LENGTH_SHORT).show();
        }else if(mAllPhotos.size() == 1){
            Toast.makeText(this,"请添加图片",Toast.LENGTH_SHORT).show();
        }else if(mNewPhotos.size() > 0 && mUpLoadImageToken == null){
            Toast.makeText(this,"图片上传准备中，请稍后再试",Toast.LENGTH_SHORT).show();
            getImageUpLoadToken();
        }else {
            transtion();
            Map<String, Object> map = PostTool.getPostMap();
            ReleaseInfo releaseInfo = new ReleaseInfo();
            releaseInfo.setDetail(mEtNotes.getText().toString());
            releaseInfo.setCountryId(COUNTRYID);
            releaseInfo.setCurrencyId(mCurrencyID);
            releaseInfo.setPrice(mMoney);
            releaseInfo.setHeadline(mEtTitle.getText().toString());
            releaseInfo.setId(NOTESID);
            // Price type "1" marks mMoney as a unit price; the count is sent separately.
            releaseInfo.setPriceType("1");
            releaseInfo.setGoodsCount(mEtGoodsNum.getText().toString());
            releaseInfo.setStatus("1");
            map.put("releaseInfo", gson.toJson(releaseInfo));

            // imageArray lists the original URLs first, then one new name per new photo. The
            // server order is therefore originals then new picks, not the grid order.
            if (mAllPhotos.size() > 1) {
                List<String> images = new ArrayList<>();
                if(mOriginalPhotos.size() > 0){
                    for(int i = 0; i < mOriginalPhotos.size(); i ++){
                        images.add(mOriginalPhotos.get(i).getUrl());
                    }
                }
                if(mNewPhotos.size() > 0){
                    for (int i = 0;i< mNewPhotos.size(); i++){
                        String fileName;
                        // The name is stored on the Photo before the request so the upload service
                        // later uploads under the same name the server just received.
                        fileName = QiNiuTool.getDaiGouImageName1() + QiNiuTool.getDaiGouImageName();
                        mNewPhotos.get(i).setFileName(fileName);
                        images.add(fileName);
                    }
                }
                map.put("imageArray", gson.toJson(images));
            }
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateHotboomReleaseInfo, map, mPushCallback);
        }
    }

    //修改完成后跳转到代购发布页
    private void xiuGaiSucess(){
        Intent intent = new Intent();
        // Tells the publish page the listing came from an edit by setting Key.DaiGouXiuGai to "1".
        intent.putExtra(Key.DaiGouXiuGai,"1");
        intent.setClass(this,DaiGouPublishActivity.class);
        startActivity(intent);
    }

    //有新图片时先上传图片
    private void updateGoodsInfo(){
        // With new photos, the list and token go to the singleton service, which is then started.
        // This screen stays open until "uploadImageEnd" arrives in onChange. Without new photos it
        // jumps to the publish page and finishes at once. The token is read without a null check,
        // which relies on publish having checked it.
        if(mNewPhotos.size() > 0) {
            isHaveImage = true;
            UploadImageService mUploadImageService = UploadImageService.getInstance();
            OrderUpdateGoods updateGoods = new OrderUpdateGoods();
            updateGoods.setmPhotos(mNewPhotos);
            Log.w("token", mUpLoadImageToken.getUpToken());
            updateGoods.setUpLoadToken(mUpLoadImageToken.getUpToken());
            mUploadImageService.addGoodsInfo(updateGoods);
            //启动上传图片服务
            Intent intent = new Intent(this, UploadImageService.class);
            startService(intent);
        }else {
            xiuGaiSucess();
            finish();
        }
    }

    private void toCrop(List<String> photoSelected)
    {
        Intent intent = new Intent();
        List<Photo> selectPhoto = new ArrayList<>();
        for (int i = 0; i < photoSelected.size(); i++) {
            Photo photo = new Photo();
            Uri uri = getUri(photoSelected.get(i).toString());
            if (uri == null) {
                uri = Uri.fromFile(new File(photoSelected.get(i).toString()));
            }
            photo.setUri(uri.toString());
            photo.setUrl(photoSelected.get(i).toString());
            selectPhoto.add(photo);
        }
        intent.putExtra("selectPhone", (Serializable) selectPhoto);
        intent.setClass(this, UCropActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    private void toPhoto(int num) {
        //自由配置选项
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.colorBar))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.colorBar))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.black))
                .mutiSelect()
                .mutiSelectMaxSize(num)
                .filePath("/ImageSelector/Pictures")
                .build();
        // 开始选择
        ImageSelector.open(this, imageConfig);
    }

    //跳转搜索参考
    private void search(){
        // Clears the specification choice so an index from an earlier search is not applied to
        // newly searched goods.
        mChooseSpecification = -1;
        mSpecification = -1;
        Intent intent = new Intent();
        intent.putExtra(Key.IsFromOrder,"1");
        intent.setClass(this, FoundGoodsBaseActivity.class);
        startActivityForResult(intent,SwitchActivity.ToSearch);
    }

    private void parseResult(String result){
        // Fills title and details from the goods library entry. Price and images come from the
        // chosen specification when mSpecification is set, otherwise from the goods itself. The
        // currency is forced to RMB, so CNY equals the price; for price "25" and count "2" the
        // total is "总计：50.0人民币". An exception stops the rest of the try block, leaving the earlier
        // originals in place.
        if(gson == null){
            gson = new Gson();
        }
        try {
            FoundGoods foundGoods = gson.fromJson(result.toString(), FoundGoods.class);
            mEtTitle.setText(foundGoods.getLibraryGoods().getGoodsName());
            mEtNotes.setText(foundGoods.getLibraryGoods().getDetails());
            if(mSpecification != -1) {
                mTvPrice.setVisibility(View.VISIBLE);
                mCurrencyID = GlobalTool.RENMINBIID;
                mMoney = foundGoods.getLibraryGoods().getSpecification().get(mSpecification).getGoodsPrice();
                CNY = Float.parseFloat(mMoney);
                mTvPrice.setText(mMoney + MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID).getCurrency());
                mTvAllPrice.setText("总计："+CNY * Float.parseFloat(mEtGoodsNum.getText().toString())+"人民币");
                // Previous originals leave the grid and are replaced by the searched images; new
                // local photos are kept.
                mAllPhotos.removeAll(mOriginalPhotos);
                mOriginalPhotos.clear();
                for(int i = 0;i < foundGoods.getLibraryGoods().getSpecification().get(mSpecification).getSearchGoodsImage().size();i++){
                    Photo photo = new Photo();
                    photo.setUrl(foundGoods.getLibraryGoods().getSpecification().get(mSpecification).getSearchGoodsImage().get(i).getImageUrl());
                    photo.setTop(false);
                    photo.setHaveUrl(true);
                    mOriginalPhotos.add(photo);
                }
            }else {
                mTvPrice.setVisibility(View.VISIBLE);
                mCurrencyID = GlobalTool.RENMINBIID;
                mMoney = foundGoods.getLibraryGoods().getGoodsPrice();
                CNY = Float.parseFloat(mMoney);
                mTvPrice.setText(mMoney + MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID).getCurrency());
                mTvAllPrice.setText("总计："+CNY * Float.parseFloat(mEtGoodsNum.getText().toString())+"人民币");
                mAllPhotos.removeAll(mOriginalPhotos);
                mOriginalPhotos.clear();
                for (int i = 0; i < foundGoods.getLibraryGoods().getSearchGoodsImage().size(); i++) {
                    Photo photo = new Photo();
                    photo.setUrl(foundGoods.getLibraryGoods().getSearchGoodsImage().get(i).getImageUrl());
                    photo.setTop(false);
                    photo.setHaveUrl(true);
                    mOriginalPhotos.add(photo);
                }
                mTvPrice.setText(mMoney + MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID).getCurrency());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs even after an exception. removeAll then addAll keeps each original once, after the
        // add tile and new photos.
        mAllPhotos.removeAll(mOriginalPhotos);
        mAllPhotos.addAll(mOriginalPhotos);
        mPictureAdapter.notifyDataSetChanged();
    }

    private Uri getUri(String strUrl)
    {
        Uri uri = null;
        if (strUrl != null)
        {
            strUrl = Uri.decode(strUrl);
            ContentResolver cr = getContentResolver();
            StringBuffer buff = new StringBuffer();
            buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=?")
                    .append(")");
            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
                    {
                            MediaStore.Images.ImageColumns._ID
                    }
                    , buff.toString(), new String[]{strUrl}, null);
            int index = 0;
            int imgID = 0;
            // 取最后一条匹配记录的 _id
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
            {
                index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                imgID = cur.getInt(index);
            }
            cur.close();
            if (imgID != 0)
            {
                Uri uriTmp = Uri.parse("content://media/external/images/media/" + imgID );
                if (uriTmp != null)
                {
                    uri = uriTmp;
                }
            }
        }

        return uri;
    }

    //解析代购详情
    private void parseNoteDetail(String result) {
        // Does nothing unless errCode is "10001". Text fields go through Convert.emojiRecovery2;
        // an encoding failure is only logged.
        DaiGouInfo notes = gson.fromJson(result.toString(),DaiGouInfo.class);

        if (notes.getErrCode().equals("10001")) {
            mNotesDetail = notes.getHotboomRelease();
            try {
                mEtNotes.setText(Convert.emojiRecovery2(mNotesDetail.getDetail()));
                mEtTitle.setText(Convert.emojiRecovery2(mNotesDetail.getHeadline()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try{
                PRICETYPE = notes.getHotboomRelease().getPriceType();
                if(PRICETYPE.equals("2")){
                    // Stored total turned into a unit price, e.g. price "90" with count "3" gives
                    // mMoney "30.0".
                    mMoney = ""+(Float.parseFloat(mNotesDetail.getPrice())/Integer.parseInt(mNotesDetail.getGoodsCount()));
                }else {
                    mMoney = mNotesDetail.getPrice();
                }
                mMoneyName = mNotesDetail.getCurrencyRate().getCurrency();
                mCurrencyID = mNotesDetail.getCurrencyId();
                // CNY is computed the same way as after a price change. Any parse or lookup
                // failure in this block is swallowed, leaving later fields unset.
                CNY = Float.parseFloat(mMoney)/MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID).getExchangeRate();
                mEtGoodsNum.setText(notes.getHotboomRelease().getGoodsCount());
                mTvAllPrice.setVisibility(View.VISIBLE);
                if(mMoneyName.equals("人民币")){
                    mTvAllPrice.setText("合计："+Float.parseFloat(mMoney)*Integer.parseInt(mNotesDetail.getGoodsCount())+mMoneyName);
                }else{
                    mTvAllPrice.setText("合计："+Float.parseFloat(mMoney)*Integer.parseInt(mNotesDetail.getGoodsCount())+mMoneyName+",约"+CNY*Float.parseFloat(mNotesDetail.getGoodsCount())+"人民币");
                }
            }catch (Exception e){

            }
            COUNTRYID = mNotesDetail.getCountryId();
            try {
                // Wrapped in its own try so that display errors do not stop the image grid from
                // being built.
                mTvPrice.setText(mMoney + mMoneyName);
            }catch (Exception e){

            }

            // The grid is rebuilt from scratch; more than eight server images leave no room for
            // the add tile.
            mAllPhotos.clear();

            if(mNotesDetail.getReleaseImages().size() > 8){
                isOver = true;
            }else{
                Photo addPhoto = new Photo();
                addPhoto.setEnd(false);
                addPhoto.setTop(true);
                addPhoto.setUrl(getResources().getResourceEntryName(R.mipmap.ic_add_photo));
                mAllPhotos.add(0, addPhoto);
                isOver = false;
            }

            for(int i = 0; i < mNotesDetail.getReleaseImages().size(); i ++){
                Photo photo = new Photo();
                photo.setUrl(mNotesDetail.getReleaseImages().get(i).getImageUrl());
                // mOriginalPhotos is not cleared first, so it grows on each successful load.
                mOriginalPhotos.add(photo);
            }
            mAllPhotos.addAll(mOriginalPhotos);
            // The adapter is created only here and in onActivityResult, so grid actions before
            // this response have no adapter to refresh.
            mPictureAdapter = new PictureSubmitAdapter(this,mAllPhotos);
            mHrlNotes.setAdapter(mPictureAdapter);
            mPictureAdapter.getItem(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CROP && resultCode == 1) {
            List<Photo> newPhotos = (List<Photo>) data.getSerializableExtra("selectPhone");
            mNewPhotos.addAll(newPhotos);
            mAllPhotos.addAll(newPhotos);
            if (mAllPhotos.size() > 8) {
                mCopyAllPhoto.clear();
                mAllPhotos.remove(0);
                mCopyAllPhoto.addAll(mAllPhotos);
                mPictureAdapter = new PictureSubmitAdapter(this, mAllPhotos);
                isOver = true;
            } else {
                isOver = false;
                mPictureAdapter = new PictureSubmitAdapter(this, mAllPhotos);
            }
            mHrlNotes.setAdapter(mPictureAdapter);
            mPictureAdapter.getItem(0);
        }
        // Unlike the crop branch, the adapter here shows mCopyAllPhoto without the tile, while
        // mAllPhotos gets its index 0 entry back.
        if (requestCode == SwitchActivity.UpdateGoodsInfoToImage && resultCode == SwitchActivity.ImageReturn) {
            List<Photo> newPhotos = (List<Photo>) data.getSerializableExtra("selectPhone");
            mNewPhotos.addAll(newPhotos);
            mAllPhotos.addAll(newPhotos);
            if (mAllPhotos.size() > 8) {
                mCopyAllPhoto.clear();
                Photo photo = mAllPhotos.remove(0);
                mCopyAllPhoto.addAll(mAllPhotos);
                mPictureAdapter = new PictureSubmitAdapter(this, mCopyAllPhoto);
                isOver = true;
                mAllPhotos.add(0, photo);
            } else {
                isOver = false;
                mPictureAdapter = new PictureSubmitAdapter(this, mAllPhotos);
            }
            mHrlNotes.setAdapter(mPictureAdapter);
            mPictureAdapter.getItem(0);
        }
        if (requestCode == SwitchActivity.UpdateGoodsInfoToPrice && resultCode == SwitchActivity.PriceReturn) {
            // Price screen result. An empty count becomes 1; an RMB price shows CNY times the
            // count, and other currencies show both the foreign total and its RMB estimate.
            mCurrencyID = data.getStringExtra("currency_id");
            mMoney = data.getStringExtra("goods_price");
            mMoneyName = data.getStringExtra("name");
            mTvGoodsPrice.setText(mMoney + mMoneyName);
            CNY = Float.parseFloat(mMoney)/MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID).getExchangeRate();
            if (mEtGoodsNum.getText().toString().equals("")) {
                mEtGoodsNum.setText("1");
            }
            if(mMoneyName.equals("人民币")){
                mTvAllPrice.setText("合计："+CNY * Float.parseFloat(mEtGoodsNum.getText().toString())+"人民币");
            }else{
                mTvAllPrice.setText("合计："+Float.parseFloat(mMoney)*Integer.parseInt(mEtGoodsNum.getText().toString())+mMoneyName+",约"+CNY*Integer.parseInt(mEtGoodsNum.getText().toString())+"人民币");
            }
        }
        // Reads the country id without checking resultCode.
        if (requestCode == SwitchActivity.RecommentToCountry){
            COUNTRYID = data.getStringExtra("countryID");
        }
        // Picker result: the chosen paths go on to the crop screen.
        if(requestCode==1002 &&resultCode==RESULT_OK&&data!=null){
            List<String> pathList = data.getStringArrayListExtra("select_result");
            toCrop(pathList);
        }
    }

    //未编辑内容时直接退出，否则提示是否放弃编辑
    private void returnPreview() {
        // Counts as unedited only when the detail is empty, the grid has at most the add tile, and
        // no currency is set; otherwise the discard dialog is shown.
        if (mEtNotes.getText().toString().equals("") && mAllPhotos.size() <= 1 && mCurrencyID == null) {
            if(keyboardShow == true){
                hideInputSoft();
            }
            finish();
        }else{
            mIcCancelEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps: discard-dialog ensure leaves without saving, dialog cancel just hides the
        // dialog, and preview hides the action bar before opening.
        switch (v.getId()){
            case R.id.ic_return:
                returnPreview();
                break;
            case R.id.iv_reduce_goods_count:
                reduceGoodsCount();
                break;
            case R.id.arl_add_goods_count:
                addGoodsCount();
                break;
            case R.id.tv_delete:
                deleteImage();
                break;
            case R.id.all_to_search:
                search();
                break;
            case R.id.tv_goods_price:
                toMoney();
                break;
            case R.id.arl_publish:
                publish();
                break;
            case R.id.tv_cancel:
                cancle();
                break;
            case R.id.tv_dialog_cancel:
                mIcCancelEdit.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_dialog_ensure:
                mIcCancelEdit.setVisibility(View.INVISIBLE);
                if(keyboardShow == true){
                    hideInputSoft();
                }
                finish();
                break;
            case R.id.tv_preview:
                cancle();
                previewImage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same unsaved-changes check as the return icon and is reported as
        // not handled; other keys use the default handling.
        boolean flag = true;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            returnPreview();
            flag = false;
       }else{
           flag = super.onKeyDown(keyCode, event);
       }
        return flag;
    }

    @Override
    public void softKeyBordShow(){
        mARlNotesPublish.setVisibility(View.VISIBLE);
        keyboardShow = false;
    }

    @Override
    public void softKeyBordDown(){
        mARlNotesPublish.setVisibility(View.INVISIBLE);
        keyboardShow = true;
    }

    @Override
    public void cancelDialog() {
        mEtNotes.setEnabled(true);
    }
}
