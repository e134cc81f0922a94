/*
 * Turns a square note into a goods entry on a shopping list. It loads the note by the id in the
 * launch intent and fills the remark, price and images. The user can then add photos, voice clips,
 * a price, a count and labels. Saving posts the goods info with generated image and speech file
 * names. A response whose errCode is "10001" stores the records with the new goods id, posts the
 * labels and hands new photos and clips to UploadImageService and UploadVoiceService. The screen
 * closes once onChange has seen both upload-end events, or at once when there is nothing to
 * upload. Most methods share the picture list phoneSelected, whose entry 0 is the add tile, along
 * with mNewPhotos, mRecords and the isSave and isHave* flags.
 */
package com.evrolix.activity.notes;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.GridViewForScroollView;
import com.evrolix.View.LabelView2;
import com.evrolix.View.SimpleSwipeRefreshLayout;
import com.evrolix.activity.base.BaseVoiceActivity;
import com.evrolix.activity.order.OrderGoodsLabelActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.activity.tool.UCropActivity;
import com.evrolix.activity.tool.UpdateGoodsPriceActivity;
import com.evrolix.adapter.PictureSubmitAdapter;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.GoodsLabelInfo;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderGoods;
import com.evrolix.bean.Order.OrderGoodsInfo;
import com.evrolix.bean.Order.OrderSpeech;
import com.evrolix.bean.Order.OrderUpdateGoods;
import com.evrolix.bean.Order.Photo;
import com.evrolix.bean.Squre.Notes;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.bean.Squre.NotesImage;
import com.evrolix.bean.my.QiNiuUpLoadToken;
import com.evrolix.service.UploadImageService;
import com.evrolix.service.UploadVoiceService;
import com.evrolix.tool.Convert;
import com.evrolix.tool.EditAdjust;
import com.evrolix.tool.GlideLoader;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.QiNiuTool;
import com.evrolix.tool.SwitchActivity;
import com.evrolix.tool.UrlTool1;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import gaoyuan.weixinrecord.example.ExampleAdapter;
import gaoyuan.weixinrecord.example.Record;
import com.evrolix.View.AudioRecordButton1;
import gaoyuan.weixinrecord.manager.MediaManager;
import gaoyuan.weixinrecord.utils.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen for adding a note's goods to an order; it also receives the upload services' end events
 * through onChange.
 */
public class NotesAddToOrderActivity extends BaseVoiceActivity implements View.OnClickListener {

    private ListView mLvGoodsVoice;
    private TextView mTvOrderName;
    private View mIvRetrun;
    /**
     * Position tapped in the image grid, or long-pressed in the voice list; deleteImage and
     * deleteVoice both read it, each for its own list.
     */
    private int SELECTPOSITION;
    private SimpleSwipeRefreshLayout mSrlUpdateGoods;
    /**
     * Taken from the launch intent and sent as slId when saving.
     */
    private String mOrderID = null;
    private ScrollView mSv;
    private GridViewForScroollView mHlvGoodsPicture;
    private View mTvSave;
    private EditText mEtGoodsName;
    private EditText mEtGoodsInfo;
    private EditText mEtGoodsNum;
    private TextView mTvAllMoney;
    private TextView mTvSingleMoney;
    private TextView mTvGoodsPrice;
    private TextView mTvGoodsWhere;
    private TextView mTvGoodsHelpWho;
    private View mGoodsImageHadle;
    private View mTvCancel;
    private View mTvPreview;
    private View mTvDelete;
    /**
     * Note id from the launch intent; it is sent as releaseId to fetch the note details.
     */
    private String NOTESID;
    private View mGoodsInfoHandle;
    private TextView mTvWhereBuy;
    private AudioRecordButton1 mEmTvBtn;

    private View mViewDeleteVoice;
    private List<GoodsLabelInfo> mHelpWhoLabelList;
    private TextView mTvHelpWho;
    /**
     * "1" when the label picker was opened for where-buy and "2" for help-who. Both pickers use
     * the same request code, so this value alone tells helpWhoReturn which list the result belongs
     * to.
     */
    private String TYPE;
    private View mViewHelpWho;
    private View mViewWhereBuy;
    private List<GoodsLabelInfo> mWhereBuyLabelList;

    /**
     * Stays null until a save response sets it, so the record query in initAdapter runs with null.
     */
    private String mGoodsID = null;
    private String mCurrencyID = "";
    /**
     * Price as text; empty means no price was chosen, and save then sends neither a price nor a
     * price type.
     */
    private String mMoney = "";
    private Gson gson;
    /**
     * Lets only one save run at a time; it is set false when a save starts and back to true on
     * every failure path.
     */
    private boolean isSave = true;
    /**
     * Upload-pending flags: updateGoodsInfo sets each one, and onChange clears each when its
     * service reports the end.
     */
    private boolean isHaveImage = true;
    private boolean isHaveVoice = true;
    /**
     * "2" after selectAllMoney and "1" after selectSingleMoney; it is sent as the price type only
     * when a price is set.
     */
    private String PRICETYPE = "2";
    private boolean isAddLabel = true;

