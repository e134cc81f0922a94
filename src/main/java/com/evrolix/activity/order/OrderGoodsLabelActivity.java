/*
 * Lets the user pick labels for one goods item, for the label type passed in the intent, and hands
 * the chosen list back as the activity result. The user's full label list is fetched first, and
 * compareLabel builds two FlowLayouts from it. The lower row holds a LabelView1 for every known
 * label; the upper row holds a LabelView for each chosen label, followed by one EditText for
 * typing new labels. map and map1 link each LabelView to its LabelView1 and back, so removing from
 * either row can update the other. Order matters: et, the rows and mNormalHaveLabel only exist
 * after the list request succeeds, so many handlers assume that has happened.
 */
package com.evrolix.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.View.LabelView;
import com.evrolix.View.LabelView1;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Order.CreateLabelCallback;
import com.evrolix.bean.Order.GoodsLabelInfo;
import com.evrolix.bean.Order.GoodsLabelList;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.SwitchActivity;
import com.evrolix.tool.UrlTool1;
import com.nex3z.flowlayout.FlowLayout;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品标签（在哪买的 / 帮谁买的）
 */

public class OrderGoodsLabelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 是否在删除
     */
    private boolean isDelete = false;

    /**
     * 是否正在添加
     */
    private boolean isAdd = false;
    /**
     * 已经选择的标签
     */
    private List<GoodsLabelInfo>  mGoodsHaveLabel;
    /**
     * 正常的标签
     */
    private List<GoodsLabelInfo> mNormalHaveLabel;
    /**
     * Ids of labels removed in delete mode, sent as a JSON array by deleteLable.
     */
    private List<String> mDeleteLabelList;
    /**
     * Child order mirrors the lists: mFlNormalLabel holds one LabelView1 per mNormalHaveLabel
     * entry in the same order, and mFlGoodsHaveLabel holds one LabelView per mGoodsHaveLabel entry
     * followed by the input box et as its last child.
     */
    private FlowLayout mFlNormalLabel ,mFlGoodsHaveLabel;
    private TextView mTvTitleName ;
    private View mIvBottom;
    private EditText et;
    private Gson gson;
    private LabelView mSelectLabel;
    private TextView mTvManager;
    /**
     * map goes from a chosen-row LabelView to its LabelView1, and map1 goes the other way; both
     * are filled together in compareLabel, addLabelView and createLabelEnd.
     */
    private Map<View,View> map,map1;
    /**
     * Id-to-info lookup filled from the incoming chosen labels, so the chosen row reuses the
     * intent's objects rather than the server's.
     */
    private Map<String,GoodsLabelInfo> map2;
    /**
     * Label type from the intent; "1" and "2" pick the title and the same value is sent with every
     * request.
     */
    private String TYPE;
    /**
     * Text of the last create request; the new label's text is taken from here, not from the
     * create response.
     */
    private String mPendingLabel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_goods_help_who);
        initView();
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView(){
        // Also sets up the chosen-row click so a tap anywhere in it focuses et and shows the
        // keyboard 200 ms later on a Timer thread; it does nothing before the list has loaded and
        // et exists.
        ImageCatchUtil.getInstance().clearImageMemoryCache(this);
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true,0.2f).init();
        View return1=findViewById(R.id.ic_return);
        return1.setOnClickListener(this);
        View save = findViewById(R.id.tv_save);
        save.setOnClickListener(this);
        View deleteLabel = findViewById(R.id.all_delete_label);
        deleteLabel.setOnClickListener(this);

        mIvBottom = findViewById(R.id.iv_bottom);
        mFlNormalLabel = findViewById(R.id.fl_help_who_label);
        mTvTitleName = findViewById(R.id.tv_order_name);
        mGoodsHaveLabel = new ArrayList<>();
        mFlGoodsHaveLabel = findViewById(R.id.tfl_selected_label);
        mFlGoodsHaveLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( et == null ){
                    return;
                }
                et.requestFocus();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et, 0);
                    }
                }, 200);
            }
        });
        mDeleteLabelList = new ArrayList<>();
        map = new HashMap<>();
        map1 = new HashMap<>();
        map2 = new HashMap<>();
        mTvManager = findViewById(R.id.tv_manager);
    }

    /**
     * Drops a chosen label from the upper row and from mGoodsHaveLabel, then resets its linked
     * LabelView1 to state "1"; map must hold an entry for labelView or the cast call fails.
     */
    public void removeLabelView( LabelView labelView ){
        mFlGoodsHaveLabel.removeView(labelView);
        mGoodsHaveLabel.remove(labelView.getLabelInfo());
        ( (LabelView1)map.get(labelView) ).setType("1");
    }

    /**
     * Removes the paired upper-row LabelView found through map1; the LabelView1's own state is
     * left unchanged here.
     */
    public void removeLabelView( LabelView1 labelView){
        LabelView lv = (LabelView)map1.get(labelView);
        mFlGoodsHaveLabel.removeView(lv);
        mGoodsHaveLabel.remove(lv.getLabelInfo());
    }

    /**
     * Inserts at index mGoodsHaveLabel.size(), i.e. just before et. With two chosen labels the new
     * view goes to index 2 and et moves to index 3.
     */
    public void addLabelView( LabelView1 labelView1 ){
        GoodsLabelInfo info = labelView1.getLabelInfo();
        LabelView labelView = new LabelView(this,info);
        map.put(labelView,labelView1);
        map1.put(labelView1,labelView);
        mFlGoodsHaveLabel.addView(labelView,mGoodsHaveLabel.size());
        mGoodsHaveLabel.add(labelView.getLabelInfo());
    }

    /**
     * Used in delete mode: records the id for the server, removes the label from the lower row and
     * from mNormalHaveLabel, and also from the chosen row when map1 shows it was chosen.
     */
    public void collectdeleteLabel( LabelView1 labelView ){
        mDeleteLabelList.add(labelView.getLabelInfo().getLabelId());
        mFlNormalLabel.removeView(labelView);
        LabelView lv = (LabelView)map1.get(labelView);
        if ( lv != null ){
            mFlGoodsHaveLabel.removeView(lv);
            mGoodsHaveLabel.remove(lv.getLabelInfo());
        }
        mNormalHaveLabel.remove(labelView.getLabelInfo());
    }

    private void initHttp(){
        gson = new Gson();
        Intent intent  =getIntent();
        // A missing extra yields an empty list, so compareLabel takes its no-selection branch.
        mGoodsHaveLabel = intent.getParcelableArrayListExtra(Key.LabelList);
        if ( mGoodsHaveLabel == null ){
            mGoodsHaveLabel = new ArrayList<>();
        }
        for ( int i = 0 ; i < mGoodsHaveLabel.size(); i ++ ){
            Log.w("label",mGoodsHaveLabel.get(i).getLabelId());
        }
        TYPE = intent.getStringExtra(Key.LabelType);
        // Any type other than "1" or "2" leaves the title as laid out.
        if ( TYPE.equals("1")){
            mTvTitleName.setText("在哪买的");
        }else if ( TYPE.equals("2")){
            mTvTitleName.setText("帮谁买的");
        }
        Map<String , Object > map = PostTool.getPostMap();
        map.put("type",TYPE);
        // The answer goes to mGetNormalLabel, which builds both rows; until then et and
        // mNormalHaveLabel are null.
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetLabelListByUser , map , mGetNormalLabel );
    }

    public PostClass mGetNormalLabel = new PostClass() {
        @Override
        public void success(String result) {
            parseLabel(result);
        }

        @Override
        public void toast(String toast) {

        }
    };


    private void next(){
        // isAdd blocks a second create request while one is in flight. It is cleared on error, on
        // cancel, or once the create answer is handled.
        if ( !et.getText().toString().trim().equals("") && !isAdd ){
            isAdd = true;
            createLabel(et.getText().toString());
        }
    }

    /**
     * Backspace on an empty box works in two steps on the last chosen label, the child at
     * mGoodsHaveLabel.size()-1. With chosen A and B, the first press turns B from "2" to "3"; the
     * next press finds B not "2" and removes it, setting its lower-row view back to "1". isDelete
     * is set for the duration, so nothing happens while delete mode is on.
     */
    private void back(){
        if ( et.getText().toString().equals("") && !isDelete ){
            isDelete = true;
            LabelView labelView  = (LabelView) mFlGoodsHaveLabel.getChildAt(mGoodsHaveLabel.size()-1);
            if ( labelView != null ){
                if ( labelView.getType().equals("2")){
                    labelView.setType("3");
                }else {
                    removeLabelView(labelView);
                }
            }
            isDelete = false;
        }
    }

    /**
     * Chosen labels are matched to the server list by id. Only ids still present on the server
     * survive, in server order, and each shows as "2" in the lower row with a LabelView in the
     * upper row; the rest show as "1". Then a fresh et is appended after the chosen labels.
     */
    private void compareLabel(){
        if ( mGoodsHaveLabel != null && mGoodsHaveLabel.size() > 0 ){
            List<String> mGoodsHaveLabelList = new ArrayList<>();
            for ( int j = 0 ; j< mGoodsHaveLabel.size(); j++){
                mGoodsHaveLabelList.add(mGoodsHaveLabel.get(j).getLabelId());
                map2.put(mGoodsHaveLabel.get(j).getLabelId(),mGoodsHaveLabel.get(j));
            }


            List<GoodsLabelInfo> kept = new ArrayList<>();
            for ( int i = 0 ; i< mNormalHaveLabel.size(); i++ ){
                if ( mGoodsHaveLabelList.contains(mNormalHaveLabel.get(i).getLabelId()) ){
                    LabelView1 labelView = new LabelView1(this,mNormalHaveLabel.get(i));
                    labelView.setType("2");
                    LabelView labelView1 = new LabelView(this, map2.get(mNormalHaveLabel.get(i).getLabelId()));
                    kept.add(map2.get(mNormalHaveLabel.get(i).getLabelId()));
                    mFlNormalLabel.addView(labelView);
                    mFlGoodsHaveLabel.addView(labelView1);
                    map.put(labelView1,labelView);
                    map1.put( labelView,labelView1);
                }else {
                    LabelView1 labelView = new LabelView1(this,mNormalHaveLabel.get(i));
                    labelView.setType("1");
                    mFlNormalLabel.addView(labelView);
                }
            }
            // Replaces the incoming list so that it lines up index for index with the chosen row's
            // children.
            mGoodsHaveLabel = kept;
        }else {
            for ( int i = 0 ; i< mNormalHaveLabel.size(); i++ ){
                LabelView1 labelView = new LabelView1(this,mNormalHaveLabel.get(i));
                labelView.setType("1");
                mFlNormalLabel.addView(labelView);
            }
        }
        et=buildLabel1("");
        mFlGoodsHaveLabel.addView(et);
        et.requestFocus();
        // Keyboard is shown 500 ms after focus is requested, on a Timer thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
            }
        }, 500);

        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ( keyEvent.getAction() == KeyEvent.ACTION_DOWN  ){
                    Log.w("tag",i + "");
                    // 66 and 67 are the Android key codes for Enter and Delete. Enter is consumed
                    // and submits the text; Delete returns false, so the EditText still erases a
                    // character when it has text.
                    switch (i){
                        case 66 : next(); return true;
                        case 67: back();
                    }
                }
                return false;

            }
        });

        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.w("tag","dfs");
                // Tapping the box cancels any pending backspace mark by resetting every chosen
                // label to "2".
                initGoodsHaveLabelViewState();
            }
        });
    }

    /**
     * Assumes the first mGoodsHaveLabel.size() children of the chosen row are all LabelViews,
     * which holds because et is always added after them.
     */
    private void initGoodsHaveLabelViewState(){
        for ( int i =0  ; i < mGoodsHaveLabel.size(); i++){
            ( (LabelView) mFlGoodsHaveLabel.getChildAt(i) ).setType("2");
        }
    }
    /**
     * Restores the lower row after delete mode: "2" when the linked LabelView is still in the
     * chosen row, else "1"; a missing map1 entry gives index -1 and so "1".
     */
    private void initNormalHaveLabel(){
        for ( int i = 0 ;  i < mNormalHaveLabel.size() ; i ++ ){
            LabelView1 labelView1 = (LabelView1)mFlNormalLabel.getChildAt(i);
            labelView1.setType(mFlGoodsHaveLabel.indexOfChild(map1.get(labelView1)) >= 0 ? "2" : "1");
        }
    }

    private void parseLabel( String result ){
        Log.w("parseResult",result.toString());
        GoodsLabelList goodsLabelList = gson.fromJson(result.toString(),GoodsLabelList.class);
        // Only error code "10001" is treated as success; any other answer leaves both rows empty
        // and et null.
        if ( goodsLabelList.getErrCode().equals("10001")){
            mNormalHaveLabel = goodsLabelList.getDataList();
            compareLabel();
        }
    }

    /**
     * Builds the input box with 5/15 px margins, 14 sp text and an "添加标签" hint.
     */
    private EditText buildLabel1(String text) {
        EditText textView = new EditText(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 15, 5, 15);
        textView.setLayoutParams(lp);
        textView.setBackground(getResources().getDrawable(R.drawable.shape_corne_label_normal));
        textView.setHint("添加标签");
        textView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
            }
        });

        return textView;
    }

    private void createLabel(String labelInfo ){
        Map<String , Object> map = PostTool.getPostMap();
        map.put("type",TYPE);
        mPendingLabel = labelInfo;
        map.put("label" , labelInfo);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.CreateGoodsUsuallyLabel , map , mCreateLabel );
    }

    /**
     * Error and cancel clear isAdd so Enter can try again; a normal answer clears it in
     * createLabelEnd.
     */
    public PostClass mCreateLabel = new PostClass() {
        @Override
        public void success(String result) {
            createLabelEnd(result);
        }

        @Override
        public void toast(String toast) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            isAdd = false;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            isAdd = false;
        }

        @Override
        public void onFinished() {

        }
    };

    /**
     * On success the new label gets the server's id and the pending text, is appended to both
     * lists, goes into the chosen row before et and to the end of the lower row as "2", and the
     * box is cleared. isAdd is cleared whatever the error code.
     */
    private void createLabelEnd( String result ){
        CreateLabelCallback createLabelCallback = gson.fromJson(result.toString(),CreateLabelCallback.class);
        if ( createLabelCallback.getErrCode().equals("10001") ){
            if ( mSelectLabel!=null ) {
                mSelectLabel.setType("2");
            }
            GoodsLabelInfo goodsLabelInfo  = new GoodsLabelInfo();
            goodsLabelInfo.setLabelId(createLabelCallback.getLabelId());
            goodsLabelInfo.setLabel(mPendingLabel);
            mGoodsHaveLabel.add(goodsLabelInfo);
            mNormalHaveLabel.add(goodsLabelInfo);
            LabelView labelView  = new LabelView(this,goodsLabelInfo);
            LabelView1 labelView1 = new LabelView1(this,goodsLabelInfo);
            labelView1.setType("2");
            mFlGoodsHaveLabel.addView(labelView,mGoodsHaveLabel.size()-1);
            try {
                mFlNormalLabel.addView(labelView1);
            }catch (Exception e ){
                Log.w("e",e);
            }
            et.getText().clear();
            map1.put(labelView1,labelView);
            map.put(labelView,labelView1);
        }
        isAdd = false;
    }

    /**
     * Returns the chosen labels and the type in a bundle under the "label" extra, with result code
     * SwitchActivity.HelpWhoReturn.
     */
    private void save(){

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(Key.LabelList,(ArrayList)mGoodsHaveLabel);
        bundle.putString(Key.LabelType,TYPE);
        intent.putExtra("label",bundle);
        setResult(SwitchActivity.HelpWhoReturn,intent);
        finish();
    }

    /**
     * Marks every lower-row label with state "3" for delete mode.
     */
    private void startDeleteLabel(){
        for ( int i = 0 ;  i < mNormalHaveLabel.size() ; i ++ ){
            ( (LabelView1)mFlNormalLabel.getChildAt(i) ).setType("3");
        }
    }

    private void deleteLable(){
        Map<String , Object> map = PostTool.getPostMap();
        map.put("labelArray",gson.toJson(mDeleteLabelList));
        map.put("type" , TYPE);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.DeleteGoodsUsuallyLabel , map , mDeleteLabel );
    }

    public PostClass mDeleteLabel = new PostClass() {

        @Override
        public void success(String result) {

        }

        @Override
        public void toast(String toast) {

        }

        // Result handling is in onSuccess here rather than success, so deleteLabelEnd receives the
        // raw reply.
        @Override
        public void onSuccess(String result) {
            deleteLabelEnd(result);
        }
    };

    private void deleteLabelEnd(String result){
        Log.w("result",result.toString());
        CommCallback comm = gson.fromJson(result.toString(),CommCallback.class);
        // On success both rows are rebuilt from the pruned lists, which also creates a fresh input
        // box. On failure only the normal labels are reset to "1" or "2"; local removals stay.
        if ( comm.getErrCode().equals("10001")){
            mFlNormalLabel.removeAllViews();
            mFlGoodsHaveLabel.removeAllViews();
            compareLabel();
        }else {
            initNormalHaveLabel();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // A touch the activity handles itself closes the keyboard and, when something has focus,
        // submits any text typed in et.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                next();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_return: finish(); break;
            case R.id.tv_save: {
                // Before the list loads there is no et, so the current selection is returned
                // directly.
                if ( et == null ){
                    save();
                    break;
                }
                hideInputSoft(et);
                if ( et.getText().toString().equals("")){
                    save();
                }else {
                    // Non-empty text starts a create request instead of saving; saving needs a
                    // second tap once the box is empty.
                    next();
                }
            }break;
            case R.id.all_delete_label: {
                // Ignored until the label list has loaded.
                if ( mNormalHaveLabel == null ){
                    break;
                }
                // Toggles delete mode: entering marks every lower-row label "3" and relabels the
                // button "保存" in green; leaving sends the collected ids and switches back to "编辑"
                // in black.
                if ( isDelete ){
                    isDelete = false;
                    deleteLable();
                    mTvManager.setText("编辑");
                    mTvManager.setTextColor(getResources().getColor(R.color.colorBlack));
                }else {
                    isDelete = true;
                    startDeleteLabel();
                    mTvManager.setText("保存");
                    mTvManager.setTextColor(getResources().getColor(R.color.colorGreen));
                }
            }break;
        }
    }
}
