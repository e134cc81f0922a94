/*
 * Shows a voucher for use. When the launching intent carries an "imgUrl", the image is shown in a
 * PhotoDraweeView and the download button appears; otherwise a one-dimensional barcode is
 * generated from the "couponId" extra. Tapping download loads the image through xUtils' image
 * loader. The success callback then writes it as a JPEG into the DCIM/Camera folder of external
 * storage and inserts it into the system media store. The "voucherName" extra both titles the
 * screen and prefixes the saved file name.
 */
package com.evrolix.activity.voucher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.tool.BarCodeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.relex.photodraweeview.PhotoDraweeView;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.x;

public class VoucherUseActivity extends BaseActivity {
    private PhotoDraweeView ivVoucher;
    /**
     * Image address from the "imgUrl" extra. A null value selects barcode mode in initHttp.
     */
    private String mUrl;
    private View mCouponShow;
    private View mIvDownload;
    private ImageView mOneCode;
    private ImageView mTwoCode;
    private String mCouponId;
    private String mName;
    private TextView mVoucherName;
    /**
     * Receives the drawable loaded for mUrl. Only onSuccess has a body, so errors and
     * cancellations end without any message to the user.
     */
    private CommonCallback<Drawable> mDownLoadVoucher = new CommonCallback<Drawable>() {
        @Override
        public void onSuccess(Drawable result) {
            // The cast assumes the loader returns a BitmapDrawable; any other Drawable type throws
            // ClassCastException here.
            BitmapDrawable bd = (BitmapDrawable) result;
            Bitmap bitmap = bd.getBitmap();
            File DatalDir = Environment.getExternalStorageDirectory();// 获取外部存储的根目录
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.SIMPLIFIED_CHINESE);
            // The file name is the voucher name followed by a yyyyMMdd_hhmmss timestamp and
            // ".jpg". Two saves within the same second therefore use the same path, and a null
            // name gives the prefix "null".
            String midPath = DatalDir.getPath() + "/DCIM/Camera/" + mName + sdf.format(new Date()) + ".jpg";
            File isAdd = saveImage(bitmap, midPath);
            if (isAdd != null) {
                Toast.makeText(VoucherUseActivity.this, "图片已保存到相册", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(VoucherUseActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
            }
            //将图片插入系统媒体库
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_coupons);
        initView();
        initHttp();
    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }


    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        ivVoucher = (PhotoDraweeView) findViewById(R.id.iv_voucher);
        View ivReturn = findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCouponShow = findViewById(R.id.iv_coupon_show);
        mIvDownload = findViewById(R.id.iv_download);
        mIvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载图片并保存到本地相册
                x.image().loadDrawable(mUrl, null, mDownLoadVoucher);

            }
        });
        mOneCode = (ImageView) findViewById(R.id.iv_oneCode);
        mTwoCode = (ImageView) findViewById(R.id.iv_twoCode);
        mVoucherName = (TextView) findViewById(R.id.tv_voucher_name);
    }


    private void initHttp() {
        Intent intent = getIntent();
        // The three extras are read once here; mName is also used later as the saved file's
        // prefix.
        mUrl = intent.getStringExtra("imgUrl");
        mCouponId = intent.getStringExtra("couponId");
        mName = intent.getStringExtra("voucherName");
        mVoucherName.setText(mName);
        // A non-null URL selects image mode: the download button and coupon view become visible
        // and the image is loaded from the parsed URI. The barcode views are left untouched in
        // this mode.
        if (mUrl != null) {
            mIvDownload.setVisibility(View.VISIBLE);
            mCouponShow.setVisibility(View.VISIBLE);
            ivVoucher.setPhotoUri(Uri.parse(mUrl));
        } else {
            try {
                // Without an image, the coupon ID is encoded as a one-dimensional barcode. An
                // encoding failure is only printed, leaving mOneCode without an image.
                Bitmap codeBitmap = BarCodeUtil.CreateOneDCode(mCouponId);
                mOneCode.setImageBitmap(codeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 要保存的位图,和要保存的路径
     *
     * @param bitmap
     * @param path
     * @return
     */
    public File saveImage(Bitmap bitmap, String path) {
        // Returns the file after a JPEG compress at quality 100, the highest setting. If opening,
        // compressing or closing the stream throws, it returns null and the caller shows the
        // failure toast.
        File file = new File(path);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            file = null;
            e.printStackTrace();
        }
        return file;
    }

}
