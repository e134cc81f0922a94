/*
 * Edits an existing square note. The note id from the launching intent drives a load request, and
 * its reply fills the reason text, buy site, price and a photo grid; a second request fetches an
 * upload token for new images. mAllPhotos backs the grid and holds an add tile at index 0 until
 * eight images are present. Stored images are also kept in mOriginalPhotos and cropped ones in
 * mNewPhotos, so each add or delete touches mAllPhotos and one of those two lists. Publishing
 * posts the edited fields plus an image list, and only after the server accepts it are new photos
 * and the token queued on UploadImageService; with no new photos the activity finishes at once,
 * otherwise on the uploadImageEnd event.
 */
package com.evrolix.activity.notes;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.evrolix.activity.recomment.RecommentChooseCountryActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.activity.tool.UCropActivity;
import com.evrolix.activity.tool.UpdateGoodsPriceActivity;
import com.evrolix.adapter.PictureSubmitAdapter;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderUpdateGoods;
import com.evrolix.bean.Order.Photo;
import com.evrolix.bean.Squre.Notes;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.bean.Squre.NotesImage;
import com.evrolix.bean.Squre.ReleaseInfo;
import com.evrolix.bean.my.QiNiuUpLoadToken;
import com.evrolix.service.UploadImageService;
import com.evrolix.tool.CharFilter;
import com.evrolix.tool.Convert;
import com.evrolix.tool.EditAdjust;
import com.evrolix.tool.GlideLoader;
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
 * Members used here but not declared in this class, such as mTansitionAnimationFragment, transtion
 * and hideInputSoft, are inherited from BaseObserveActivity, which also delivers observer events
 * and the keyboard callbacks.
 */
