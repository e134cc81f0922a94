/*
 * Builds the user's profile tab: it inflates the layout, styles the status bar, and registers
 * itself as click listener for seven entries. On every resume it reads the nickname and head image
 * from MyApp.user into the two views, and a tap on an entry builds a fresh Intent whose target
 * activity is picked by the tapped view's id.
 */
package com.evrolix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.my.MyGoodsBaseActivity;
import com.evrolix.activity.my.MySecondNewsActivity1;
import com.evrolix.activity.my.MySecondNotesActivity;
import com.evrolix.activity.my.MySecondSetActivity;
import com.evrolix.activity.my.MySecondShopActivity;
import com.evrolix.activity.my.MySecondTaxRebatesActivity;
import com.evrolix.activity.my.MySecongTeasingActivity;
import com.evrolix.applaction.MyApp;

/**
 * 我的：显示用户的昵称和头像，进入我的消息、我的商品库、我的笔记、收藏的店铺、退税计算、意见反馈和设置
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * Both views are set in initView and read in onResume, so onResume relies on onCreateView
     * having run first.
     */
    private ImageView mIvUserIcon;
    private TextView mTvUserName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Applies the status-bar styling to this fragment, using rl_change_order_name1 as the
        // title bar and asking for dark status-bar text.
        ImmersionBar.with(this)
                .titleBar(view.findViewById(R.id.rl_change_order_name1))
                .statusBarDarkFont(true, 0.2f).init();
        mIvUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
        mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        // Each of these seven ids needs a matching case in onClick; a tap on a registered view
        // without one starts an Intent with no target class.
        view.findViewById(R.id.tv_my_news).setOnClickListener(this);
        view.findViewById(R.id.tv_my_goods_base).setOnClickListener(this);
        view.findViewById(R.id.tv_my_notes).setOnClickListener(this);
        view.findViewById(R.id.tv_my_shop).setOnClickListener(this);
        view.findViewById(R.id.tv_my_tax_rebates).setOnClickListener(this);
        view.findViewById(R.id.tv_my_teasing).setOnClickListener(this);
        view.findViewById(R.id.tv_my_set).setOnClickListener(this);
    }

    /**
     * 资料在其他页面修改后回到这里时重新显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // MyApp.user is dereferenced without a null check, so it must be set before this fragment
        // resumes.
        mTvUserName.setText(MyApp.user.getNickName());
        // Glide ties the load to this fragment's lifecycle; centerCrop fills the ImageView and
        // trims the overflow.
        Glide.with(this).load(MyApp.user.getHeadImage()).centerCrop().into(mIvUserIcon);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click and only its target class changes per case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_my_news:
                intent.setClass(getActivity(), MySecondNewsActivity1.class);
                break;
            case R.id.tv_my_goods_base:
                intent.setClass(getActivity(), MyGoodsBaseActivity.class);
                break;
            case R.id.tv_my_notes:
                intent.setClass(getActivity(), MySecondNotesActivity.class);
                break;
            case R.id.tv_my_shop:
                intent.setClass(getActivity(), MySecondShopActivity.class);
                break;
            case R.id.tv_my_tax_rebates:
                intent.setClass(getActivity(), MySecondTaxRebatesActivity.class);
                break;
            case R.id.tv_my_teasing:
                intent.setClass(getActivity(), MySecongTeasingActivity.class);
                break;
            case R.id.tv_my_set:
                intent.setClass(getActivity(), MySecondSetActivity.class);
                break;
        }
        // Runs after the switch for every click, including an id that matched no case.
        startActivity(intent);
    }
}
