package com.evrolix.tool;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.Locale;

/**
 * Glide's image caches: the disk cache is the folder set in MyGlideModule (mark/cache_img on
 * external storage).
 */
public class ImageCatchUtil {

    private static ImageCatchUtil mInstance;

    public static synchronized ImageCatchUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ImageCatchUtil();
        }
        return mInstance;
    }

    /**
     * Glide clears its disk cache only off the main thread, so from the main thread this starts a
     * thread and returns before the files are gone.
     */
    public void clearImageDiskCache(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    /**
     * Main thread only.
     */
    public void clearImageMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Glide's disk and memory caches.
     */
    public void clearImageAllCache1(Context context) {
        clearImageDiskCache(context);
        clearImageMemoryCache(context);
    }

    /**
     * Glide's and Fresco's caches. Returns once Glide's disk cache is empty, so getCacheSize
     * afterwards shows what is left.
     */
    public void clearImageAllCache(final Context context) {
        clearImageMemoryCache(context);
        Fresco.getImagePipeline().clearCaches();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Size of the disk cache folder, e.g. "0B", "512.00KB", "12.35MB".
     */
    public String getCacheSize() {
        double size = getFolderSize(new File(Environment.getExternalStorageDirectory().getPath() + "/mark/cache_img"));
        if (size < 1024) {
            return (long) size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / 1024 / 1024);
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / 1024 / 1024 / 1024);
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }
}
