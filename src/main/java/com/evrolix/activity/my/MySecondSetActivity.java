/*
 * Settings screen for the signed-in user. It opens the account screens, shows and clears the image
 * cache size, offers a call to customer service and signs the user out. Every clickable view,
 * including the buttons inside two in-layout dialogs, shares this activity's onClick, which
 * switches on the view id. The clear-cache and call dialogs are plain views in the layout, shown
 * and hidden with setVisibility rather than separate dialog windows.
 */
package com.evrolix.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.activity.login.LoginWithPhoneActivity1;
import com.evrolix.activity.tool.ValidationActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.tool.ImageCatchUtil;
import com.evrolix.tool.Notify;
import com.evrolix.tool.SharePrefenceTool;

import java.util.HashMap;
import java.util.Map;

public class MySecondSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvCache;
    /**
     * In-layout confirmation panel for clearing the cache; its message text and buttons are looked
     * up inside it.
     */
    private View mClearCache;
    /**
     * In-layout confirmation panel for calling customer service, holding its own cancel and
     * confirm buttons.
     */
    private View mCallService;
    private TextView mPhoneNum;
    private TextView mDialogClearContent;
    private View mChangeXiguan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_second_set);
        initView();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // The cache size is read once here and used for both the row label and the confirmation
        // text; it is read again after clearing.
        String cache= ImageCatchUtil.getInstance().getCacheSize();
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        View clearCache=findViewById(R.id.ll_clear_cache);
        View changePhone = findViewById(R.id.ll_change_phone);
        View changeSocial = findViewById(R.id.ll_change_social);
        View userInfo = findViewById(R.id.ll_user_info);
        View aboutUs = findViewById(R.id.ll_about_us);
        View callService=findViewById(R.id.ll_call_service);
        View changePassword= findViewById(R.id.ll_change_password);
        View exit=findViewById(R.id.tv_exit);

        mPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        // Reads the phone number from MyApp.user, so that user must be set before this screen
        // opens.
        mPhoneNum.setText(MyApp.user.getPhone());

        View mReturn =findViewById(R.id.ic_return);
        mClearCache= findViewById(R.id.ic_clear_cache);
        // These lookups search only inside the clear-cache panel, so the ids resolve to that
        // panel's text and buttons.
        mDialogClearContent = (TextView) mClearCache.findViewById(R.id.tv_dialog_content);
        View dialogClearCancel=mClearCache.findViewById(R.id.tv_dialog_cancel);
        View dialogClearEnsure=mClearCache.findViewById(R.id.tv_dialog_ensure);

        mCallService=findViewById(R.id.ic_call_service);
        View dialogCallCancel=mCallService.findViewById(R.id.tv_dialog_call_cancel);
        View dialogCallEnsure=mCallService.findViewById(R.id.tv_dialog_call_ensure);

        clearCache.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        callService.setOnClickListener(this);
        dialogClearCancel.setOnClickListener(this);
        dialogClearEnsure.setOnClickListener(this);
        dialogCallCancel.setOnClickListener(this);
        dialogCallEnsure.setOnClickListener(this);
        exit.setOnClickListener(this);
        mReturn.setOnClickListener(this);
        userInfo.setOnClickListener(this);
        changePhone.setOnClickListener(this);
        changeSocial.setOnClickListener(this);
        changePassword.setOnClickListener(this);

        mTvCache.setText("清理缓存" + cache);
        mDialogClearContent.setText("缓存大小为" + cache + "，确定要清理吗？");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_return :
                finish();
                break;
            case R.id.ll_user_info:
                Intent intent6 = new Intent();
                intent6.setClass(MySecondSetActivity.this, MySecondUserInfoUpadateActivity1.class);
                startActivity(intent6);
                break;
            case R.id.ll_change_phone :
                Intent intent7 = new Intent();
                intent7.setClass(MySecondSetActivity.this, ValidationActivity.class);
                startActivity(intent7);
                break;
            case R.id.ll_change_social:
                Intent intent8=new Intent();
                intent8.setClass(MySecondSetActivity.this, MyThreeChangeSocialActivity.class);
                startActivity(intent8);
                break;
            case R.id.ll_change_password:
                Intent intent9=new Intent();
                intent9.setClass(MySecondSetActivity.this, MyThreeChangePasswordActivity.class);
                startActivity(intent9);
                break;
            case R.id.ll_clear_cache:
                mClearCache.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_about_us:
                Intent intent =new Intent();
                intent.setClass(MySecondSetActivity.this,MyThreeAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_call_service:
                mCallService.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_exit:
                // Signing out writes isLogin as false, blanks the token and sets the ISADDPUSHUSER
                // flag in one saveString call. It then sends the exit event and opens the phone
                // login screen; this activity does not call finish itself.
                Map<String,String > map=new HashMap<>();
                map.put("isLogin","false");
                map.put("token","");
                map.put(SharePrefenceTool.ISADDPUSHUSER,"1");
                SharePrefenceTool.saveString(map,this);
                Intent intent5=new Intent();
                intent5.setClass(MySecondSetActivity.this, LoginWithPhoneActivity1.class);
                Notify.getInstance().NotifyActivity("exit","");
                startActivity(intent5);
                break;
            case R.id.tv_dialog_cancel:
                mClearCache.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_dialog_ensure:
                // The panel is hidden and the size is read again after clearing, so both the row
                // label and the dialog text show the new value.
                ImageCatchUtil.getInstance().clearImageAllCache(this);
                mClearCache.setVisibility(View.INVISIBLE);
                String cache= ImageCatchUtil.getInstance().getCacheSize();
                mTvCache.setText("清理缓存" + cache);
                mDialogClearContent.setText("缓存大小为" + cache + "，确定要清理吗？");

                break;
            case R.id.tv_dialog_call_cancel:
                mCallService.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_dialog_call_ensure:
                // The panel is hidden before the call is started.
                mCallService.setVisibility(View.INVISIBLE);
                // The CALL action places the call at once and needs the CALL_PHONE permission;
                // without it the dialer is opened with the number instead.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:000\u201400000000"));
                try {
                    startActivity(phoneIntent);
                } catch (SecurityException e) {
                    startActivity(phoneIntent.setAction("android.intent.action.DIAL"));
                }
                break;
            default:break;

        }
    }
}
