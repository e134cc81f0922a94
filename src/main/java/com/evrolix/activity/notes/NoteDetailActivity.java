/*
 * Shows one note fetched from the server by the id in the launching intent. The viewer can like
 * it, comment or reply, add it to a shopping list, share it or save a long picture, and can edit
 * or delete it when it is their own. onCreate binds views and listeners in initView, then initHttp
 * posts the detail request. parseNoteDetail fills both the page and a second long-picture layout
 * and stores the result in mNotesDetail, which nearly every later action reads, so those actions
 * need the detail response to have arrived. Observer events named in getObserverEventType arrive
 * through onChange and either reload the detail, close the screen or refresh the shopping lists
 * shared through MyApp.orderList.
 */
package com.evrolix.activity.notes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.ListViewForScroollView;
import com.evrolix.View.MyInput;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.order.OrderCreateActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.adapter.ImageLongPictureAdapter;
import com.evrolix.adapter.NotesGoodsCommentAdapter;
import com.evrolix.adapter.OrderSimpleAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Order.OrderSimple;
import com.evrolix.bean.Order.OrderSimpleInfo;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.bean.Squre.ChangeNotesPriseCount;
import com.evrolix.bean.Squre.Notes;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.bean.Squre.NotesImage;
import com.evrolix.tool.BitmapCompressTool;
import com.evrolix.tool.Convert;
import com.evrolix.tool.GlobalTool;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.ShareTool;
import com.evrolix.tool.UpdateTool;
import com.evrolix.tool.UrlTool1;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most buttons share the single onClick switch below, while getObserverEventType and onChange
 * override hooks of BaseObserveActivity to receive events posted from other screens.
 */
public class NoteDetailActivity extends BaseObserveActivity implements View.OnClickListener {

    /**
     * Checked by the order-list item click before the note is added to the tapped shopping list.
     */
    private boolean isAddOrder = true;

    /**
     * Detail of the displayed note, null until parseNoteDetail handles a successful response and
     * replaced on every reload; most actions dereference it directly.
     */
    private NotesDetail mNotesDetail;

    private Banner mBanner;
    private ImageView mIvHeart;
    private EditText mNotesDesc;
    private TextView mNotesPrice;
    private TextView mNotesPriceSymbol;
    private TextView mNotesPriceSymbol1;
    private TextView mNotesDesc1;
    private TextView mNotesPrice1;
    private TextView mLikeNum;
    private TextView mCommentNum;
    /**
     * Read from the intent on every initHttp call and sent as releaseId.
     */
    private String mNoteId;
    /**
     * Passed on unchanged to NotesAddToOrderActivity when an order id came in with the intent.
     */
    private String mGoodsName;
    private TextView mTvWhereBuy1;
    private TextView mTvPriceMoney;
    private ScrollView mSvNotes;

    /**
     * Bottom panel listing the user's shopping lists; showOrder shows it, and its two return
     * buttons or picking a list hide it again.
     */
    private View mIcAddOrder;
    /**
     * Shopping list id from the intent; when present, the add button skips the panel and goes
     * straight to adding the note to that list.
     */
    private String mOrderId;
    private View mIcReturn;
    /**
     * Share panel, faded in by showShare and out by dismissShare.
     */
    private View mIcShare;
    private View mAdd;
    private SimpleDraweeView mIvNotes;
    private View mLike;
    private View mComment;
    private View mNoteDelete;
    private View mNoteEdit;
    private ScrollView mViewShareLongPicture;
    private ImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserName1;
    private TextView mTvLikeNum2;
    private TextView mViewCommentMore;
    private TextView mTvCommentCount;
    private ImageView mUserIcon1;
    private View mViewWhereBuy;
    private View mViewWhereBuy1;
    private View mViewPrice;
    private View mViewPrice1;
    private ScrollView mSvLongPicture;
    private ListViewForScroollView mLvLongPicture;
    private TextView mTvPublishComment;
    private EditText mEditOrderName;
    private TextView mTvUserName2;
    private ImageView mIvUserIcon3;
    /**
     * Inline panel with a name field for creating a shopping list without leaving this screen.
     */
    private View mViewAddOrder;

    /**
     * Built in initView and released in onDestroy; mMusic holds the sound id returned when the
     * praise sound is loaded.
     */
    private SoundPool mSp;
    private int mMusic;

    /**
     * Comment targeted by the next reply1 send; replyOtherComment sets it just before its input
     * popup opens.
     */
    private String mCommentId;
    /**
     * Added to the comment-reply request only when it is non-null.
     */
    private String mReplyId;
    private Gson gson;
    private TextView mTvWhereBuy;
    private ImageView mCommetUserIcon;
    private OrderSimpleAdapter mOrderAdapter;
    private ListView mLvOrder;
    private ListView mLvComment;
    private View mViewReplyNotes;
    private boolean isClick = false;
    /**
     * Set after a reply is posted, so the reloads that follow keep the scroll position instead of
     * jumping to the top.
     */
    private boolean isReply = false;
    private View mLLaddOrder;


    private String mIsSearch;

