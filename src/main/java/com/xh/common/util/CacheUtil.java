/*
 * Downloads a URL once into a local cache folder and serves later requests from that file. Each
 * entry's state is kept in a database table, keyed by an MD5 of a cache key derived from the URL.
 * download reuses or creates the row, then replays a finished file (state 2), joins a running
 * transfer, or starts a new one. The nested Cache holds a chain of callbacks for each URL, and
 * completion, failure and progress walk that chain on the main handler. dataType 1 delivers the
 * file's text and dataType 2 its path. The clear methods delete the files of finished rows and
 * then remove rows.
 */
package com.xh.common.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.common.base.ViewUpdater;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.db.UrlCacheFunction;
import com.xh.common.http.HttpBaseReq;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHEncryptUtil;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.daobean.UrlCache;
import com.zalnerex.greendao.UrlCacheDao;
import com.zalnerex.service.box.BoxServer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheUtil {
    private static final String TAG = "Cache";

    /**
     * Its canUpdateView returns true, so a callback given this updater is notified whatever state
     * its view is in.
     */
    public static final ViewUpdater ALLWAYS_UPDATE = new ViewUpdater() {
        @Override
        public boolean canUpdateView() {
            return true;
        }
    };

    //包含这个参数的url进行cache映射管理时，会忽略webp这个参数
    private static String formatString = "x-oss-process=image/format,webp";

    /**
     * Resolves the address through FileUtil.getBoxUrlOther, then downloads the result as text
     * (dataType 1). On error it still goes on with the nullable third argument, and a null or
     * empty value there ends as success("") in the three-argument download.
     */
    public static void download(String url, final BaseChainCallBack callBack1) {
        // An empty URL is answered at once with empty text, before any lookup or request.
        if (TextUtils.isEmpty(url)) {
            callBack1.success("");
            XHLog.e("boxfile", "请求地址为" + url);
        } else {
            FileUtil.getBoxUrlOther(url, new BoxServer.Callback<String>() {
                @Override
                public void onError(int i, String s, @Nullable String s2) {
                    XHLog.d("getBoxUrlOther", "i:" + i + ",s:" + s + ",s2:" + s2);
                    download(s2, callBack1, 1);
                }

                @Override
                public void onNext(@Nullable String s) {
                    XHLog.d("getBoxUrlOther", s);
                    download(s, callBack1, 1);
                }
            });
        }
    }

    /**
     * One registry of pending callbacks, shared by every download call.
     */
    static Cache instance = new Cache();

    /**
     * Every cached file is written under this folder.
     */
    static String base = com.xh.common.db.FileUtil.getBaseFilePath() + "/cache";

    /**
     * dataType 1 delivers file text and 2 delivers the saved path. With an empty url, 1 gets
     * success(""), 2 gets fail(1, ...), and any other value gets no callback.
     */
    public static void download(final String url, final BaseChainCallBack callBack, final int dataType) {

        if (TextUtils.isEmpty(url)) {
            if (dataType == 1) {
                callBack.success("");
            } else if (dataType == 2) {
                callBack.fail(1, "下载url为空");
            }
            return;
        }

        final String md5String = XHEncryptUtil.encryptMD5ToString(transformCacheKey(url).getBytes());
        String suffix = "";
        String lastSegment = url.replaceAll("[?#].*$", "");
        lastSegment = lastSegment.substring(lastSegment.lastIndexOf('/') + 1);
        String[] suffixArr = lastSegment.split("\\.");
        if (suffixArr.length > 1) {
            suffix = "." + suffixArr[suffixArr.length - 1];
        }
        final String filePath = CacheUtil.base + "/" + md5String + suffix;

        final UrlCacheFunction function = DbUtil.getUrlCacheFunction();
        List<UrlCache> urlCacheList = function.queryBuilder()
                .where(UrlCacheDao.Properties.UrlMd5.eq(md5String))
                .list();
        final UrlCache cache;
        // A new row starts in state 0 and is written before any transfer. Its timeDownload is set
        // only here, and clearCacheBefore ages entries by that insert time.
        if (urlCacheList.size() < 1) {
            cache = new UrlCache();
            cache.setUrl(url);
            cache.setUrlMd5(md5String);
            cache.setPath(filePath);
            cache.setStateDownload(0);
            cache.setDataType(dataType);
            cache.setTimeDownload(System.currentTimeMillis());
            function.insertOrUpdate(cache);
        } else {
            // Only the first matching row is used. When it is finished, its stored path is what
            // gets served, not the freshly built filePath.
            cache = urlCacheList.get(0);
        }
        // State 2 means finished. The callback is registered and completion is replayed straight
        // from the stored file.
        if (cache.getStateDownload() == 2) {
            XHLog.d(TAG, "0038 使用cache url=" + url + " path=" + filePath);
            instance.addNewCallBack(url, callBack);
            instance.onUrlDownloadComplete(url, cache.getPath(), dataType);
        } else {
            // Rows in states 0 and 3 both arrive here, so a failed entry is downloaded again. A
            // URL that already has waiting callbacks only gets this one chained on, and the
            // running transfer notifies them all.
            if (instance.urlIsDownloading(url)) {
                instance.addNewCallBack(url, callBack);
            } else {
                // Registering before the request starts makes urlIsDownloading report this URL as
                // busy to any caller that comes later.
                instance.addNewCallBack(url, callBack);
                HttpBaseReq.baseHttpDownload(url, filePath, null,
                        new XHRequestCallBack.XHDownloadCallBack() {
                            @Override
                            public void success(String savePath) {
                                //服务器返回XML错误内容时按下载失败处理
                                final String fileContent = XHFileUtil.readFile2String(new File(filePath), "UTF-8");
                                if (null == fileContent) {
                                    return;
                                }
                                XhApplication.mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A body starting with this XML declaration counts as
                                        // failure. The row goes to state 3 and waiters get
                                        // errorCode2004.
                                        boolean isXmlError = fileContent.trim().startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                                        if (isXmlError) {
                                            cache.setStateDownload(3);
                                            function.update(cache);
                                            instance.onUrlDownloadFail(ErrorCodeConstants.errorCode2004, url);
                                        } else {
                                            // Waiters are notified with filePath, then the row
                                            // goes to state 2 so later calls are served from disk.
                                            instance.onUrlDownloadComplete(url, filePath, dataType);
                                            cache.setStateDownload(2);
                                            function.update(cache);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void failed(final int i, String s) {
                                XhApplication.mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // State 3 is not served from cache, so the next download
                                        // call for this URL retries.
                                        cache.setStateDownload(3);
                                        function.update(cache);
                                        instance.onUrlDownloadFail(i, url);
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int id, double total, double now,
                                                   String jsonParam) {
                                // The library gives total before now, but onDownloadProgress takes
                                // now first, so the arguments are reordered here.
                                instance.onDownloadProgress(url, now, total);
                            }
                        });
            }
        }
    }

    /**
     * Files are deleted only for finished rows. deleteAll then drops every row, including pending
     * or failed ones, without touching their files.
     */
    public static void clearCacheAll() {
        XHLog.v("clearcache", "clearCacheAll");
        UrlCacheFunction function = DbUtil.getUrlCacheFunction();
        List<UrlCache> urlCacheList = function.queryBuilder()
                .where(UrlCacheDao.Properties.StateDownload.eq(2))
                .list();
        for (UrlCache u : urlCacheList) {
            String filePath = u.getPath();
            XHLog.d(TAG, "0038 delete=" + filePath);
            XHFileUtil.deleteFile(filePath);
        }
        function.deleteAll();
    }

    /**
     * cacheClearTime is an age in milliseconds. With now=1,000,000 and cacheClearTime=600,000,
     * before is 400,000, so a row inserted at 300,000 is removed.
     */
    public static void clearCacheBefore(long cacheClearTime) {
        UrlCacheFunction function = DbUtil.getUrlCacheFunction();
        long now = System.currentTimeMillis();
        long before = now - cacheClearTime;
        XHLog.d(TAG, "0038 now=" + now + " before=" + before);

        List<UrlCache> urlCacheList = function.queryBuilder()
                .where(
                        UrlCacheDao.Properties.TimeDownload.lt(before),
                        UrlCacheDao.Properties.StateDownload.eq(2)
                )
                .list();
        for (UrlCache u : urlCacheList) {
            String filePath = u.getPath();
            XHLog.d(TAG, "0038 delete=" + filePath);
            XHFileUtil.deleteFile(filePath);
        }

        // This second query has no state filter, so rows of every state older than before are
        // dropped, while files were deleted only for finished ones.
        List<UrlCache> urlCacheDeleting = function.queryBuilder()
                .where(
                        UrlCacheDao.Properties.TimeDownload.lt(before)
                )
                .list();
        function.delete(urlCacheDeleting);

    }

    /**
     * Keeps, for each URL, a singly linked chain of callbacks with the newest at the head. Each
     * notify method posts to the main handler, follows next() to the end, and skips callbacks
     * whose updater refuses.
     */
    public static class Cache {


        /**
         * A key is present while callbacks for that URL wait for completion or failure.
         */
        Map<String, BaseChainCallBack> downloadCallBack = new HashMap<>();

        /**
         * For dataType 1, a file of length 0 (File.length is also 0 when the file is missing)
         * gives "" rather than a read, and any other file gives its UTF-8 text. dataType 2 passes
         * the path, and other values deliver null.
         */
        void onUrlDownloadComplete(final String url, final String path, final int dataType) {
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String data = null;
                    if (dataType == 1) {
                        File downloadFile = new File(path);
                        if (downloadFile.length() > 0) {
                            data = XHFileUtil.readFile2String(downloadFile, "UTF-8");
                        } else {
                            data = "";
                        }
                    } else if (dataType == 2) {
                        data = path;
                    }
                    BaseChainCallBack callback = downloadCallBack.get(url);
                    while (callback != null) {
                        if (callback.getUpdater().canUpdateView()) {
                            callback.success(data);
                        }
                        callback = callback.next();
                    }
                    // Removing the chain after delivery means the next request for this URL builds
                    // a new chain.
                    downloadCallBack.remove(url);
                }
            });

        }

        /**
         * Walks the chain like completion, passing the code both as the number and inside the
         * message.
         */
        void onUrlDownloadFail(final int xhError, final String url) {
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseChainCallBack callback = downloadCallBack.get(url);
                    while (callback != null) {
                        if (callback.getUpdater().canUpdateView()) {
                            callback.fail(xhError, "下载失败错误码：" + xhError);
                        }
                        callback = callback.next();
                    }
                    downloadCallBack.remove(url);
                }
            });
        }

        /**
         * The chain is kept after progress so completion or failure can still reach it.
         */
        void onDownloadProgress(final String url, final double now, final double total) {
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseChainCallBack callback = downloadCallBack.get(url);
                    while (callback != null) {
                        if (callback.getUpdater().canUpdateView()) {
                            callback.onProgress(now, total);
                        }
                        callback = callback.next();
                    }
                }
            });
        }

        /**
         * A null callback is ignored. If A is registered and then B, B becomes the head pointing
         * to A, so B is notified before A.
         */
        void addNewCallBack(String url, BaseChainCallBack callBack) {
            if (callBack != null) {
                if (!downloadCallBack.containsKey(url)) {
                    downloadCallBack.put(url, callBack);
                } else {
                    BaseChainCallBack old = downloadCallBack.get(url);
                    callBack.setNext(old);
                    downloadCallBack.put(url, callBack);
                }
            }
        }

        boolean urlIsDownloading(String url) {
            return downloadCallBack.get(url) != null;
        }
    }

    /**
     * When the URL contains formatString and a '?', the key is the last path segment before the
     * '?'. "h/p/pic.png?x-oss-process=image/format,webp" gives "pic.png". If it contains
     * formatString but no '?', the whole URL is the key. Otherwise the key is the text after the
     * last '/', query included: "h/p/pic.png?v=2" gives "pic.png?v=2". A null mUrl reaches split
     * and throws NullPointerException.
     */
    public static String transformCacheKey(String mUrl) {
        String cacheKey;
        if (mUrl != null && mUrl.contains(formatString)) {
            int indexOfAsk = mUrl.indexOf("?");
            if (indexOfAsk != -1) {
                String[] urlArray = mUrl.substring(0, indexOfAsk).split("/");
                cacheKey = urlArray[urlArray.length - 1];
            } else {
                cacheKey = mUrl;
            }
        } else {
            String[] urlArray = (mUrl).split("/");
            cacheKey = urlArray[urlArray.length - 1];
        }
        return cacheKey;
    }
}
