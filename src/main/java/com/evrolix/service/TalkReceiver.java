/*
 * Handles JPush broadcasts for notifications that arrive and notifications the user opens. A
 * notification that arrives has its ID stored in MyApp.NOTIFICAITONIDLSIT, and its bundle is shown
 * in PushDialogActivity when the app's process is in the foreground. An opened notification is
 * routed by its JSON extra to a matching detail screen, or to the message screen when there is no
 * extra; after that, every stored notification ID is cleared. Registration and custom-message
 * broadcasts fall through with no action.
 */
package com.evrolix.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.activity.my.MySecondNewsActivity1;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.order.OrderMyActivity;
import com.evrolix.activity.tool.PushDialogActivity;
import com.evrolix.activity.voucher.VoucherDetailActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Push.PushMessage;
import com.evrolix.tool.Key;

import java.util.List;

public class TalkReceiver extends BroadcastReceiver {

    private static final String TAG = "TalkReceiver";
    private NotificationManager nm;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w(TAG, "receiveMessage");
        if (nm == null) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The context is kept in a field because receiveNotifiction and clearAllNotifiction read
        // it instead of taking it as an argument.
        this.context = context;
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {
            int notifactionId = bundle
                    .getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            // The ID is recorded even when the app is in the background, so that
            // clearAllNotifiction can remove it later.
            MyApp.NOTIFICAITONIDLSIT.add(notifactionId);
            // Exceptions are swallowed here and in the opened branch, so a bad payload does not
            // end the receiver; clearAllNotifiction still runs after routing fails.
            try {
                if (!isBackground(context)) {
                    Log.w(TAG, "receiveBundle1");
                    receiveNotifiction(bundle);
                }
            } catch (Exception e) {
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            try {
                Log.w(TAG, "receiveBundle");
                openNotificton(context, bundle);
            } catch (Exception e) {
            }
            clearAllNotifiction();
        }
    }

    /**
     * 打开通知
     *
     * @param context
     * @param bundle
     */
    private void openNotificton(Context context, Bundle bundle) {
        Gson gson = new Gson();
        // The "cn.jpush.android.EXTRA" string holds the PushMessage JSON; when it is absent, the
        // alert text goes to the message screen instead.
        String url = bundle.getString("cn.jpush.android.EXTRA");
        PushMessage pushMessage = url == null ? null : gson.fromJson(url, PushMessage.class);
        String content = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_ALERT);
        if (url != null) {
            clickAction(context, pushMessage);
        } else {
            jupeToMessage(context, content);
        }
    }

    private void clickAction(Context context, PushMessage pushMessage) {
        // Each type maps to one screen. A type not listed opens nothing, and a null type throws,
        // which onReceive catches. For example, type "coupon" with content "42" opens
        // VoucherDetailActivity with voucherID "42".
        switch (pushMessage.getType()) {
            case "web":
                jupeToWeb(context, pushMessage.getUrl());
                break;
            case "hotboomId":
                jupeToDaiGou(context, pushMessage);
                break;
            case "squareId":
                jupeToNotes(context, pushMessage);
                break;
            case "listId":
                jupeToOrder(context, pushMessage);
                break;
            case "weiTuoId":
                jupeToFriends(context, pushMessage);
                break;
            case "coupon":
                jupeToCoupon(context, pushMessage);
                break;
        }
    }

    /**
     * 跳转到web
     *
     * @param context
     * @param url
     */
    private void jupeToWeb(Context context, String url) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context, which
        // is not an activity, and EXCLUDE_FROM_RECENTS keeps the opened screen out of the
        // recent-tasks list; each jupeTo method sets both.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url.toString());
        context.startActivity(intent);
    }

    /**
     * 跳转到笔记详情
     *
     * @param context
     * @param pushMessage
     */
    private void jupeToNotes(Context context, PushMessage pushMessage) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, NoteDetailActivity.class);
        // For each detail screen, the message's content carries the target's ID.
        intent.putExtra(Key.NoteId, pushMessage.getContent());
        context.startActivity(intent);
    }

    /**
     * 跳转到代够详情
     *
     * @param context
     * @param pushMessage
     */
    private void jupeToDaiGou(Context context, PushMessage pushMessage) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, DaiGouDetailActivity.class);
        intent.putExtra(Key.DaigouId, pushMessage.getContent());
        context.startActivity(intent);
    }

    /**
     * 跳转到订单
     *
     * @param context
     * @param pushMessage
     */
    private void jupeToOrder(Context context, PushMessage pushMessage) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, OrderMyActivity.class);
        intent.putExtra(Key.OrderID, pushMessage.getContent());
        context.startActivity(intent);
    }

    /**
     * 跳转到订单
     *
     * @param context
     * @param pushMessage
     */
    private void jupeToFriends(Context context, PushMessage pushMessage) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // "weiTuoId" messages open the same order screen with the content under Key.OrderID, just
        // as "listId" messages do.
        intent.setClass(context, OrderMyActivity.class);
        intent.putExtra(Key.OrderID, pushMessage.getContent());
        context.startActivity(intent);
    }

    private void receiveNotifiction(Bundle bundle) {
        Intent intent = new Intent();
        // Only NEW_TASK is set here, and the whole notification bundle goes under "dialog" for the
        // dialog activity to read.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PushDialogActivity.class);
        intent.putExtra("dialog", bundle);
        context.startActivity(intent);
    }

    public static boolean isBackground(Context context) {
        // Returns true only when this app's process is found and its importance is not
        // IMPORTANCE_FOREGROUND; if no running process matches the package name, the result stays
        // false and the dialog is shown.
        boolean flag = false;
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            }

        }
        return flag;
    }

    /**
     * 跳转电子券
     */
    private void jupeToCoupon(Context context, PushMessage pushMessage) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, VoucherDetailActivity.class);
        intent.putExtra("voucherID", pushMessage.getContent());
        context.startActivity(intent);
    }

    /**
     * 跳转我的消息
     *
     * @param context
     * @param content
     */
    private void jupeToMessage(Context context, String content) {
        Intent intent = new Intent();
        intent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, MySecondNewsActivity1.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }


    /**
     * 清除全部通知
     */
    private void clearAllNotifiction() {
        // Clears every notification whose ID was recorded on arrival, not only the one that was
        // opened.
        for (int i = 0; i < MyApp.NOTIFICAITONIDLSIT.size(); i++) {
            JPushInterface.clearNotificationById(context, MyApp.NOTIFICAITONIDLSIT.get(i));
        }
    }
}
