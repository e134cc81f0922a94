package com.evrolix.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.evrolix.Dialog.NoNetWorkDialogFragment;
import com.evrolix.activity.base.BaseActivity;

/**
 * 网络变化监听
 */
public class NetWorkUtils extends BroadcastReceiver {

    /**
     * One static listener shared by every receiver instance; setmCallback replaces it, and the
     * reports below throw into their catch blocks when none is set.
     */
    private static netWorkChange mCallback;

    private NoNetWorkDialogFragment noNetFragment;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A new fragment is built on every broadcast, so show below acts on this instance only;
        // dismissal looks up the shown dialog by its tag.
        noNetFragment = new NoNetWorkDialogFragment();
        if (Build.VERSION.SDK_INT < 21) {
            //API level 小于21
            /**获取ConnectivityManager*/
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            /**获取WiFi网络连接状态*/
            NetworkInfo wifiNetworkInfo =
                    connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            /**获取移动数据连接的信息*/
            NetworkInfo dataNetworkInfo =
                    connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            try {
                // The three connected branches dismiss any shown dialog and report false; with
                // neither connected the dialog is shown and true is reported. A null NetworkInfo
                // (a type the device lacks) counts as not connected. A missing callback throws
                // and is swallowed, so nothing is reported then.
                boolean wifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
                boolean dataConnected = dataNetworkInfo != null && dataNetworkInfo.isConnected();
                if (wifiConnected && dataConnected) {
                    dismissNoNetDialog(context);
                    mCallback.change(false);


                } else if (wifiConnected && !dataConnected) {
                    dismissNoNetDialog(context);
                    mCallback.change(false);

                } else if (!wifiConnected && dataConnected) {
                    dismissNoNetDialog(context);
                    mCallback.change(false);

                } else {
                    noNetFragment.show(((BaseActivity) context).getFragmentManager(), "");
                    mCallback.change(true);

                }
            } catch (Exception e) {

            }
        } else {
            //API level 大于等于21
            /**获取ConnectivityManager*/
            System.out.println("API level 大于23");
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            /**获取所有网络连接的信息*/
            Network[] networks = connMgr.getAllNetworks();
            /**用于记录网络连接信息*/
            StringBuilder sb = new StringBuilder();
            /**通过循环将网络信息逐个取出来*/
            for (int i = 0; i < networks.length; i++) {
                /**获取ConnectivityManager对象对应的NetworkInfo对象*/
                NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
                // A network whose NetworkInfo is null adds nothing to sb, because the exception is
                // caught.
                try {
                    sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                } catch (Exception e) {

                }
            }
            // Empty text means no network produced a readable NetworkInfo, including when
            // getAllNetworks returns none. When any network is listed, a shown dialog is dismissed
            // and false is reported.
            if (sb.toString().equals("")) {
                try {
                    // Needs a BaseActivity context. If the cast or show throws, change(true) is
                    // skipped along with it.
                    noNetFragment.show(((BaseActivity) context).getFragmentManager(), "");
                    mCallback.change(true);
                } catch (Exception e) {

                }
            } else {
                dismissNoNetDialog(context);
                try {
                    mCallback.change(false);
                } catch (Exception e) {

                }
            }
        }


    }

    private void dismissNoNetDialog(Context context) {
        try {
            ((NoNetWorkDialogFragment) ((BaseActivity) context).getFragmentManager()
                    .findFragmentByTag("")).dismiss();
        } catch (Exception e) {

        }
    }

    public static void setmCallback(NetWorkUtils.netWorkChange netWorkChange) {
        mCallback = netWorkChange;
    }

    public interface netWorkChange {
        void change(boolean bool);
    }
}
