/*
 * Lets the user page through a batch of photos passed in by the launching Intent, rotate or crop
 * the one on screen, and hand the edited batch back. initHttp builds parallel lists indexed by
 * photo position: source Uris, a per-photo cache output Uri and File, and remote URLs. Page
 * changes move selectPosition and the current-photo fields. Crop and rotate modes hide the pager
 * and show their editor. Confirming writes to that photo's cache file, swaps the new Uri into
 * mListImage1 at the same index and rebuilds the pager. end() turns mListImage1 back into Photo
 * objects and returns them as the result.
 */
package com.evrolix.activity.tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.adapter.ImageAdapter;
import com.evrolix.bean.Order.Photo;
import com.evrolix.tool.BitmapCompressTool;
import com.evrolix.tool.ImageCatchUtil;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.UCropView;
import com.yalantis.ucrop.view.widget.AspectRatioTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class UCropActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Index of the photo on screen; the same index is used to read mListImage1, mListImage2,
     * mListFile and mListImage3.
     */
    private int selectPosition;
    private ArrayList<ImageView> mViews;
    private UCropView mTivCrop;
    private View mIcCrop, mIcStartCrop, mCrop11, mIcRotate, mCrop34, mCrop43, mCrop45, mCrop54;
    private ImageView mTivRotate, mIvCrop11, mIvCrop34, mIvCrop43, mIvCrop45, mIvCrop54;
    /**
     * Uri of the photo currently shown, either its source or the file left by its latest edit.
     */
    public Uri mSelectImage;
    /**
     * Per-photo output Uri that crop and rotate results are written to; it never changes for a
     * given index.
     */
    private Uri mOutImage;
    /**
     * mListImage1 holds each photo's current Uri and changes as edits land; mListImage2 holds each
     * photo's fixed cache output Uri.
     */
    private ArrayList<Uri> mListImage1, mListImage2;
    /**
     * Remote URLs from the incoming photos, used by end() for entries that were not edited.
     */
    private ArrayList<String> mListImage3;
    private ArrayList<File> mListFile;
    private File mSelectFile;
    private AspectRatioTextView mArt11, mArt34, mArt43, mArt45, mArt54;
    /**
     * Single timestamp shared by every cache file name built in initHttp.
     */
    private Date date;
    private ViewPager mVpCrop;
    private ArrayList<Photo> mListPhoto;
    private TextView mTvNum;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucrop);
        // initView must run first, because initHttp writes to mTvNum, builds names from date and
        // fills mVpCrop.
        initView();
        initHttp();
    }

    @Override
    public void softKeyBordShow()
    {

    }

    @Override
    public void softKeyBordDown()
    {

    }

    private void initView()
    {
        ImageCatchUtil.getInstance().clearImageMemoryCache(this);
        ImmersionBar.with(this)
                .titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f)
                .init();

        mIcStartCrop = findViewById(R.id.ic_start_crop);
        View LL_rotate = findViewById(R.id.ll_rotate);
        View LL_crop = findViewById(R.id.ll_crop);
        LL_rotate.setOnClickListener(this);
        LL_crop.setOnClickListener(this);

        mIcCrop = findViewById(R.id.ic_crop);
        mCrop11 = findViewById(R.id.ll_crop_11);
        mCrop34 = findViewById(R.id.ll_crop_34);
        mCrop43 = findViewById(R.id.ll_crop_43);
        mCrop45 = findViewById(R.id.ll_crop_45);
        mCrop54 = findViewById(R.id.ll_crop_54);
        mIvCrop11 = (ImageView) findViewById(R.id.iv_crop_11);
        mIvCrop34 = (ImageView) findViewById(R.id.iv_crop_34);
        mIvCrop43 = (ImageView) findViewById(R.id.iv_crop_43);
        mIvCrop45 = (ImageView) findViewById(R.id.iv_crop_45);
        mIvCrop54 = (ImageView) findViewById(R.id.iv_crop_54);
        View cropCancel1 = findViewById(R.id.ll_crop_cancel1);
        View cropEnsure1 = findViewById(R.id.ll_crop_ensure1);
        mArt43 = (AspectRatioTextView) findViewById(R.id.art_43);
        mArt11 = (AspectRatioTextView) findViewById(R.id.art_11);
        mArt45 = (AspectRatioTextView) findViewById(R.id.art_45);
        mArt54 = (AspectRatioTextView) findViewById(R.id.art_54);
        mArt34 = (AspectRatioTextView) findViewById(R.id.art_34);
        mCrop11.setOnClickListener(this);
        mCrop34.setOnClickListener(this);
        mCrop43.setOnClickListener(this);
        mCrop45.setOnClickListener(this);
        mCrop54.setOnClickListener(this);
        cropCancel1.setOnClickListener(this);
        cropEnsure1.setOnClickListener(this);

        mTivRotate = (ImageView) findViewById(R.id.ucrp_rotate);
        mIcRotate = findViewById(R.id.ic_rotate);
        View rotateCancel = findViewById(R.id.ll_rotate_cancel);
        View rotateEnsure = findViewById(R.id.ll_rotate_ensure);
        View LL_rotate1 = findViewById(R.id.ll_rotate1);
        rotateCancel.setOnClickListener(this);
        rotateEnsure.setOnClickListener(this);
        LL_rotate1.setOnClickListener(this);

        mTivCrop = (UCropView) findViewById(R.id.ucrp_view);
        AspectRatio Ratio43 = new AspectRatio(null, 4.0f, 3.0f);
        AspectRatio Ratio54 = new AspectRatio(null, 5.0f, 4.0f);
        AspectRatio Ratio11 = new AspectRatio(null, 1.0f, 1.0f);
        AspectRatio Ratio45 = new AspectRatio(null, 4.0f, 5.0f);
        AspectRatio Ratio34 = new AspectRatio(null, 3.0f, 4.0f);
        mArt43.setAspectRatio(Ratio43);
        mArt45.setAspectRatio(Ratio45);
        mArt11.setAspectRatio(Ratio11);
        mArt54.setAspectRatio(Ratio54);
        mArt34.setAspectRatio(Ratio34);
        // The crop view stays hidden until startCrop has loaded an image into it.
        mTivCrop.setVisibility(View.INVISIBLE);
        // Turns off gesture rotation inside the crop view, so turning an image is only done
        // through rotate mode.
        mTivCrop.getCropImageView().setRotateEnabled(false);

        mVpCrop = (ViewPager) findViewById(R.id.vp_crop);
        // One timestamp for the whole batch keeps every output name in this run under the same
        // prefix, with the index appended.
        date = new Date();
        mTvNum = (TextView) findViewById(R.id.tv_phone_num);

        View mTvEndCrop = findViewById(R.id.tv_state);
        mTvEndCrop.setOnClickListener(this);

        View mReturn = findViewById(R.id.ic_return);
        mReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    private void initHttp()
    {
        Intent intent = getIntent();
        mListImage1 = new ArrayList<>();
        mListImage2 = new ArrayList<>();
        mListImage3 = new ArrayList<>();
        mListFile = new ArrayList<>();
        mViews = new ArrayList<>();
        // Requires the "selectPhone" extra to be present and non-empty; with an empty list, the
        // get(0) calls below throw.
        mListPhoto = (ArrayList<Photo>) intent.getSerializableExtra("selectPhone");
        for (int i = 0; i < mListPhoto.size(); i++)
        {
            Uri uri = Uri.parse(mListPhoto.get(i).getUri());
            // The name is the timestamp digits followed by the index, so with timestamp T photo 2
            // writes to cache file "T2.png".
            File mOutImage = new File(getCacheDir(), "" + date.getTime() + i + ".png");
            mListImage2.add(Uri.fromFile(mOutImage));
            mListImage3.add(mListPhoto.get(i).getUrl());
            mListImage1.add(uri);
            mListFile.add(mOutImage);
        }
        mSelectImage = mListImage1.get(0);
        mOutImage = mListImage2.get(0);
        mSelectFile = mListFile.get(0);
        selectPosition = 0;
        // The counter is 1-based, so a batch of 5 starts at (1/5).
        mTvNum.setText("(" + 1 + "/" + mListImage1.size() + ")");
        restartViewGroup();
    }

    private void restartViewGroup()
    {
        // Rebuilds every page from scratch, so pages always match the current contents of
        // mListImage1.
        mViews.clear();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mListImage1.size(); i++)
        {
            ImageView view = (ImageView) inflater.inflate(R.layout.item, null);
            // Memory and disk caching are skipped because an edited photo is rewritten to the same
            // cache Uri each time; a cached copy would show the old pixels.
            Glide.with(this).load(mListImage1.get(i).toString()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
            mViews.add(view);
        }

        // A new adapter is set on every rebuild, since the view list it wraps has just been
        // refilled.
        mVpCrop.setAdapter(new ImageAdapter(mViews));
        mVpCrop.setOnPageChangeListener(mViewCropChange);
        // Returns to the photo that was being edited rather than to the first page.
        mVpCrop.setCurrentItem(selectPosition);

    }

    private ViewPager.OnPageChangeListener mViewCropChange = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // 更换选中的图片uri
            selectPosition = position % mListImage1.size();
            // The modulo keeps the index inside the list bounds even when the pager reports a
            // larger position.
            Log.w("position:", "" + selectPosition);
            // All three current fields are read at the same index, so the cache output always
            // belongs to the photo on screen.
            mSelectImage = mListImage1.get(selectPosition);
            mOutImage = mListImage2.get(selectPosition);
            mSelectFile = mListFile.get(selectPosition);
            // Position 2 of 5 photos shows (3/5).
            mTvNum.setText("(" + (selectPosition + 1) + "/" + mListImage1.size() + ")");
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };


    private void restartCropView()
    {
        // Puts all five ratio buttons in their unselected look so that the next step can highlight
        // exactly one.
        mIvCrop11.setImageResource(R.mipmap.ic_unselected_crop_11);
        mIvCrop34.setImageResource(R.mipmap.ic_unselected_crop_34);
        mIvCrop43.setImageResource(R.mipmap.ic_unselected_crop_43);
        mIvCrop45.setImageResource(R.mipmap.ic_unselected_crop_45);
        mIvCrop54.setImageResource(R.mipmap.ic_unselected_crop_54);
        mArt43.setTextColor(getResources().getColor(R.color.colorFont));
        mArt54.setTextColor(getResources().getColor(R.color.colorFont));
        mArt11.setTextColor(getResources().getColor(R.color.colorFont));
        mArt45.setTextColor(getResources().getColor(R.color.colorFont));
        mArt34.setTextColor(getResources().getColor(R.color.colorFont));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Each ratio case resets all buttons, highlights its own, and sets the crop frame from
            // the ratio attached to its text view in initView.
            case R.id.ll_crop_11:
                // 选择裁剪为1：1
                restartCropView();
                mIvCrop11.setImageResource(R.mipmap.ic_selected_crop_11);
                // With false the ratio is read without swapping its sides, so 1:1 gives 1.0, 4:3
                // about 1.33 and 4:5 gives 0.8.
                mTivCrop.getCropImageView().setTargetAspectRatio(mArt11.getAspectRatio(false));
                mTivCrop.getCropImageView().setAdjustViewBounds(false);
                mArt11.setTextColor(getResources().getColor(R.color.colorGreen));
                break;
            case R.id.ll_crop_43:
                // 选择裁剪为4:3
                restartCropView();
                mIvCrop43.setImageResource(R.mipmap.ic_selected_crop_43);
                mTivCrop.getCropImageView().setTargetAspectRatio(mArt43.getAspectRatio(false));
                mTivCrop.getCropImageView().setAdjustViewBounds(false);
                mArt43.setTextColor(getResources().getColor(R.color.colorGreen));
                break;
            case R.id.ll_crop_54:
                // 选择裁剪为5:4
                restartCropView();
                mIvCrop54.setImageResource(R.mipmap.ic_selected_crop_54);
                mTivCrop.getCropImageView().setTargetAspectRatio(mArt54.getAspectRatio(false));
                mTivCrop.getCropImageView().setAdjustViewBounds(false);
                mArt54.setTextColor(getResources().getColor(R.color.colorGreen));
                break;
            case R.id.ll_crop_45:
                // 选择裁剪为4:5
                restartCropView();
                mIvCrop45.setImageResource(R.mipmap.ic_selected_crop_45);
                mTivCrop.getCropImageView().setTargetAspectRatio(mArt45.getAspectRatio(false));
                mTivCrop.getCropImageView().setAdjustViewBounds(false);
                mArt45.setTextColor(getResources().getColor(R.color.colorGreen));
                break;
            case R.id.ll_crop_34:
                // 选择裁剪为3:4
                restartCropView();
                mIvCrop34.setImageResource(R.mipmap.ic_selected_crop_34);
                mTivCrop.getCropImageView().setTargetAspectRatio(mArt34.getAspectRatio(false));
                mTivCrop.getCropImageView().setAdjustViewBounds(false);
                mArt34.setTextColor(getResources().getColor(R.color.colorGreen));
                break;
            case R.id.ll_crop_cancel1:
                // 裁剪取消
                endCrop(false);
                break;
            case R.id.ll_crop_ensure1:
                // 裁剪确定
                endCrop(true);
                break;
            case R.id.ll_rotate:
                // 开始旋转
                startRotate();
                break;
            case R.id.ll_crop:
                // 开始裁剪
                startCrop();
                break;
            case R.id.ll_rotate1:
                // 继续旋转
                roateAngle++;
                continueRotate(roateAngle);
                break;
            case R.id.ll_rotate_cancel:
                // 旋转取消
                endRotate(false);
                break;
            case R.id.ll_rotate_ensure:
                // 旋转确定
                endRotate(true);
                break;
            case R.id.tv_state:
                // 保存操作
                end();
                break;
            default:
                break;
        }
    }

    private void previewCrop()
    {
        restartCropView();
        mIvCrop11.setImageResource(R.mipmap.ic_selected_crop_11);
        // Every time crop mode opens it starts at 1:1, whatever ratio was picked before.
        mTivCrop.getCropImageView().setTargetAspectRatio(mArt11.getAspectRatio(false));
        mArt11.setTextColor(getResources().getColor(R.color.colorGreen));
    }

    private void startCrop()
    {
        try
        {
            // The second Uri is where cropAndSaveImage writes its result. If loading throws, crop
            // mode is not opened.
            mTivCrop.getCropImageView().setImageUri(mSelectImage, mOutImage);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        // These swaps run only after the image loaded, so a failed load leaves the pager on
        // screen.
        mIcStartCrop.setVisibility(View.INVISIBLE);
        mVpCrop.setVisibility(View.INVISIBLE);
        mTivCrop.setVisibility(View.VISIBLE);
        mIcCrop.setVisibility(View.VISIBLE);
        previewCrop();
    }

    private void endRotate(boolean isRotate)
    {
        // The pager comes back whether the rotation was kept or dropped; dropping it simply
        // discards selectBitmap's changes.
        mTivRotate.setVisibility(View.INVISIBLE);
        mIcRotate.setVisibility(View.INVISIBLE);
        mIcStartCrop.setVisibility(View.VISIBLE);
        mVpCrop.setVisibility(View.VISIBLE);
        if (isRotate)
        {
            transtion();
            // Writes the rotated bitmap to this photo's cache file at quality 100; that file is
            // the one behind mOutImage.
            BitmapCompressTool.saveImage(selectBitmap, mSelectFile.getPath(), 100);
            // Insert-then-remove swaps the entry in place: with [A,B,C] at index 1, add gives
            // [A,B',B,C] and removing B leaves [A,B',C].
            mListImage1.add(selectPosition, mOutImage);
            mListImage1.remove(mSelectImage);
            // Later edits of this photo now start from the rotated file and match the new list
            // entry.
            mSelectImage = mOutImage;
            restartViewGroup();
            // Closes the loading overlay opened by transtion() once the pager is rebuilt.
            mTansitionAnimationFragment.dismiss();
        }
    }

    private void endCrop(boolean isCrop)
    {
        mTivCrop.setVisibility(View.INVISIBLE);
        mIcCrop.setVisibility(View.INVISIBLE);
        mIcStartCrop.setVisibility(View.VISIBLE);
        mVpCrop.setVisibility(View.VISIBLE);

        if (isCrop)
        {
            transtion();
            // PNG is lossless, so Bitmap compression ignores the quality argument of 1. The result
            // goes to the output Uri given in startCrop and arrives through the callback, so the
            // list is updated there.
            mTivCrop.getCropImageView().cropAndSaveImage(Bitmap.CompressFormat.PNG, 1, new BitmapCropCallback()
            {
                @Override
                public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight)
                {
                    // Same in-place swap as in endRotate: the cropped Uri takes the photo's index
                    // and the old Uri is removed.
                    mListImage1.add(selectPosition, resultUri);
                    mListImage1.remove(mSelectImage);
                    mSelectImage = resultUri;
                    restartViewGroup();
                    mTansitionAnimationFragment.dismiss();
                }

                @Override
                public void onCropFailure(@NonNull Throwable t)
                {
                    // On failure only the loading overlay is closed; the list and the current
                    // photo stay unchanged.
                    Log.w("crop", "失败");
                    mTansitionAnimationFragment.dismiss();
                }
            });
        }

    }

    /**
     * Working copy of the photo in rotate mode; each tap replaces it with a turned version.
     */
    private Bitmap selectBitmap;
    private int roateAngle = 0;

    private void startRotate()
    {
        try
        {
            // Decodes the full image from the current Uri; if that throws, rotate mode is not
            // opened.
            selectBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mSelectImage);
            mTivRotate.setImageBitmap(selectBitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        mIcStartCrop.setVisibility(View.INVISIBLE);
        mVpCrop.setVisibility(View.INVISIBLE);
        mTivRotate.setVisibility(View.VISIBLE);
        mIcRotate.setVisibility(View.VISIBLE);
        // Resets the tap count for each new rotate session.
        roateAngle = 0;
    }

    private void continueRotate(int angle)
    {
        // The bitmap shown is already turned by the earlier taps, so each tap turns it a quarter
        // more.
        selectBitmap = BitmapCompressTool.rotateBitmap(selectBitmap, 90);
        mTivRotate.setImageBitmap(selectBitmap);

    }

    private void end()
    {
        // Refills the same list that was read from the Intent, one Photo per entry of mListImage1.
        mListPhoto.clear();
        for (int i = 0; i < mListImage1.size(); i++)
        {
            Photo photo = new Photo();
            photo.setUri(mListImage1.get(i).toString());
            // Uris whose text contains "png", which includes the cache outputs of edited photos,
            // keep the local Uri. The others fall back to the URL at the same index, which still
            // lines up because edits replace entries without changing list length.
            if (mListImage1.get(i).toString().contains("png"))
            {
                photo.setUri(mListImage1.get(i).toString());
            }
            else
            {
                photo.setUri(mListImage3.get(i).toString());
            }
            photo.setEnd(false);
            photo.setTop(false);
            mListPhoto.add(photo);
        }
        Intent intent = new Intent();
        intent.putExtra("selectPhone", mListPhoto);
        // Returns the list under the same "selectPhone" key it arrived with, using result code 1.
        setResult(1, intent);
        finish();
    }
}
