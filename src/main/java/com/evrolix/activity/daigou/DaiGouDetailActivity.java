/*
 * Shows one daigou release and its paged comments, keyed by the release id passed in the intent
 * extra Key.DaigouId. onCreate builds the views, then sends two requests whose PostClass callbacks
 * feed parseNoteDetail (details, price, images, comment count, owner controls) and parseComment
 * (appends one page of comments to mComments). Comment posting, replying and deleting share one
 * callback, and on success it sets isReply and reloads both the details and page 1 of the
 * comments. Several actions read mNotesDetail, so they depend on the details response having
 * arrived, while mCurrentPage and mComments are shared by the pull-to-refresh listener and the
 * comment parser. Events from other screens either reload the details or close this screen.
 */
package com.evrolix.activity.daigou;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.evrolix.Dialog.DelectDialogFragment;
import com.evrolix.R;
import com.evrolix.View.MyInput;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.notes.NotesUserActivity;
import com.evrolix.activity.tool.PreViewActivity;
import com.evrolix.adapter.ImageGoodsAdapter2;
import com.evrolix.adapter.daigou.DaiGouGoodsCommentAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.DaiGou.DaiGouInfo;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.Image;
import com.evrolix.bean.Recomment.Comment;
import com.evrolix.bean.Squre.NotesCommentList;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.bean.Squre.NotesImage;
import com.evrolix.tool.Convert;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jiguang.chat.activity.ChatActivity;

public class DaiGouDetailActivity extends BaseObserveActivity implements View.OnClickListener, DelectDialogFragment.DelectEnsureListener {

    /**
     * Total comment pages from the last successful comment response, used only to choose whether
     * the "no comment" hint is shown.
     */
    private int ALLPAGECOUNT;
    private View mIcReturn;
    /**
     * Set once a post, reply or delete succeeds, and it stays true for the rest of this activity.
     * While true, parseNoteDetail does not scroll back to the top, so the reader keeps their place
     * after the reload.
     */
    private boolean isReply;
    private SoundPool mSp;
    private int mMusic;
    private View mViewWhereBuy;
    /**
     * Id of the comment being answered. replyOtherComment stores it before opening the input, and
     * replyCommentOther reads it when the text is sent.
     */
    private String mCommentId;
    /**
     * Sent as "replyId" only when non-null.
     */
    private String mReplyId;
    private ImageView mCommetUserIcon;
    private View mComment;
    private View mViewPrice;
    private PullToRefreshLayout mPrlDaiGou;
    private ListView mLvImage;
    private TextView mTvPriceMoney;
    private TextView mNotesPriceSymbol;
    private ListView mLvComment;
    private TextView mViewCommentMore;
    private View mTvNoComment;
    private View mAdd;
    /**
     * Panel registered from outside through showHandleView. Scrolling hides it, and getView hands
     * it back.
     */
    private View mCommentHandle;
    private TextView mCommentNum;
    private View mLike;
    private TextView mLikeNum;

    public void showHandleView(View view) {
        // Keeps the comment's panel apart from the owner's edit/delete panel (mViewDaiGouHandle).
        mCommentHandle = view;
    }

    /**
     * initView has to run before the two requests because it creates gson and the views that both
     * response parsers write into.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daigou_detail);
        initView();
        initHttp();
        getComment();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    /**
     * Comment events reload only the release details, which refreshes the comment count, and not
     * the comment list. "daigouUpdate" closes this screen instead of reloading it.
     */
    @Override
    public void onChange(String eventType, String value) {

        if (eventType.equals("daigouComment") || eventType.equals("daigouCommentReply")) {
            initHttp();
        } else if (eventType.equals("daigouUpdate")) {
            finish();
        }
    }

