// Stand-in for the image-selector library (not served): lists the device's images and returns the picked paths.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A grid of the device's images (MediaStore, newest first) after a camera tile. Tapping an image
 * picks it (single mode returns at once; multi mode toggles it, up to the maximum, and the title
 * button returns). A photo taken with the camera is saved under the config's folder and returned.
 * The paths go back under ImageSelector.SELECT_RESULT.
 */
public class ImageSelectorActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;

    private ImageConfig mConfig;
    private final ArrayList<String> mImages = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private TextView mSubmit;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = ImageSelector.sConfig;
        getWindow().setStatusBarColor(mConfig.steepToolBarColor);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(mConfig.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextSize(18);
        title.setTextColor(mConfig.titleTextColor);
        title.setPadding(pad, pad, pad, pad);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mSubmit = new TextView(this);
        mSubmit.setTextColor(mConfig.titleSubmitTextColor);
        mSubmit.setPadding(pad, pad, pad, pad);
        mSubmit.setVisibility(mConfig.mutiSelect ? View.VISIBLE : View.GONE);
        mSubmit.setOnClickListener(v -> finishWith(mSelected));
        bar.addView(mSubmit);

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        loadImages();
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? null : mImages.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position == 0) {
                    TextView camera = convertView != null ? (TextView) convertView : new TextView(ImageSelectorActivity.this);
                    camera.setText("拍照");
                    camera.setGravity(Gravity.CENTER);
                    camera.setBackgroundColor(Color.DKGRAY);
                    camera.setTextColor(Color.WHITE);
                    camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    return camera;
                }
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(ImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                String path = mImages.get(position - 1);
                mConfig.loader.displayImage(ImageSelectorActivity.this, path, image);
                if (mSelected.contains(path)) {
                    image.setColorFilter(0x88000000);
                } else {
                    image.clearColorFilter();
                }
                return image;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the
                // "data" extra, so that thumbnail is what gets saved; the library hands the camera
                // a file in its folder for the full photo.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                return;
            }
            String path = mImages.get(position - 1);
            if (!mConfig.mutiSelect) {
                ArrayList<String> one = new ArrayList<>();
                one.add(path);
                finishWith(one);
            } else {
                // A tap on a picked image drops it; otherwise it is added while there is room.
                if (!mSelected.remove(path) && mSelected.size() < mConfig.maxSize) {
                    mSelected.add(path);
                }
                showCount();
                mAdapter.notifyDataSetChanged();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    /**
     * Every image on the device goes into one list, while the library's picker also lets the user
     * switch between image folders.
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mImages.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void showCount() {
        mSubmit.setText("完成(" + mSelected.size() + "/" + mConfig.maxSize + ")");
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        File dir = new File(Environment.getExternalStorageDirectory(), mConfig.filePath);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            ArrayList<String> taken = new ArrayList<>();
            taken.add(file.getAbsolutePath());
            finishWith(taken);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
