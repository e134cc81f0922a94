/*
 * Shows a full-screen, non-cancelable loading dialog with an animated GIF and closes it on its own
 * about 1.5 seconds after creation. All state is static, so there is one current loading dialog
 * per process. createDialog() must run before showDialog() or closeDialog(), and each new
 * createDialog() replaces the previous views and dialog. A background thread waits, then posts the
 * dialog it was started for to a static Handler, which closes it on that Handler's thread.
 */
package com.evrolix.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cunoraz.gifview.library.GifView;
import com.evrolix.R;

/**
 * 
 * 弹框工具类，提供了调用弹框和关闭弹框的方法
 *
 */
public class DialogTool
{
	private static Context mContext;
	private static Dialog mLoadingDialog;
	private static GifView ivLoading;
	private static LayoutInflater mInflater;
	private static View mView;
	private static View mRlTitle;

	public static Dialog createDialog(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		mView = mInflater.inflate(R.layout.dia_http, null);
		mRlTitle = (View) mView.findViewById(R.id.rl_change_order_name1);
		// 获取自定义Dialog布局中的控件
		ivLoading = (GifView) mView.findViewById(R.id.iv_loading);
		ivLoading.setGifResource(R.drawable.loading);

		// 定义Dialog布局和参数
		mLoadingDialog = new Dialog(mContext, R.style.loading_dialog1);
		mLoadingDialog.setCancelable(false);// 设置返回键无效
		mLoadingDialog.setContentView(mView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		// 1.5秒后自动关闭加载框
		final Dialog dialog = mLoadingDialog;
		// The timer carries the dialog made by this call, not the field, so the right dialog is
		// identified even if createDialog() has run again in the meantime.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Looper.prepare();
					Thread.sleep(1500);
					Message msg = new Message();
					msg.obj = dialog;
					handler.sendMessage(msg);

				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}).start();
		return mLoadingDialog;
	}

	/**
	 * Requires a prior createDialog(), because the static views and dialog are null before it.
	 */
	public static void showDialog()
	{
		mView.setVisibility(View.VISIBLE);
		mLoadingDialog.show();
		ivLoading.setVisibility(View.VISIBLE);
		ivLoading.play();
	}

	public static void closeDialog()
	{
		ivLoading.pause();
		ivLoading.setVisibility(View.GONE);
		mView.setVisibility(View.GONE);
		mLoadingDialog.dismiss();
	}

	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only the current dialog goes through closeDialog(), which also pauses and hides the
			// GIF. An older dialog, such as one replaced by a second createDialog() within 1.5 s,
			// is only dismissed, so the newer dialog's animation keeps playing.
			if (msg.obj == mLoadingDialog) {
				closeDialog();
			} else if (msg.obj instanceof Dialog) {
				((Dialog) msg.obj).dismiss();
			}
		};
	};
}