    /**
     * These names must match the strings tested in onChange, or the events never reach it.
     */
    @Override
    protected String[] getObserverEventType() {
        return new String[]{"daigouCommentReply", "daigouUpdate", "daigouComment"};
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        View iv_share = findViewById(R.id.ic_return);
        iv_share.setOnClickListener(this);
        View iv_dissmiss = findViewById(R.id.iv_dissmiss);
        iv_dissmiss.setOnClickListener(this);
        // Image disk and memory caches and Fresco's main file cache are cleared each time the
        // screen is built, so images here are fetched again rather than served from those caches.
        ImageCatchUtil.getInstance().clearImageDiskCache(this);
        ImageCatchUtil.getInstance().clearImageMemoryCache(this);
        Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
        mNotesDesc = (EditText) findViewById(R.id.tv_notes_desc);
        // Title and description are EditTexts made selectable, so their text can be selected by
        // the user.
        mNotesDesc.setTextIsSelectable(true);
        mNotesPrice = (TextView) findViewById(R.id.tv_notes_price);
        mNotesPriceSymbol = (TextView) findViewById(R.id.tv_notes_price_symbol);
        mNotesNum = (TextView) findViewById(R.id.tv_notes_num);
        mCommetUserIcon = (ImageView) findViewById(R.id.iv_user_icon);
        View viewNotesReply = findViewById(R.id.all_note_reply);
        viewNotesReply.setOnClickListener(this);

        mLvComment = (ListView) findViewById(R.id.lv_comment);
        gson = new Gson();
        mAllUser = findViewById(R.id.all_user);
        mAllUser.setOnClickListener(this);
        mConv = findViewById(R.id.arl_con);
        mUserIcon = (ImageView) findViewById(R.id.iv_user_icon1);
        mUserIcon.setOnClickListener(this);

        mUserName = (TextView) findViewById(R.id.tv_user_name);
        mUserName1 = (TextView) findViewById(R.id.tv_user_name1);
        mViewWhereBuy = findViewById(R.id.all_where_buy);
        mViewPrice = findViewById(R.id.all_notes_price);
        mTvPriceMoney = (TextView) findViewById(R.id.tv_notes_price_money);
        mSvNotes = (NestedScrollView) findViewById(R.id.sv_notes);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mTvCommentCount.setOnClickListener(this);
        mViewCommentMore = (TextView) findViewById(R.id.tv_comment_more);
        mViewCommentMore.setOnClickListener(this);
        // Any scroll hides an open comment panel.
        mSvNotes.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                dissmissHandelView();
            }
        });
        mTvPublishComment = (TextView) findViewById(R.id.tv_publish_comment);
        mNotesTitle = (EditText) findViewById(R.id.tv_notes_title);
        mNotesTitle.setTextIsSelectable(true);
        mHandle = findViewById(R.id.iv_share);
        mViewDaiGouHandle = findViewById(R.id.ic_handle_daigou);
        View tv_daigou_edit = mViewDaiGouHandle.findViewById(R.id.tv_daigou_edit);
        View tv_daigou_dissmiss = mViewDaiGouHandle.findViewById(R.id.tv_daigou_delete);
        View tv_cancel = mViewDaiGouHandle.findViewById(R.id.tv_daigou_cancel);
        tv_cancel.setOnClickListener(this);
        tv_daigou_edit.setOnClickListener(this);
        tv_daigou_dissmiss.setOnClickListener(this);
        mHandle.setOnClickListener(this);
        mTvNoComment = findViewById(R.id.tv_no_comment);
        // mComments is the same list object the adapter holds. It is cleared and filled in place
        // and must not be replaced, or the adapter would keep showing the old list.
        mComments = new ArrayList<>();
        mCommentAdapter = new DaiGouGoodsCommentAdapter(this, mComments);
        mLvComment.setAdapter(mCommentAdapter);
        mPrlDaiGou = (PullToRefreshLayout) findViewById(R.id.prl_daigou);
        // Pull-down reloads everything from page 1, and pull-up requests the next page.
        mPrlDaiGou.setRefreshListener(mPullListener);
        View icSiliao = findViewById(R.id.ic_siliao);
        icSiliao.setOnClickListener(this);
        mLvImage = (ListView) findViewById(R.id.lv_image);
    }

    public void dissmissHandelView(){
        if(mCommentHandle!=null){
            mCommentHandle.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the release id from the intent on every call, so later reloads fetch the same release.
     * The details use AccessAddress, while the comment calls below use AccessAddress1.
     */
    private void initHttp() {
        Intent intent = getIntent();
        String noteId = intent.getStringExtra(Key.DaigouId);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("releaseId", noteId);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetHotboomReleaseInfo, map, mGetNoteDetail);

    }

    /**
     * Requests page mCurrentPage with 20 comments per page and type "1". parseComment appends the
     * result, so after loadMore moves mCurrentPage from 1 to 2, items 21–40 are added below the
     * first 20.
     */
    private void getComment() {
        Intent intent = getIntent();
        String noteId = intent.getStringExtra(Key.DaigouId);
        Map<String, Object> map = PostTool.getPostMap();
        map.put("releaseId", noteId);
        map.put("pageSize", 20);
        map.put("type", "1");
        map.put("currentPage", mCurrentPage);

        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.GetHotboomCommentByReleaseId, map, mGetGoodsComment);

    }


    /**
     * Converts each NotesImage of the release into an Image with the same id and URL and passes
     * the list to the preview screen as "goodsImages".
     */
    public void toPreview() {
        Intent intent = new Intent();
        ArrayList<Image> imageList = new ArrayList<>();
        for (int i = 0; i < mNotesDetail.getReleaseImages().size(); i++) {

            Image image = new Image();
            image.setImageID(((NotesImage) mNotesDetail.getReleaseImages().get(i)).getId());
            image.setImageURL(((NotesImage) mNotesDetail.getReleaseImages().get(i)).getImageUrl());
            imageList.add(image);
        }
        intent.putExtra("goodsImages", imageList);
        intent.setClass(this, PreViewActivity.class);
        startActivity(intent);
    }

    /**
     * The edit/delete panel only appears when the server marks the release as the user's own
     * ("1"). For anyone else the tap does nothing.
     */
    private void showShare() {
        if (mNotesDetail.getIsOwnRelease().equals("1")) {
            YoYo.with(Techniques.FadeInUp).duration(500).playOn(mViewDaiGouHandle);


            mViewDaiGouHandle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the panel's layout space while it is hidden.
     */
    private void dismissShare() {
        YoYo.with(Techniques.FadeOutDown).duration(500).playOn(mViewDaiGouHandle);
        mViewDaiGouHandle.setVisibility(View.INVISIBLE);
    }

    //编辑笔记
    private void editNotes() {
        dismissShare();
        Intent intent = new Intent();
        intent.setClass(this, DaiGouUpdateActivity.class);
        intent.putExtra(Key.NoteId, mNotesDetail.getId());
        startActivity(intent);
    }

    //删除笔记
    private void prepareDelect() {
        // When the user confirms, the dialog calls back ensureDelect, which sends the delete
        // request.
        mFragment = new DelectDialogFragment();
        mFragment.setCancelListener(this);
        mFragment.show(getFragmentManager(), "");
    }

    /**
     * On success, mDeleteNotes broadcasts "daigouDelete" and closes the screen.
     */
    private void deleteNotes() {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("releaseId", mNotesDetail.getId());
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DelectHotboomReleaseInfo, map, mDeleteNotes);
    }

    /**
     * Uses mReplyOther as its callback, so a successful delete reloads details and comments just
     * like a new post.
     */
    public void deleteComment(Comment comment) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("commentId", comment.getCommentId());
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DelectHotboomComment, map, mReplyOther);
    }

    /**
     * Returns the last panel passed to showHandleView, or null if none has been registered.
     */
    public View getView() {
        return mCommentHandle;
    }


    /**
     * Opens the input for a top-level comment. Sent text goes through reply to replyOther, and
     * dismissing the popup hides the soft keyboard.
     */
    private void replyComment() {
        MyInput input = new MyInput(this, reply, true);
        input.showAtLocation(mSvNotes, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        input.setNickName("写评论...");
        input.setOnDismissListener(popDiss);
    }

    /**
     * Posts a top-level comment with objectId set to the release id and type "1".
     */
    private void replyOther(String message) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("objectId", mNotesDetail.getId());
        map.put("contents", message);
        map.put("type", "1");
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.SaveHotboomCommentInfo, map, mReplyOther);
    }

    /**
     * The comment id must be stored before the input opens, because the send callback reply1 reads
     * it from mCommentId. The commented user's nickname is passed to setNickName.
     */
    public void replyOtherComment(Comment comment) {
        mCommentId = comment.getCommentId();
        MyInput input = new MyInput(this, reply1, true);
        input.showAtLocation(mNotesTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        input.setNickName(comment.getUserBasicsInfo().getNickName());
        input.setOnDismissListener(popDiss);
    }

    /**
     * Opens the reply thread for the comment, passing its comment id and the object id it belongs
     * to.
     */
    public void toCommentReply(Comment comment) {
        Intent intent = new Intent();
        intent.putExtra("CommentId", comment.getCommentId());
        intent.putExtra("GoodsId", comment.getObjectId());
        intent.setClass(this, DaiGouCommentReplyActivity.class);
        startActivity(intent);
    }


    /**
     * Posts a reply to the comment held in mCommentId on this release, adding replyId when one is
     * set.
     */
    private void replyCommentOther(String message) {
        Map<String, Object> map = PostTool.getPostMap();
        map.put("objectId", mNotesDetail.getId());
        map.put("contents", message);
        map.put("commentId", mCommentId);
        if (mReplyId != null) {
            map.put("replyId", mReplyId);
        }
        HttpTool.Post(UrlTool1.AccessAddress1 + UrlTool1.SaveHotboomCommentReplyInfo, map, mReplyOther);
    }

    /**
     * Opens the same reply screen with the same two extras as toCommentReply.
     */
    public void toNextReplyComment(Comment comment) {
        Intent intent = new Intent();
        intent.setClass(this, DaiGouCommentReplyActivity.class);
        intent.putExtra("CommentId", comment.getCommentId());
        intent.putExtra("GoodsId", comment.getObjectId());
        startActivity(intent);

    }

    /**
     * Opens the full comment list, passing the release id and its comment count.
     */
    private void toComment() {
        Intent intent = new Intent();
        intent.setClass(this, DaiGouCommentActivity.class);
        intent.putExtra(Key.DaigouId, mNotesDetail.getId());
        intent.putExtra(Key.CommentNum, mNotesDetail.getCommentCount());
        startActivity(intent);
    }

    /**
     * Opens the author's notes screen using the author id and nickname from the loaded details.
     */
    private void toUserNotes() {
        Intent intent = new Intent();
        intent.putExtra(Key.UserId, mNotesDetail.getUserId());
        intent.putExtra(Key.UserName, mNotesDetail.getUserBasicsInfo().getNickName());
        intent.setClass(this, NotesUserActivity.class);
        startActivity(intent);
    }

    /**
     * Chat needs a signed-in JMessage user (getMyInfo non-null). Otherwise a toast tells the user
     * messaging is unavailable for now.
     */
    public void toChat(Comment comment) {
        if (JMessageClient.getMyInfo() != null) {
            Intent intent = new Intent();
            intent.putExtra("conv_title", comment.getUserBasicsInfo().getNickName());
            intent.putExtra("targetId", comment.getUserBasicsInfo().getId());
            intent.setClass(this, ChatActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "暂时无法通信,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns early until the details have loaded, since the chat target comes from mNotesDetail.
     */
    private void toChat() {
        if (mNotesDetail == null) {
            return;
        }
        if (JMessageClient.getMyInfo() != null) {
            Intent intent = new Intent();
            intent.putExtra("conv_title", mNotesDetail.getUserBasicsInfo().getNickName());
            intent.putExtra("targetId", mNotesDetail.getUserBasicsInfo().getId());
            intent.setClass(this, ChatActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "暂时无法通信,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as a pull-down refresh. The list is emptied and the page reset to 1 before both
     * requests, so the first page is not appended after stale comments.
     */
    private void refreshComment() {
        mComments.clear();
        mCommentAdapter.notifyDataSetChanged();
        mCurrentPage = 1;
        initHttp();
        getComment();
    }

    /**
     * The comment-count text and the "more comments" text share one case, and both open the full
     * comment list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return:
                finish();
                break;
            case R.id.all_user:
                toChat();
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.all_note_reply:
                replyComment();
                break;
            case R.id.tv_comment_count:
            case R.id.tv_comment_more:
                toComment();
                break;
            case R.id.ic_siliao:
                toChat();
                break;
            case R.id.iv_back:
                dismissShare();
                break;
            case R.id.banner:
                toPreview();
                break;
            case R.id.iv_dissmiss:
                dismissShare();
                break;
            case R.id.arl_to_previre:
                toPreview();
                break;
            case R.id.tv_daigou_edit:
                editNotes();
                break;
            case R.id.tv_daigou_delete:
                prepareDelect();
                break;
            case R.id.tv_daigou_cancel:
                dismissShare();
                break;
            default:
                break;
        }
    }

    /**
     * Both loading states are finished first, so the refresh and load-more indicators stop even
     * when the code is not "10001" or parsing throws. A pagecount of "0" shows the "no comment"
     * hint, and any larger value hides it. A page with no comment array leaves the list unchanged.
     */
    private void parseComment(String result) {
        mPrlDaiGou.finishLoadMore();
        mPrlDaiGou.finishRefresh();
        try {
            mCommentList = gson.fromJson(result.toString(), NotesCommentList.class);
            if (mCommentList.getErrCode().equals("10001")) {
                ALLPAGECOUNT = Integer.parseInt(mCommentList.getPagecount());
                // Hides the empty-comment hint when there are pages and shows it again when there
                // are none.
                if(ALLPAGECOUNT>0){
                    mTvNoComment.setVisibility(View.GONE);
                } else {
                    mTvNoComment.setVisibility(View.VISIBLE);
                }
                if (mCommentList.getReleaseCommentInfo() != null) {
                    mComments.addAll(mCommentList.getReleaseCommentInfo());
                    mCommentAdapter.notifyDataSetChanged();
                }


            }
        } catch (Exception e) {

            Log.e("exception", e.toString());
        }

    }

    /**
     * A parse failure is swallowed, and the constant-first "10001".equals check plus the null test
     * keep a missing response or error code from throwing.
     */
    private void parseNoteDetail(String result) {

        DaiGouInfo notes = new DaiGouInfo();
        try {
            notes = gson.fromJson(result.toString(), DaiGouInfo.class);
        } catch (Exception e) {

        }
        if (notes != null && "10001".equals(notes.getErrCode())) {
            mNotesDetail = notes.getHotboomRelease();
            // A success code with no release body ends here: observers get "daigouDelete" and no
            // view is filled.
            if (mNotesDetail == null || mNotesDetail.equals("")) {
                Toast.makeText(this, "需求已被删除", Toast.LENGTH_SHORT).show();
                Notify.getInstance().NotifyActivity("daigouDelete", "");
                return;
            }

            try {
                mNotesDesc.setText("备注：" + Convert.emojiRecovery2(mNotesDetail.getDetail()));
                mNotesTitle.setText(Convert.emojiRecovery2((mNotesDetail.getHeadline())));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // On the user's own release, the conversation view is hidden and the author row is
            // disabled, so it does not start a chat.
            if (mNotesDetail.getIsOwnRelease().equals("1")) {
                mConv.setVisibility(View.INVISIBLE);
                mAllUser.setEnabled(false);

            }
            Glide.with(this).load(mNotesDetail.getUserBasicsInfo().getHeadImage()).placeholder(R.mipmap.ic_headsculpture).into(mUserIcon);
            // The avatar next to the comment input is the signed-in user's, not the author's.
            Glide.with(this).load(MyApp.user.getHeadImage()).placeholder(R.mipmap.ic_headsculpture).into(mCommetUserIcon);
            mUserName.setText(mNotesDetail.getUserBasicsInfo().getNickName());
            mNotesNum.setText(mNotesDetail.getGoodsCount() + "件");

            try {
                // A price such as "12.5" is shown as "12.50" after the release's currency symbol.
                // A price equal to 0, or one that fails to parse, hides the whole price block.
                float f = Float.parseFloat(mNotesDetail.getPrice().toString());
                Log.w("price", mNotesDetail.getPrice().toString());
                if (f == 0.0f) {
                    mViewPrice.setVisibility(View.GONE);

                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    String p = df.format(f);
                    mNotesPriceSymbol.setText(mNotesDetail.getCurrencyRate().getCurrencySymbol());
                    mTvPriceMoney.setText(p);
                }

            } catch (Exception e) {
                Log.w("exception", e.toString());
                mViewPrice.setVisibility(View.GONE);
            }
            // The image list only gets an adapter when the release has at least one image.
            if (mNotesDetail.getReleaseImages().size() > 0) {
                ImageGoodsAdapter2 adpter = new ImageGoodsAdapter2(this, mNotesDetail.getReleaseImages());
                mLvImage.setAdapter(adpter);
            }
            // A count of "3" shows "共有3条" together with the "查看更多评论" link. A count of 0 hides
            // both, and the prompt text is the same in either case.
            int commentCount = Integer.parseInt(mNotesDetail.getCommentCount());
            if (commentCount > 0) {

                mTvCommentCount.setText("共有" + mNotesDetail.getCommentCount() + "条");
                mTvCommentCount.setVisibility(View.VISIBLE);
                mViewCommentMore.setVisibility(View.VISIBLE);
                mViewCommentMore.setText("查看更多评论");
                mTvPublishComment.setText("留下你的微信号，方便买家找到你");
            } else {
                mViewCommentMore.setVisibility(View.INVISIBLE);
                mTvPublishComment.setText("留下你的微信号，方便买家找到你");
                mTvCommentCount.setVisibility(View.INVISIBLE);
            }
            // The button that opens the edit/delete panel is shown only for the user's own
            // release.
            if (mNotesDetail.getIsOwnRelease().equals("1")) {
                mHandle.setVisibility(View.VISIBLE);
            } else {
                mHandle.setVisibility(View.GONE);
            }
            // The scroll to the top is posted, so it runs after the new content has been laid out.
            if (!isReply) {
                mSvNotes.post(new Runnable() {
                    @Override
                    public void run() {
                        mSvNotes.fullScroll(View.FOCUS_UP);
                    }
                });
            }


        }

    }


    /**
     * Callback for the details request. Both the cached body and the network body are passed to
     * parseNoteDetail.
     */
    private PostClass mGetNoteDetail = new PostClass() {
        @Override
        public boolean onCache(String onCache) {


            // Cached data goes through the same parser as a network result, so the screen can be
            // filled before the request returns (false: the cache is not trusted, so the request
            // still goes out).
            parseNoteDetail(onCache);
            return false;
        }

        @Override
        public void success(String result) {
            parseNoteDetail(result);
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Callback for deleting the release. Any code other than "10001" leaves the screen open with
     * no message.
     */
    private PostClass mDeleteNotes = new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            if (commCallback.getErrCode().equals("10001")) {
                Notify.getInstance().NotifyActivity("daigouDelete", "");
                finish();
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    @Override
    public void ensureDelect() {
        deleteNotes();
    }

    /**
     * Shared by posting a comment, replying and deleting a comment. On "10001" it marks isReply
     * and reloads details and page 1 of the comments.
     */
    private PostClass mReplyOther = new PostClass() {
        @Override
        public void success(String result) {
            CommCallback commCallback = gson.fromJson(result.toString(), CommCallback.class);
            if (commCallback.getErrCode().equals("10001")) {
                isReply = true;
                refreshComment();

            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    /**
     * Sends text from the top-level comment input as a new comment on the release.
     */
    private MyInput.Reply reply = new MyInput.Reply() {
        @Override
        public void send(String message) {
            replyOther(message);
        }
    };

    /**
     * Sends text from the reply input as a reply to mCommentId.
     */
    private MyInput.Reply reply1 = new MyInput.Reply() {
        @Override
        public void send(String message) {
            replyCommentOther(message);
        }
    };

    private PopupWindow.OnDismissListener popDiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            hideInputSoft();
        }
    };

    /**
     * Callback for each comment page. Every successful body is handed to parseComment, which
     * appends to the list.
     */
    private PostClass mGetGoodsComment = new PostClass() {
        @Override
        public void success(String result) {
            parseComment(result);

        }

        @Override
        public void toast(String toast) {

        }
    };


    /**
     * refresh repeats refreshComment's steps. loadMore increments the page before requesting it,
     * so the first pull-up fetches page 2.
     */
    private BaseRefreshListener mPullListener = new BaseRefreshListener() {
        @Override
        public void refresh() {
            mComments.clear();
            mCommentAdapter.notifyDataSetChanged();
            mCurrentPage = 1;
            initHttp();
            getComment();
        }

        @Override
        public void loadMore() {
            mCurrentPage++;
            getComment();
        }
    };
    private ImageView mUserIcon;
    private View mViewDaiGouHandle;
    private View mAllUser;
    private View mConv;
    private Gson gson;
    private TextView mUserName;
    private TextView mUserName1;
    private String path1;
    private View mHandle;
    private EditText mNotesDesc;
    private EditText mNotesTitle;
    private NestedScrollView mSvNotes;
    private TextView mNotesPrice;
    private TextView mNotesNum;
    private TextView mTvPublishComment;
    private TextView mTvWhereBuy;
    private TextView mTvCommentCount;
    private DaiGouGoodsCommentAdapter mCommentAdapter;
    private NotesDetail mNotesDetail;
    private NotesCommentList mCommentList;
    private List<Comment> mComments;
    private DelectDialogFragment mFragment;
    private boolean isAddOrder = true;
    /**
     * Comment pages are numbered from 1.
     */
    private int mCurrentPage = 1;
}
