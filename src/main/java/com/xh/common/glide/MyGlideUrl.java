/*
 * GlideUrl whose cache key is the URL passed through CacheUtil.transformCacheKey, so cached
 * entries are keyed by that transformed form rather than the raw URL.
 */
package com.xh.common.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.xh.common.util.CacheUtil;

public class MyGlideUrl extends GlideUrl{

    private String mUrl;

    private MyGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    public static MyGlideUrl getInstance(String url) {
        // 针对Url为空的情况原URl类没有做判断
        return url==null? null : new MyGlideUrl(url);
    }

    @Override
    public String getCacheKey() {
        return CacheUtil.transformCacheKey(mUrl);
    }

}