    private List<Photo> mPhoneSelected;
    /**
     * Server images of the note. This starts empty and is replaced when the note info response
     * arrives, and save and deleteImage read it.
     */
    List<Photo> mOriginalPhotos = new ArrayList<>();
    /**
     * Photos added on this screen, from cropping or the camera; save gives each one a file name,
     * and they are the only photos handed to the image upload.
     */
    private List<Photo> mNewPhotos;
    private Photo mSelectPhoto;
    /**
     * Null until the token request answers, and reset to null when the answer's errCode is not
     * "10001"; save refuses to run with new photos while this is null.
     */
    private QiNiuUpLoadToken mUpLoadImageToken;
    /**
     * Request code for UCropActivity; handleCropReturn matches on it.
     */
    private int REQUEST_CODE_CROP = 2;
    private View mAflView;
    /**
     * Backing list of the picture grid. Entry 0 is the add tile (isTop true) unless getGoodsInfo
     * removed it because there were too many images.
     */
    private List<Photo> phoneSelected;
    private PictureSubmitAdapter mPictureAdapter;
    /**
     * Stored whatever its errCode, unlike the image token.
     */
    private QiNiuUpLoadToken mUpLoadVoiceToken;
    /**
     * Backing list of the voice ListView; recordings, deletions and save all work on this same
     * list object.
     */
    List<Record> mRecords;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initHttp, which writes intent values into the views it finds;
        // initData must create mRecords before initAdapter wraps it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_add_goods);
        EditAdjust.assistActivity(this);
        initView();
        initHttp();
        initData();
        initAdapter();
        initRecordPreview();
    }

    @Override
    public void onChange(String eventType, String value) {
        // Both flags must be false to finish. When updateGoodsInfo had nothing of one kind to
        // upload it already cleared that flag, so one event is then enough; for example, images
        // only means uploadImageEnd alone closes the screen.
        if (eventType.equals("uploadImageEnd")){
            isHaveImage = false;
        }
        if (eventType.equals("uploadVoiceEnd")){
            isHaveVoice = false;
        }

        if (!isHaveImage && !isHaveVoice){
            // The flags are set back to true before finishing so a later event cannot trigger a
            // second toast or finish.
            isHaveImage = true;
            isHaveVoice = true;
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"uploadVoiceEnd", "uploadImageEnd"};
    }

    private void initView() {
        ImageCatchUtil.getInstance().clearImageMemoryCache(this);
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2F).init();

        mAflView = findViewById(R.id.ic_goods_handle);

        mTvSave = findViewById(R.id.tv_save);
        // Save runs from a touch listener rather than a click listener, so it fires on the first
        // touch event of any kind; isSave stops the following MOVE and UP events from starting
        // more saves. Returning true consumes every event.
        mTvSave.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (isSave){
                        isSave = false;
                        save();
                    }
                    return true;
                }
            });
        mIvRetrun = findViewById(R.id.ic_return);
        mIvRetrun.setOnClickListener(this);
        mSv = (ScrollView) findViewById(R.id.sv_update_goods);
        mTvOrderName = (TextView) findViewById(R.id.tv_order_name);

        mHlvGoodsPicture = (GridViewForScroollView) findViewById(R.id.gv_goods_image);
        mEtGoodsName = (EditText) findViewById(R.id.et_goods_name);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mEtGoodsNum = (EditText) findViewById(R.id.et_goods_num);
        mEtGoodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name field moves the cursor to the end of the text.
                mEtGoodsName.setSelection(mEtGoodsName.getText().length());
            }
        });
        mEtGoodsInfo = (EditText) findViewById(R.id.et_goods_info);
        mLvGoodsVoice = (ListView) findViewById(R.id.lv_goods_voice);
        mEmTvBtn = (AudioRecordButton1) findViewById(R.id.em_tv_btn);
        //处理软键盘和scrollview的冲突
        mEtGoodsInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is down or moving, the ScrollView is told not to intercept, so
                // the remark field can scroll its own text; on ACTION_UP interception is allowed
                // again. Returning false leaves normal EditText handling in place.
                if (event.getAction() == MotionEvent.ACTION_UP){
                    mSv.requestDisallowInterceptTouchEvent(false);
                }else {
                    mSv.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        //图片九宫格
        mHlvGoodsPicture.setOnItemClickListener(mGvClick);
        mHlvGoodsPicture.setFocusable(true);
        phoneSelected = new ArrayList<>();
        mTvGoodsPrice.setOnClickListener(this);
        mGoodsImageHadle = findViewById(R.id.ic_goods_image_handle);
        mTvCancel = mGoodsImageHadle.findViewById(R.id.tv_cancel);
        mTvPreview = mGoodsImageHadle.findViewById(R.id.tv_preview);
        mTvDelete = mGoodsImageHadle.findViewById(R.id.tv_delete);

        mTvCancel.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        View addGoodsCount = findViewById(R.id.arl_reduce_goods_count);
        View reduceGoodsCount = findViewById(R.id.arl_add_goods_count);
        addGoodsCount.setOnClickListener(this);
        reduceGoodsCount.setOnClickListener(this);

        View toGoodsInfo = findViewById(R.id.ll_biaoqian);
        toGoodsInfo.setOnClickListener(this);

        mGoodsInfoHandle = findViewById(R.id.ic_goods_info_handle);
        View helpWho = mGoodsInfoHandle.findViewById(R.id.tv_help_who);
        helpWho.setOnClickListener(this);

        View whereBuy = mGoodsInfoHandle.findViewById(R.id.tv_where_buy);
        whereBuy.setOnClickListener(this);

        View cancelGoodsEdit = mGoodsInfoHandle.findViewById(R.id.tv_cancel_goods_edit);
        cancelGoodsEdit.setOnClickListener(this);

        View takePhoto = findViewById(R.id.ll_take_photo);
        takePhoto.setOnClickListener(this);

        mTvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        mTvSingleMoney = (TextView) findViewById(R.id.tv_single_money);
        mTvAllMoney.setOnClickListener(this);
        mTvSingleMoney.setOnClickListener(this);

        mHelpWhoLabelList = new ArrayList<>();
        mViewHelpWho = findViewById(R.id.all_help_who);
        mViewHelpWho.setOnClickListener(this);
        mTvHelpWho = (TextView) findViewById(R.id.tv_help_who);

        mWhereBuyLabelList = new ArrayList<>();
        mViewWhereBuy = findViewById(R.id.all_where_buy);
        mTvWhereBuy = (TextView) findViewById(R.id.tv_where_buy);
        mViewWhereBuy.setOnClickListener(this);

        phoneSelected = new ArrayList<>();
        mNewPhotos = new ArrayList<>();
        // Builds the add tile. isTop true is what mGvClick checks to open the picker, and its url
        // holds the drawable's entry name rather than a web address.
        Photo photo = new Photo();
        photo.setEnd(false);
        photo.setTop(true);
        photo.setUrl(getResources().getResourceEntryName(R.mipmap.ic_add_pic));
        phoneSelected.add(phoneSelected.size(), photo);
        mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
        mHlvGoodsPicture.setAdapter(mPictureAdapter);

        mViewDeleteVoice = findViewById(R.id.ic_delete_voice);
        View cancel = mViewDeleteVoice.findViewById(R.id.tv_dialog_cancel);
        View ensure = mViewDeleteVoice.findViewById(R.id.tv_dialog_ensure);
        cancel.setOnClickListener(this);
        ensure.setOnClickListener(this);
    }

    /**
     * The price button adds extras only when this is non-null.
     */
    public OrderGoodsInfo mOrderGoodsInfo;
    //请求http数据
    private void initHttp() {
        Intent intent = getIntent();
        gson = new Gson();
        // The title, goods name and order id also come from the intent; the name is shown with the
        // cursor placed at its end.
        NOTESID = intent.getStringExtra(Key.NoteId);
        String orderName = intent.getStringExtra(Key.OrderTitle);
        String goodsName = intent.getStringExtra(Key.GoodsName);
        mEtGoodsName.setText(goodsName);
        mEtGoodsName.setSelection(mEtGoodsName.getText().length());
        mOrderID = intent.getStringExtra(Key.OrderID);
        mTvOrderName.setText(orderName);

        Map<String, Object> map = PostTool.getPostMap();
        map.put("releaseId", NOTESID);
        // The note details come back asynchronously in mGetGoodsInfo; both upload tokens are
        // requested right after, so a save can start before any of these answers arrive.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetSquareReleaseInfo, map, mGetGoodsInfo);

        getImageUpLoadToken();
        getVoiceUpLoadToken();
    }

    private PostClass mGetUploadVoiceToken = new PostClass() {
        @Override
        public void toast(String error) {
        }

        @Override
        public void success(String result) {
            // Saved without an errCode check; updateGoodsInfo reads its upToken when there are
            // recordings.
            mUpLoadVoiceToken = gson.fromJson(result.toString(), QiNiuUpLoadToken.class);
        }
    };

    private void getVoiceUpLoadToken() {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("fileType", 1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetQNUploadToken, map, mGetUploadVoiceToken);
    }

    private PostClass mGetUploadToken = new PostClass() {
        @Override
        public void toast(String error) {
        }
        @Override
        public void success(String result) {
            mUpLoadImageToken = gson.fromJson(result.toString(), QiNiuUpLoadToken.class);
            // Only an answer whose errCode is "10001" keeps the token. Any other answer leaves
            // null, which makes save show a toast and request the token again.
            if (!mUpLoadImageToken.getErrCode().equals("10001")){
                mUpLoadImageToken = null;
            }
        }
    };


    private void getImageUpLoadToken() {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("fileType", 1);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetQNUploadToken, map, mGetUploadToken);
    }

    public void initData() {
        mRecords = new ArrayList<Record>();
    }

    ExampleAdapter mExampleAdapter;

    private void initAdapter() {
        mExampleAdapter = new ExampleAdapter(this, mRecords);
        mLvGoodsVoice.setAdapter(mExampleAdapter);
        mLvGoodsVoice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press records the position and opens the delete-voice dialog; returning
                // true stops a normal click from following.
                SELECTPOSITION = position;
                mViewDeleteVoice.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // Loads stored records for mGoodsID and appends them to the list the adapter shows.
        List<Record> records = mgr.query(mGoodsID);
        Log.w("wgyadd", String.valueOf(records.size()));
        if (records != null && !records.isEmpty()) {
            for (Record record : records) {
                Log.e("wgyadd", "initAdapter: "+record.toString() );
            }
            mRecords.addAll(records);
            mExampleAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard when a touch-down reaches the activity itself, that is, when no
        // child view consumed it.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            if (this.getCurrentFocus() != null)
                if (this.getCurrentFocus().getWindowToken() != null)
                    im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }

    /**
     * 检查权限并开始录音（使用了简单权限）
     */
    PermissionHelper mHelper;

    private void initRecordPreview() {
        // Recording stays disabled until both the audio and storage permissions are granted.
        mEmTvBtn.setHasRecordPromission(false);
        mHelper = new PermissionHelper(this);
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音",
                new PermissionHelper.PermissionListener() {
                    @Override
                    public void doAfterGrand(String... permission) {
                        mEmTvBtn.setHasRecordPromission(true);
                        mEmTvBtn.setAudioFinishRecorderListener(new AudioRecordButton1.AudioFinishRecorderListener() {
                            @Override
                            public void onFinished(float seconds, String filePath, String fileName) {
                                Record recordModel = new Record();
                                // Seconds are truncated to an int and never go below 1: a 0.4 s
                                // clip is stored as 1 and a 2.9 s clip as 2.
                                recordModel.setSecond((int) seconds <= 0 ? 1 : (int) seconds);
                                recordModel.setPath(filePath);
                                recordModel.setFileName(fileName);
                                recordModel.setPlayed(false);
                                mRecords.add(recordModel);
                                mExampleAdapter.notifyDataSetChanged();
                                // Scrolls to the bottom so the new clip at the end of the list is
                                // visible.
                                mSv.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }

                    @Override
                    public void doAfterDenied(String... permission) {
                        mEmTvBtn.setHasRecordPromission(false);
                        Toast.makeText(NotesAddToOrderActivity.this, "请授权,否则无法录音", Toast.LENGTH_SHORT).show();
                    }
                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handler checks its own request code, so calling them all in a row is harmless.
        // Results under code 1002 carry a select_result list of file paths, which go on to
        // cropping.
        handleCropReturn(requestCode, resultCode, data);
        handlePriceReturn(requestCode, resultCode, data);
        helpWhoReturn(requestCode, resultCode, data);
        hadleTakePhotoReturn(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            //这里是调用裁剪
            toCrop(pathList);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Forwards the result so PermissionHelper can call doAfterGrand or doAfterDenied.
        mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        MediaManager.release();
        super.onPause();
    }

    @Override
    public void softKeyBordShow() {
        mAflView.setVisibility(View.VISIBLE);
    }

    @Override
    public void softKeyBordDown() {
        mAflView.setVisibility(View.INVISIBLE);
    }

    private void handlePriceReturn(int requestCode, int resultCode, Intent data) {
        // The price screen returns a currency id, the price as text and a display name; the label
        // shows price then name, for example "12.5" followed by the name.
        if (requestCode == SwitchActivity.UpdateGoodsInfoToPrice && resultCode == SwitchActivity.PriceReturn) {
            mCurrencyID = data.getStringExtra("currency_id");
            mMoney = data.getStringExtra("goods_price");
            String name = data.getStringExtra("name");
            mTvGoodsPrice.setText(mMoney + name);
        }
    }

    private void handleCropReturn(int requestCode, int resultCode, Intent data) {
        // The crop screen returns resultCode 1 with the cropped photos. They go into both the grid
        // list and mNewPhotos, so they are shown and uploaded, and the adapter is rebuilt on the
        // grown list.
        if (requestCode == REQUEST_CODE_CROP && resultCode == 1) {
            List<Photo> photoList = (List<Photo>) data.getSerializableExtra("selectPhone");
            phoneSelected.addAll(photoList);
            mNewPhotos.addAll(photoList);
            mHlvGoodsPicture.setVisibility(View.VISIBLE);
            mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
            mHlvGoodsPicture.setAdapter(mPictureAdapter);
            mPictureAdapter.getItem(0);
        }
    }


    private void hadleTakePhotoReturn(int requestCode, int resultCode, Intent data) {
        if (requestCode == SwitchActivity.takePhoto){
            if (resultCode == RESULT_OK){
                Bundle bundle = data.getExtras();
                // With no data Uri, the camera result holds a bitmap under "data"; it is written
                // to DCIM/Camera under a timestamp name and also inserted into MediaStore. It is
                // added only when saveImage returned a file, and it is recycled after both uses.
                Uri uri = data.getData();
                if (bundle != null) {
                    if (uri == null) {
                        Bitmap bitmap = (Bitmap) bundle.get("data");
                        File DatalDir = Environment.getExternalStorageDirectory();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.SIMPLIFIED_CHINESE);
                        String midPath = DatalDir.getPath() + "/DCIM/Camera/" + sdf.format(new Date()) + ".png";
                        File isAdd = saveImage(bitmap, midPath);
                        // 通知图库更新
                        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
                        if (isAdd != null) {
                            addNewPhoto(String.valueOf(Uri.fromFile(isAdd)));
                        }
                        bitmap.recycle();
                    } else {
                        addNewPhoto(uri.toString());
                    }
                    // A new adapter is set after every accepted camera result so the grid picks up
                    // the added photo.
                    mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
                    mHlvGoodsPicture.setAdapter(mPictureAdapter);
                }
            }
        }
    }

    private void addNewPhoto(String uri) {
        // isTop false marks a real photo rather than the add tile. Only the Uri is set, and adding
        // to both lists makes it both shown and uploaded.
        Photo photo = new Photo();
        photo.setTop(false);
        photo.setUri(uri.toString());
        photo.setEnd(false);
        mNewPhotos.add(photo);
        phoneSelected.add(photo);
    }

    private void toCrop(List<String> photoSelected) {
        Intent intent = new Intent();
        List<Photo> selectPhoto = new ArrayList<>();
        // Each path becomes a Photo whose Uri is the MediaStore content Uri when getUri finds one,
        // and a file Uri otherwise; the url keeps the raw path.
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

    private Uri getUri(String path) {
        Uri uri = null;
        if (path != null) {
            String s = Uri.decode(path);
            ContentResolver cr = getContentResolver();
            StringBuffer buff = new StringBuffer();
            buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA).append("=")
                    .append("?")
                    .append(")");
            Cursor cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    buff.toString(), new String[]{s}, null);
            int index = 0;
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                index = cur.getInt(index);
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

    private void toPhoto(int i) {
        // Opens the multi-select picker with at most i picks; its result comes back through
        // onActivityResult.
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.colorBar))
                .titleBgColor(getResources().getColor(R.color.colorBar))
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                .titleTextColor(getResources().getColor(R.color.black))
                .mutiSelect()
                .mutiSelectMaxSize(i)
                .filePath("/ImageSelector/Pictures")
                .build();
        ImageSelector.open(this, imageConfig);
    }

    private void save() {
        // transtion() starts the save animation; each failure path below dismisses
        // mTansitionAnimationFragment and sets isSave back to true so the user can try again.
        transtion();
        Map<String, Object> map = PostTool.getPostMap();
        OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
        if (mEtGoodsName.getText().toString().equals("")){
            Toast.makeText(this,"请填写商品名",Toast.LENGTH_SHORT).show();
            isSave = true;
            mTansitionAnimationFragment.dismiss();
        } else if (mNewPhotos.size() > 0 && mUpLoadImageToken == null) {
            Toast.makeText(this,"上传凭证获取失败，请稍后重试",Toast.LENGTH_SHORT).show();
            isSave = true;
            mTansitionAnimationFragment.dismiss();
            getImageUpLoadToken();
        } else {
            orderGoodsInfo.setGoodsName(mEtGoodsName.getText().toString());
            orderGoodsInfo.setRemark(mEtGoodsInfo.getText().toString());
            if (!mMoney.equals("")) {
                // mMoney comes from the price screen or the note's price and is parsed as a float;
                // the price type goes with it.
                float mMoney1 = Float.parseFloat(mMoney);
                orderGoodsInfo.setGoodsPrice(mMoney1);
                orderGoodsInfo.setPriceType(PRICETYPE);
            }
            // An empty count field is sent as "1".
            if (mEtGoodsNum.getText().toString().equals("")) {
                orderGoodsInfo.setGoodsCount("1");
            } else {
                orderGoodsInfo.setGoodsCount(mEtGoodsNum.getText().toString());
            }
            orderGoodsInfo.setCurrencyId(mCurrencyID);
            map.put("goodsInfo", gson.toJsonTree(orderGoodsInfo));

            // A size above 1 means the grid holds at least one entry besides the add tile.
            // Original images go in first by url, then new ones under generated names.
            if (phoneSelected.size() > 1) {
                List<String> images = new ArrayList<>();
                if (mOriginalPhotos.size()>0){
                    for (int i = 0; i < mOriginalPhotos.size(); i++) {
                        images.add(mOriginalPhotos.get(i).getUrl());
                    }
                }
                if (mNewPhotos.size()>0){
                    for (int i = 0; i < mNewPhotos.size(); i++) {
                        // Each generated name is also stored on its Photo; these same Photo
                        // objects are later handed to UploadImageService in updateGoodsInfo.
                        String fileName = QiNiuTool.getGoodsImageName1()+QiNiuTool.getGoodsImageName();
                        mNewPhotos.get(i).setFileName(fileName);
                        images.add(fileName);
                    }
                }

                map.put("imageArray", gson.toJson(images));
            }
            if (mRecords.size() > 0) {
                List<OrderSpeech> voices = new ArrayList<>();
                for (int i = 0; i < mRecords.size(); i++) {
                    OrderSpeech voice = new OrderSpeech();
                    voice.setDuration(mRecords.get(i).getSecond());
                    // Each speech url is a QiNiuTool prefix plus the record's file name, with the
                    // clip's seconds as its duration.
                    voice.setSpeechUrl(QiNiuTool.getGoodsRecordName1()+mRecords.get(i).getFileName());
                    voices.add(voice);
                }
                map.put("speechArray", gson.toJson(voices));
            }
            map.put("slId", mOrderID);
            // The result arrives in mSaveCallback, which continues the chain of labels and
            // uploads.
            HttpTool.UpLoadFile(UrlTool1.AccessAddress + UrlTool1.ShoppingListAddGoodsAndPrice, map, mSaveCallback);
        }
    }

    private void deleteImage() {
        // SELECTPOSITION comes from mGvClick. Photos loaded from the note are in mOriginalPhotos,
        // and anything else is treated as a new photo, so removing it keeps it out of both the
        // image array and the upload.
        Photo photo = phoneSelected.get(SELECTPOSITION);
        phoneSelected.remove(SELECTPOSITION);
        if (mOriginalPhotos.contains(photo)){
            mOriginalPhotos.remove(photo);
        } else {
            mNewPhotos.remove(photo);
        }
        mPictureAdapter.notifyDataSetChanged();
        cancle();
    }

    private void cancle() {
        mGoodsImageHadle.setVisibility(View.INVISIBLE);
    }

    private void previewImage() {
        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();
        // Starts at 1 to skip entry 0, the add tile, and passes each photo's id, url and Uri to
        // the preview screen.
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

    private AdapterView.OnItemClickListener mGvClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The add tile opens the picker limited to 9 minus the list size: with the tile and 3
            // photos the size is 4, so 5 more may be picked. Any other tile opens the cancel,
            // preview and delete panel.
            if (phoneSelected.get(position).isTop()) {
                toPhoto(9 - phoneSelected.size());
            } else {
                mGoodsImageHadle.setVisibility(View.VISIBLE);
                SELECTPOSITION = position;
            }
        }
    };

    private void addGoodsCount() {
        // An empty field counts as 1 before the increment, so it becomes "2"; "5" becomes "6".
        if (mEtGoodsNum.getText().toString().equals("")) {
            mEtGoodsNum.setText("1");
        }
        Integer goodsCount = Integer.parseInt(mEtGoodsNum.getText().toString());
        goodsCount = goodsCount + 1;
        mEtGoodsNum.setText("" + goodsCount);
    }

    private void reduceGoodsCount() {
        if (mEtGoodsNum.getText().toString().equals("")) {
            mEtGoodsNum.setText("1");
        }
        // The count never goes below 1; for example "3" becomes "2", and "1" only shows a toast.
        if (mEtGoodsNum.getText().toString().equals("1")) {
            Toast.makeText(this, "商品数量不能小于1", Toast.LENGTH_SHORT).show();
        } else {
            Integer goodsCount = Integer.parseInt(mEtGoodsNum.getText().toString());
            goodsCount = goodsCount - 1;
            mEtGoodsNum.setText("" + goodsCount);
        }
    }

    private void showGoodsInfo() {
        mGoodsInfoHandle.setVisibility(View.VISIBLE);
        // Fades the label panel in after making it visible.
        YoYo.with(Techniques.FadeInUp).duration(500).playOn(mGoodsInfoHandle);
    }

    private void dismissGoodsInfo() {
        YoYo.with(Techniques.FadeOutDown).duration(500).playOn(mGoodsInfoHandle);
        mGoodsInfoHandle.setVisibility(View.INVISIBLE);
    }

    private void toWhereBuy() {
        Intent intent = new Intent();
        intent.setClass(this, OrderGoodsLabelActivity.class);
        // TYPE is set before launching because the result handler reads it; the current list is
        // passed so the picker can show what is already chosen.
        TYPE = "1";
        intent.putExtra(Key.LabelType, TYPE);
        intent.putParcelableArrayListExtra(Key.LabelList, (ArrayList<? extends Parcelable>) mWhereBuyLabelList);
        mGoodsInfoHandle.setVisibility(View.GONE);
        startActivityForResult(intent, SwitchActivity.ToHelpWho);
    }

    private void toHelpWho() {
        Intent intent = new Intent();
        intent.setClass(this, OrderGoodsLabelActivity.class);
        TYPE = "2";
        intent.putExtra(Key.LabelType, TYPE);
        intent.putParcelableArrayListExtra(Key.LabelList, (ArrayList<? extends Parcelable>) mHelpWhoLabelList);
        mGoodsInfoHandle.setVisibility(View.GONE);
        startActivityForResult(intent, SwitchActivity.ToHelpWho);
    }

    private void helpWhoReturn(int requestCode, int resultCode, Intent data) {
        if (requestCode == SwitchActivity.ToHelpWho && resultCode == SwitchActivity.HelpWhoReturn) {
            Bundle bundle = data.getBundleExtra("label");
            // Both pickers return under ToHelpWho, so TYPE, set by whichever was opened last,
            // picks the list to replace.
            switch (TYPE) {
                case "2":
                    handleHelpWhoLabel(bundle);
                    break;
                case "1":
                    handleWhereBuyLabel(bundle);
                    break;
            }
        }
    }

    private void handleHelpWhoLabel(Bundle data) {
        try {
            // Replaces the list with the picker's, logging any exception. The labels are joined
            // with " , " and the last two characters are cut: labels A and B give "A , B , ",
            // which is shown as "A , B ".
            mHelpWhoLabelList = data.getParcelableArrayList(Key.LabelList);
        } catch (Exception e) {
            Log.w("e", e.toString());
        }
        mViewHelpWho.setVisibility(View.VISIBLE);
        String helpWho = "";
        for (GoodsLabelInfo goods : mHelpWhoLabelList) {
            LabelView2 labelView2 = new LabelView2(this, goods);
            helpWho = helpWho + labelView2.getLabelInfo().getLabel() + " , ";
        }
        if (!helpWho.isEmpty()) {
            mTvHelpWho.setText(helpWho.substring(0, helpWho.toCharArray().length - 2));
        }
    }

    private void handleWhereBuyLabel(Bundle data) {
        mWhereBuyLabelList = data.getParcelableArrayList(Key.LabelList);
        // An empty or missing list leaves the where-buy row and text as they were; otherwise the
        // labels are joined and trimmed as in handleHelpWhoLabel.
        if (mWhereBuyLabelList != null && mWhereBuyLabelList.size() > 0) {

            mViewWhereBuy.setVisibility(View.VISIBLE);
            String whereBuy = "";
            for (GoodsLabelInfo goods : mWhereBuyLabelList) {
                LabelView2 labelView2 = new LabelView2(this, goods);
                whereBuy = whereBuy + labelView2.getLabelInfo().getLabel() + " , ";
            }
            mTvWhereBuy.setText(whereBuy.substring(0, whereBuy.toCharArray().length - 2));
        }
    }

    private void toMoney() {
        // Opened from onClick only for the tv_paid_in_amount id; it passes the current currency
        // and price only when mOrderGoodsInfo is set.
        Intent intent1 = new Intent();
        intent1.setClass(this, UpdateGoodsPriceActivity.class);
        if (!(mOrderGoodsInfo == null)) {
            intent1.putExtra(Key.CurrencyID, mCurrencyID);
            intent1.putExtra(Key.Money, mMoney);
        }
        startActivityForResult(intent1, SwitchActivity.UpdateGoodsInfoToPrice);
    }

    private void takePhoto(){
        // No output Uri is given, so the camera returns its picture in the result extras, which
        // hadleTakePhotoReturn reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent,SwitchActivity.takePhoto);
    }

    private void selectAllMoney() {
        // Colours and backgrounds show the all-price option as selected, and the price type
        // becomes "2".
        mTvAllMoney.setTextColor(getResources().getColor(R.color.colorWhite));
        mTvSingleMoney.setTextColor(getResources().getColor(R.color.colorGreen));
        mTvAllMoney.setBackground(getResources().getDrawable(R.drawable.shape_corner_goods_all_selected));
        mTvSingleMoney.setBackground(getResources().getDrawable(R.drawable.shape_corner_goods_single_unselected));
        PRICETYPE = "2";
    }

    private void selectSingleMoney() {
        // The mirror of selectAllMoney, which sets the price type to "1".
        mTvAllMoney.setTextColor(getResources().getColor(R.color.colorGreen));
        mTvSingleMoney.setTextColor(getResources().getColor(R.color.colorWhite));
        mTvAllMoney.setBackground(getResources().getDrawable(R.drawable.shape_corner_goods_all_unselected));
        mTvSingleMoney.setBackground(getResources().getDrawable(R.drawable.shape_corner_goods_single_selected));
        PRICETYPE = "1";
    }

    private void addLabelToGoods(String goodsId) {
        // Collects where-buy ids first, then help-who ids. With no labels at all, the label
        // request is skipped and uploads start directly.
        List<String> goodsLabel = new ArrayList<>();
        for (int i = 0; i < mWhereBuyLabelList.size(); i++) {
            goodsLabel.add(mWhereBuyLabelList.get(i).getLabelId());
        }
        for (int i = 0; i < mHelpWhoLabelList.size(); i++) {
            goodsLabel.add(mHelpWhoLabelList.get(i).getLabelId());
        }
        if (goodsLabel.size() > 0) {
            Map<String, Object> map = PostTool.getPostMap();
            map.put("goodsId", goodsId);
            Log.w("goodsId", goodsId.toString());
            map.put("labelArray", gson.toJson(goodsLabel));
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GoodsAddLabel, map, mAddLabelToGoods);
        } else {
            updateGoodsInfo();
        }
    }

    private PostClass mAddLabelToGoods = new PostClass() {
        @Override
        public void toast(String error) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A failed label request still goes on to the uploads, so the saved goods are not held
            // back by their labels.
            updateGoodsInfo();
        }

        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            // Uploads start on any parsed answer; errDesc is shown only when errCode is not
            // "10001".
            updateGoodsInfo();
            if (!commCallback.getErrCode().equals("10001")) {
                Toast.makeText(NotesAddToOrderActivity.this, commCallback.getErrDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private PostClass mSaveCallback = new PostClass() {
        @Override
        public void toast(String error) {
            // Shared failure path: it shows a toast, allows another save and hides the animation;
            // onError sends its errors here.
            Toast.makeText(NotesAddToOrderActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            isSave = true;
            mTansitionAnimationFragment.dismiss();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            toast("保存失败");
        }

        @Override
        public void success(String result) {
            Log.w("result", result.toString());
            OrderGoods goodsInfo = gson.fromJson(result.toString(), OrderGoods.class);
            // On errCode "10001" the new goods id is stored, each record is tagged with it and
            // written through mgr, and the label step runs next. Any other code resets the screen
            // for another try.
            if (goodsInfo.getErrCode().equals("10001")) {
                mGoodsID = goodsInfo.getGoodsInfo().getId();
                for (int i = 0; i < mRecords.size(); i++) {
                    mRecords.get(i).setGoodsID(mGoodsID);
                    mgr.add(mRecords.get(i));
                }
                addLabelToGoods(mGoodsID);
            } else {
                Toast.makeText(NotesAddToOrderActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                isSave = true;
                mTansitionAnimationFragment.dismiss();
            }
            // Both notifications go out after every parsed answer, whether the save succeeded or
            // not.
            Notify.getInstance().NotifyActivity("addGoods", "");
            Notify.getInstance().NotifyActivity("searchGoodsNotes", "");
        }
    };

    private void cancelDeleteVoice() {
        mViewDeleteVoice.setVisibility(View.GONE);
    }

    private void deleteVoice() {
        // Removes the clip chosen by long press from both the list and mgr, then refreshes the
        // list.
        Record record = mRecords.get(SELECTPOSITION);
        mRecords.remove(SELECTPOSITION);
        mgr.deleteRecord(record);
        mExampleAdapter.notifyDataSetChanged();
    }

    public  File saveImage(Bitmap bm, String path) {
        File imageFile = new File(path);
        // Writes the bitmap as JPEG at quality 100. Any exception gives a null result, which the
        // caller treats as nothing saved.
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            imageFile = null;
        }
        return imageFile;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on view id. The preview button closes the image panel before opening the
        // preview, and the dialog's confirm button deletes the clip and then hides the dialog.
        switch (v.getId()) {
            case R.id.ic_return:
                finish();
                break;
            case R.id.arl_add_goods_count:
                addGoodsCount();
                break;

            case R.id.tv_delete:
                deleteImage();
                break;

            case R.id.arl_reduce_goods_count:
                reduceGoodsCount();
                break;

            case R.id.tv_all_money:
                selectAllMoney();
                break;
            case R.id.tv_single_money:
                selectSingleMoney();
                break;
            case R.id.tv_goods_price:
                intent = new Intent();
                intent.setClass(this, UpdateGoodsPriceActivity.class);
                if (!(mOrderGoodsInfo == null)) {
                    intent.putExtra("goodsName", mOrderGoodsInfo);
                    intent.putExtra("goodsPrice", mOrderGoodsInfo.getGoodsPrice());
                }
                startActivityForResult(intent, SwitchActivity.UpdateGoodsInfoToPrice);
                break;
            case R.id.tv_cancel:
                cancle();
                break;
            case R.id.all_where_buy:
                toWhereBuy();
                break;
            case R.id.all_help_who:
                toHelpWho();
                break;
            case R.id.tv_help_who:
                toHelpWho();
                break;
            case R.id.tv_where_buy:
                toWhereBuy();
                break;
            case R.id.ll_add_goods_picture:
                toPhoto(8);
                break;
            case R.id.tv_dialog_cancel:
                cancelDeleteVoice();
                break;
            case R.id.tv_dialog_ensure:
                deleteVoice();
                cancelDeleteVoice();
                break;
            case R.id.ll_take_photo:
                takePhoto();
                break;
            case R.id.ll_biaoqian:
                showGoodsInfo();
                break;
            case R.id.tv_preview:
                cancle();
                previewImage();
                break;
            case R.id.tv_paid_in_amount:
                toMoney();
                break;
            case R.id.tv_cancel_goods_edit:
                dismissGoodsInfo();
                break;
            default:
                break;

        }
    }

    private PostClass mGetGoodsInfo = new PostClass() {
        @Override
        public void toast(String error) {

        }

        @Override
        public void success(String result) {
            // An empty toast callback means a failed note request leaves the form as the intent
            // filled it.
            getGoodsInfo(result);
        }
    };

    private Notes mNotesInfo;
    private NotesDetail mNotesDetail;

    private void getGoodsInfo(String result) {
        Log.w("result", result.toString());
        try {
            // A parse failure is only logged. The form is filled only when mNotesDetail is set.
            mNotesInfo = gson.fromJson(result.toString(), Notes.class);
            mNotesDetail = mNotesInfo.getSquareRelease();
        }catch (Exception e){
            Log.w("exception", e);
        }
        if (mNotesDetail == null) {
            return;
        }

        try {
            // The note text goes through Convert.emojiRecovery2 before it fills the remark field.
            mEtGoodsInfo.setText(Convert.emojiRecovery2(mNotesDetail.getDetail()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Any exception here, such as a missing currency, is swallowed, and mMoney and
            // mCurrencyID keep their earlier values.
            mTvGoodsPrice.setText(mNotesDetail.getPrice()+mNotesInfo.getCurrencyRate().getCurrency());
            mMoney = String.valueOf(mNotesDetail.getPrice());
            mCurrencyID = mNotesDetail.getCurrencyId();
        } catch (Exception e) {

        }

        mOriginalPhotos = new ArrayList<>();
        // Only image urls are copied from the note; these Photo objects are the ones deleteImage
        // later looks up in mOriginalPhotos.
        for (int i = 0; i < mNotesDetail.getReleaseImages().size(); i++) {
            Photo photo = new Photo();
            photo.setUrl(((NotesImage) mNotesDetail.getReleaseImages().get(i)).getImageUrl());
            mOriginalPhotos.add(photo);
        }
        phoneSelected.addAll(mOriginalPhotos);
        // More than 8 entries in all drops entry 0, the add tile. Eight note images give 9
        // entries, so the grid shows 8 photos and no add tile.
        if (phoneSelected.size() > 8) {
            phoneSelected.remove(0);
        }
        mPictureAdapter = new PictureSubmitAdapter(this, phoneSelected);
        mHlvGoodsPicture.setAdapter(mPictureAdapter);
        mPictureAdapter.getItem(0);
    }

    private void updateGoodsInfo() {
        Log.w("tag", "updateGoods");
        // Each kind with content sets its pending flag, hands the list and token to its service
        // singleton and starts that service. An empty kind clears its flag, so onChange waits only
        // for the services actually started.
        if (mNewPhotos.size()>0){
            isHaveImage = true;
            UploadImageService mUploadImageService = UploadImageService.getInstance();
            OrderUpdateGoods updateGoods = new OrderUpdateGoods();
            updateGoods.setmPhotos(mNewPhotos);
            updateGoods.setUpLoadToken(mUpLoadImageToken.getUpToken());
            mUploadImageService.addGoodsInfo(updateGoods);
            Intent intent = new Intent(NotesAddToOrderActivity.this, UploadImageService.class);
            startService(intent);
        }else {
            isHaveImage = false;
        }

        if (mRecords.size()>0){
            isHaveVoice = true;
            UploadVoiceService mUploadVoiceService = UploadVoiceService.getInstance();
            OrderUpdateGoods updateGoods = new OrderUpdateGoods();
            updateGoods.setmRecords(mRecords);
            updateGoods.setUpLoadToken(mUpLoadVoiceToken.getUpToken());
            mUploadVoiceService.addGoodsInfo(updateGoods);

            Intent intent = new Intent(NotesAddToOrderActivity.this, UploadVoiceService.class);
            startService(intent);
        }else {
            isHaveVoice = false;
        }
        // With nothing to upload the screen finishes here after telling observers about
        // updateGoods; otherwise onChange finishes it.
        if (!isHaveVoice && !isHaveImage) {
            Notify.getInstance().NotifyActivity("updateGoods", "");
            finish();
        }
    }
}
