/*
 * Opens the app's delete, price, save, add-to-order, save-to-library, message, destination and
 * transition dialogs on a BaseActivity, and closes them later. Each show method builds a new
 * fragment and passes its text through an arguments Bundle under "message" (one overload adds
 * "orderId"). It then wires a callback, usually the Context itself cast to the fragment's listener
 * interface, and shows the fragment with the activity's fragment manager. The latest fragment of
 * each kind is kept in a field so that dismiss() can close them together.
 */
package com.evrolix.Dialog;

import android.content.Context;
import android.os.Bundle;

import com.evrolix.activity.base.BaseActivity;

public class DialogFragmentTool {
	private DelectDialogFragment mDelect;// 是否删除此款

	private ChangeGoodsPriceFragment mChangePrice;// 改变商品价格

	private SaveDialogFragment mSaveFragment;// 是否保存原有信息

	private AddGoodsToOrderFragment mAddOrderToGoodsFragment;// 将商品添加至订单

	private SaveBaseDialogFragment mSaveBaseDialogFragment;// 将商品添加至商品库

	private ShowMessageFragment mShowMessageFragment;// 显示消息

	private ChangeDestinationFragment mChangeDestinationFragment;// 确认更改的配送地点

	private TansitionAnimationFragment1 mTan;//过渡动画

	/*
	 * 删除订单中的商品
	 */
	public void delect(Context context, String message) {
		// The Context must be a BaseActivity that also implements DelectEnsureListener, or the
		// casts throw ClassCastException. Each call replaces the field with a new fragment, so
		// dismiss() only reaches the most recently shown one.
		mDelect = new DelectDialogFragment();
		mDelect.setCancelListener((DelectDialogFragment.DelectEnsureListener) context);
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		mDelect.setArguments(bundle);
		mDelect.show(((BaseActivity) context).getFragmentManager(), "");
	}
	public void tan(Context context) {
		// The loading fragment gets no callback and is closed through dismiss().
		mTan = new TansitionAnimationFragment1();
		Bundle bundle = new Bundle();
		bundle.putString("message","");
		mTan.setArguments(bundle);
		mTan.show(((BaseActivity) context).getFragmentManager(), "");
	}
	/*
	 * 删除订单中的商品
	 */
	public void delect(Context context, String message, DelectDialogFragment.DelectEnsureListener listener) {
		// Same as the two-argument form, but the callback is passed in, so the Context only needs
		// to be a BaseActivity.
		mDelect = new DelectDialogFragment();
		mDelect.setCancelListener(listener);
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		mDelect.setArguments(bundle);
		mDelect.show(((BaseActivity) context).getFragmentManager(), "");
	}

	/*
	 * 保存修改的商品价格
	 */
	public void savePrice(Context context) {
		// No arguments are passed, and the Context must implement SavePriceListener.
		mChangePrice = new ChangeGoodsPriceFragment();
		mChangePrice.setSavePriceListener((ChangeGoodsPriceFragment.SavePriceListener) context);
		mChangePrice.show(((BaseActivity) context).getFragmentManager(), "");
	}

	/*
	 * 是否修改信息
	 */
	public void save(Context context, String message) {
		mSaveFragment = new SaveDialogFragment();
		mSaveFragment.setSaveCancelListener((SaveDialogFragment.SaveCancelListener) context);
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		mSaveFragment.setArguments(bundle);
		mSaveFragment.show(((BaseActivity) context).getFragmentManager(), "");
	}

	/*
	 * 将商品添加至订单
	 */
	public void saveGoodsToOrder(Context context, String message, String mOrderId) {
		// Puts the order id under "orderId" next to the message. The overload below omits it, so
		// that fragment finds no "orderId" key.
		mAddOrderToGoodsFragment = new AddGoodsToOrderFragment();
		mAddOrderToGoodsFragment
				.setChooseOrderListener((AddGoodsToOrderFragment.ChooseOrderListener) context);
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		bundle.putString("orderId", mOrderId);
		mAddOrderToGoodsFragment.setArguments(bundle);
		mAddOrderToGoodsFragment.show(((BaseActivity) context).getFragmentManager(), "");
	}

	/*
	 * 将商品添加至订单
	 */
	public void saveGoodsToOrder(Context context, String message) {
		mAddOrderToGoodsFragment = new AddGoodsToOrderFragment();
		mAddOrderToGoodsFragment
				.setChooseOrderListener((AddGoodsToOrderFragment.ChooseOrderListener) context);
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		mAddOrderToGoodsFragment.setArguments(bundle);
		mAddOrderToGoodsFragment.show(((BaseActivity) context).getFragmentManager(), "");
	}

	/*
	 * 显示消息
	 */
	public void showMessage(Context context, String message) {
		// No listener is set, so this dialog only displays the text.
		mShowMessageFragment = new ShowMessageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		mShowMessageFragment.setArguments(bundle);
		mShowMessageFragment.show(((BaseActivity) context).getFragmentManager(), "");
	}

	/*
	 * 将订单中的商品选择添加至商品库
	 */
	public void saveGoodsToBase(Context context) {
		// The Bundle is set empty, so the fragment's getArguments() is non-null but yields no
		// "message".
		mSaveBaseDialogFragment = new SaveBaseDialogFragment();
		Bundle bundle = new Bundle();
		mSaveBaseDialogFragment.setArguments(bundle);
		mSaveBaseDialogFragment.setSaveListener(
				(SaveBaseDialogFragment.SaveBaseListener) context);
		mSaveBaseDialogFragment.show(((BaseActivity) context).getFragmentManager(), "");
	}

	/*
	 * 改变配送地址
	 */
	public void changeDestination(Context context, String address) {
		mChangeDestinationFragment = new ChangeDestinationFragment();
		Bundle bundle = new Bundle();
		// The address travels under the same "message" key the other dialogs use.
		bundle.putString("message", address);
		mChangeDestinationFragment.setArguments(bundle);
		mChangeDestinationFragment.setSaveDestinationListener(
				(ChangeDestinationFragment.SaveDestinationListener) context);
		mChangeDestinationFragment.show(((BaseActivity) context).getFragmentManager(), "");
	}

	/*
	 * 销毁dialogfragment
	 */
	public void dismiss() {
		// Each dismiss sits in its own try, so a field that is still null (that dialog was never
		// shown) or a failing dismiss does not stop the remaining dialogs from closing.
		try {
			mDelect.dismiss();
		} catch (Exception e) { }
		try {
			mChangePrice.dismiss();
		} catch (Exception e) { }
		try {
			mSaveFragment.dismiss();
		} catch (Exception e) {}
		try {
			mAddOrderToGoodsFragment.dismiss();
		} catch (Exception e) {}
		try {
			mSaveBaseDialogFragment.dismiss();
		} catch (Exception e) {}
		try {
			mTan.dismiss();
		} catch (Exception e) {}
	}

}
