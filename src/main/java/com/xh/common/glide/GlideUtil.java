/*
 * Checks whether Glide's disk cache already holds a file for a URL, without loading it.
 */
package com.xh.common.glide;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.EmptySignature;
import com.xh.common.util.CacheUtil;

import java.io.File;

/**
 * Description：Glide缓存操作工具类
 */
public class GlideUtil {
    /**
     * 检查url对应的资源是否已在Glide磁盘缓存中
     */
    public static boolean checkHaveDownload(String url) {
        // Opens the module's own path and size so the lookup reads the cache Glide writes to. A
        // missing directory is created even though this is only a check.
        File diskCacheFile = new File(CacheGlideModule.getGlideCachePath());

        if (!diskCacheFile.exists()) {
            diskCacheFile.mkdirs();
        }
        DiskLruCacheWrapper diskLruCacheWrapper = (DiskLruCacheWrapper) DiskLruCacheWrapper.get(diskCacheFile, CacheGlideModule.getDiskCacheSize());

        // Builds the key from the same transformed URL that MyGlideUrl returns as its cache key;
        // the method returns true only when a file comes back.
        OriginalKey originalKey = new OriginalKey(CacheUtil.transformCacheKey(url), EmptySignature.obtain());
        File fileFromDisk = diskLruCacheWrapper.get(originalKey);

        return fileFromDisk != null ? true : false;
    }
}
