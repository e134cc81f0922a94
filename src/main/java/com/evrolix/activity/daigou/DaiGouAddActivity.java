/*
 * Builds the screen for composing and publishing a goods listing: a title, notes, a price in a
 * chosen currency, a count and photos. onCreate binds the views, reads an optional goods id and
 * specification index from the intent, asks for an upload token and, when an id was given, fetches
 * library goods to prefill the form. Photos go from the image selector through UCropActivity into
 * phoneSelected, which starts with an add-photo placeholder. publish checks the form, posts a
 * ReleaseInfo with the image names and, on a 10001 answer, updateGoodsInfo hands local photos to
 * UploadImageService. The activity closes when onChange receives "uploadImageEnd", or straight
 * away when nothing needs uploading.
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
import com.evrolix.adapter.LabelAdapter;
import com.evrolix.adapter.PictureSubmitAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Found.FoundGoods;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderUpdateGoods;
import com.evrolix.bean.Order.Photo;
import com.evrolix.bean.Squre.ReleaseInfo;
import com.evrolix.bean.my.QiNiuUpLoadToken;
import com.evrolix.service.UploadImageService;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DaiGouAddActivity extends BaseObserveActivity  implements View.OnClickListener,CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener {

    /**
     * Holds the last photo taken out of the grid by deleteImage.
     */
    private Photo mSelectPhoto;
    private View mGoodsImageHadle;
    /**
     * Price in RMB: the chosen price divided by the currency's exchange rate, or the raw price
     * when parseResult prefills, since that price is always in RMB.
     */
    private float CNY;
    private GridViewForScroollView mHrlNotes;
    private EditText mEtNotes;
    private View mARlNotesPublish;
    private View mTvCancel;
    private View mTvDelete;
    private View mTvPreview;
    private PictureSubmitAdapter mPictureAdapter;

    private String mCurrencyID = "";
    private String mMoneyName;
    private Gson gson;

    /**
     * Grid data. Index 0 is the placeholder with isTop true, and later entries are photos that
     * either carry a remote URL (isHaveUrl) or point to a local file that still needs uploading.
     */
    private List<Photo> phoneSelected;
    private QiNiuUpLoadToken mUpLoadImageToken;
    /**
     * Photos added by the last goods lookup, kept so that the next lookup can take them back out
     * of phoneSelected without touching photos the user picked.
     */
    private List<Photo> mPhoneSelected = new ArrayList<>();
    private boolean isHaveImage = true;
    private boolean keyboardShow =false;
    private String COUNTRYID;
    /**
     * Request code for UCropActivity; its result is only accepted with result code 1.
     */
    private int REQUEST_CODE_CROP = 2;

    private View mIcCancelEdit;
    private LabelAdapter mLabelAdapter;
    private TextView mTvSingleMoney;
    private TextView mTvAllMoney;
    private EditText mEtGoodsNum;
    private EditText mEtTitle;
    private TextView mTvGoodsPrice;
    private TextView mTvAllPrice;
    private TextView mTvPrice;
    private ImageView mIvGoodsCount;

    private String mGoodsId;
    /**
     * Index into the looked-up goods' specification list; -1 makes parseResult use the goods-level
     * price and images instead.
     */
    private int mSpecification = -1;
    private int NEWPHOTONUM = 0;//已有网络地址、无需上传的图片数量
    private String PRICETYPE = "2";
    private int mChooseSpecification = -1;

    @Override
    public void onChange(String type, String StringMessage) {
        // Each check is independent, so one call can only match the single branch whose type
        // string equals type.
        if ("uploadImageEnd".equals(type)) {
            mTansitionAnimationFragment.dismiss();
            publishSucess();
            finish();
        }
        if(type.equals("searchGoodsName")){
            mEtTitle.setText(StringMessage);
            mEtTitle.setSelection(mEtTitle.getText().length());
            hideInputSoft(mEtGoodsNum);
        }
        // Integer.parseInt throws on a message that is not a number, so this event must carry
        // digits only.
        if(type.equals("specifiCation")){
            mSpecification = Integer.parseInt(StringMessage);
        }
        // The specification index is read only when the lookup's response is parsed, so a
        // "specifiCation" event affects this lookup only if it arrives before that response.
        if(type.equals("searchGoods")){
            getSearchGoodsInfo(StringMessage);
        }

        if(type.equals("specifiCation")){

         }
        if(type.equals("searchGoodsNotes")){
            finish();
        }
    }

    /**
     * These strings have to match the ones compared in onChange exactly, including the mixed case
     * of "specifiCation".
     */
    @Override
    protected String[] getObserverEventType() {
        return new String[]{ "uploadImageEnd","searchGoodsName","searchGoods","searchGoodsNotes","specifiCation"};
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daigou_add1);
        EditAdjust.assistActivity(this);
        // initView must run first, because it creates phoneSelected and binds mHrlNotes, and
        // initHttp adds the placeholder to the one and sets the adapter on the other.
        initView();
        getFromMessage();
        initHttp();
    }

    private void initView() {
        ImmersionBar.with(this).
                titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true,0.2f)
                .init();

        View icRetrun = findViewById(R.id.ic_return);
        icRetrun.setOnClickListener(this);

        mEtNotes = findViewById(R.id.et_goods_info);
        mARlNotesPublish = findViewById(R.id.arl_publish);
        mARlNotesPublish.setOnClickListener(this);
        mHrlNotes = findViewById(R.id.gv_goods_image);
        mHrlNotes.setOnItemClickListener(mGvClick);
        mHrlNotes.setEnabled(true);
        mGoodsImageHadle = findViewById(R.id.ic_goods_image_handle);
        mTvCancel = mGoodsImageHadle.findViewById(R.id.tv_cancel);

        mTvPreview = mGoodsImageHadle.findViewById(R.id.tv_preview);
        mTvDelete = mGoodsImageHadle.findViewById(R.id.tv_delete);
        mTvCancel.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        View search = findViewById(R.id.all_to_search);
        search.setOnClickListener(this);

        phoneSelected = new ArrayList<>();
        // mTvPrice and mTvGoodsPrice both look up R.id.tv_goods_price, so a price prefilled
        // through mTvPrice is the same text that the count buttons check through mTvGoodsPrice.
        mTvPrice = findViewById(R.id.tv_goods_price);
        mTvPrice.setOnClickListener(this);
        mIvGoodsCount = findViewById(R.id.iv_reduce_goods_count);
        View reduceGoodsCount = findViewById(R.id.arl_add_goods_count);
        mIvGoodsCount.setOnClickListener(this);
        reduceGoodsCount.setOnClickListener(this);

        mEtGoodsNum = findViewById(R.id.et_goods_num);
        mIcCancelEdit = findViewById(R.id.ic_cancel_edit);
        View mCancelEdit = mIcCancelEdit.findViewById(R.id.tv_dialog_cancel);
        View mContinueEdit = mIcCancelEdit.findViewById(R.id.tv_dialog_ensure);
        mCancelEdit.setOnClickListener(this);
        mContinueEdit.setOnClickListener(this);
        TextView view = findViewById(R.id.tv_publish);

        mEtTitle = findViewById(R.id.et_goods_name);

        mTvGoodsPrice = findViewById(R.id.tv_goods_price);
        mTvGoodsPrice.setOnClickListener(this);
        mTvAllPrice = findViewById(R.id.tv_all_price);


    }

    /**
     * mGoodsId stays null when the intent has no goods id, and the specification falls back to -1.
     */
    private void getFromMessage() {
        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra(Key.GoodsId);
        try {
            mSpecification = intent.getIntExtra(Key.SPECIFICATION,-1);
        }catch (Exception e){

        }
    }

    private void initHttp() {
        gson = new Gson();
        // The placeholder stores a drawable's resource entry name as its URL, and isTop marks it
        // so a tap on it opens the picker instead of the photo actions.
        Photo photo = new Photo();
        photo.setEnd(false);
        photo.setTop(true);
        photo.setUrl(getResources().getResourceEntryName(R.mipmap.ic_add_photo));
        phoneSelected.add(phoneSelected.size(), photo);
        mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
        mHrlNotes.setAdapter(mPictureAdapter);

        // The upload token is requested up front so that updateGoodsInfo can hand it to the upload
        // service after publishing. publish asks again when it has not arrived.
        Map<String, Object> map = PostTool.getPostMap();
        map.put("fileType", 1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetQNUploadToken, map, mGetUploadToken);

        // Only a screen opened with a goods id is prefilled; otherwise the form starts empty.
        if (mGoodsId != null) {
            getSearchGoodsInfo(mGoodsId);
        }

    }

    /**
     * 根据id展示
     */
    private void getSearchGoodsInfo(String id){
        Map<String,Object> map = PostTool.getPostMap();
        map.put("goodsId",id);
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetGoodsLibraryInfoById,map,mGetGoods);

    }

    /**
     * The current currency and price are passed along; the picked values come back in
     * onActivityResult under UpdateGoodsInfoToPrice with PriceReturn.
     */
    private void toMoney() {
        Intent intent1 = new Intent();
        intent1.setClass(this, UpdateGoodsPriceActivity.class);
        intent1.putExtra(Key.CurrencyID, mCurrencyID);
        intent1.putExtra(Key.Money,mMoney);
        startActivityForResult(intent1, SwitchActivity.UpdateGoodsInfoToPrice);
    }

    /**
     * Uses SELECTPOSITION from the last tap on a photo, then hides the action panel again.
     */
    private void deleteImage(){
        mSelectPhoto = phoneSelected.get(SELECTPOSITION);
        phoneSelected.remove(SELECTPOSITION);
        mPictureAdapter.notifyDataSetChanged();
        cancle();
    }

    private void cancle(){
        mGoodsImageHadle.setVisibility(View.INVISIBLE);
    }

    private void previewImage(){

        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();

        // Starts at 1 so the placeholder is not previewed.
        for(int i = 1; i <phoneSelected.size();i++){
            Image image = new Image();
            image.setImageID(phoneSelected.get(i).getImageID());
            image.setImageURL(phoneSelected.get(i).getUrl());
            image.setImageUri(phoneSelected.get(i).getUri());
            imageList.add(image);
        }

        intent.putExtra("goodsImages",imageList);

        intent.setClass(this,PreViewActivity.class);
        startActivity(intent);
    }

    /**
     * An empty count is first set to 1 and then raised, so the first tap shows 2. For a foreign
     * currency the total shows both amounts: price "10" at a rate of 5 gives CNY 2.0, and a count
     * of 3 shows "合计：30.0" plus the currency name and ",约6.0人民币".
     */
    private void addGoodsCount() {
        mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min1);
        // The empty-price check comes first because mMoney and mMoneyName are set in the same
        // places that fill the price view, and the totals below parse and compare them.
        if(mTvGoodsPrice.getText().toString().equals("")){
            Toast.makeText(this, "请先填写价格", Toast.LENGTH_SHORT).show();
        }else {
            if (mEtGoodsNum.getText().toString().equals("")) {
                mEtGoodsNum.setText("1");
            }
            mTvAllPrice.setVisibility(View.VISIBLE);
            Integer goodsCount = Integer.parseInt(mEtGoodsNum.getText().toString());
            goodsCount = goodsCount + 1;
            mEtGoodsNum.setText("" + goodsCount);
            if(mMoneyName.equals("人民币")){
                mTvAllPrice.setText("总计：" + CNY * Float.parseFloat(mEtGoodsNum.getText().toString()) + "人民币");
            }else {
                mTvAllPrice.setText("合计："+ Float.parseFloat(mMoney)*Integer.parseInt(mEtGoodsNum.getText().toString())+mMoneyName+",约"+CNY * Integer.parseInt(mEtGoodsNum.getText().toString()) + "人民币");
            }
        }
    }

    /**
     * Traced by count: "2" switches the icon and goes down to 1; "1" shows a toast, hides the
     * total and stays at 1; an empty field is set to 1 and then handled as 1. The total text is
     * rewritten in every case, even while hidden.
     */
    private void reduceGoodsCount() {

        if(mTvGoodsPrice.getText().toString().equals("")){
            Toast.makeText(this, "请先填写价格", Toast.LENGTH_SHORT).show();
        }else{
            if (mEtGoodsNum.getText().toString().equals("")) {
                mEtGoodsNum.setText("1");
                mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min1);

            }
            if (mEtGoodsNum.getText().toString().equals("2")) {
                mIvGoodsCount.setImageResource(R.mipmap.ddxx_btn_min2);
            }
            if (mEtGoodsNum.getText().toString().equals("1")) {
                Toast.makeText(this, "商品数量不能小于1", Toast.LENGTH_SHORT).show();
                mTvAllPrice.setVisibility(View.INVISIBLE);
            } else {
                Integer goodsCount = Integer.parseInt(mEtGoodsNum.getText().toString());
                goodsCount = goodsCount - 1;
                mEtGoodsNum.setText("" + goodsCount);
            }
            if(mMoneyName.equals("人民币")){
                mTvAllPrice.setText("总计：" + CNY * Float.parseFloat(mEtGoodsNum.getText().toString()) + "人民币");
            }else {
                mTvAllPrice.setText("合计："+ Float.parseFloat(mMoney)*Integer.parseInt(mEtGoodsNum.getText().toString())+mMoneyName+",约"+CNY * Integer.parseInt(mEtGoodsNum.getText().toString()) + "人民币");
            }
        }


    }

    /**
     * Both specification fields are reset so that an index from an earlier goods cannot be applied
     * to the next one. onActivityResult has no branch for ToSearch, so a chosen goods has to come
     * in through onChange events.
     */
    private void search(){
        mChooseSpecification = -1;
        mSpecification = -1;
        Intent intent = new Intent();
        intent.putExtra(Key.IsFromOrder,"1");
        intent.setClass(this, FoundGoodsBaseActivity.class);
        startActivityForResult(intent,SwitchActivity.ToSearch);
    }

    /**
     * Each path becomes a Photo with a content URI when MediaStore knows the file, and a file URI
     * otherwise. The URL keeps the raw path, and the cropped list comes back under
     * REQUEST_CODE_CROP.
     */
    private void toCrop(List<String> photoSelected) {
        Intent intent = new Intent();
        List<Photo> selectPhoto = new ArrayList<>();

        for (int i = 0; i < photoSelected.size(); i++) {
            Photo photo = new Photo();
            Uri uri = getUri(photoSelected.get(i).toString());
            photo.setUri(uri != null ? uri.toString() : Uri.fromFile(new File(photoSelected.get(i))).toString());
            photo.setUrl(photoSelected.get(i).toString());
            selectPhoto.add(photo);
        }

        intent.putExtra("selectPhone", (Serializable) selectPhoto);
        intent.setClass(this, UCropActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * maxSize limits how many images can be picked in one go; the grid click passes 9 minus the
     * current list size.
     */
    private void toPhoto(int maxSize) {
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                // 图片加载器
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.colorBar))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.colorBar))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.black))
                // 开启多选
                .mutiSelect()
                // 多选时的最大数量
                .mutiSelectMaxSize(maxSize)
                // 保存文件的路径
                .filePath("/ImageSelector/Pictures")
                .build();
        ImageSelector.open(this, imageConfig); // 开启图片选择器
    }

    private Uri getUri(String path) {
        Uri uri = null;
        if (path != null) {
            path = Uri.decode(path);
            ContentResolver cr = getContentResolver();
            StringBuffer buff = new StringBuffer();
            buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=")
                    .append("?")
                    .append(")");
            Cursor cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    buff.toString(), new String[]{path}, null);
            int index = 0;
            // With several matching rows, the _ID of the last one wins.
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                index = cur.getInt(index);
            }
            cur.close();
            if (index == 0) {
                //do nothing
            } else {
                Uri uri_temp = Uri.parse("content://media/external/images/media/"
                        + index);
                if (uri_temp != null) {
                    uri = uri_temp;
                }
            }
        }
        return uri;
    }

    /**
     * The checks run in order: title, then notes, then photos. A size of 1 means only the
     * placeholder is there, so at least one real photo is required.
     */
    private void publish(){

        if (mEtTitle.getText().toString().equals("")) {
            Toast.makeText(this, "请填写商品名", Toast.LENGTH_SHORT).show();
        } else if (mEtNotes.getText().toString().equals("")) {
            Toast.makeText(this, "请填写备注信息", Toast.LENGTH_SHORT).show();
        } else if (phoneSelected.size() == 1) {
            Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
        }else{
            // transtion() is paired with mTansitionAnimationFragment.dismiss(), both in the
            // token-missing branch below and in onChange when the upload ends.
            transtion();
            Map<String, Object> map = PostTool.getPostMap();
            ReleaseInfo releaseInfo = new ReleaseInfo();
            releaseInfo.setDetail(mEtNotes.getText().toString());
            releaseInfo.setHeadline(mEtTitle.getText().toString());
            // The country comes from MyApp.countryId, not from COUNTRYID set in onActivityResult,
            // and the price type and status are always sent as "1".
            releaseInfo.setCountryId(MyApp.countryId);
            releaseInfo.setPriceType("1");
            releaseInfo.setGoodsCount(mEtGoodsNum.getText().toString());
            releaseInfo.setCurrencyId(mCurrencyID);
            releaseInfo.setPrice(mMoney);

            releaseInfo.setStatus("1");

            if(phoneSelected.size()>1){
                NEWPHOTONUM = 0;
                List<String> images = new ArrayList<>();
                // Remote photos send their URL and are counted in NEWPHOTONUM. Local photos get a
                // generated file name that is stored on the Photo, so the upload service can use
                // the same name that the server receives. For example, the placeholder plus two
                // remote photos and one local photo gives a size of 4 and NEWPHOTONUM of 2.
                for (int i = 1; i < phoneSelected.size(); i++) {
                    if(phoneSelected.get(i).isHaveUrl()){
                        images.add(phoneSelected.get(i).getUrl());
                        NEWPHOTONUM++;
                    }else {
                        String fileName = QiNiuTool.getDaiGouImageName1() + QiNiuTool.getDaiGouImageName();
                        phoneSelected.get(i).setFileName(fileName);
                        images.add(fileName);
                    }
                }
                map.put("imageArray", gson.toJson(images));
            }

            // Local photos are uploaded with the token, so without one nothing is sent yet.
            if ((phoneSelected.size() - NEWPHOTONUM) > 1 && mUpLoadImageToken == null) {
                mTansitionAnimationFragment.dismiss();
                Toast.makeText(this, "图片上传准备中，请稍后再试", Toast.LENGTH_SHORT).show();
                Map<String, Object> tokenMap = PostTool.getPostMap();
                tokenMap.put("fileType", 1);
                HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetQNUploadToken, tokenMap, mGetUploadToken);
                return;
            }

            // The release info and the image list each go into the map as a JSON string.
            map.put("releaseInfo", gson.toJson(releaseInfo));
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveHotboomReleaseInfo, map, mPushCallback);
        }

    }

    /**
     * Every caller finishes this activity right after opening the success screen.
     */
    private void publishSucess(){
        Intent intent = new Intent();
        intent.setClass(this,DaiGouPublishActivity.class);
        startActivity(intent);
    }


    /**
     * 设置图片上传数据
     */
    private void updateGoodsInfo() {
        // Same test as in publish: more than the placeholder is left after the remote photos, so
        // at least one local photo needs uploading. This path only runs after publish found a
        // token.
        if((phoneSelected.size() - NEWPHOTONUM) > 1) {
            isHaveImage = true;
            UploadImageService mUploadImageService = UploadImageService.getInstance();
            OrderUpdateGoods updateGoods = new OrderUpdateGoods();
            // Removing index 0 drops the placeholder from phoneSelected itself before the list is
            // handed to the service.
            phoneSelected.remove(0);
            updateGoods.setmPhotos(phoneSelected);
            updateGoods.setUpLoadToken(mUpLoadImageToken.getUpToken());
            mUploadImageService.addGoodsInfo(updateGoods);

            Intent intent = new Intent(this, UploadImageService.class);
            // The activity stays open until the "uploadImageEnd" event reaches onChange, which
            // shows the success screen and finishes.
            startService(intent);
        }else {
            publishSucess();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == SwitchActivity.UpdateGoodsInfoToImage) && (resultCode == SwitchActivity.ImageReturn)) {
            // Returned photos are appended after the existing entries, so the placeholder stays
            // first, and the adapter is rebuilt around the list.
            List<Photo> photoList = (List<Photo>) data.getSerializableExtra("selectPhone");
            phoneSelected.addAll(photoList);
            mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
            mHrlNotes.setAdapter(mPictureAdapter);
            mPictureAdapter.getItem(0);
        }


        if ((requestCode == SwitchActivity.UpdateGoodsInfoToPrice) && resultCode == SwitchActivity.PriceReturn) {

            mCurrencyID = data.getStringExtra("currency_id");
            mMoney = data.getStringExtra("goods_price");
            mMoneyName = data.getStringExtra("name");
            mTvGoodsPrice.setText(mMoney + mMoneyName);
            // The exchange rate is looked up by currency id in MyApp.currencyMap1. A price of
            // "100" at a rate of 5 gives CNY 20.0.
            CNY = Float.parseFloat(mMoney)/MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID).getExchangeRate();
            if (mEtGoodsNum.getText().toString().equals("")) {
                mEtGoodsNum.setText("1");
            }
            // The name 人民币 marks RMB, where only the converted total is shown.
            if(mMoneyName.equals("人民币")){
                mTvAllPrice.setText("合计：" + CNY * Float.parseFloat(mEtGoodsNum.getText().toString()) + "人民币");
            }else {
                mTvAllPrice.setText("合计："+ Float.parseFloat(mMoney)*Integer.parseInt(mEtGoodsNum.getText().toString())+mMoneyName+",约"+CNY * Integer.parseInt(mEtGoodsNum.getText().toString()) + "人民币");
            }


        }

        // This branch does not check resultCode; only the country id is kept.
        if (requestCode == SwitchActivity.RecommentToCountry) {
            COUNTRYID = data.getStringExtra("countryID");
            String name = data.getStringExtra("countryName");
        }

        if ((requestCode == REQUEST_CODE_CROP) && (resultCode == 1)) {
            List<Photo> croppedList = (List<Photo>) data.getSerializableExtra("selectPhone");

            // Cropped photos are appended the same way as in the image branch above.
            phoneSelected.addAll(croppedList);
            mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
            mHrlNotes.setAdapter(mPictureAdapter);
            mPictureAdapter.getItem(0);
        }

        // Selected paths go through cropping first, so they only enter the grid via the crop
        // branch.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                toCrop(pathList);
            }
        }
    }

    /**
     * Shared by initHttp and the retry in publish; each answer replaces the token held before it.
     */
    private PostClass mGetUploadToken = new PostClass() {
        @Override
        public void success(String result) {
            // The token is kept only from a 10001 answer.
            mUpLoadImageToken = gson.fromJson(result.toString(), QiNiuUpLoadToken.class);
            if (!mUpLoadImageToken.getErrCode().equals("10001")) {
                mUpLoadImageToken = null;
            }
        }

        @Override
        public void toast(String header) {

        }
    };

    /**
     * On 10001 a "daigouAdd" notification goes out before the photo hand-off in updateGoodsInfo;
     * any other answer shows the server's error description.
     */
    private PostClass mPushCallback = new PostClass() {
        @Override
        public void success(String result) {
            Log.w("publish",result.toString());
            CommCallback commCallback = gson.fromJson(result.toString(),CommCallback.class);
            if(commCallback.getErrCode().equals("10001")){
                Notify.getInstance().NotifyActivity("daigouAdd","");
                updateGoodsInfo();
            }else {
                Toast.makeText(DaiGouAddActivity.this,commCallback.getErrDesc(),Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void toast(String header) {

        }
    };

    private PostClass mGetGoods = new PostClass() {
        @Override
        public void success(String result) {
            parseResult(result);
        }

        @Override
        public void toast(String header) {

        }
    };


    /**
     * Fills the title, notes, price and photos from a library goods answer. The price is always
     * taken as RMB, so CNY equals the price: "12.5" with a count of 1 shows "总计：12.5人民币". Any
     * exception while parsing or indexing is swallowed, leaving the fields filled up to that
     * point.
     */
    private void parseResult(String result) {
        if (gson == null) {
            gson = new Gson();
        }
        try {
            FoundGoods foundGoods = gson.fromJson(result.toString(), FoundGoods.class);
            if (mEtGoodsNum.getText().toString().equals("")) {
                mEtGoodsNum.setText("1");
            }

            mEtTitle.setText(foundGoods.getLibraryGoods().getGoodsName());
            mEtNotes.setText(foundGoods.getLibraryGoods().getDetails());
            // A specification index other than -1 takes the price and images from that
            // specification entry; otherwise they come from the goods itself.
            if(mSpecification != -1){
                mTvPrice.setVisibility(View.VISIBLE);
                mCurrencyID = GlobalTool.RENMINBIID;
                mMoney = foundGoods.getLibraryGoods().getSpecification().get(mSpecification).getGoodsPrice();
                mMoneyName = "人民币";
                CNY = Float.parseFloat(mMoney);

                mTvPrice.setText(mMoney + MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID).getCurrency());
                mTvAllPrice.setText("总计：" + CNY * Float.parseFloat(mEtGoodsNum.getText().toString()) + "人民币");
                // Photos from the previous lookup are removed and the list is rebuilt, so repeated
                // lookups replace the prefilled photos while photos the user picked stay.
                phoneSelected.removeAll(mPhoneSelected);
                mPhoneSelected.clear();
                for(int i = 0;i < foundGoods.getLibraryGoods().getSpecification().get(mSpecification).getSearchGoodsImage().size();i++){
                    Photo photo = new Photo();
                    photo.setUrl(foundGoods.getLibraryGoods().getSpecification().get(mSpecification).getSearchGoodsImage().get(i).getImageUrl());
                    photo.setTop(false);
                    // Marked as having a URL, so publish sends these addresses directly and counts
                    // them in NEWPHOTONUM instead of uploading them.
                    photo.setHaveUrl(true);
                    mPhoneSelected.add(photo);
                }
            }else{
                mTvPrice.setVisibility(View.VISIBLE);
                mCurrencyID = GlobalTool.RENMINBIID;
                mMoney = foundGoods.getLibraryGoods().getGoodsPrice();
                mMoneyName = "人民币";
                CNY = Float.parseFloat(mMoney);
                mTvPrice.setText(mMoney + MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID).getCurrency());
                mTvAllPrice.setText("总计：" + CNY * Float.parseFloat(mEtGoodsNum.getText().toString()) + "人民币");
                phoneSelected.removeAll(mPhoneSelected);
                mPhoneSelected.clear();
                for(int i = 0;i < foundGoods.getLibraryGoods().getSearchGoodsImage().size();i++){
                    Photo photo = new Photo();
                    photo.setUrl(foundGoods.getLibraryGoods().getSearchGoodsImage().get(i).getImageUrl());
                    photo.setTop(false);
                    photo.setHaveUrl(true);
                    mPhoneSelected.add(photo);
                }
                mTvPrice.setText(mMoney + MyApp.currencyMap1.getCurrencyMap1().get(mCurrencyID).getCurrency());
            }
            // Prefilled photos are appended after whatever is already in the grid.
            phoneSelected.addAll(mPhoneSelected);
        } catch (Exception e) {

        }
        // This runs even when parsing threw, so the grid is refreshed with whatever phoneSelected
        // holds at that point.
        mPictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
            case R.id.all_notes_price:
                toMoney();
                break;

            case R.id.tv_cancel:
                cancle();
                break;
            case R.id.tv_dialog_cancel:
                mIcCancelEdit.setVisibility(View.INVISIBLE);
                break;
            // Confirms leaving from the discard dialog, which returnPreview shows when the form
            // holds input.
            case R.id.tv_dialog_ensure:
                mIcCancelEdit.setVisibility(View.INVISIBLE);
                if(keyboardShow){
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

    private void returnPreview(){
        // Leaving without confirmation is allowed only when there are no notes, no photos beyond
        // the placeholder and no currency ID. Otherwise the discard dialog is shown.
        if (mEtNotes.getText().toString().equals("") && phoneSelected.size() <=1 && "".equals(mCurrencyID)) {
            if(keyboardShow){
                hideInputSoft();
            }
            finish();
        }else{
            mIcCancelEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The back key goes through returnPreview, like the return icon, and is not passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnPreview();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * The publish bar is shown by this callback and hidden by softKeyBordDown.
     */
    @Override
    public void softKeyBordShow() {
        mARlNotesPublish.setVisibility(View.VISIBLE);
        keyboardShow = false;
    }

    @Override
    public void softKeyBordDown() {
        mARlNotesPublish.setVisibility(View.INVISIBLE);
        keyboardShow = true;
    }

    /**
     * Called from CharOverFlowDialogFragment when its dialog is cancelled; the notes field is
     * enabled again.
     */
    @Override
    public void cancelDialog() {
        mEtNotes.setEnabled(true);
    }

    private int SELECTPOSITION;
    private String PRICE;
    private String mMoney;
    private String CURRENCYID;

    /**
     * A tap on the placeholder opens the picker, limited to 9 minus the list size: the placeholder
     * plus three photos allows five more. A tap on a photo shows the action panel and records its
     * position for delete.
     */
    private AdapterView.OnItemClickListener mGvClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (!phoneSelected.get(position).isTop()) {
                mGoodsImageHadle.setVisibility(View.VISIBLE);
                SELECTPOSITION = position;
            } else {
                toPhoto(9-phoneSelected.size());
            }
        }
    };

    /**
     * Treats position 0 as the placeholder and returns false, so the long click is not marked as
     * consumed.
     */
    private AdapterView.OnItemLongClickListener mGvLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (position != 0) {
                mGoodsImageHadle.setVisibility(View.VISIBLE);
                SELECTPOSITION = position;
            }
            return false;
        }
    };

}
