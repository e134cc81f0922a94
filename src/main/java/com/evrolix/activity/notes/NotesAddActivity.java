/*
 * Collects a note's text, an optional buy site, a price and pictures, then posts the note and
 * hands the pictures to a background upload service. The picture grid is backed by phoneSelected,
 * whose first entry is the add tile until a publish succeeds. Tapping the add tile opens a
 * multi-select picker, and the chosen paths go through the crop screen before they are appended to
 * the list. Publishing needs an upload token fetched at start-up. Once the server accepts the
 * note, updateGoodsInfo passes the pictures and token to UploadImageService, and the screen waits
 * for the uploadImageEnd event before it closes.
 */
package com.evrolix.activity.notes;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.Dialog.CharOverFlowDialogFragment;
import com.evrolix.R;
import com.evrolix.View.GridViewForScroollView;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.recomment.RecommentChooseCountryActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.activity.tool.UCropActivity;
import com.evrolix.activity.tool.UpdateGoodsPriceActivity;
import com.evrolix.adapter.LabelAdapter;
import com.evrolix.adapter.PictureSubmitAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderUpdateGoods;
import com.evrolix.bean.Order.Photo;
import com.evrolix.bean.Squre.ReleaseInfo;
import com.evrolix.bean.my.QiNiuUpLoadToken;
import com.evrolix.service.UploadImageService;
import com.evrolix.tool.CharFilter;
import com.evrolix.tool.EditAdjust;
import com.evrolix.tool.GlideLoader;
import com.evrolix.tool.HttpTool;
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

