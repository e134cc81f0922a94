/*
 * Uploads the photos of queued order goods through an UploadManager and broadcasts
 * "uploadImageEnd" once all the work is done. getInstance builds the shared queue, the pending
 * counter and the upload configuration once. addGoodsInfo enqueues an OrderUpdateGoods, and each
 * handled intent takes one item and starts one upload per existing photo file, using the item's
 * upload token. mPending counts the item being handled plus each started upload, and finishOne
 * decrements it.
 */
package com.evrolix.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.evrolix.bean.Order.OrderUpdateGoods;
import com.evrolix.bean.Order.Photo;
import com.evrolix.tool.MyQueue;
import com.evrolix.tool.Notify;
import com.qiniu.android.http.ResponseInfo;
import com.evrolix.tool.UrlTool1;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class UploadImageService extends IntentService {
    private static MyQueue mGoodQueue;
    public static UploadImageService uploadImageService;
    private static UploadManager mUploadManager;
    private static SimpleDateFormat mFormat;
    private static Gson gson;
    private static final AtomicInteger mPending = new AtomicInteger();
    private OrderUpdateGoods mGoods;
    private MyQueue mGoodsPhoto;
    private boolean isEnd = true;

    public UploadImageService() {
        super("MyIntentService");
    }

    public UploadImageService(String name) {
        super(name);
    }

    public UploadImageService(String name, boolean isEnd) {
        super(name);
        this.isEnd = isEnd;
    }

    public static UploadImageService getInstance() {
        if (uploadImageService == null) {
            uploadImageService = new UploadImageService("");
            mGoodQueue = new MyQueue();
            mPending.set(0);
            // Files larger than 1 MiB (1048576 bytes) are uploaded in 512 KiB (524288-byte)
            // chunks. The connect timeout is 10 s and the response timeout 60 s; uploads go to the
            // server's host (UrlTool1), over HTTPS when its address is https.
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)
                    .putThreshhold(1024 * 1024)
                    .connectTimeout(10)
                    .useHttps(UrlTool1.AccessAddress.startsWith("https"))
                    .zone(new FixedZone(new String[]{UrlTool1.upHost()}))
                    .responseTimeout(60)
                    .build();

            mUploadManager = new UploadManager(config);
            mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            gson = new Gson();
        }
        return uploadImageService;
    }

    public void addGoodsInfo(OrderUpdateGoods goods) {
        mGoodQueue.enQueue(goods);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (mGoodQueue != null && !mGoodQueue.QueueEmpty()) {
            // The item holds one count while its uploads are started, so early completions cannot
            // bring the counter to zero before the loop ends. Example: two existing photos take it
            // 0→1→2→3, the closing finishOne makes 2, and the two completions bring it to 1 and
            // then 0, which sends the broadcast if no goods are queued.
            mPending.incrementAndGet();
            mGoods = (OrderUpdateGoods) mGoodQueue.deQueue();
            mGoodsPhoto = new MyQueue();
            for (int i = 0; i < mGoods.getmPhotos().size(); i++) {
                mGoodsPhoto.enQueue(mGoods.getmPhotos().get(i));
            }
            for (int i = 0; i < mGoods.getmPhotos().size(); i++) {
                Photo photo = (Photo) mGoodsPhoto.deQueue();
                upLoadIcon(mGoods.getUpLoadToken(), photo);
            }
            finishOne();
        }
    }

    /**
     * 上传图像
     *
     * @param Token
     * @param photos
     */
    private void upLoadIcon(String Token, Photo photos) {
        File file;
        // A photo without a URL is read from its URI's path; otherwise the URL string is used as
        // the file path. A missing file is skipped without raising the count.
        if (photos.getUrl() == null) {
            file = new File(Uri.parse(photos.getUri()).getPath());
        } else {
            file = new File(photos.getUrl().toString());
        }
        if (file.exists()) {
            mPending.incrementAndGet();
            // Each upload is stored under the photo's file name as its key.
            mUploadManager.put(file, photos.getFileName(), Token, mUpCompletionHandler, null);
        }
    }

    private void finishOne() {
        if (mPending.decrementAndGet() == 0 && mGoodQueue.QueueEmpty()) {
            Notify.getInstance().NotifyActivity("uploadImageEnd", "");
        }
    }

    private UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            Log.w("key", info.toString());
            // "uploadImageEnd" is sent once, when the goods queue is empty and every started
            // upload has completed, on success or failure.
            finishOne();
        }
    };


}
