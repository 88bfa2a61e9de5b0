/*
 * Lets Glide fetch GlideUrl models through OkHttp. The factory builds a new loader on each build
 * call, but every loader shares one OkHttpClient, which is created the first time build runs.
 */
package com.xh.common.glide;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Description：经OkHttp加载GlideUrl, 缓存key为GlideUrl.getCacheKey()的返回值
 */
public class OkHttpGlideUrlLoader extends OkHttpUrlLoader {

    public OkHttpGlideUrlLoader(OkHttpClient client) {
        super(client);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static OkHttpClient sClient;

        @Override
        public ModelLoader<GlideUrl, InputStream> build(android.content.Context context, GenericLoaderFactory factories) {
            // Locking on the class means that concurrent first calls create only one client.
            synchronized (Factory.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
            return new OkHttpGlideUrlLoader(sClient);
        }

        /**
         * There is nothing to release here, since the shared client stays in place for later
         * builds.
         */
        @Override
        public void teardown() {
        }
    }
}