public class NotesAddActivity  extends BaseObserveActivity implements View.OnClickListener, CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener {
    private PictureSubmitAdapter mPictureAdapter;
    private GridViewForScroollView mHrlNotes;
    private View mGoodsImageHadle;
    private View mTvCancel, mTvPreview, mTvDelete, mIcCancelEdit;
    /**
     * Grid data. Index 0 is the add tile (isTop true) and real pictures start at index 1, which is
     * why previewImage, publish and the size checks skip or count past it.
     */
    private List<Photo> phoneSelected;
    private List<Photo> mPhoneSelected;
    /**
     * Stays null until the token request answers with errCode 10001, and publish refuses to send
     * while it is null.
     */
    private QiNiuUpLoadToken mUpLoadImageToken;
    private Gson gson;
    private Photo mSelectPhoto;
    /**
     * Grid index of the picture whose action panel is open. It is set only for non-add tiles and
     * is read by deleteImage.
     */
    private int SELECTPOSITION;
    private View mLLChangeCountry, mLLChangePrice, mAllNotesCountry;
    private TextView mTvPrice, mTvCountry;
    /**
     * Filled from the price screen's result; publish sends CURRENCYID and PRICE as they are, so
     * both may be null.
     */
    private String CURRENCYID, PRICE, COUNTRYID;
    View mAllNotesPrice, mARlNotesPublish;
    private EditText mEtNotes, mEtBuyState;
    private boolean isHaveImage = true;
    /**
     * Tracks the soft keyboard so the input can be hidden before the screen finishes.
     */
    private boolean keyboardShow = false;
    private LabelAdapter mLabelAdapter;
    private  int REQUEST_CODE_CROP = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_add);
        EditAdjust.assistActivity(this);
        initView();
        initHttp();
    }
    @Override
    public void onChange(String eventType,String value) {
        // Closes the screen only after the upload service reports completion, so the transition
        // overlay shown by publish stays up for the whole upload.
        if ("uploadImageEnd".equals(eventType)) {
            mTansitionAnimationFragment.dismiss();
            finish();
        }
    }
    @Override
    protected String[] getObserverEventType() {
        // Subscribes to this single event; onChange ignores anything else.
        return new String[]{"uploadImageEnd"};
    }
    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true,0.2f).init();
        View icRetrun = findViewById(R.id.ic_return);
        icRetrun.setOnClickListener(this);
        mEtNotes = (EditText) findViewById(R.id.et_notes);

        mAllNotesPrice = findViewById(R.id.all_notes_price);
        mAllNotesCountry = findViewById(R.id.all_notes_country);
        mARlNotesPublish = findViewById(R.id.arl_publish);
        mAllNotesPrice.setOnClickListener(this);
        mAllNotesCountry.setOnClickListener(this);
        mARlNotesPublish.setOnClickListener(this);

        mHrlNotes = (GridViewForScroollView) findViewById(R.id.hlv_notes);
        mHrlNotes.setOnItemClickListener(mGvClick);
        mHrlNotes.setEnabled(true);
        mGoodsImageHadle = findViewById(R.id.ic_goods_image_handle);
        mTvCancel = mGoodsImageHadle.findViewById(R.id.tv_cancel);
        mTvPreview = mGoodsImageHadle.findViewById(R.id.tv_preview);
        mTvDelete = mGoodsImageHadle.findViewById(R.id.tv_delete);
        mTvCancel.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        phoneSelected = new ArrayList<>();
        //选择国家和货币
        mLLChangeCountry = findViewById(R.id.ll_country);
        mTvCountry = (TextView) findViewById(R.id.tv_country);
        mLLChangePrice = findViewById(R.id.ll_price);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mEtBuyState = (EditText) findViewById(R.id.et_buy_state);
        mIcCancelEdit = findViewById(R.id.ic_cancel_edit);
        View mCancelEdit = mIcCancelEdit.findViewById(R.id.tv_dialog_cancel);
        View mContinueEdit = mIcCancelEdit.findViewById(R.id.tv_dialog_ensure);
        mCancelEdit.setOnClickListener(this);
        mContinueEdit.setOnClickListener(this);
        // setFilters replaces any existing filters on the buy-site field with this one filter.
        CharFilter charFilter1 = new CharFilter(this, mEtBuyState);
        mEtBuyState.setFilters(new InputFilter[]{charFilter1.getInputFilterProhibitEmoji()});

        TextView publish=(TextView)findViewById(R.id.tv_publish);
        // The publish bar names the country held in MyApp, which is also the country id publish
        // sends.
        publish.setText("发布到  "+MyApp.countryName+" →");
    }

    private void initHttp() {
        gson = new Gson();
        // Builds the add tile that always sits first: top set, end cleared, and its url set to the
        // icon's resource entry name rather than a file.
        Photo view = new Photo();
        view.setEnd(false);
        view.setTop(true);
        view.setUrl(getResources().getResourceEntryName(R.mipmap.ic_add_notes_picture));
        phoneSelected.add(phoneSelected.size(), view);
        mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
        mHrlNotes.setAdapter(mPictureAdapter);
        // The upload token is fetched up front because updateGoodsInfo reads it right after a
        // successful publish. publish waits while mUpLoadImageToken is still null.
        getImageUpLoadToken();
    }

    private void getImageUpLoadToken() {
        Map<String, Object> map = PostTool.getPostMap();
        // The token request asks for fileType 1; the reply is handled by mGetUploadToken.
        map.put("fileType", 1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetQNUploadToken, map, mGetUploadToken);
    }

    private void toMoney() {
        Intent intent = new Intent();
        intent.setClass(this, UpdateGoodsPriceActivity.class);
        // The answer comes back in onActivityResult, where the PriceReturn branch fills
        // CURRENCYID, PRICE and the price label.
        startActivityForResult(intent, SwitchActivity.UpdateGoodsInfoToPrice);
    }

    private void toCountry() {
        Intent intent = new Intent();
        intent.setClass(this, RecommentChooseCountryActivity.class);
        startActivityForResult(intent, SwitchActivity.RecommentToCountry);
    }

    private void deleteImage() {
        // Keeps the removed Photo before deleting it. SELECTPOSITION was set by the grid click, so
        // index 0 (the add tile) is never removed here.
        mSelectPhoto = phoneSelected.get(SELECTPOSITION);
        phoneSelected.remove(SELECTPOSITION);
        mPictureAdapter.notifyDataSetChanged();
        cancle();
    }

    private void cancle() {
        mGoodsImageHadle.setVisibility(View.INVISIBLE);
    }

    private void previewImage() {
        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();
        // Starts at 1 so the add tile is not sent to the preview screen.
        for (int i = 1; i < phoneSelected.size(); i++) {
            Image image = new Image();
            image.setImageID(phoneSelected.get(i).getImageID());
            image.setImageURL(phoneSelected.get(i).getUrl());
            image.setImageUri(phoneSelected.get(i).getUri());
            imageList.add(image);
        }
        intent.putExtra("goodsImages", imageList);
        intent.setClass(this, PreViewActivity.class);
        startActivity(intent);
    }

    /**
     * 进入图片裁剪页面
     * @param photoSelected
     */
    private void toCrop(List<String> photoSelected){
        Intent intent = new Intent();
        List<Photo> selectPhoto = new ArrayList<>();
        for (int i = 0; i < photoSelected.size(); i++) {
            Photo photo = new Photo();
            Uri uri = getUri(photoSelected.get(i).toString());
            // Prefers the MediaStore content Uri; when getUri finds no row it falls back to a file
            // Uri built from the raw path.
            photo.setUri(uri != null ? uri.toString() : Uri.fromFile(new File(photoSelected.get(i))).toString());
            photo.setUrl(photoSelected.get(i).toString());
            selectPhoto.add(photo);
        }
        intent.putExtra("selectPhone", (Serializable) selectPhoto);
        intent.setClass(this, UCropActivity.class);
        // The cropped photos come back under REQUEST_CODE_CROP with result code 1 and are appended
        // in onActivityResult.
        startActivityForResult(intent,REQUEST_CODE_CROP);
    }
    /**
     * maxCount is computed by the grid click as 9 minus the list size. With only the add tile
     * (size 1) up to 8 can be picked, and with 8 pictures already added (size 9) the limit is 0.
     */
    private void toPhoto(int maxCount) {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.colorBar))
                .titleBgColor(getResources().getColor(R.color.colorBar))
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                .titleTextColor(getResources().getColor(R.color.black))
                // 开启多选
                .mutiSelect()
                // 多选时的最大数量
                .mutiSelectMaxSize(maxCount)
                .filePath("/ImageSelector/Pictures")
                .build();
        ImageSelector.open(this, imageConfig);
    }
    private Uri getUri(String path) {
        Uri uri = null;
        if (path != null) {
            // Decodes the path first so it matches the DATA column stored by MediaStore.
            path = Uri.decode(path);
            ContentResolver cr = getContentResolver();
            StringBuffer buff = new StringBuffer();
            buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA).append("=")
                    .append("?")
                    .append(")");
            Cursor cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    buff.toString(), new String[]{path}, null);
            int index = 0;
            int dataIdx = 0;
            cur.moveToFirst();
            // Walks every matching row, so if several rows share the path the id of the last one
            // wins.
            while (!cur.isAfterLast()) {
                dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                index = cur.getInt(dataIdx);
                cur.moveToNext();
            }
            cur.close();
            if (index != 0) {
                Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                if (uri_temp != null) {
                    uri = uri_temp;
                }
            }
        }
        return uri;
    }

    private void publish() {
        // The checks run in order and stop at the first failure: empty note text, no pictures
        // (only the add tile), then a missing token. A missing token triggers a fresh token
        // request so a later tap can succeed.
        if (mEtNotes.getText().toString().equals("")) {
            Toast.makeText(this, "请填写理由", Toast.LENGTH_SHORT).show();
        }
        else if (phoneSelected.size() == 1) {
            Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
        } else if (mUpLoadImageToken == null) {
            Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
            getImageUpLoadToken();
        } else {
            // Shows the transition overlay. It is dismissed on server failure, on a network error,
            // or by onChange after the uploads end.
            transtion();
            Map<String, Object> map = PostTool.getPostMap();
            ReleaseInfo releaseInfo = new ReleaseInfo();
            releaseInfo.setDetail(mEtNotes.getText().toString());
            releaseInfo.setCountryId(MyApp.countryId);
            if (! mEtBuyState.getText().toString().equals("")){
                releaseInfo.setBuySite(mEtBuyState.getText().toString());
            }
            releaseInfo.setCurrencyId(CURRENCYID);
            releaseInfo.setPrice(PRICE);
            // Every publish is sent with status "1".
            releaseInfo.setStatus("1");
            map.put("releaseInfo", gson.toJson(releaseInfo));
            if (phoneSelected.size() > 1) {//defult first is add
                List<String> images = new ArrayList<>();
                // Generates a remote file name for each picture and stores it on the Photo itself,
                // so the upload service later uses the same names the server was given in
                // imageArray.
                for (int i = 1; i < phoneSelected.size(); i++) {
                    String fileName = QiNiuTool.getNotesImageName1() + QiNiuTool.getNotesImageName();
                    phoneSelected.get(i).setFileName(fileName);
                    images.add(fileName);
                }
                map.put("imageArray", gson.toJson(images));
            }
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.SaveSquareReleaseInfo, map, mPushCallback);
        }
    }

    private PostClass mGetUploadToken = new PostClass() {
        @Override
        public void success(String result) {
            // Only errCode 10001 is treated as a valid token; any other reply resets the field to
            // null so publish will ask again.
            mUpLoadImageToken = gson.fromJson(result.toString(), QiNiuUpLoadToken.class);
            if (!mUpLoadImageToken.getErrCode().equals("10001")) {
                mUpLoadImageToken = null;
            }

        }

        @Override
        public void toast(String toast) {
        }
    };

    private PostClass mPushCallback = new PostClass() {

        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            // On success, other screens are notified with addNotes first, then the pictures are
            // queued for upload. The overlay stays up until uploadImageEnd arrives.
            if (commCallback.getErrCode().equals("10001")) {
                Notify.getInstance().NotifyActivity("addNotes", "");
                updateGoodsInfo();
            } else {
                mTansitionAnimationFragment.dismiss();
                Toast.makeText(NotesAddActivity.this, commCallback.getErrDesc(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void toast(String toast) {
            mTansitionAnimationFragment.dismiss();
            Toast.makeText(NotesAddActivity.this, toast, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network errors are routed through toast, which also dismisses the overlay.
            toast("网络异常，请稍后重试");
        }
    };
    private AdapterView.OnItemClickListener mGvClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Real pictures open the cancel/preview/delete panel. The add tile opens the picker
            // with the remaining capacity.
            if (!phoneSelected.get(position).isTop()) {
                mGoodsImageHadle.setVisibility(View.VISIBLE);
                SELECTPOSITION = position;
            } else {
                toPhoto(9 - phoneSelected.size());
            }
        }
    };
    private  AdapterView.OnItemLongClickListener mGvLongClick=new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            if (position!=0){
                mGoodsImageHadle.setVisibility(View.VISIBLE);
                SELECTPOSITION = position;
            }

            return false;
        }
    };


    private void updateGoodsInfo(){

        // Removes the add tile before handing the list over, so the service receives only real
        // photos that already carry the file names set in publish.
        if (phoneSelected.size()>1) {
            isHaveImage=true;
            UploadImageService mUploadImageService = UploadImageService.getInstance();
            OrderUpdateGoods updateGoods=new OrderUpdateGoods();
            phoneSelected.remove(0);
            updateGoods.setmPhotos(phoneSelected);
            updateGoods.setUpLoadToken(mUpLoadImageToken.getUpToken());
            mUploadImageService.addGoodsInfo(updateGoods);
            Intent intent=new Intent(this,UploadImageService.class);
            // Starts the service, which picks up the goods info queued on its singleton just
            // before.
            startService(intent);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SwitchActivity.UpdateGoodsInfoToImage && resultCode == SwitchActivity.ImageReturn) {
            mPhoneSelected = (List<Photo>) data.getSerializableExtra("selectPhone");
            // Each image result is appended after the existing entries, keeping the add tile at
            // index 0. The adapter is then rebuilt on the same list.
            phoneSelected.addAll(mPhoneSelected);
            mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
            mHrlNotes.setAdapter(mPictureAdapter);
            mPictureAdapter.getItem(0);
        }
        if (requestCode == SwitchActivity.UpdateGoodsInfoToPrice && resultCode == SwitchActivity.PriceReturn) {

            CURRENCYID = data.getStringExtra("currency_id");
            PRICE = data.getStringExtra("goods_price");
            String name = data.getStringExtra("name");
            // The label shows the price followed by the name returned with it, and the price
            // prompt is hidden.
            mTvPrice.setText(PRICE + name);
            mLLChangePrice.setVisibility(View.INVISIBLE);
            mTvPrice.setVisibility(View.VISIBLE);
        }
        // Unlike the other branches this does not check resultCode and reads data directly.
        if (requestCode == SwitchActivity.RecommentToCountry) {
            COUNTRYID = data.getStringExtra("countryID");
            String countryName = data.getStringExtra("countryName");
            mTvCountry.setText(countryName);
            mLLChangeCountry.setVisibility(View.INVISIBLE);
        }
        // Result code 1 is what this branch expects from the crop screen for the cropped photo
        // list.
        if (requestCode == REQUEST_CODE_CROP && resultCode == 1) {
            mPhoneSelected = (List<Photo>) data.getSerializableExtra("selectPhone");
            phoneSelected.addAll(mPhoneSelected);
            mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
            mHrlNotes.setAdapter(mPictureAdapter);
            mPictureAdapter.getItem(0);
        }
        if (requestCode == 1002) {
            if(resultCode == RESULT_OK && data != null){
                // Results under request code 1002 carry the chosen file paths in select_result,
                // and these go to the crop screen before they join the grid.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                toCrop(pathList);
//            pathList是此次选择的图片地址list

            }
        }
    }
    private void returnPreview() {
        // Leaves immediately only when nothing was entered: no note text, only the add tile, no
        // currency chosen and no buy site. Otherwise the confirm-leave panel is shown.
        if (mEtNotes.getText().toString().equals("") &&
                phoneSelected.size() <= 1 &&
                CURRENCYID == null &&
                mEtBuyState.getText().toString().equals(""))
        {
            if (keyboardShow){
                hideInputSoft();
            }
            finish();
        }else{
            mIcCancelEdit.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return://返回
                returnPreview();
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
            case R.id.tv_dialog_ensure:
                // Confirming the leave panel hides it, drops the keyboard if it is up, and
                // finishes without publishing.
                mIcCancelEdit.setVisibility(View.INVISIBLE);
                if (keyboardShow){
                    hideInputSoft();
                }
                finish();
                break;
            case R.id.tv_preview:
                cancle();
                previewImage();
                break;
            case R.id.tv_delete:
                deleteImage();
                break;
            case R.id.arl_publish:
                publish();
                break;

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode== KeyEvent.KEYCODE_BACK){
            returnPreview();
            // super.onKeyDown is not called for back, so leaving goes through returnPreview's
            // checks instead of the default handling.
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void softKeyBordShow() {
        // The publish bar is visible only while the soft keyboard is up.
        mARlNotesPublish.setVisibility(View.VISIBLE);
        keyboardShow=true;
    }

    @Override
    public void softKeyBordDown() {
        mARlNotesPublish.setVisibility(View.INVISIBLE);
        keyboardShow=false;
    }

    @Override
    public void cancelDialog() {
        // Re-enables both text fields when the overflow dialog is cancelled.
        mEtNotes.setEnabled(true);
        mEtBuyState.setEnabled(true);
    }
}
