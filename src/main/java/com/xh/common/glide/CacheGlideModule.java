/*
 * Configures Glide with a size-capped disk cache under the app's base file path and routes
 * GlideUrl loads through OkHttp. Glide calls applyOptions to install the cache factory and
 * registerComponents to add the loaders. The static path and size are exposed so GlideUtil can
 * open the same directory with the same limit when it checks for a cached file.
 */
package com.xh.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.xh.common.db.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Description：glide配置类,需在AndroidManifest.xml中声明才会生效
 */

public class CacheGlideModule implements GlideModule {
    /**
     * Computed once, when the class is initialised, from FileUtil.getBaseFilePath().
     */
    private static String glideCachePath = FileUtil.getBaseFilePath() + "/cache/glidecache";
    /**
     * 1024 * 1024 * 250 = 262,144,000 bytes, well inside int range.
     */
    private static int DISK_CACHE_SIZE = 1024 * 1024 * 250;  //250M
    /**
     * Connect, read and write timeouts are each 30,000 ms, that is 30 s.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30000L, TimeUnit.MILLISECONDS)
            .readTimeout(30000L, TimeUnit.MILLISECONDS)
            .writeTimeout(30000L, TimeUnit.MILLISECONDS)
            .build();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                // The directory is created on demand, so the LRU wrapper has somewhere to write on
                // first use.
                File diskCacheFile = new File(glideCachePath);
                if (!diskCacheFile.exists()) {
                    diskCacheFile.mkdirs();
                }
                return DiskLruCacheWrapper.get(diskCacheFile, DISK_CACHE_SIZE);
            }
        });
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // The OkHttpGlideUrlLoader factory is registered after the plain OkHttp one, for the same
        // GlideUrl-to-InputStream pair.
        glide.register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(client));
        //将GlideUrl的网络访问将getCacheKey()的返回值为key
        glide.register(GlideUrl.class, InputStream.class,
                new OkHttpGlideUrlLoader.Factory()
        );
    }

    public static String getGlideCachePath() {
        return glideCachePath;
    }

    public static int getDiskCacheSize() {
        return DISK_CACHE_SIZE;
    }
}
