/*
 * Downloads batches of voice recordings into the app's record directory and hands each finished
 * batch's files to a waiting listener. Callers take the shared instance from getInstance, which
 * creates the static batch queue and listener list. They enqueue a list of Record objects with
 * addGoodsInfo and register a listener, and each handled intent takes one batch and starts one
 * download per record. The shared callback counts every success, failure and skipped record; when
 * the count reaches the batch size, it gives a copy of the collected files to the first listener
 * and removes that listener, so listeners match batches in the order they were added.
 */
package com.evrolix.service;

import android.app.IntentService;
import android.content.Intent;

import com.evrolix.tool.HttpTool;
import com.evrolix.tool.MyQueue;
import com.evrolix.tool.UrlTool1;

import gaoyuan.weixinrecord.example.Record;
import gaoyuan.weixinrecord.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class DownLoadVoiceService extends IntentService {

    private static List<downLoadVoiceListener> mDownloadListenerList;
    public static DownLoadVoiceService uploadVoiceService;
    private static MyQueue mGoodQueue;
    private MyQueue mGoodsRecords;
    private List<Record> mRecords;
    private boolean isEnd = true;
    private List<File> mDownloadFile;
    private int downloadNum = 0;

    public DownLoadVoiceService() {
        super("MyIntentService");
    }

    public DownLoadVoiceService(String name) {
        super(name);
    }

    public DownLoadVoiceService(String name, boolean isEnd) {
        super(name);
        this.isEnd = isEnd;
    }

    public void addDownLoadListener(downLoadVoiceListener mDownLoadListener){
        mDownloadListenerList.add(mDownLoadListener);
    }

    public void removeDownLoadListener(downLoadVoiceListener mDownLoadListener){
        mDownloadListenerList.remove(mDownLoadListener);
    }

    public static DownLoadVoiceService getInstance() {
        if (uploadVoiceService == null) {
            uploadVoiceService = new DownLoadVoiceService("");
            mGoodQueue = new MyQueue();
            mDownloadListenerList = new ArrayList<>();
        }
        return uploadVoiceService;
    }

    public void addGoodsInfo(List<Record> records) {
        mGoodQueue.enQueue(records);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!mGoodQueue.QueueEmpty()) {
            mDownloadFile = new ArrayList<>();
            mRecords = (List<Record>) mGoodQueue.deQueue();
            // A batch of zero records starts no download and gets no callback, so no listener is
            // called for it.
            for (int i = 0; i < mRecords.size(); i++) {
                downLoadFile(mRecords.get(i));
            }
        }
    }


    private void downLoadFile(Record record) {
        // Only paths containing UrlTool1.UpLoadUrl are fetched, and the part after it becomes the
        // file's path under the record directory; for example "<UpLoadUrl>voice/a.amr" is saved as
        // "<recordDir>/voice/a.amr".
        if (record.getPath().contains(UrlTool1.UpLoadUrl)) {
            String[] path = record.getPath().split(UrlTool1.UpLoadUrl);
            String s = FileUtils.getAppRecordDir(this).getAbsolutePath();
            // A target that resolves outside the record directory, such as "rec/../x", is not
            // downloaded, but it still counts toward the batch so that the listener is called.
            if (!isInsideDir(s, s + "/" + path[1])) {
                countSkipped();
                return;
            }
            HttpTool.DownLoadFile(record.getPath(), s + "/" + path[1], mDownLoadVoice);
        } else {
            countSkipped();
        }
    }

    /**
     * A record that is not downloaded counts toward the batch as a failed download does, on the
     * main thread that the downloads answer on.
     */
    private void countSkipped() {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                mDownLoadVoice.onError(null, false);
            }
        });
    }

    private static boolean isInsideDir(String dir, String target) {
        try {
            String base = new File(dir).getCanonicalPath();
            String resolved = new File(target).getCanonicalPath();
            // Appending the separator stops a sibling such as "/data/rec2" from passing as inside
            // "/data/rec"; the directory itself also fails the test.
            return resolved.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private Callback.CommonCallback<File> mDownLoadVoice = new Callback.CommonCallback<File>() {

        @Override
        public void onSuccess(File file) {
            downloadNum++;
            mDownloadFile.add(file);
            // Example: in a batch of 3 where one record is skipped and two download, the listener
            // receives 2 files on the third callback. The counter and the file list are then reset
            // for the next batch.
            if (downloadNum >= mRecords.size()) {
                downLoadVoiceListener downloadListener = mDownloadListenerList.get(0);
                downloadNum = 0;
                downloadListener.onFinish(new ArrayList<>(mDownloadFile));
                mDownloadListenerList.remove(0);
                mDownloadFile.clear();
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            downloadNum++;
            if (downloadNum >= mRecords.size()) {
                downLoadVoiceListener downloadListener = mDownloadListenerList.get(0);
                downloadNum = 0;
                downloadListener.onFinish(new ArrayList<>(mDownloadFile));
                mDownloadListenerList.remove(0);
                mDownloadFile.clear();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    };

    public interface downLoadVoiceListener {
        void onFinish(List<File> file);
    }

}