    private Bitmap bitmap;
    /**
     * Path of the long picture once saved; while it is set, createLongPicture only repeats the
     * saved confirmation.
     */
    private String path1;

    /**
     * initView must run before initHttp, because the detail response handler writes into the views
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail1);

        initView();
        initHttp();


    }

    /**
     * Frees the sound pool's native resources before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        mSp.release();
        super.onDestroy();
    }

    @Override
    public void softKeyBordShow() { }

    @Override
    public void softKeyBordDown() { }

    /**
     * Comment events reload the whole detail so counts and the comment preview refresh,
     * UPDATENOTES closes this screen, and addOrder asks UpdateTool to refresh orders and then
     * redraws the list; the redraw is a fixed one-second wait, not tied to when that refresh
     * finishes.
     */
    @Override
    public void onChange(String eventType,String value){
        if(eventType.equals("notesComment")||eventType.equals("replyComment")){
            initHttp();
        }else if(eventType.equals("UPDATENOTES")){
            finish();
        }else if(eventType.equals("addOrder")){
            UpdateTool.updateOrder(this);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOrderAdapter.notifyDataSetChanged();
                }
            },1000);
        }
    }

    /**
     * Event names this activity subscribes to; onChange compares against the same strings, so a
     * new event needs both an entry here and a branch there.
     */
    @Override
    protected String[] getObserverEventType() {
        String[] s = {"notesComment","UPDATENOTES","replyComment","searchGoodsNotes","addOrder"};

        return s;
    }

    /**
     * Looks up the views, wires click listeners, and sets up the shopping-list panel, the
     * name-entry panel and the sound pool; it makes no network requests.
     */
    private void initView(){

        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true,0.2f)
                .init();

        View icReturn = findViewById(R.id.ic_return);
        icReturn.setOnClickListener(this);
        // Clears the image memory and disk caches and Fresco's main file cache each time the
        // screen opens, so the note's images are fetched again instead of coming from cache.
        ImageCatchUtil.getInstance().clearImageDiskCache(this);
        ImageCatchUtil.getInstance().clearImageMemoryCache(this);
        Fresco.getImagePipelineFactory().getMainFileCache().clearAll();

        View ivShare = findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);

        mIcShare = findViewById(R.id.ic_share);

        // Allows up to 10 simultaneous streams on the system stream; load returns the sound id
        // that later play calls need.
        mSp = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
        mMusic = mSp.load(this,R.raw.wav_praise,1);

        //底部购物单
        mIcAddOrder = findViewById(R.id.ic_add_order);

        View retrun2 = mIcAddOrder.findViewById(R.id.iv_return);
        retrun2.setOnClickListener(this);

        View return3 = mIcAddOrder.findViewById(R.id.iv_return2);
        return3.setOnClickListener(this);

        mLvOrder = (ListView) findViewById(R.id.lv_order);
        // When shared lists already exist the adapter wraps MyApp.orderList itself, so in-place
        // changes to that list appear after notifyDataSetChanged, which onChange relies on;
        // otherwise an empty list of its own is shown.
        if(MyApp.orderList !=  null){
            mOrderAdapter = new OrderSimpleAdapter(this, MyApp.orderList);
            mLvOrder.setAdapter(mOrderAdapter);
        }else{
            List<OrderSimpleInfo> list = new ArrayList<>();
            mOrderAdapter = new OrderSimpleAdapter(this, list);
            mLvOrder.setAdapter(mOrderAdapter);
        }
        mLvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(isAddOrder){
                    PostTool.getPostMap();
                    // The tapped position indexes MyApp.orderList directly, so the adapter must
                    // show that same list in the same order; mGetOrderList keeps this by sorting
                    // the shared list before giving it to a new adapter.
                    OrderSimpleInfo order = MyApp.orderList.get(i);

                    addNotesToOrder(order);
                    isAddOrder = true;
                }
            }
        });

        mIvHeart = (ImageView) findViewById(R.id.iv_comment);
        mNotesDesc = (EditText) findViewById(R.id.tv_notes_desc);
        // Making the EditText selectable lets readers select the note text.
        mNotesDesc.setTextIsSelectable(true);

        mNotesPrice = (TextView) findViewById(R.id.tv_notes_price);
        mNotesPriceSymbol = (TextView) findViewById(R.id.tv_notes_price_symbol);

        mNotesDesc1 = (TextView) findViewById(R.id.tv_notes_desc1);
        mNotesPrice1 = (TextView) findViewById(R.id.tv_notes_price1);
        mNotesPriceSymbol1 = (TextView) findViewById(R.id.tv_notes_price_symbol1);


        mLikeNum = (TextView) findViewById(R.id.tv_goods_thumb_count);
        mCommentNum = (TextView) findViewById(R.id.tv_goods_comment_num);
        mLike = findViewById(R.id.ll_goods_favoriate);
        mAdd = findViewById(R.id.ll_goods_add);
        mComment = findViewById(R.id.ll_goods_comment);
        mBanner = (Banner) findViewById(R.id.banner);

        mLike.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mComment.setOnClickListener(this);
        mBanner.setOnClickListener(this);


        View shareWechat = findViewById(R.id.all_share_wechat);
        View shareCircle = findViewById(R.id.all_share_circle);
        View shareWeibo = findViewById(R.id.all_share_weibo);
        View noteCreateLong = findViewById(R.id.all_create_longpicture);
        mNoteEdit = findViewById(R.id.all_notes_edit);
        View cancelShare = findViewById(R.id.tv_share_cancel);
        mNoteDelete = findViewById(R.id.all_notes_delete);
        View ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        shareWechat.setOnClickListener(this);
        shareCircle.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
        noteCreateLong.setOnClickListener(this);
        mNoteEdit.setOnClickListener(this);
        cancelShare.setOnClickListener(this);
        mNoteDelete.setOnClickListener(this);

        //创建新名称

        mLLaddOrder = findViewById(R.id.tv_create_new_order);
        // Opens the full create-list screen through mAddOrder, separate from the inline name panel
        // set up below.
        mLLaddOrder.setOnClickListener(mAddOrder);

        mViewAddOrder = findViewById(R.id.ic_add_order1);
        mEditOrderName = (EditText) mViewAddOrder.findViewById(R.id.et_update_order_name);
        TextView mTvEnsure = (TextView) mViewAddOrder.findViewById(R.id.tv_ensure);
        TextView mTvCancel = (TextView) mViewAddOrder.findViewById(R.id.tv_cancel);

        mTvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty names are rejected with a toast; otherwise the list is created and the
                // keyboard is hidden, provided a focused view with a window token exists to hide
                // it from.
                if(!mEditOrderName.getText().toString().equals("")){
                    ensureAddOrder();

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }else{
                    Toast.makeText(NoteDetailActivity.this,"请输入购物单名字",Toast.LENGTH_SHORT).show();
                }


            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the panel leaves the typed name in place; only a successful list reload
                // in mGetOrderList clears it.
                mViewAddOrder.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        //评论
        mCommetUserIcon = (ImageView) findViewById(R.id.iv_user_icon);
        View viewNotesReply = findViewById(R.id.all_note_reply);
        viewNotesReply.setOnClickListener(this);


        mLvComment = (ListView) findViewById(R.id.lv_comment);


        mTvWhereBuy = (TextView) findViewById(R.id.tv_notes_where_buy);
        mTvWhereBuy1 = (TextView) findViewById(R.id.tv_notes_where_buy1);

        // One Gson instance serves every response handler in this activity.
        gson = new Gson();

        View allUser = findViewById(R.id.all_user);
        allUser.setOnClickListener(this);

        mUserIcon = (ImageView) findViewById(R.id.iv_user_icon1);
        mUserName = (TextView) findViewById(R.id.tv_user_name);

        mUserIcon1 = (ImageView) findViewById(R.id.iv_user_icon2);
        mUserName1 = (TextView) findViewById(R.id.tv_user_name1);

        mViewCommentMore = (TextView) findViewById(R.id.tv_comment_more);
        mViewCommentMore.setOnClickListener(this);

        mViewWhereBuy = findViewById(R.id.all_where_buy);
        mViewPrice = findViewById(R.id.all_notes_price);
        mTvPriceMoney = (TextView) findViewById(R.id.tv_notes_price_money);
        mViewWhereBuy1 = findViewById(R.id.all_where_buy1);
        mViewPrice1 = findViewById(R.id.all_notes_price1);

        mSvNotes = (ScrollView) findViewById(R.id.sv_notes);

        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mTvCommentCount.setOnClickListener(this);

        //长图
        mSvLongPicture = (ScrollView) findViewById(R.id.sv_long_picture);

        mLvLongPicture = (ListViewForScroollView) findViewById(R.id.lv_long_picture);
        mTvPublishComment = (TextView) findViewById(R.id.tv_publish_comment);

        mViewShareLongPicture = (ScrollView) findViewById(R.id.sv_share_long_picture);
        mIvUserIcon3 = (ImageView) findViewById(R.id.iv_user_icon3);
        mTvUserName2 = (TextView) findViewById(R.id.tv_user_name2);
        mTvLikeNum2 = (TextView) findViewById(R.id.tv_like_num1);
        mIvNotes = (SimpleDraweeView) findViewById(R.id.iv_notes1);
    }


    /**
     * Rereads the intent each time it runs, so comment and reply reloads send the same note id,
     * and the delayed comment jump is set up again whenever the OpenComment extra is present.
     */
    private void initHttp(){
        Intent intent = getIntent();
        mNoteId = intent.getStringExtra(Key.NoteId);

        mGoodsName = intent.getStringExtra(Key.GoodsName);

        final Map<String,Object> map = PostTool.getPostMap();
        map.put("releaseId",mNoteId);

        // The response lands in mGetNoteDetail, which hands it to parseNoteDetail.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetSquareReleaseInfo,map,mGetNoteDetail);

        String isOpen = intent.getStringExtra(Key.OpenComment);
        if(isOpen != null){
            // The jump waits one second for the detail to load; toComment reads mNotesDetail, so
            // if it is still null the exception is swallowed and no comment screen opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        toComment();
                    }catch (Exception e){}
                }
            },1000);
        }
        mOrderId = intent.getStringExtra(Key.OrderID);
    }


    //加入购物单
    public void showOrder(){
        // With an order id from the intent, the note goes straight to that list and
        // searchGoodsNotes is broadcast; the String overload of addNotesToOrder also finishes this
        // screen. Without an id, the panel of lists appears.
        if(mOrderId != null){

            addNotesToOrder(mOrderId);//加入某购物单
            Notify.getInstance().NotifyActivity("searchGoodsNotes","");

        }else{
            mIcAddOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a list is created, hides the name panel and reloads all lists so the new one appears
     * in the panel.
     */
    private PostClass mSaveShopList = new PostClass() {
        @Override
        public void success(String result) {
            mViewAddOrder.setVisibility(View.GONE);
            updateOrder();
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Creates a main shopping list (isMain 1) titled with the typed name; the reply goes to
     * mSaveShopList.
     */
    private void ensureAddOrder(){

        if(!mEditOrderName.getText().equals("")){
            Map<String, Object> map = PostTool.getPostMap();
            map.put("isMain", 1);
            map.put("title", mEditOrderName.getText());



            HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.CreateShoppingList, map, mSaveShopList);

        }
    }

    //给笔记点赞
    public void addHeart() {
        // Toggles the like on the server; the icon, count and broadcast change only when
        // mChangePriseCount accepts the reply.
        final Map<String,Object> map = PostTool.getPostMap();
        map.put("releaseId",mNotesDetail.getId());

        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdatePraiseCount, map, mChangePriseCount);
    }


    //点赞接口
    private PostClass mChangePriseCount = new PostClass() {
        @Override
        public boolean onCache(String result) {
            return false;
        }

        @Override
        public void success(String result) {
            // praiseVerify carries the new like state, and the count is adjusted locally from the
            // stored praise count rather than read from the reply. Example: a stored count of 12
            // with praiseVerify 1 becomes 13 and the label reads 赞·13; any other value makes it
            // 11.
            ChangeNotesPriseCount changeNotesPriseCount = gson.fromJson(result.toString(),ChangeNotesPriseCount.class);
            if(changeNotesPriseCount.getErrCode().equals("10001")){
                mNotesDetail.setIsPraise(changeNotesPriseCount.getPraiseVerify());

                if(changeNotesPriseCount.getPraiseVerify().equals("1")){
                    mIvHeart.setImageResource(R.mipmap.ic_selected_like_choose);
                }else{
                    mIvHeart.setImageResource(R.mipmap.ic_unselected_like_choose);
                }

                // The stored count must be a plain integer string, otherwise Integer.parseInt
                // throws.
                int i = Integer.parseInt(mNotesDetail.getPraiseCount().toString());
                if(changeNotesPriseCount.getPraiseVerify().equals("1")){
                    i++;
                }else{
                    i--;
                }
                mLikeNum.setText("赞·"+i+"");
                mNotesDetail.setPraiseCount(i+"");
                // Other screens learn the new count through the changeNotesCount event.
                Notify.getInstance().NotifyActivity("changeNotesCount",i+"");
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    //跳转笔记评论
    public void toComment(){
        // Opens the full comment list with the note id and the current comment count.
        Intent intent = new Intent();
        intent.setClass(this,NotesCommentActivity.class);
        intent.putExtra(Key.NoteId, mNotesDetail.getId());
        intent.putExtra(Key.CommentNum, mNotesDetail.getCommentCount());
        startActivity(intent);
    }

    //跳转预览
    public void toPreview(){
        // Copies each release image's id and url, in order, into Image objects for the preview
        // screen's goodsImages extra.
        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();
        for(int i = 0;i<mNotesDetail.getReleaseImages().size();i++){
            Image image = new Image();
            image.setImageID(((NotesImage) mNotesDetail.getReleaseImages().get(i)).getId());
            image.setImageURL(((NotesImage) mNotesDetail.getReleaseImages().get(i)).getImageUrl());
            imageList.add(image);
        }
        intent.putExtra("goodsImages", imageList);
        intent.setClass(this,PreViewActivity.class);
        startActivity(intent);
    }

    //分享
    private void showShare(){
        // The banner stays disabled while the share panel is up, and dismissShare enables it
        // again.
        YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .playOn(mIcShare);
        mIcShare.setVisibility(View.VISIBLE);
        mBanner.setEnabled(false);
    }

    private void dismissShare(){
        YoYo.with(Techniques.FadeOutDown)
                .duration(500)
                .playOn(mIcShare);
        mIcShare.setVisibility(View.INVISIBLE);
        mBanner.setEnabled(true);
    }

    private void createLongPicture(){
        transtion();
        // A saved path means this note's picture was already written during this screen's life, so
        // the overlay is closed and only the confirmation shows.
        if(path1 != null){
            mTansitionAnimationFragment.dismiss();
            Toast.makeText(NoteDetailActivity.this,"图片已保存在相册",Toast.LENGTH_SHORT).show();
        }else{
            // The view is captured on the main thread before the worker starts; only the gallery
            // insert and file write happen in the background.
            final Bitmap bitmap1 = BitmapCompressTool.getBitmapByView(mSvLongPicture);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(mNotesDetail.getReleaseImages() != null && mNotesDetail.getReleaseImages().size() > 0){
                        // Inserts the bitmap into the media store and also saves it as mark/<note
                        // id>.png under external storage at quality 100; the scan broadcast makes
                        // that file visible to gallery apps.
                        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap1, "", "");
                        BitmapCompressTool.saveImage(bitmap1,Environment.getExternalStorageDirectory().getPath()
                                +"/mark/"+mNotesDetail.getId()+".png",100);
                        File file = new File(Environment.getExternalStorageDirectory().getPath()
                                +"/mark/"+mNotesDetail.getId()+".png");
                        // Set on the worker thread and read on the main thread by later taps.
                        path1 = file.getPath();
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file)));
                    }
                    mTansitionAnimationFragment.dismiss();
                }
            }).start();
            Toast.makeText(NoteDetailActivity.this,"图片已保存在相册",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Closes the share panel first, then opens the edit screen for this note; an UPDATENOTES
     * event, if posted, later closes this screen.
     */
    private void editNotes(){
        dismissShare();
        Intent intent = new Intent();
        intent.setClass(this,NotesUpdateActivity.class);
        intent.putExtra(Key.NoteId,mNotesDetail.getId());
        startActivity(intent);
    }

    /**
     * Used when an order id came with the intent: passes on the note id, that order id and the
     * goods name, then finishes this screen.
     */
    private void addNotesToOrder(String id){
        Intent intent = new Intent();
        intent.putExtra(Key.NoteId, mNotesDetail.getId());
        intent.putExtra(Key.OrderID, id);
        intent.putExtra(Key.GoodsName,mGoodsName);
        intent.setClass(this,NotesAddToOrderActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Used from the panel: passes the chosen list's id and title, keeps this screen open and hides
     * the panel; a failed start is swallowed.
     */
    private void addNotesToOrder(OrderSimpleInfo order){
        Intent intent = new Intent();
        intent.putExtra(Key.NoteId, mNotesDetail.getId());
        intent.putExtra(Key.OrderID, order.getId());
        intent.putExtra(Key.OrderTitle,order.getTitle());
        intent.setClass(this,NotesAddToOrderActivity.class);
        try {
            startActivity(intent);
        }catch (Exception e){}
        isAddOrder = true;
        mIcAddOrder.setVisibility(View.INVISIBLE);
    }

    /**
     * The delete is confirmed in mDeleteNotes, which broadcasts delectNotes and closes this
     * screen.
     */
    private void deleteNotes(){
        Map<String,Object> map = PostTool.getPostMap();
        map.put("releaseId",mNotesDetail.getId());

        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DelectSquareReleaseInfo,map,mDeleteNotes);
    }

    //笔记回复

    private void replyComment(){
        // Opens the input popup for a top-level comment on the note; sent text goes through reply
        // to replyOther, and closing the popup hides the keyboard.
        MyInput mInput = new MyInput(this,reply,true);
        mInput.showAtLocation(mLike, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        mInput.setNickName("回复楼主");
        mInput.setOnDismissListener(popDiss);
    }


    private MyInput.Reply reply = new MyInput.Reply() {
        @Override
        public void send(String message) {
            replyOther(message);
        }
    };

    /**
     * Sends type 1 with the note id and the text; unlike the detail and list requests, both reply
     * paths post to AccessAddress1, and both finish in mReplyOther.
     */
    private void replyOther(String message){
        Map<String,Object> map = PostTool.getPostMap();
        map.put("objectId",mNotesDetail.getId());
        map.put("contents", message);
        map.put("type","1");



        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.SaveSquareCommentInfo,map,mReplyOther);
    }

    /**
     * Remembers the target comment's id in mCommentId, then shows a popup labelled with that
     * commenter's nickname, whose text goes to replyCommentOther.
     */
    public void replyOtherComment(Comment comment){
        mCommentId = comment.getCommentId();

        MyInput mInput = new MyInput(this,reply1,true);
        mInput.showAtLocation(mLike, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        mInput.setNickName(comment.getUserBasicsInfo().getNickName());
        mInput.setOnDismissListener(popDiss);
    }

    private MyInput.Reply reply1 = new MyInput.Reply() {
        @Override
        public void send(String message) {
            replyCommentOther(message);
        }
    };

    /**
     * Posts to the comment-reply endpoint with the note id, the remembered comment id and, when
     * set, mReplyId.
     */
    private void replyCommentOther(String message){
        Map<String,Object> map = PostTool.getPostMap();
        map.put("objectId",mNotesDetail.getId());
        map.put("contents", message);
        map.put("commentId", mCommentId);

        if(mReplyId != null){
            map.put("replyId",mReplyId);
        }

        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.SaveSquareCommentReplyInfo,map,mReplyOther);
    }



    /**
     * Hides the keyboard whenever either reply popup closes.
     */
    private PopupWindow.OnDismissListener popDiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            hideInputSoft();
        }
    };


    //跳转评论回复
    public void toNextReplyComment(Comment relCommentList){
        // Opens the reply thread for one comment, passing its comment id and the id of the object
        // it belongs to under the keys CommentId and GoodsId.
        Intent intent = new Intent();
        intent.setClass(this, NotesCommentReplyActivity.class);
        intent.putExtra("CommentId",relCommentList.getCommentId());
        intent.putExtra("GoodsId", relCommentList.getObjectId());
        startActivity(intent);
    }

    //跳到用户主页
    private void toUserNotes(){
        // Opens the author's page by user id and nickname.
        Intent intent = new Intent();
        intent.putExtra(Key.UserId, mNotesDetail.getUserId());
        intent.putExtra(Key.UserName, mNotesDetail.getUserBasicsInfo().getNickName());
        intent.setClass(this,NotesUserActivity.class);
        startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        // Several ids share one action, such as three that open the comment list and two that
        // close the order panel.
        switch (view.getId()){
            case R.id.ic_return:
                finish();
                break;
            case R.id.all_user:
                toUserNotes();
                break;
            case R.id.tv_comment_count:
                toComment();
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.all_note_reply:
                replyComment();
                break;
            case R.id.iv_back:
                dismissShare();
                break;
            case R.id.iv_return:
                mIcAddOrder.setVisibility(View.INVISIBLE);
                break;
            case R.id.banner:
                toPreview();
                break;
            case R.id.tv_comment_more:
                toComment();
                break;
            case R.id.arl_to_previre:
                toPreview();
                break;
            case R.id.iv_return2:
                mIcAddOrder.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_goods_favoriate:
                addHeart();
                break;
            case R.id.ll_goods_comment:
                toComment();
                break;
            case R.id.ll_goods_add:
                showOrder();
                break;
            case R.id.all_share_wechat:
                // Each share path calls transtion() first and dismisses
                // mTansitionAnimationFragment when its work is handed off.
                transtion();
                try {
                    // Shares a snapshot of the share layout and recycles the bitmap right after,
                    // so the share helper must be finished with it when it returns.
                    Bitmap bitmap = BitmapCompressTool.getBitmapByView(mViewShareLongPicture);
                    ShareTool.shareToWeChatNote(NoteDetailActivity.this, mNotesDetail.getId(), mNotesDetail.getUserBasicsInfo().getNickName(), bitmap);
                    bitmap.recycle();
                }catch (Exception e){
                    Toast.makeText(NoteDetailActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
                }
                mTansitionAnimationFragment.dismiss();
                break;
            case R.id.all_share_circle:
                transtion();
                try {
                    // Link shares point at NOTESHARE with the note id appended as releaseId; the
                    // detail text passes through emojiRecovery2, whose encoding exception is only
                    // logged.
                    String path = GlobalTool.NOTESHARE + "releaseId=" + mNotesDetail.getId();
                    ShareTool.shareToWeChatCircle1(path,mNotesDetail.getUserBasicsInfo().getNickName(),Convert.emojiRecovery2(mNotesDetail.getDetail()),NoteDetailActivity.this);
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
                mTansitionAnimationFragment.dismiss();
                break;
            case R.id.all_share_weibo:
                transtion();
                // Runs on a worker thread; the outcome comes back through platformActionListener,
                // which is why the overlay is dismissed there rather than here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String path = GlobalTool.NOTESHARE + "releaseId=" + mNotesDetail.getId();
                        try {
                            ShareTool.noteShareToWeiBo(NoteDetailActivity.this,mNotesDetail.getUserBasicsInfo().getNickName(),Convert.emojiRecovery2(mNotesDetail.getDetail()),path,platformActionListener);
                        }catch (UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.all_create_longpicture:
                createLongPicture();
                break;
            case R.id.all_notes_edit:
                editNotes();
                break;
            case R.id.all_notes_delete:
                deleteNotes();
                break;
            case R.id.tv_share_cancel:
                dismissShare();
                break;
        }
    }

    /**
     * Every outcome dismisses the overlay; only success also closes the share panel and shows a
     * toast, posted through mHandle.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            mTansitionAnimationFragment.dismiss();
            mHandle.post(mRunnable);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mTansitionAnimationFragment.dismiss();
            Log.w("error",throwable.toString());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mTansitionAnimationFragment.dismiss();
        }
    };

    /**
     * Created during activity construction on the main thread, so runnables posted from share
     * callbacks run there and can touch views.
     */
    private Handler mHandle = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            dismissShare();
            Toast.makeText(NoteDetailActivity.this,"分享成功",Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Server error messages are shown as toasts; success goes to parseNoteDetail.
     */
    private PostClass mGetNoteDetail = new PostClass() {
        @Override
        public void success(String result) {
            parseNoteDetail(result);
        }

        @Override
        public void toast(String toast) {
            Toast.makeText(NoteDetailActivity.this,toast,Toast.LENGTH_SHORT).show();
        }
    };




    /**
     * On the accepted code, tells other screens the note is gone and closes this one.
     */
    private PostClass mDeleteNotes = new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            if (commCallback.getErrCode().equals("10001")) {
                Notify.getInstance().NotifyActivity("delectNotes", "");

                finish();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Fetches all of the user's shopping lists; mGetOrderList rebuilds the shared MyApp.orderList
     * from the reply.
     */
    public void updateOrder(){
        Map<String, Object> map = PostTool.getPostMap();
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShoppingListByUser, map, mGetOrderList);
    }

    private PostClass mGetOrderList = new PostClass() {
        @Override
        public boolean onCache(String result) {
            return false;
        }

        @Override
        public void success(String result) {
            OrderSimple orderSimple = gson.fromJson(result.toString(), OrderSimple.class);

            // Cleared in place rather than replaced, so every holder of MyApp.orderList sees the
            // new contents.
            MyApp.orderList.clear();

            // Lists are tagged before merging, main lists with isMain 1 and section lists with 2,
            // so the kind survives in the combined list.
            for (int i = 0; i < orderSimple.getUserMainShoppingLists().size(); i++) {
                ((OrderSimpleInfo) orderSimple.getUserMainShoppingLists().get(i)).setIsMain("1");
            }

            for (int i = 0; i < orderSimple.getUserSectionShoppingLists().size(); i++) {
                ((OrderSimpleInfo) orderSimple.getUserSectionShoppingLists().get(i)).setIsMain("2");
            }


            MyApp.orderList.addAll(orderSimple.getUserMainShoppingLists());
            MyApp.orderList.addAll(orderSimple.getUserSectionShoppingLists());

            // Clears the name field so the next list starts empty.
            mEditOrderName.getText().clear();

            // Sorted by OrderSimpleInfo's own ordering before the new adapter shows it, keeping
            // the adapter and the item-click index in step.
            Collections.sort(MyApp.orderList);

            mOrderAdapter = new OrderSimpleAdapter(NoteDetailActivity.this, MyApp.orderList);
            mLvOrder.setAdapter(mOrderAdapter);
        }

        @Override
        public void toast(String toast) {

        }
    };

    //回复笔记
    private PostClass mReplyOther = new PostClass() {
        @Override
        public boolean onCache(String result) {
            return false;
        }

        @Override
        public void success(String result) {
            // On the accepted code, marks isReply and reloads the detail, so counts and the
            // comment preview update without scrolling to the top.
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            if(commCallback.getErrCode().equals("10001")){
                isReply = true;
                initHttp();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    //banner加载图片
    private ImageLoader mBannerLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Banner pages are SimpleDraweeViews filled by Glide with a center crop from the url
            // strings built in parseNoteDetail, and each page also opens the preview when tapped.
            Uri uri = Uri.parse((String) path);
            Glide.with(context).load(uri).centerCrop().into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toPreview();
                }
            });
        }

        @Override
        public ImageView createImageView(Context context) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            return simpleDraweeView;
        }
    };

    /**
     * Applies one detail response to both the page and the long-picture copy.
     */
    private void parseNoteDetail(String result){
        Notes notes = new Notes();
        // A parse failure is swallowed and the empty Notes object goes on to the code check, where
        // putting the literal first keeps a null code from throwing.
        try{
            notes = gson.fromJson(result.toString(), Notes.class);
        }catch (Exception e){}
        if(notes != null && "10001".equals(notes.getErrCode())){
            mNotesDetail = notes.getSquareRelease();

            // A reply with no note means it was deleted: the user is told, delectNotes is
            // broadcast, and the screen stays open with no data.
            if(mNotesDetail == null || mNotesDetail.equals("")){
                Toast.makeText(this,"笔记已被删除",Toast.LENGTH_SHORT).show();
                Notify.getInstance().NotifyActivity("delectNotes","");
                return;
            }


            try {
                mNotesDesc.setText(Convert.emojiRecovery2(notes.getSquareRelease().getDetail()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            //生成长图

            try {
                mNotesDesc1.setText(Convert.emojiRecovery2(notes.getSquareRelease().getDetail()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Edit and delete stay visible only when isOwnRelease is 1.
            if(!mNotesDetail.getIsOwnRelease().equals("1")){
                mNoteDelete.setVisibility(View.INVISIBLE);
                mNoteEdit.setVisibility(View.INVISIBLE);
            }

            if(mNotesDetail.getIsPraise().equals("1")){
                mIvHeart.setImageResource(R.mipmap.ic_selected_like_choose);
            }else{
                mIvHeart.setImageResource(R.mipmap.ic_unselected_like_choose);
            }
            // The first image heads the long picture.
            if (notes.getSquareRelease().getReleaseImages().size() > 0) {
                Log.w("tag",((NotesImage) notes.getSquareRelease().getReleaseImages().get(0)).getImageUrl());

                Glide.with(this).load(((NotesImage) notes.getSquareRelease().getReleaseImages().get(0)).getImageUrl()).centerCrop().into(mIvNotes);
            }
            Glide.with(this).load(notes.getSquareRelease().getUserBasicsInfo().getHeadImage())
                    .placeholder(R.mipmap.ic_headsculpture).into(mUserIcon);
            Glide.with(this).load(notes.getSquareRelease().getUserBasicsInfo().getHeadImage())
                    .placeholder(R.mipmap.ic_headsculpture).into(mUserIcon1);
            Glide.with(this).load(notes.getSquareRelease().getUserBasicsInfo().getHeadImage())
                    .placeholder(R.mipmap.ic_headsculpture).into(mIvUserIcon3);
            // The comment bar shows the signed-in user's avatar, not the author's.
            Glide.with(this).load(MyApp.user.getHeadImage()).placeholder(R.mipmap.ic_headsculpture).into(mCommetUserIcon);

            mUserName.setText(notes.getSquareRelease().getUserBasicsInfo().getNickName());
            mUserName1.setText(notes.getSquareRelease().getUserBasicsInfo().getNickName());

            mTvUserName2.setText(notes.getSquareRelease().getUserBasicsInfo().getNickName());

            try {
                // A price of 0 or one that does not parse hides both price rows. Example: 12.5
                // becomes 12.50 on the reference-price line, while the long-picture row shows the
                // raw string 12.5 followed by the currency code.
                float f  = Float.parseFloat(notes.getSquareRelease().getPrice());
                if(f == 0 ){
                    mViewPrice.setVisibility(View.GONE);
                    mViewPrice1.setVisibility(View.GONE);
                }else{
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String p = decimalFormat.format(f);
                    mTvPriceMoney.setText("参考价："+p);
                    mNotesPrice.setText(notes.getCurrencyRate().getCurrency());
                    mNotesPriceSymbol1.setText(notes.getCurrencyRate().getCurrencySymbol());
                    mNotesPrice1.setText(notes.getSquareRelease().getPrice() + notes.getCurrencyRate().getCurrency());
                }
            }catch (Exception e){
                mViewPrice.setVisibility(View.GONE);
                mViewPrice1.setVisibility(View.GONE);
            }
            // The where-to-buy rows are hidden when the site is null or empty.
            if(notes.getSquareRelease().getBuySite() != null && !notes.getSquareRelease().getBuySite().equals("")){
                mTvWhereBuy.setText(notes.getSquareRelease().getBuySite());
                mTvWhereBuy1.setText(notes.getSquareRelease().getBuySite());
            }else{
                mViewWhereBuy.setVisibility(View.GONE);
                mViewWhereBuy1.setVisibility(View.GONE);
            }

            mTvLikeNum2.setText(mNotesDetail.getPraiseCount());
            mLikeNum.setText("赞·"+mNotesDetail.getPraiseCount());
            mCommentNum.setText("评论·" + mNotesDetail.getCommentCount());

            // The comment count must parse as an integer; zero or less swaps the more-comments
            // link for the prompt to post the first comment.
            int commentCount = Integer.parseInt(mNotesDetail.getCommentCount());
            if(commentCount > 0){
                mTvCommentCount.setText("共有"+mNotesDetail.getCommentCount()+"条 >");
                mTvCommentCount.setVisibility(View.VISIBLE);
                mViewCommentMore.setVisibility(View.VISIBLE);
                mViewCommentMore.setText("查看更多评论");
                mTvPublishComment.setText("发布你的问题和想法");
            }else{
                mViewCommentMore.setVisibility(View.INVISIBLE);
                mTvPublishComment.setText("快来抢先发布第一条评论吧");
                mTvCommentCount.setVisibility(View.INVISIBLE);
            }

            if(notes.getReleaseCommentList() !=  null){
                NotesGoodsCommentAdapter mNotesGoodsCommentAdapter = new NotesGoodsCommentAdapter(this,notes.getReleaseCommentList());
                mLvComment.setAdapter(mNotesGoodsCommentAdapter);
            }
            // With images, the same release images feed the long-picture list and the banner; with
            // none, the banner is only disabled.
            if(mNotesDetail.getReleaseImages().size() > 0){
                ImageLongPictureAdapter imageLongPictureAdapter = new ImageLongPictureAdapter(this,mNotesDetail.getReleaseImages());
                mLvLongPicture.setAdapter(imageLongPictureAdapter);

                mBanner.setImageLoader(mBannerLoader);

                List<String> url = new ArrayList<>();

                for(int i = 0 ; i < mNotesDetail.getReleaseImages().size() ; i ++){
                    url.add(((NotesImage) mNotesDetail.getReleaseImages().get(i)).getImageUrl());
                }
                mBanner.setImages(url);
                mBanner.start();
            }else{
                mBanner.setEnabled(false);
            }

            if(!isReply){
                // Posted so the scroll runs after layout has taken in the new content.
                mSvNotes.post(new Runnable() {
                    @Override
                    public void run() {
                        mSvNotes.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        }
    }


    //去创建购物单
    private void toCreateOrder() {
        // Opens the create-list screen with CreateOrderType 1.
        Intent intent = new Intent();
        intent.setClass(this, OrderCreateActivity.class);
        intent.putExtra(Key.CreateOrderType, "1");
        startActivity(intent);
    }

    //创建新订单
    private View.OnClickListener mAddOrder = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Users whose type is 101 are asked to bind a phone number or another account in
            // settings first and stay on this screen; all other users go to toCreateOrder.
            if(MyApp.user.getType() == 101){
                Toast.makeText(NoteDetailActivity.this,"请先去设置中绑定手机号或者微信号",Toast.LENGTH_SHORT).show();
            }else {
                toCreateOrder();
            }
        }
    };


}
