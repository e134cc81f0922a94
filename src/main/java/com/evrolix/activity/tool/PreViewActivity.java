/*
 * Pages through a list of images passed in the intent and lets the user save the image on screen
 * to the device gallery. initHttp builds one photo view per image and hands the views to a
 * ViewPager: local images are loaded through Glide and remote ones through their URL. The page
 * listener keeps mSelectPosition and the "n/total" title in step with the pager. The download
 * listener reads that position, fetches the remote image through xUtils, and the callback stores
 * it in MediaStore and flags it as saved. initView must run before initHttp, which uses the pager
 * and title views.
 */
package com.evrolix.activity.tool;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.ImageAdapter;
import com.evrolix.bean.Order.Image;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PreViewActivity extends BaseActivity {
    private ViewPager mVpPicturePreview;
    private TextView mTvTitle;
    /**
     * Images from the "goodsImages" extra. Each image's saved flag decides whether download
     * fetches it or only shows a toast.
     */
    private List<Image> mListImage1;

    private ArrayList<ImageView> mViews;
    /**
     * Zero-based index of the page on screen, written by the page listener and read by the
     * download listener.
     */
    private int mSelectPosition;
    /**
     * Index taken when a download starts, so the asynchronous callback flags that image even if
     * the user swipes to another page meanwhile.
     */
    private int mDownloadPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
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
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true, 0.2f).init();
        mVpPicturePreview = (ViewPager) findViewById(R.id.vp_picture_preview);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        View download = findViewById(R.id.ic_download);
        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(mReturnClickListener);
        download.setOnClickListener(mDownloadClickListener);
    }

    private void initHttp(){
        mListImage1 = (List<Image>) getIntent().getSerializableExtra("goodsImages");
        mViews = new ArrayList<ImageView>();
        mViews.clear();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Views are added in list order, so pager page i always shows list element i.
        for (int i = 0; i < mListImage1.size(); i++) {
            PhotoDraweeView view = (PhotoDraweeView) inflater.inflate(R.layout.item_picture_preview, null);
            // Local images (no remote URL) count as already saved
            if (mListImage1.get(i).getImageURL() == null) {
                mListImage1.get(i).setSaved(true);
                Glide.with(this).load(mListImage1.get(i).getImageUri()).into(view);
                view.setEnableDraweeMatrix(false);
                view.setWillNotDraw(false);
            } else {
                // Remote images start unsaved so that the download button fetches them, and the
                // view loads its picture from the parsed URL.
                mListImage1.get(i).setSaved(false);
                view.setPhotoUri(Uri.parse(mListImage1.get(i).getImageURL()));
            }
            mViews.add(view);
        }


        mVpPicturePreview.setAdapter(new ImageAdapter(mViews));
        mVpPicturePreview.setOnPageChangeListener(mViewCropChange);
        mSelectPosition = 0;
        mVpPicturePreview.setCurrentItem(mSelectPosition);
        // The pager opens on the first page, so the title starts at 1, for example "1/3" for three
        // images.
        mTvTitle.setText("1/" + mListImage1.size());
    }

    private ViewPager.OnPageChangeListener mViewCropChange = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // A page index past the last image sends the pager back to the last one.
            if(position>mListImage1.size()-1){
                mVpPicturePreview.setCurrentItem(mListImage1.size()-1);
            }else{
                mSelectPosition = position%mListImage1.size();
                // The title is one-based: selecting index 1 of 3 images shows "2/3".
                mTvTitle.setText((mSelectPosition+1) + "/" + mListImage1.size());
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener mReturnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            PreViewActivity.this.finish();
        }
    };

    private View.OnClickListener mDownloadClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            // Local images and images already downloaded are flagged as saved, so tapping again
            // shows only a toast instead of downloading again.
            if(mListImage1.get(mSelectPosition).isSaved()){
                Toast.makeText(PreViewActivity.this, "已保存", Toast.LENGTH_SHORT).show();
            }else {
                mDownloadPosition = mSelectPosition;
                x.image().loadDrawable(mListImage1.get(mSelectPosition).getImageURL(), ImageOptions.DEFAULT, mDownloadDrawable);
            }
        }
    };

    private Callback.CommonCallback<Drawable> mDownloadDrawable = new Callback.CommonCallback<Drawable>(){

        @Override
        public void onSuccess(Drawable result) {
            // The drawable is cast to BitmapDrawable to get its bitmap. insertImage returns null
            // when the gallery insert fails, and the image then stays unsaved, so a later tap
            // tries again.
            if (MediaStore.Images.Media.insertImage(PreViewActivity.this.getContentResolver(), ((BitmapDrawable)result).getBitmap(), "", "") == null) {
                Toast.makeText(PreViewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(PreViewActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            // Uses the stored index, not mSelectPosition, because the page may have changed while
            // the image was loading.
            mListImage1.get(mDownloadPosition).setSaved(true);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback){

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };
}
