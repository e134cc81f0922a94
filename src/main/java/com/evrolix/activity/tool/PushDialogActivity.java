/*
 * Turns a tapped push notification into an alert dialog shown over an otherwise empty activity
 * and, on request, opens the screen the push points to. initHttp reads the "dialog" bundle from
 * the intent. When its JPush extra string is present, that string is parsed as JSON into a
 * PushMessage and a dialog with a view button is shown; otherwise a plain dialog shows only the
 * alert text. The view button goes through clickAction, which picks a target screen from the
 * message type and passes the message content as that screen's id. Either button clears every
 * notification id held in the app's shared list and then finishes the activity.
 */
package com.evrolix.activity.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evrolix.activity.daigou.DaiGouDetailActivity;
import com.evrolix.activity.my.MyFourNewsNoUrlActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.order.OrderFriendsActivity;
import com.evrolix.activity.order.OrderMyActivity;
import com.evrolix.activity.voucher.VoucherDetailActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Push.PushMessage;
import com.evrolix.tool.Key;

//在里面实现一个无内容的activity
public class PushDialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHttp();
    }

    private void initHttp(){
        Bundle bundle = getIntent().getBundleExtra("dialog");
        Gson gson =new Gson();
        // Despite the variable name, this is the whole JSON extra of the push, not a link.
        String url = bundle.getString("cn.jpush.android.EXTRA");
        PushMessage pushMessage = gson.fromJson(url,PushMessage.class);
        String content = bundle.getString("cn.jpush.android.ALERT");
        // The branch checks the raw extra string, not the parsed object. An extra that is present
        // leads to a PushMessage to act on, and a missing extra leads to the alert text alone.
        if(url!=null){
            createWebDialog(content,pushMessage);
        }else{
            createNormalDialog(content);
        }
    }

    /**
     * Used when the push carries no extra data; its button only clears notifications and closes.
     */
    private void createNormalDialog(String message) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("通知");
        normalDialog.setMessage(message);
        normalDialog.setPositiveButton("我知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAllNotifiction();
                        finish();
                    }
                });
        // Cancelling the dialog, for example with the back key, also finishes the activity, which
        // has no layout of its own and would otherwise stay open with nothing in it.
        normalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        normalDialog.show();
    }

    private void createLookDialog(final String message) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("通知");
        normalDialog.setMessage(message);
        normalDialog.setPositiveButton("查看",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jupeToMessage(PushDialogActivity.this,message);
                        clearAllNotifiction();
                        finish();
                    }
                });
        normalDialog.show();
    }

    private void createWebDialog(String message, final PushMessage url) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("通知");
        normalDialog.setMessage(message);
        normalDialog.setPositiveButton("查看",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The target screen is started before notifications are cleared and this
                        // activity finishes.
                        clickAction(url);
                        clearAllNotifiction();
                        finish();
                    }
                });
        normalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        normalDialog.show();
    }


    /**
     * For example, a message with type "listId" and content "42" opens OrderMyActivity with
     * Key.OrderID set to "42". The type "weiTuoId" puts the same key on OrderFriendsActivity
     * instead.
     */
    private void clickAction(PushMessage pushMessage){
        // A null getType() is treated like an unknown type.
        // Unknown types just close the activity without navigating.
        switch (pushMessage.getType() == null ? "" : pushMessage.getType()){
            case "web":
                jupeToWeb(PushDialogActivity.this,pushMessage.getUrl());
                break;
            case "hotboomId":
                jupeToDaiGou(PushDialogActivity.this,pushMessage);
                break;
            case "squareId":
                jupeToNotes(PushDialogActivity.this,pushMessage);
                break;
            case "listId":
                jupeToOrder(PushDialogActivity.this,pushMessage);
                break;
            case "weiTuoId":
                jupeToFriends(PushDialogActivity.this,pushMessage);
                break;
            case "coupon":
                jupeToCoupon(PushDialogActivity.this,pushMessage);
                break;
            default:
                finish();
        }
    }
    /**
     * Clears by id each notification recorded in the app-wide MyApp list. This method does not
     * remove any ids from that list.
     */
    private void clearAllNotifiction(){
        for (int i = 0;i<MyApp.NOTIFICAITONIDLSIT.size();i++){
            JPushInterface.clearNotificationById(PushDialogActivity.this, MyApp.NOTIFICAITONIDLSIT.get(i));
        }
    }
    private void jupeToWeb(Context context,String url){
        Intent intent=new Intent();
        // Every jump uses these two flags: the target is launched with the new-task flag and kept
        // out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, WebViewActivity.class);
        // For "web" the page URL is in url. Calling toString() on it throws if it is null.
        intent.putExtra("url",url.toString());
        context.startActivity(intent);

    }
    private void jupeToNotes(Context context,PushMessage pushMessage){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, NoteDetailActivity.class);
        // For type "squareId", the content is passed as the note id.
        intent.putExtra(Key.NoteId,pushMessage.getContent());
        context.startActivity(intent);
    }
    private void jupeToCoupon(Context context,PushMessage pushMessage){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, VoucherDetailActivity.class);
        // For type "coupon", the content is passed as the "voucherID" extra.
        intent.putExtra("voucherID",pushMessage.getContent());
        context.startActivity(intent);
    }
    private void jupeToDaiGou(Context context,PushMessage pushMessage){
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, DaiGouDetailActivity.class);
        // For type "hotboomId", the content is passed under Key.DaigouId.
        intent.putExtra(Key.DaigouId,pushMessage.getContent());
        context.startActivity(intent);
    }
    private void jupeToOrder(Context context,PushMessage pushMessage){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, OrderMyActivity.class);
        intent.putExtra(Key.OrderID,pushMessage.getContent());
        context.startActivity(intent);
    }
    private void jupeToFriends(Context context,PushMessage pushMessage){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, OrderFriendsActivity.class);
        intent.putExtra(Key.OrderID,pushMessage.getContent());
        context.startActivity(intent);
    }
    private void jupeToMessage(Context context,String content){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setClass(context, MyFourNewsNoUrlActivity.class);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }

}
