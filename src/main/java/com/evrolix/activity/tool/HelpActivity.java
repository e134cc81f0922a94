/*
 * Shows one help picture from the app's resources in a zoomable image view that loads it in tiles,
 * under a title bar styled for dark status-bar text, and the return icon closes the screen.
 * onCreate sets the layout before initView because initView looks its views up by id.
 */
package com.evrolix.activity.tool;

import android.os.Bundle;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;

public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_share_help);
        initView();
        getFromMessage();
    }

    private void getFromMessage(){

    }

    @Override
    public void softKeyBordShow() {

    }

    @Override
    public void softKeyBordDown() {

    }

    private void initView(){
        // The title-bar view is found by id, so this call works only after the layout has been
        // set.
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1)
                .statusBarDarkFont(true, 0.2f).init();
        View mReturn = findViewById(R.id.iv_return);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.imageView);
// Set the image source then display the image.
        imageView.setImage(ImageSource.resource(R.mipmap.bg_help));
    }
}
