// Stand-in for the JPush push library (not served): from the app's first call (getRegistrationID) the device
// takes the pushes queued for its registration id at the stand-in server (PushFetch, every half second, until
// the server no longer answers) and shows each as JPush does: a notification and the NOTIFICATION_RECEIVED
// broadcast; tapping the notification sends NOTIFICATION_OPENED. Both carry the id, the alert and the extras.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evrolix.tool.UrlTool1;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import cn.jiguang.api.JCoreInterface;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * Random at each class load, so every new process has a different, never empty id; JPush
     * instead returns the id its server gave the device, which stays the same across starts and is
     * empty until registration completes.
     */
    private static final String REGISTRATION_ID = UUID.randomUUID().toString().replace("-", "");
    private static Thread receiver;
    private static String receiverAddress;
    private static int notificationId;

    public static synchronized String getRegistrationID(Context context) {
        if (receiver == null || !receiver.isAlive() || !UrlTool1.AccessAddress.equals(receiverAddress)) {
            final Context app = context.getApplicationContext();
            final String address = UrlTool1.AccessAddress;
            receiverAddress = address;
            receiver = new Thread(() -> {
                try {
                    while (address.equals(UrlTool1.AccessAddress)) {
                        JsonObject answer = JCoreInterface.call(address, "PushFetch", "registrationId", REGISTRATION_ID);
                        for (JsonElement push : answer.getAsJsonArray("pushes")) {
                            new Handler(Looper.getMainLooper()).post(() -> show(app, push.getAsJsonObject()));
                        }
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    // the server went away or the app was pointed at another: its next call starts anew
                }
            });
            receiver.setDaemon(true);
            receiver.start();
        }
        return REGISTRATION_ID;
    }

    private static void show(Context context, JsonObject push) {
        int id = ++notificationId;
        String alert = push.get("alert").getAsString();
        Intent received = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(context.getPackageName())
                .addCategory(context.getPackageName()).putExtra(EXTRA_NOTIFICATION_ID, id).putExtra(EXTRA_ALERT, alert);
        if (push.has("extras") && !push.get("extras").isJsonNull()) {
            received.putExtra(EXTRA_EXTRA, push.get("extras").getAsString());
        }
        Intent opened = new Intent(received).setAction(ACTION_NOTIFICATION_OPENED);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("jpush", "推送", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(context, "jpush").setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager())).setContentText(alert)
                .setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(context, id, opened,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
        context.sendBroadcast(received);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
