/*
 * Configures Glide's caches. Images on disk go to a fixed folder under external storage, capped at
 * 500 MiB, and the in-memory cache is sized from the device. The disk cache factory only creates
 * the cache when Glide calls build.
 */
package com.evrolix.config;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        File cacheDir = new File(Environment.getExternalStorageDirectory().getPath()+"/mark/cache_img");
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                // 500*1024*1024 is 524,288,000 bytes, which still fits in an int, and past that
                // size the least recently used entries are evicted.
                DiskCache diskCache = DiskLruCacheWrapper.get(cacheDir,500*1024*1024);
                return diskCache;
            }
        });
        // The memory cache limit is sized by Glide from the device's available memory.
        builder.setMemoryCache(new LruResourceCache(new MemorySizeCalculator(context).getMemoryCacheSize()));
    }

    /**
     * Registers nothing, so Glide keeps its default loaders and decoders.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
