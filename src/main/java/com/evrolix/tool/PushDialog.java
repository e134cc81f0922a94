/*
 * Shows one non-cancelable message dialog whose state lives in static fields. createDialog must
 * run first: it inflates the view, builds the dialog and wires the cancel view to closeDialog.
 * setMessage, showDialog and closeDialog use the fields it set and throw if it has not run. A
 * later createDialog replaces those fields, so the methods then act only on the newest dialog.
 */
package com.evrolix.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolix.R;

/**
 * 推送消息对话框
 */
public class PushDialog {
    /**
     * 上下文对象
     */
    private static Context mContext;

    /**
     * 布局填充器
     */
    private static LayoutInflater mInflater;
    /**
     * LoadingDialog
     */
    private static Dialog mLoadingDialog;
    /**
     * 界面layoutView
     */
    private static View mView;
    /**
     * 消息文本
     */
    private static TextView mTvMessage;

    /**
     * 创建对话框
     */
    public static Dialog createDialog(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.view_push, null);
        mLoadingDialog = new Dialog(mContext, R.style.loading_dialog2);
        // The back key does not close it; only the cancel view or a call to closeDialog does.
        mLoadingDialog.setCancelable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLoadingDialog.setContentView(mView, params);
        View mTvCancel = mLoadingDialog.findViewById(R.id.tv_push_cancel);
        mTvMessage = (TextView) mLoadingDialog.findViewById(R.id.tv_push_message);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        return mLoadingDialog;
    }

    /**
     * 设置message
     */
    public static void setMessage(String Message) {
        mTvMessage.setText(Message);
    }


    /**
     * 显示对话框
     */
    public static void showDialog() {
        // The view is made visible again because closeDialog leaves it GONE.
        mView.setVisibility(View.VISIBLE);
        mLoadingDialog.show();
    }

    public static void closeDialog() {
        mView.setVisibility(View.GONE);
        mLoadingDialog.dismiss();
    }
}
