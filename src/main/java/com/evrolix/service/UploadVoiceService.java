/*
 * Uploads the voice records attached to queued goods entries to Qiniu cloud storage, then raises
 * UPLOADVOICEEND through Notify once all of them have finished. Callers get the shared instance
 * with getInstance, which builds the static queue and upload manager, and then add entries with
 * addGoodsInfo. Each onHandleIntent run takes one entry and starts one upload per record file that
 * exists. A static AtomicInteger counts work still open; the worker thread and the upload
 * callbacks share it, and uploadFinished decides when the end event goes out.
 */
package com.evrolix.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.evrolix.bean.Order.OrderUpdateGoods;
import com.evrolix.tool.EventType;
import com.evrolix.tool.MyQueue;
import com.evrolix.tool.Notify;
import com.evrolix.tool.QiNiuTool;
import com.qiniu.android.http.ResponseInfo;
import com.evrolix.tool.UrlTool1;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import gaoyuan.weixinrecord.example.Record;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 七牛云上传语音的 IntentService
 */

public class UploadVoiceService extends IntentService {
    public static UploadVoiceService uploadImageService = null ;
    private static MyQueue mGoodQueue;
    private static UploadManager mUploadManager ;
    private static Gson gson;
    private  OrderUpdateGoods mGoods;
    private MyQueue mGoodsRecord;
    private  static SimpleDateFormat mFormat ;
    /**
     * Incremented once per goods entry being processed and once per started upload, and
     * decremented once for each of these, so it reaches zero only after the entry's own decrement
     * and every callback have run.
     */
    private static final AtomicInteger mPendingUploads = new AtomicInteger();
    private UpCompletionHandler mUpCompletionVoiceHandler = new UpCompletionHandler() {

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            //res包括hash、key等信息，具体字段取决于上传策略的设置
            if(info.isOK()) {

                Log.w("upload", key);
            }
            // Runs after every upload result, failed or not. The end event goes out once, when no
            // uploads are pending and no goods entries are left in the queue.
            uploadFinished();

        }

    };

    /**
     * mGoodQueue, mUploadManager and gson are only created here, so this must run before
     * addGoodsInfo or onHandleIntent touch the queue. Files above the 1 MB threshold go up in 512
     * KB chunks, so a 3 MB file is sent as six pieces.
     */
    public static UploadVoiceService getInstance(){
        if (uploadImageService == null){
            uploadImageService = new UploadVoiceService("");
            mGoodQueue = new MyQueue();
            mPendingUploads.set(0);
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)         // 分片上传时每片的大小
                    .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                    .connectTimeout(10)           // 链接超时（秒）
                    .useHttps(UrlTool1.AccessAddress.startsWith("https"))
                    .zone(new FixedZone(new String[]{UrlTool1.upHost()}))
                    .responseTimeout(60)          // 服务器响应超时（秒）
                    .build();
            mUploadManager = new UploadManager(config);
            gson = new Gson();
        }
        return uploadImageService;
    }

    public void addGoodsInfo(OrderUpdateGoods goods){
        mGoodQueue.enQueue(goods);
    }

    private static void uploadFinished(){
        if (mPendingUploads.decrementAndGet() == 0 && mGoodQueue.QueueEmpty()){
            Notify.getInstance().NotifyActivity(EventType.UPLOADVOICEEND,"");
        }
    }

    public UploadVoiceService() {
        super("MyIntentService");
    }

    public UploadVoiceService(String name, boolean isEnd) {
        super(name);
    }

    public UploadVoiceService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        Record record;
        int i ;
        if (!mGoodQueue.QueueEmpty()){
            // Holding one count for the entry keeps the total above zero while its uploads are
            // being started. With two existing files the count goes 0, 1, 2, 3; the uploadFinished
            // call below brings it to 2, and the two callbacks bring it to 0. With no existing
            // files it goes to 1 and then straight back to 0.
            mPendingUploads.incrementAndGet();
            mGoods = (OrderUpdateGoods) mGoodQueue.deQueue();
            mGoodsRecord = new MyQueue();
            for (i= 0 ; i<mGoods.getmRecords().size();i++){
                mGoodsRecord.enQueue(mGoods.getmRecords().get(i));
            }
            for (i=0;i<mGoods.getmRecords().size();i++){
                record = (Record) mGoodsRecord.deQueue();
                upLoadVoice(mGoods.getUpLoadToken(),record);
            }
            uploadFinished();
        }
    }
    /*
    上传商品的语音记录
     */
    private void upLoadVoice(String Token,Record record){
        File file = new File(record.getPath());
        String fileName = null;
        if(file.exists()) {
            fileName = QiNiuTool.getGoodsRecordName1() + record.getFileName();
            // Counted before put, so a fast completion cannot bring the total to zero early;
            // missing files are skipped and are not counted.
            mPendingUploads.incrementAndGet();
            mUploadManager.put(file, fileName, Token, mUpCompletionVoiceHandler, null);
        }
    }
}
