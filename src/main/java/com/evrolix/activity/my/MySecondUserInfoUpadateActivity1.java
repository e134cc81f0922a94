/*
 * Lets the signed-in user edit their profile and save it to the server, optionally uploading a new
 * head image to Qiniu first. onCreate fills the rows from MyApp.user and requests an upload token.
 * Each row opens an editor activity or the sex popup, and the results come back through
 * onActivityResult into the TextViews. A new head image goes through the picker and then
 * UCropActivity, and ends up in mPhoneSelected and HEADIMAGE. Saving either posts the profile at
 * once through initHttp, or first queues the image in UploadImageService and posts the profile
 * from onChange when the uploadImageEnd event arrives.
 */
package com.evrolix.activity.my;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseObserveActivity;
import com.evrolix.activity.tool.UCropActivity;
import com.evrolix.adapter.MySexAdapter;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.OrderUpdateGoods;
import com.evrolix.bean.Order.Photo;
import com.evrolix.bean.my.MyUserInfo;
import com.evrolix.bean.my.QiNiuUpLoadToken;
import com.evrolix.bean.my.UserInfo;
import com.evrolix.service.UploadImageService;
import com.evrolix.tool.GlideLoader;
import com.evrolix.tool.GlobalTool;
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

public class MySecondUserInfoUpadateActivity1 extends BaseObserveActivity implements View.OnClickListener {
    /**
     * Request code for UCropActivity. The nickname editor is also started with 2, so
     * onActivityResult tells the two apart only by resultCode: 1 for a crop,
     * SwitchActivity.userInfoReturn for an edit.
     */
    private static final int REQUEST_CODE_CROP = 2;
    private ImageView mUserIcon;
    private TextView mUserNikename;
    private  Gson gson;
    private TextView mUserName;
    private TextView mUserPassport;
    private TextView mUserSex;
    private TextView mUserAddress;
    private ImageView ivBottom;
    /**
     * Choices for the sex popup, filled by initData; the picked string goes into mUserSex as it is
     * and is later sent as gender.
     */
    private ArrayList<String> mSexList;
    private UserInfo mUserInfo;
    private String dirPath= GlobalTool.getPath()+"/mark";
    /**
     * Photos returned by the crop screen. It stays null until a crop finishes, and the Save click
     * uses that null check to decide whether an upload must come before the profile post.
     */
    private List<Photo> mPhoneSelected;
    /**
     * Set by getToken's callback and null until that request succeeds; saving with a photo while
     * it is still null requests it again instead of uploading.
     */
    public QiNiuUpLoadToken mUpLoadImageToken;
    private File mIConfile;
    /**
     * True from the start of a head image upload until the uploadImageEnd event arrives; while it
     * is true, onChange does not post the profile.
     */
    private boolean isHaveImage=false;
    /**
     * Upload name of the cropped head image, a prefix plus a generated name. initHttp sends it as
     * headImage, and it stays null when no new image was cropped.
     */
    private String  HEADIMAGE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_update1);
        initView();
        // initData has to run before any sex-row click because showPopupWindow reads mSexList.
        // getToken starts early so the token is usually ready by the time Save is pressed.
        initData();
        getToken();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }
    /**
     * 七牛图片上传结束后提交用户信息
     * @param eventType
     */
    @Override
    public void onChange(String eventType,String value) {
        // An uploadImageEnd event clears the upload flag, and the profile post follows, so the
        // server gets HEADIMAGE only after the image itself has been uploaded.
        if(eventType.equals("uploadImageEnd")){
            isHaveImage=false;
        }
        if(!isHaveImage) {
            initHttp();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        return new String[]{"uploadImageEnd"};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop result, which UCropActivity reports with resultCode 1; only the first photo in
        // selectPhone is used.
        if(requestCode==REQUEST_CODE_CROP&&resultCode==1){
            mPhoneSelected = (List<Photo>) data.getSerializableExtra("selectPhone");
            mIConfile=new File(Uri.parse(mPhoneSelected.get(0).getUri()).getPath());
            // The generated name is taken once and reused, so the Photo's upload name and
            // HEADIMAGE are the same string; this ties the profile's headImage to the object that
            // updateUserIcon uploads later.
            String fileName = QiNiuTool.getHeadImageName();
            mPhoneSelected.get(0).setFileName(QiNiuTool.getHeadImageName1()+fileName);
            HEADIMAGE=QiNiuTool.getHeadImageName1()+fileName;
                       // The preview shows the local cropped file at once; the server copy is
                       // written only on Save.
                       mUserIcon.setImageURI(Uri.fromFile(mIConfile));
                      String filePath=mPhoneSelected.get(0).getUri();
                     // Observers registered for updateGoodsImage receive the uri string of the
                     // cropped file.
                     Notify.getInstance().NotifyActivity("updateGoodsImage",filePath);
        }
        // Editor results: the request code names the row that started the editor (1 address, 2
        // nickname, 3 real name, 4 passport), and the returned value replaces that row's text
        // without saving it.
        if(resultCode== SwitchActivity.userInfoReturn){
            if(requestCode==1){
                String value=data.getStringExtra("value");
                mUserAddress.setText(value);
            }
            if(requestCode==2){
                String value=data.getStringExtra("value");
                mUserNikename.setText(value);
            }
            if(requestCode==3){
                String value=data.getStringExtra("value");
                mUserName.setText(value);
            }
            if(requestCode==4){
                String value=data.getStringExtra("value");
                mUserPassport.setText(value);
            }
        }
        // Image picker result; the chosen paths go straight to the crop screen, so the preview
        // changes only after cropping.
        if(requestCode==1002&&resultCode==RESULT_OK&&data!=null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            toCrop(pathList);
        }

    }

    /**
     * 初始化
     */
    private void initView() {
             ImmersionBar
                .with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mUserIcon = (ImageView) findViewById(R.id.iv_user_icon);
        // The current server head image stays on screen until a crop replaces it.
        Glide.with(this).load(MyApp.user.getHeadImage()).into(mUserIcon);
        View mReturn = findViewById(R.id.iv_return);
        mReturn.setOnClickListener(this);
        mUserNikename = (TextView) findViewById(R.id.tv_user_nick_name);
        ivBottom = (ImageView) findViewById(R.id.iv_bottom);
        mUserName = (TextView) findViewById(R.id.tv_user_name);
        mUserPassport = (TextView) findViewById(R.id.tv_user_passport);
        mUserSex = (TextView) findViewById(R.id.tv_user_sex);
        mUserAddress = (TextView) findViewById(R.id.tv_user_address);
        LinearLayout lluserIcon = (LinearLayout) findViewById(R.id.ll_user_icon);
        LinearLayout userAddress = (LinearLayout) findViewById(R.id.ll_user_address);
        LinearLayout userPassport = (LinearLayout) findViewById(R.id.ll_user_passport);
        LinearLayout userSex = (LinearLayout) findViewById(R.id.ll_user_sex);
        LinearLayout userName = (LinearLayout) findViewById(R.id.ll_user_name);
        LinearLayout userNickName = (LinearLayout) findViewById(R.id.ll_user_nick_name);
        LinearLayout save = (LinearLayout) findViewById(R.id.ll_save);
        // A stored gender of "0" leaves the sex label empty, and initHttp then skips setting
        // gender.
        if(!MyApp.user.getGender().equals("0")) {
            mUserSex.setText(MyApp.user.getGender());
        }
        mUserName.setText(MyApp.user.getName());
        mUserAddress.setText(MyApp.user.getAddress());
        mUserPassport.setText(MyApp.user.getIdcode());
        mUserNikename.setText(MyApp.user.getNickName());
        lluserIcon.setOnClickListener(this);
        userAddress.setOnClickListener(this);
        userPassport.setOnClickListener(this);
        userSex.setOnClickListener(this);
        save.setOnClickListener(this);
        userName.setOnClickListener(this);
        userNickName.setOnClickListener(this);
    }
    /**
     *修改用户信息
     */
    private void initHttp() {
        // The profile is rebuilt entirely from the on-screen text, so every field shown is sent
        // whether or not it was edited, and birthday is always sent empty.
        gson = new Gson();
        Map<String,Object> map= PostTool.getPostMap();
        mUserInfo=new UserInfo();
        mUserInfo.setNickName(mUserNikename.getText().toString());
        mUserInfo.setName(mUserName.getText().toString());
        // Gender is set only when a sex is shown; otherwise UserInfo keeps its default. The same
        // check appears again below.
        if(!mUserSex.getText().toString().equals("")) {
            mUserInfo.setGender(mUserSex.getText().toString());
        }
        mUserInfo.setBirthday("");
        mUserInfo.setAddress(mUserAddress.getText().toString());
        mUserInfo.setIdcode(mUserPassport.getText().toString());
        // Null when no image was cropped; with Gson's default settings a null field is left out of
        // the JSON.
        mUserInfo.setHeadImage(HEADIMAGE);
        if(!mUserSex.getText().toString().equals("")) {
            mUserInfo.setGender(mUserSex.getText().toString());
        }
        // The whole UserInfo goes as one JSON string under userInfo, next to the common fields
        // from PostTool.getPostMap.
        map.put("userInfo",gson.toJson(mUserInfo));
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdateUserInfo, map, mUpdateCallback);
    }

    /**
     * 获取七牛上传token
     */
    private void getToken() {
        // gson has to be set before the post because mGetUploadToken.success parses the reply with
        // it.
        gson = new Gson();
        Map<String,Object> upLoadMap=PostTool.getPostMap();
        upLoadMap.put("fileType",3);
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetQNUploadToken, upLoadMap, mGetUploadToken);
    }

    /**
     * 获取上传token回调
     */
    private PostClass mGetUploadToken = new PostClass() {
        @Override
        public void toast(String msg) {

        }
        @Override
        public void success(String result) {
            // The token is stored whatever errCode it carries, since Save checks it only for null.
            mUpLoadImageToken = gson.fromJson(result.toString(), QiNiuUpLoadToken.class);
            if(mUpLoadImageToken.getErrCode().equals("10001")){

            }
        }
    };

    private void initData() {
        mSexList=new ArrayList<>();
        mSexList.add("男");
        mSexList.add("女");
    }

    private void showPopupWindow(View view) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_selet_sex ,null);
        // The last argument makes the popup focusable, so it takes input ahead of the activity
        // while it is shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置按钮的点击事件
        popupWindow.setTouchable(true);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        ListView lvSex= (ListView) contentView.findViewById(R.id.lv_sex);
        MySexAdapter sexAdapter=new MySexAdapter(this,mSexList);
        lvSex.setAdapter(sexAdapter);
        // A tap writes the chosen option into mUserSex and closes the popup; nothing is saved
        // until Save.
        lvSex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mUserSex.setText(mSexList.get(i).toString());
                popupWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置好参数之后再show
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("sexPopup", "onTouch : ");
                return false;
            }
        });
        // Drops down below the anchor passed in (ivBottom from onClick), shifted 80 px right and
        // 17 px down.
        popupWindow.showAsDropDown(view,80,17);


    }
    /**
     * Wraps each picked path in a Photo. toPhoto allows only one image, so the list normally holds
     * a single entry.
     */
    private void toCrop(List<String> mPhoneSelected){
        Intent intent = new Intent();
        List<Photo> selectPhoto = new ArrayList<Photo>();
        for(int i=0;i<mPhoneSelected.size();i++) {
            Photo photo=new Photo();
            // A path missing from the MediaStore images table falls back to a file uri.
            Uri uri=getUri(mPhoneSelected.get(i).toString());
            if(uri==null){
                uri=Uri.fromFile(new File(mPhoneSelected.get(i).toString()));
            }
            // uri holds the content or file uri, and url keeps the raw path.
            photo.setUri(uri.toString());
            photo.setUrl(mPhoneSelected.get(i).toString());
            selectPhoto.add(photo);
       }
        intent.putExtra("selectPhone", (Serializable) selectPhoto);
        intent.setClass(this, UCropActivity.class);
        startActivityForResult(intent,  REQUEST_CODE_CROP);
    }
    /**
     * Looks up the MediaStore image whose DATA column equals the decoded path and builds its
     * content uri. It returns null for a null path or when no row matches.
     */
    private Uri getUri(String path) {
        if (path != null) {
            String ImagePath = Uri.decode(path);
            ContentResolver cr = this.getContentResolver();
            StringBuffer buff = new StringBuffer();
            buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=?")
                    .append(")");
            Cursor cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.ImageColumns._ID },
                    buff.toString(), new String[] { ImagePath }, null);
            // index first holds the position of the _ID column and is then overwritten with that
            // row's id. If several rows match, the last one wins; if none match, it stays 0.
            int index = 0;
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                // set _id value
                index = cur.getInt(index);
            }
            cur.close();
            if (index == 0) {
                // do nothing
            } else {
                Uri uri_temp = Uri
                        .parse("content://media/external/images/media/"
                                + index);
                if (uri_temp != null) {
                    return uri_temp;
                }
            }
        }
        return null;
    }
    /**
     * 七牛上传
     */
    private void updateUserIcon() {
        // Reached only from Save, with mPhoneSelected non-null and a token present; only the first
        // photo is queued with that token.
        List<Photo> mUpPhoto = new ArrayList<Photo>();
        if (mPhoneSelected.size() >= 1) {
            UploadImageService mUploadImageService = UploadImageService.getInstance();
            OrderUpdateGoods updateGoods = new OrderUpdateGoods();
            mUpPhoto.add(mPhoneSelected.get(0));
            updateGoods.setmPhotos(mUpPhoto);
            updateGoods.setUpLoadToken(mUpLoadImageToken.getUpToken());
            // The job is added to the singleton before the service is started; completion comes
            // back as uploadImageEnd in onChange.
            mUploadImageService.addGoodsInfo(updateGoods);
            Intent intent = new Intent(this, UploadImageService.class);
            startService(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.ll_user_icon://修改头像
                // Limits the picker to a single image.
                toPhoto(1);
                break;
            case R.id.ll_user_address://地址
                Intent intent1 =new Intent();
                intent1.setClass(this, MyThreeUserInfoChangeActivity.class);
                intent1.putExtra("title","通讯地址：");
                intent1.putExtra("content","家庭/公司地址");
                intent1.putExtra("desc","家庭/公司地址");
                intent1.putExtra("value",mUserAddress.getText());
                startActivityForResult(intent1,1);
                break;
            case R.id.ll_user_nick_name://昵称
                Intent intent2 =new Intent();
                intent2.setClass(this, MyThreeUserInfoChangeNameActivity.class);
                intent2.putExtra("title","昵称：");
                intent2.putExtra("content","编辑昵称");
                intent2.putExtra("desc","以英文或汉字开头,限4-16个字符，一个汉字为两个字符");
                intent2.putExtra("value",mUserNikename.getText());
                startActivityForResult(intent2,2);
                break;
            case R.id.ll_user_name:
                Intent intent3 =new Intent();
                intent3.setClass(this, MyThreeUserInfoChangeActivity.class);
                intent3.putExtra("title","真实姓名：");
                intent3.putExtra("content","编辑真实姓名");
                intent3.putExtra("desc","");
                intent3.putExtra("value",mUserName.getText());
                startActivityForResult(intent3,3);
                break;
            case R.id.ll_user_passport://护照
                Intent intent4 =new Intent();
                intent4.setClass(this, MyThreeUserInfoChangeActivity.class);
                intent4.putExtra("title","护照号：");
                intent4.putExtra("content","填写护照号方便参与活动");
                intent4.putExtra("desc","填写护照号方便参与活动");
                intent4.putExtra("value",mUserPassport.getText());
                startActivityForResult(intent4,4);
                break;
            case R.id.ll_user_sex://性别
                    showPopupWindow(ivBottom);
                break;
            case R.id.ll_save://保存
                // A photo waiting for upload needs a token. Without one, the token is requested
                // again, the user is told to retry, and nothing is saved on this click.
                if(mPhoneSelected!=null&&mUpLoadImageToken==null){
                    getToken();
                    Toast.makeText(this,"请稍后再试",Toast.LENGTH_SHORT).show();
                    break;
                }
                transtion();
                // With a photo, the profile post waits until the upload ends (see onChange);
                // without one, it is posted at once.
                if(mPhoneSelected!=null) {
                       isHaveImage=true;
                       updateUserIcon();
                }else{
                    initHttp();
                }
                break;
            case R.id.iv_return://返回
                finish();
                break;
        }
    }
    /**
     * Opens the image picker with GlideLoader for thumbnails, up to num images, with its file path
     * set to /ImageSelector/Pictures. onActivityResult picks up the selection under request code
     * 1002 and the select_result extra.
     */
    private void  toPhoto(int num){
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                //没有实现图片加载的时候可以自定义图片加载
                new GlideLoader())
                //得到toolBar背景颜色
                .steepToolBarColor(getResources().getColor(R.color.colorBar))
                //得到标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.colorBar))
                //得到提交按钮的文字颜色
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                //得到标题颜色
                .titleTextColor(getResources().getColor(R.color.black))
                // 开启多选
                .mutiSelect()
                // 多选时的最大数量
                .mutiSelectMaxSize(num)
                // 保存文件的路径
                .filePath("/ImageSelector/Pictures")
                .build();
        ImageSelector.open(this, imageConfig);   // 开启图片选择器;
    }
    private PostClass mUpdateCallback=new PostClass(){
        @Override
        public void toast(String msg) {
        }
        @Override
        public void success(String result) {
            // gson here is the instance set by initHttp just before the request.
            MyUserInfo userInfo=gson.fromJson(result.toString(),MyUserInfo.class);
            Log.w("userInfo",result.toString());
            // On errCode 10001, the user returned by the server replaces MyApp.user and the screen
            // closes. Any other code shows the server's errDesc and keeps the screen open for
            // another try.
            if(userInfo.getErrCode().toString().equals("10001")){
                MyApp.user=userInfo.getUserInfo();
                if(!isHaveImage) {
                    finish();
                }
                finish();
            }else{
                Toast.makeText(MySecondUserInfoUpadateActivity1.this,userInfo.getErrDesc(),Toast.LENGTH_SHORT).show();

            }
        }
    };
}