public class NotesUpdateActivity extends BaseObserveActivity implements View.OnClickListener,
        CharOverFlowDialogFragment.CharOverFlowDialogFragment_listener {

    //理由
    private EditText mEtNotes;

    //总价布局
    private View mAllNotesPrice;

    //国家布局
    private View mAllNotesCountry;

    //发布
    private View mARlNotesPublish;

    //照片列表
    private GridViewForScroollView mHrlNotes;

    //选择图片点击后的操作框
    private View mGoodsImageHadle;

    //取消
    private View mTvCancel;

    //预览
    private View mTvPreview;

    //删除
    private View mTvDelete;

    //当前页面的所有照片
    private List<Photo> mAllPhotos;

    //当前页面的所有照片的备份
    private List<Photo> mCopyAllPhoto;

    //当前页面的原始图片
    private List<Photo> mOriginalPhotos;

    //当前页面的新增图片
    private List<Photo> mNewPhotos;

    //图片适配器
    private PictureSubmitAdapter mPictureAdapter;

    //选择国家布局
    private View mLLChangeCountry;

    //国家显示
    private TextView mTvCountry;

    //选择价格布局
    private View mLLChangePrice;

    //价格显示
    private TextView mTvPrice;

    //购买地点填写
    private EditText mEtBuyState;

    //退出确认框
    private View mIcCancelEdit;

    //是否有图片
    private boolean isHaveImage = false;

    //Notes详细
    private NotesDetail mNotesDetail;

    //图片已经满了
    private boolean isOver = false;

    //键盘显示
    private boolean keyboardShow = false;

    //选择的图片的位置
    private int SELECTPOSITION;

    /**
     * NOTESID comes from the intent and names the note both when loading and when updating. The
     * other three are seeded from the loaded note and replaced by the price and country pickers;
     * they stay null if the load reply is not a success.
     */
    private String COUNTRYID, CURRENCYID, PRICE, NOTESID;

    /**
     * Request code for the crop screen; onActivityResult matches it together with result code 1.
     */
    private int REQUEST_CODE_CROP = 2;
    /**
     * 解析Gson
     */
    private Gson gson;

    /**
     * 上传图片的Token
     */
    private QiNiuUpLoadToken mUpLoadImageToken;

    /**
     * 获取上传图片的Token的请求
     */
    private PostClass mGetUploadToken = new PostClass() {
        // Keeps the parsed token only when errCode is 10001; any other reply clears it to null,
        // which publish treats as not ready while new photos are waiting to be uploaded.
        @Override
        public void success(String result) {
            mUpLoadImageToken = gson.fromJson(result.toString(), QiNiuUpLoadToken.class);
            if (!mUpLoadImageToken.getErrCode().equals("10001")) {
                mUpLoadImageToken = null;
            }
        }

        // Error messages are ignored, so a failed token request leaves the token as it was.
        @Override
        public void toast(String toast) {

        }
    };
    /**
     * 更新Note请求的回调
     */
    private PostClass mPushCallback = new PostClass() {
        // Reply to the update request, where only errCode 10001 counts as accepted. On success the
        // UPDATENOTES notification is sent and the new photos go to the upload service, and the
        // transition dialog stays up until the upload ends.
        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            if (commCallback.getErrCode().equals("10001")) {
                Log.w("result", result.toString());
                // Runs only after the server accepts the update, so photos are uploaded only for
                // an update that went through.
                updateGoodsInfo();
                Notify.getInstance().NotifyActivity("UPDATENOTES", "");
            } else {
                // A rejected update closes the dialog shown by transtion, so the user can edit and
                // try again.
                mTansitionAnimationFragment.dismiss();
                Toast.makeText(NotesUpdateActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void toast(String toast) {
            mTansitionAnimationFragment.dismiss();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network failures reuse toast, which only closes the transition dialog; the message
            // text is not displayed.
            toast("网络异常，请稍后重试");
        }
    };

    /**
     * Reply to the note detail request; all parsing and view filling happens in parseNoteDetail.
     */
    private PostClass mGetNotesInfo = new PostClass() {
        @Override
        public void success(String result) {
            parseNoteDetail(result);
        }

        // An error message leaves the form as initView set it up, with empty fields and no grid
        // adapter.
        @Override
        public void toast(String toast) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_update);
        EditAdjust.assistActivity(this);
        // initView must run first, because the load reply writes into the views and lists created
        // there.
        initView();
        // initHttp creates gson before sending either request, since both callbacks parse with it.
        initHttp();
    }

    @Override
    public void onChange(String eventType, String value) {
        // uploadImageEnd ends the publish flow started in updateGoodsInfo: the transition dialog
        // closes and the activity finishes.
        if ("uploadImageEnd".equals(eventType)) {
            mTansitionAnimationFragment.dismiss();
            finish();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        // Only this event type is observed, which is what routes it to onChange.
        return new String[]{"uploadImageEnd"};
    }

    /**
     * 初始化页面
     */
    private void initView() {

        // Pads the title bar below the status bar and switches to dark status bar icons.
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)                    //解决状态栏和布局重叠问题
                .statusBarDarkFont(true, 0.2f)
                .init();

        //返回键
        View mIcRetrun = findViewById(R.id.ic_return);
        mIcRetrun.setOnClickListener(this);

        //理由
        mEtNotes = (EditText) findViewById(R.id.et_notes);

        //总价布局
        mAllNotesPrice = findViewById(R.id.all_notes_price);
        //国家布局
        mAllNotesCountry = findViewById(R.id.all_notes_country);
        //发布
        mARlNotesPublish = findViewById(R.id.arl_publish);
        mAllNotesPrice.setOnClickListener(this);
        mAllNotesCountry.setOnClickListener(this);
        mARlNotesPublish.setOnClickListener(this);

        //照片列表
        mHrlNotes = (GridViewForScroollView) findViewById(R.id.hlv_notes);
        // Item taps go to mGvClick, which uses isTop to tell the add tile from photos.
        mHrlNotes.setOnItemClickListener(mGvClick);
        mHrlNotes.setEnabled(true);


        //选择图片点击后的操作框
        mGoodsImageHadle = findViewById(R.id.ic_goods_image_handle);

        //取消
        mTvCancel = mGoodsImageHadle.findViewById(R.id.tv_cancel);

        //预览
        mTvPreview = mGoodsImageHadle.findViewById(R.id.tv_preview);

        //删除
        mTvDelete = mGoodsImageHadle.findViewById(R.id.tv_delete);

        //添加监听
        mTvCancel.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);

        // All four lists start empty; parseNoteDetail and onActivityResult fill them.
        mAllPhotos = new ArrayList<>();
        mCopyAllPhoto = new ArrayList<>();
        mOriginalPhotos = new ArrayList<>();
        mNewPhotos = new ArrayList<>();

        //选择国家布局
        mLLChangeCountry = findViewById(R.id.ll_country);
        mTvCountry = (TextView) findViewById(R.id.tv_country);

        //选择价格布局
        mLLChangePrice = findViewById(R.id.ll_price);
        mTvPrice = (TextView) findViewById(R.id.tv_price);

        //购买地点
        mEtBuyState = (EditText) findViewById(R.id.et_buy_state);

        //退出编辑提示框
        mIcCancelEdit = findViewById(R.id.ic_cancel_edit);
        // Both buttons of the exit confirmation are handled in onClick.
        View mCancelEdit = mIcCancelEdit.findViewById(R.id.tv_dialog_cancel);
        View mContinueEdit = mIcCancelEdit.findViewById(R.id.tv_dialog_ensure);
        mCancelEdit.setOnClickListener(this);
        mContinueEdit.setOnClickListener(this);

        //添加emoji过滤器
        CharFilter charFilter1 = new CharFilter(this, mEtBuyState);
        // Only the buy site field gets the emoji filter; the reason text is run through
        // Convert.emojiRecovery2 when it is loaded.
        mEtBuyState.setFilters(new InputFilter[]{charFilter1.getInputFilterProhibitEmoji()});
    }

    /**
     * 初始化网络并加载一些东西
     */
    private void initHttp() {
        gson = new Gson();

        final Intent intent = getIntent();
        // Sent as releaseId here and reused as the ReleaseInfo id when publishing.
        NOTESID = intent.getStringExtra(Key.NoteId);

        Map<String, Object> map = PostTool.getPostMap();
        map.put("releaseId",NOTESID);

        // The reply is handled by mGetNotesInfo.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetSquareReleaseInfo, map, mGetNotesInfo);

        // The token is requested up front so it can be ready before publish; publish asks again if
        // it is still missing.
        getImageUpLoadToken();
    }

    private void getImageUpLoadToken() {
        /**
         * 上传图片的文件种类
         */
        int type = 1;
        Map<String, Object> map1 = PostTool.getPostMap();
        // fileType 1 is the only type sent; the reply arrives in mGetUploadToken.
        map1.put("fileType", type);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetQNUploadToken, map1, mGetUploadToken);
    }

    /**
     * 跳转到价格填写页面
     */
    private void toMoney() {
        Intent intent = new Intent();
        intent.setClass(this, UpdateGoodsPriceActivity.class);
        // The result comes back in onActivityResult with PriceReturn, carrying a currency id, a
        // price and a name shown after the price.
        startActivityForResult(intent, SwitchActivity.UpdateGoodsInfoToPrice);
    }

    /**
     * 跳转到国家选择页面
     */
    private void toCountry() {
        Intent intent = new Intent();
        intent.setClass(this, RecommentChooseCountryActivity.class);
        // The picked country comes back in onActivityResult as countryID and countryName.
        startActivityForResult(intent, SwitchActivity.RecommentToCountry);
    }

    //删除
    private void deleteImage() {
        //获取相应要删除的图片并从列表中移除
        Photo photo = mAllPhotos.get(SELECTPOSITION);
        // Removes the photo at SELECTPOSITION, which the item click took from the grid position.
        // Originals and new photos are the same instances that sit in mAllPhotos, so contains
        // decides which backing list loses it: a deleted original drops out of imageArray, and a
        // deleted new photo is never uploaded.
        mAllPhotos.remove(SELECTPOSITION);
        //原来的从原始列表剔除，新增的从待上传列表剔除
        if (mOriginalPhotos.contains(photo)) {
            mOriginalPhotos.remove(photo);
        } else {
            mNewPhotos.remove(photo);
        }

        //如果已经满了的话，加上添加图片的选项
        if (isOver) {
            // A full grid had no add tile, so one is put back at index 0. For example, deleting
            // one of eight images leaves the tile plus seven, size 8, and the tile then allows 9 -
            // 8 = 1 more pick.
            Photo photo1 = new Photo();
            photo1.setEnd(false);
            photo1.setTop(true);
            photo1.setUrl(getResources().getResourceEntryName(R.mipmap.ic_add_pic));
            mAllPhotos.add(0, photo1);
            isOver = false;
        }

        mPictureAdapter.notifyDataSetChanged();
        // Closes the action panel once the deletion is done.
        cancle();
    }

    //mHrlNotes的点击事件
    private AdapterView.OnItemClickListener mGvClick = new AdapterView.OnItemClickListener() {
        // A tapped photo opens the action panel and has its position stored for delete. A tapped
        // add tile opens the gallery limited to the free slots.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            if (!mAllPhotos.get(position).isTop()) {

                mGoodsImageHadle.setVisibility(View.VISIBLE);
                SELECTPOSITION = position;

            } else {

                // mAllPhotos.size() counts the tile, so the limit keeps the total at eight images.
                // With the tile and three photos the size is 4, so up to 5 more can be picked.
                toPhoto(9 - mAllPhotos.size());

            }

        }
    };

    //mHrlNotes的长按事件
    private AdapterView.OnItemLongClickListener mGvLongClick = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (position != 0) {
                mGoodsImageHadle.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeInUp)
                        .duration(1000)
                        .playOn(mGoodsImageHadle);
                SELECTPOSITION = position;
            }
            return false;
        }
    };

    //取消点击图片，相应的操作界面就会消失
    private void cancle() {
        // INVISIBLE hides the panel but keeps its space in the layout.
        mGoodsImageHadle.setVisibility(View.INVISIBLE);
    }

    //预览
    private void previewImage() {
        // Builds an Image for each photo, copying id, URL and URI, and hands the whole list to
        // PreViewActivity. Photos built from the loaded note have only their URL set in this
        // class.
        Intent intent = new Intent();

        ArrayList<Image> imageList = new ArrayList<>();
        // The add tile, when present, is skipped.
        for (int i = 0; i < mAllPhotos.size(); i++) {
            if (mAllPhotos.get(i).isTop()) {
                continue;
            }
            Image image = new Image();
            image.setImageID(mAllPhotos.get(i).getImageID());
            image.setImageURL(mAllPhotos.get(i).getUrl());
            image.setImageUri(mAllPhotos.get(i).getUri());
            imageList.add(image);
        }
        intent.putExtra("goodsImages", imageList);
        intent.setClass(this, PreViewActivity.class);
        startActivity(intent);
    }

    //更新Note
    private void publish() {
        // Checks run in this order: reason text present, at least one image besides the add tile
        // (size 1 means only the tile is left), and an upload token whenever new photos must go
        // up.
        if (mEtNotes.getText().toString().equals("")) {
            Toast.makeText(this, "请填写理由", Toast.LENGTH_SHORT).show();
        } else if (mAllPhotos.size() == 1) {
            Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
        } else if (mNewPhotos.size() > 0 && mUpLoadImageToken == null) {
            Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
            // A fresh token is requested, so a later tap can succeed.
            getImageUpLoadToken();
        } else {
            // Shows the transition dialog. mPushCallback closes it on failure; onChange closes it
            // after an upload.
            transtion();
            Map<String, Object> map = PostTool.getPostMap();
            ReleaseInfo releaseInfo = new ReleaseInfo();
            releaseInfo.setDetail(mEtNotes.getText().toString());
            releaseInfo.setCountryId(COUNTRYID);
            releaseInfo.setCurrencyId(CURRENCYID);
            releaseInfo.setPrice(PRICE);
            releaseInfo.setBuySite(mEtBuyState.getText().toString());
            releaseInfo.setId(NOTESID);
            // Every update from this screen sends status 1.
            releaseInfo.setStatus("1");

            // ReleaseInfo is sent as a single JSON string field.
            map.put("releaseInfo", gson.toJson(releaseInfo));

            if (mAllPhotos.size() > 1) {
                List<String> images = new ArrayList<>();
                // Stored images are listed first by their existing URLs, then new ones by the
                // names they will be uploaded under.
                if (mOriginalPhotos.size() > 0) {
                    for (int i = 0; i < mOriginalPhotos.size(); i++) {
                        images.add(mOriginalPhotos.get(i).getUrl());
                    }
                }
                if (mNewPhotos.size() > 0) {
                    for (int i = 0; i < mNewPhotos.size(); i++) {
                        // Each new photo gets a name joined from two QiNiuTool parts. The name is
                        // saved on the Photo, which updateGoodsInfo later passes to the upload
                        // service, so the photo carries the same name that is sent in imageArray.
                        String fileName = QiNiuTool.getNotesImageName1() + QiNiuTool.getNotesImageName();
                        mNewPhotos.get(i).setFileName(fileName);
                        images.add(fileName);
                    }
                }
                // The image list is sent as a JSON string array.
                map.put("imageArray", gson.toJson(images));
            }

            // The reply goes to mPushCallback.
            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateSquareReleaseInfo, map, mPushCallback);
        }
    }

    private void updateGoodsInfo() {

        // When there are new photos, they and the token are queued on the UploadImageService
        // singleton and the activity stays open until uploadImageEnd. With no new photos the
        // update is complete and the activity finishes.
        if (mNewPhotos.size() > 0) {
            isHaveImage = true;
            UploadImageService mUploadImageService = UploadImageService.getInstance();
            OrderUpdateGoods updateGoods = new OrderUpdateGoods();
            updateGoods.setmPhotos(mNewPhotos);
            updateGoods.setUpLoadToken(mUpLoadImageToken.getUpToken());
            mUploadImageService.addGoodsInfo(updateGoods);

            // The queue is filled before the service is started.
            Intent intent = new Intent(this, UploadImageService.class);
            startService(intent);
        } else {
            finish();
        }

    }

    /**
     * 跳转到裁剪页面
     */
    private void toCrop(List<String> photoSelected) {
        // Wraps each picked path in a Photo that holds the path as its URL and a URI. The list
        // goes to UCropActivity and is read back under the same selectPhone key in the
        // REQUEST_CODE_CROP branch.
        Intent intent = new Intent();
        List<Photo> selectPhone = new ArrayList<>();
        for (int i = 0; i < photoSelected.size(); i++) {
            Photo photo = new Photo();
            // A path not yet found in MediaStore falls back to a file URI.
            Uri uri = getUri(photoSelected.get(i).toString());
            // A path that MediaStore does not return an id for falls back to a file URI.
            photo.setUri(uri != null ? uri.toString() : Uri.fromFile(new File(photoSelected.get(i))).toString());
            photo.setUrl(photoSelected.get(i).toString());
            selectPhone.add(photo);
        }
        intent.putExtra("selectPhone", (Serializable) selectPhone);
        intent.setClass(this, UCropActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 跳转到相册
     */
    private void toPhoto(int maxSelectSize) {
        // Opens the gallery in multi-select mode, capped at maxSelectSize. The chosen paths are
        // read back in the 1002 branch of onActivityResult under select_result.
        ImageConfig imageConfig = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                // 修改状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.colorBar))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.colorBar))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.black))
                // 开启多选
                .mutiSelect()
                // 多选图片的最大数量
                .mutiSelectMaxSize(maxSelectSize)
                .filePath("/ImageSelector/Pictures")
                .build();
        ImageSelector.open(this, imageConfig);
    }

    /**
     * 通过path寻找uri
     */
    private Uri getUri(String path) {
        // Finds the MediaStore image row whose DATA column equals the path and turns its _ID into
        // a content URI. For example, id 42 is appended to the external images media path. The
        // path is bound through the ? placeholder, not written into the selection string.
        Uri uri = null;
        if (path != null) {
            // Decoding lets a percent-encoded path match the plain path stored in DATA.
            path = Uri.decode(path);
            ContentResolver cr = this.getContentResolver();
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
            // If several rows match, the last row's id wins.
            for (cur.moveToFirst(); !cur.isAfterLast(); cur
                    .moveToNext()) {
                index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                // set _id value
                index = cur.getInt(index);
            }
            cur.close();
            // An id of 0 means no row matched, and null is returned.
            if (index == 0) {
                //do nothing
            } else {
                Uri uri_temp = Uri
                        .parse("content://media/external/images/media/"
                                + index);
                if (uri_temp != null) {
                    uri = uri_temp;
                }
            }
        }
        return uri;
    }

    //解析Notes
    private void parseNoteDetail(String result) {
        // Only a reply with errCode 10001 fills the form; any other reply leaves everything as
        // initView set it up.
        Notes notes = gson.fromJson(result.toString(), Notes.class);
        if (notes.getErrCode().equals("10001")) {
            mNotesDetail = notes.getSquareRelease();

            try {
                // If emojiRecovery2 throws, setText is skipped and the reason field stays empty.
                mEtNotes.setText(Convert.emojiRecovery2(notes.getSquareRelease().getDetail()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mEtBuyState.setText(notes.getSquareRelease().getBuySite());

            // These seed what publish sends, so an update made without touching the pickers keeps
            // the note's country, currency and price.
            CURRENCYID = mNotesDetail.getCurrencyId();
            COUNTRYID = mNotesDetail.getCountryId();
            PRICE = mNotesDetail.getPrice();

            try {
                // Any exception is swallowed; the price label is then left unset and the price
                // prompt stays visible.
                mTvPrice.setText(mNotesDetail.getPrice() + notes.getCurrencyRate().getCurrency());
                mLLChangePrice.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }

            //初始化图片列表
            //如果小于九张，就可以再添加一张
            mAllPhotos.clear();
            // Eight stored images fill the note (the cap onActivityResult applies), so no add tile
            // goes in. With 7 or fewer, the tile sits at index 0 and the stored images follow it.
            if (mNotesDetail.getReleaseImages().size() > 7) {
                // isOver tells deleteImage that removing an image must restore the tile.
                isOver = true;
            } else {
                //第一个永远是添加图片
                Photo photo1 = new Photo();
                photo1.setEnd(false);
                photo1.setTop(true);
                photo1.setUrl(getResources().getResourceEntryName(R.mipmap.ic_add_notes_picture));
                mAllPhotos.add(0, photo1);
                isOver = false;
            }

            // Stored images become Photos with only a URL. The same instances then follow the tile
            // in mAllPhotos, which is what lets deleteImage tell them apart from new ones.
            for (int i = 0; i < mNotesDetail.getReleaseImages().size(); i++) {
                Photo photo = new Photo();
                photo.setUrl(((NotesImage) mNotesDetail.getReleaseImages().get(i)).getImageUrl());
                mOriginalPhotos.add(photo);
            }

            mAllPhotos.addAll(mOriginalPhotos);

            // The adapter is built only here and in the photo branches of onActivityResult; before
            // this reply the grid has none.
            mPictureAdapter = new PictureSubmitAdapter(this, mAllPhotos);
            mHrlNotes.setAdapter(mPictureAdapter);

            mPictureAdapter.getItem(0);
        }

    }

    /**
     * Activity回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CROP && resultCode == 1) {
            List<Photo> newPhotos = (List<Photo>) data.getSerializableExtra("selectPhone");
            // Cropped photos count as new: mNewPhotos holds them for upload and mAllPhotos for
            // display.
            mNewPhotos.addAll(newPhotos);
            mAllPhotos.addAll(newPhotos);
            // Past 8 entries the list counts as full. The tile is taken off, and the grid shows
            // mAllPhotos without it, so taps and deletes index the photo shown (deleteImage puts
            // the tile back).
            if (mAllPhotos.size() > 8) {
                mCopyAllPhoto.clear();
                // For example, the tile plus five stored and three cropped photos make 9 entries;
                // removing the tile leaves eight images.
                Photo photo = mAllPhotos.remove(0);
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
        // Photos returned with UpdateGoodsInfoToImage are merged the same way. When this goes past
        // eight entries, the grid is built on mCopyAllPhoto, a copy without the tile, while
        // mAllPhotos gets the tile back at index 0.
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
                //添加图片加回去
                mAllPhotos.add(0, photo);
            } else {
                isOver = false;
                mPictureAdapter = new PictureSubmitAdapter(this, mAllPhotos);
            }
            mHrlNotes.setAdapter(mPictureAdapter);

            mPictureAdapter.getItem(0);
        }
        if (requestCode == SwitchActivity.UpdateGoodsInfoToPrice && resultCode == SwitchActivity.PriceReturn) {
            // PRICE and CURRENCYID replace the loaded values; the name is only displayed.
            CURRENCYID = data.getStringExtra("currency_id");
            PRICE = data.getStringExtra("goods_price");
            String name = data.getStringExtra("name");
            mTvPrice.setText(PRICE + name);
            mLLChangePrice.setVisibility(View.INVISIBLE);
            mTvPrice.setVisibility(View.VISIBLE);
        }
        // Only data is checked here, not resultCode, so any return that carries data updates the
        // country.
        if (requestCode == SwitchActivity.RecommentToCountry && data != null) {
            COUNTRYID = data.getStringExtra("countryID");
            String countryName = data.getStringExtra("countryName");
            mTvCountry.setText(countryName);
            mLLChangeCountry.setVisibility(View.INVISIBLE);
        }
        if (requestCode == 1002) {
            // Cancelled or empty picks are ignored; other picks go to toCrop and return through
            // the crop branch.
            if (resultCode == RESULT_OK && data != null) {
                // pathList存放这次选中的图片的地址。
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");

                toCrop(pathList);

            }
        }
    }

    /**
     * 准备返回
     */
    private void returnPreview() {
        // Leaves without asking only when the form is empty: no reason text, no image besides the
        // tile, no currency and no buy site. While loaded text or images remain, the exit
        // confirmation is shown instead.
        if (mEtNotes.getText().toString().equals("") && !(mAllPhotos.size() > 1) && CURRENCYID == null && mEtBuyState.getText().toString().equals("")) {
            if (keyboardShow) {
                // The soft keyboard is closed before finishing if it is open.
                hideInputSoft();
            }

            finish();
        } else {
            mIcCancelEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_return:
                returnPreview();
                break;
            case R.id.tv_delete:
                deleteImage();
                break;
            case R.id.arl_publish:
                publish();
                break;
            case R.id.all_notes_price:
                toMoney();
                break;
            case R.id.all_notes_country:
                toCountry();
                break;
            case R.id.tv_cancel:
                cancle();
                break;
            // Hides the confirmation, and editing continues.
            case R.id.tv_dialog_cancel:
                mIcCancelEdit.setVisibility(View.INVISIBLE);
                break;
            // Discards the edits and leaves the screen.
            case R.id.tv_dialog_ensure:
                mIcCancelEdit.setVisibility(View.INVISIBLE);
                if (keyboardShow) {
                    hideInputSoft();
                }
                finish();
                break;
            case R.id.tv_preview:
                // The action panel is hidden first; previewImage shows every photo, not only the
                // selected one.
                cancle();
                previewImage();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so the default handling is skipped and
        // returnPreview decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnPreview();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void softKeyBordShow() {
        // The publish button is visible only while the soft keyboard is up. keyboardShow lets the
        // exit paths close the keyboard before finishing.
        mARlNotesPublish.setVisibility(View.VISIBLE);
        keyboardShow = true;
    }

    @Override
    public void softKeyBordDown() {
        mARlNotesPublish.setVisibility(View.INVISIBLE);
        keyboardShow = false;
    }

    @Override
    public void cancelDialog() {
        // When the overflow dialog is cancelled, both text fields are enabled again.
        mEtNotes.setEnabled(true);
        mEtBuyState.setEnabled(true);
    }
}
