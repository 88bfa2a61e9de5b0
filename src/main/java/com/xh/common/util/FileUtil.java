/*
 * Provides file helpers built around one per-school folder on external storage: getBaseImagePath
 * and getBaseStrokePath resolve and create its subfolders, and download and
 * Uploader.upload(String) put temporary files there. Downloads are read back as UTF-8 text and
 * handed to a CallBack on the main handler. Uploads go to BoxServer first and fall back to an HTTP
 * upload when the box reports an error or a non-1 code, with BaseNetworkCallbackSimple turning
 * HTTP results into one onEvent shape. Archive helpers detect ZIP or 7z by header bytes, unpack
 * ZIPs while checking that each entry stays under the target folder, and find an .html page in an
 * unpacked tree.
 */
package com.xh.common.util;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.hzy.lib7z.ExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.db.UrlCacheFunction;
import com.xh.common.glide.GlideUtil;
import com.xh.common.http.HttpBaseReq;
import com.xh.networkclient.NetworkCallback;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHEncryptUtil;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.daobean.UrlCache;
import com.zalnerex.greendao.UrlCacheDao;
import com.zalnerex.service.box.BoxServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {
    /**
     * Mutable first segment of the upload folder, used by both the box upload path and the direct
     * HTTP upload headers, so changing it redirects later uploads from both routes.
     */
    public static String APPLICATION_BRANCH = "smartclass";
    public static final String DIR_STROKE_COLLECT = "filebases/" + XhApplication.sPackageName + "/stroke_collect/";//笔触缓存目录
    private static final String TAG = "File";
    public static final String KEY_RESPONSE = "httpResponse";

    /**
     * Returns <external storage>/zalnerex/<mSchoolId>/tmp, creating it if missing, or null when
     * external storage is not mounted.
     */
    public static File getBaseImagePath() {
        File baseImgDir = null;
        boolean sdExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());                //判断sd卡是否存在
        if (sdExist) {
            File sdDir = Environment.getExternalStorageDirectory();//获取根目录
            String baseimg = sdDir.getPath() + File.separator + "zalnerex" +
                    File.separator + com.xh.common.db.FileUtil.mSchoolId + File.separator + "tmp";
            baseImgDir = new File(baseimg);
            if (!baseImgDir.exists()) {
                baseImgDir.mkdirs();
            }
        } else {
            baseImgDir = null;
        }
        return baseImgDir;
    }

    /**
     * Saves the file named by the last path segment of urlStr into the temp folder, then delivers
     * its text content. Every outcome, including the early storage failure, is posted to the main
     * handler, and every failure uses code 1.
     */
    public static void download(String urlStr, final CallBack callBack) {
        File imageBaseFile = getBaseImagePath();
        // Without mounted storage there is no place to save, so the failure is reported through
        // the callback instead of being thrown.
        if (imageBaseFile == null) {
            XhApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.fail(1, "下载失败:存储不可用");
                }
            });
            return;
        }
        String[] strs = urlStr.split("/");
        String fileName = strs[strs.length - 1];
        String downloadFilePath = imageBaseFile.getAbsolutePath() + "/" + fileName;
        HttpBaseReq.baseHttpDownload(urlStr, downloadFilePath, null, new XHRequestCallBack.XHDownloadCallBack() {
            @Override
            public void success(String filePath) {
                // The file is read on the download callback's thread, before the hop to the main
                // handler, so only the finished string crosses threads.
                final String content = XHFileUtil.readFile2String(filePath, "UTF-8");
                XhApplication.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(content);
                    }
                });
            }

            @Override
            public void failed(int errcode, String s) {
                XhApplication.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail(1, "下载失败:" + s + " " + errcode);
                    }
                });
            }
        });
    }

    /**
     * <p>Note: 存储路径：
     * /sdcard/zalnerex/mSchoolId/[type]
     */
    public static File getBaseStrokePath(String type) {
        File baseStrokeDir = null;
        boolean sdExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());                //判断sd卡是否存在
        if (sdExist) {
            File sdDir = Environment.getExternalStorageDirectory();//获取根目录
            String baseStroke = sdDir.getPath() + File.separator + "zalnerex" +
                    File.separator + com.xh.common.db.FileUtil.mSchoolId + File.separator + type;
            baseStrokeDir = new File(baseStroke);
            if (!baseStrokeDir.exists()) {
                baseStrokeDir.mkdirs();
            }
        } else {
            baseStrokeDir = null;
        }
        return baseStrokeDir;
    }

    /**
     * Unlike the audio and image variants, this one always asks the box server and does no
     * local-cache check first.
     */
    public static void getBoxUrlOther(String url, BoxServer.Callback<String> callback) {
        BoxServer.DownReq downReq = new BoxServer.DownReq();
        downReq.setUrl(url);
        downReq.setType(BoxServer.FileType.OTHER);
        BoxServer.getInstance().requestDownloadUrl(downReq, callback);
    }

    /**
     * 获取音频盒子URL
     */
    public static void getAudioBoxUrl(String url, final BoxServer.Callback<String> callback) {
        // The lookup key is the MD5 of the normalised cache key, not of the raw url. This lets
        // URLs that CacheUtil maps to the same key share one UrlCache row.
        String urlMD5 = XHEncryptUtil.encryptMD5ToString(CacheUtil.transformCacheKey(url).getBytes());
        UrlCacheFunction urlCacheFunction = DbUtil.getUrlCacheFunction();
        List<UrlCache> urlCaches = urlCacheFunction.queryBuilder()
                .where(UrlCacheDao.Properties.UrlMd5.eq(urlMD5))
                .list();
        // Only the first matching row is consulted. When its download state is 2 the original url
        // is returned at once and the box server is skipped.
        if (urlCaches.size() > 0) {
            UrlCache urlCache = urlCaches.get(0);
            if (urlCache.getStateDownload() == 2) {
                callback.onNext(url);
                return;
            }
        }
        BoxServer.DownReq downReq = new BoxServer.DownReq();
        downReq.setUrl(url);
        downReq.setType(BoxServer.FileType.OTHER);
        BoxServer.getInstance().requestDownloadUrl(downReq, callback);
    }

    /**
     * 获取图片盒子URL
     */
    public static void getGlideBoxUrl(Context context, String url, final BoxServer.Callback<String> callback) {
        // When Glide already holds the file, the caller gets the plain url back synchronously.
        // Otherwise the box server is asked for an IMG download url and answers through the same
        // callback.
        boolean checkResult = GlideUtil.checkHaveDownload(url);
        if (checkResult) {
            //有缓存文件
            callback.onNext(url);
        } else {
            BoxServer.DownReq downReq = new BoxServer.DownReq();
            downReq.setUrl(url);
            downReq.setType(BoxServer.FileType.IMG);
            BoxServer.getInstance().requestDownloadUrl(downReq, callback);
        }
    }

    /**
     * Size of the copy buffer used per read when unpacking ZIP entries.
     */
    public static final int BYTE_COUNT = 1024;

    /**
     * Unpacks every entry of zipFile under folderPath. It returns true once all entries are
     * written, and any I/O or path-check failure is thrown instead. The ZipFile is closed in every
     * case by the outer finally.
     */
    public static boolean unZipFolder(String zipFile, String folderPath) throws Exception {
        ZipFile zfile = new ZipFile(zipFile);
        try {
            File baseDir = new File(folderPath);
            Enumeration<? extends ZipEntry> zList = zfile.entries();
            ZipEntry ze;
            byte[] buf = new byte[BYTE_COUNT];
            while (zList.hasMoreElements()) {
                ze = zList.nextElement();
                // mkdir makes only the last level. A directory entry whose parent does not exist
                // yet is not created here, but file entries later create their own parents through
                // getRealFileName.
                if (ze.isDirectory()) {
                    String dirstr = folderPath + File.separator + ze.getName();
                    XHLog.i(TAG, "dirstr=" + dirstr);
                    dirstr.trim();
                    File f = new File(dirstr);
                    ensureInsideFolder(baseDir, f);
                    f.mkdir();
                    continue;
                }
                // The check uses the same backslash-to-slash normalised name that getRealFileName
                // writes to, so the path that is validated is the path that is opened.
                ensureInsideFolder(baseDir, new File(folderPath, ze.getName().replace("\\", "/")));
                File realFile = getRealFileName(folderPath, ze.getName());
                // getRealFileName has already created the parent folders, so opening the stream
                // does not fail for nested entries.
                FileOutputStream fos = new FileOutputStream(realFile);
                OutputStream os = new BufferedOutputStream(fos);
                try {
                    InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
                    try {
                        int readLen = 0;
                        // read returns up to BYTE_COUNT bytes and -1 at end of entry, and only
                        // readLen bytes are written each time.
                        while ((readLen = is.read(buf, 0, BYTE_COUNT)) != -1) {
                            os.write(buf, 0, readLen);
                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zfile.close();
        }
        return true;
    }

    /**
     * Throws unless target resolves to baseDir or somewhere beneath it. Canonical paths resolve
     * ".." and symlinks. For base /out, entry "../x" becomes /x and is rejected. The trailing
     * separator in prefix stops /outside from passing as a child of /out.
     */
    private static void ensureInsideFolder(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + target.getPath());
        }
    }

    /**
     * Extracts a 7z archive through Z7Extractor. Progress is ignored, success reports null
     * content, and the extractor's error code and message are passed through unchanged.
     */
    public static void unZip7zFolder(String zipFile, String folderPath, final CallBack callBack) {
        Z7Extractor.extractFile(zipFile, folderPath, new ExtractCallback() {
            @Override
            public void onError(int errorCode, String message) {
                callBack.fail(errorCode, message);
            }

            @Override
            public void onProgress(String name, long size) {
            }

            @Override
            public void onSucceed() {
                super.onSucceed();
                callBack.success(null);
            }
        });
    }

    /**
     * Maps an entry name to a File under baseDir and creates its parent folders. Example: baseDir
     * "/out" and "a\b\c.txt" become "a/b/c.txt", then [a, b, c.txt]. /out/a/b is created and
     * /out/a/b/c.txt is returned. A name with no slash, such as "c.txt", gives /out/c.txt without
     * any mkdirs.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        XHLog.i(TAG, "baseDir=" + baseDir + "------absFileName=" + absFileName);
        File ret = null;
        absFileName = absFileName.replace("\\", "/");
        XHLog.i(TAG, "absFileName=" + absFileName);
        String[] dirs = absFileName.split("/");
        XHLog.i(TAG, "dirs=" + dirs);
        ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                ret = new File(ret, substr);
            }
            if (!ret.exists()) {
                ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);
            return ret;
        } else {
            ret = new File(ret, absFileName);
        }
        return ret;

    }

    /**
     * @param path 文件夹解压目录
     * @return 返回路径为空则直接取path
     */
    public static String getIndexPath(String path) {
        // Walks the tree depth-first in listFiles order and returns "" for an empty path, a
        // missing path, a non-directory or no match. A file whose name contains ".html" returns at
        // once. A match found in a subdirectory is returned when the next directory entry is
        // reached, but a later .html file at this level replaces it.
        String indexPath = "";
        if (TextUtils.isEmpty(path)) return indexPath;
        File rootFile = new File(path);
        if (rootFile.exists() && rootFile.isDirectory()) {
            File[] files = rootFile.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    if (!TextUtils.isEmpty(indexPath)) return indexPath;
                    indexPath = getIndexPath(file.getPath());
                } else if (file.getName() != null && file.getName().contains(".html")) {
                    indexPath = file.getPath();
                    return indexPath;
                }
            }
        }
        return indexPath;
    }

    /**
     * Classifies a file by its first four bytes. An empty file, a read error or an unmatched
     * header gives UNKNOWN.
     */
    public static FileType getFileType(File file) {
        FileInputStream fis = null;
        try {
            //compressed datafiles
            fis = new FileInputStream(file);
            byte[] head = new byte[4];
            int len = fis.read(head);
            if (len == -1) {
                return FileType.UNKNOWN;
            }
            int headHex = 0;
            for (byte b : head) {
                // Packs the bytes big-endian into one int. For example, 50 4B 03 04 becomes
                // 0x504B0304.
                headHex <<= 8;
                headHex |= b;
            }
            switch (headHex) {
                case 0x504B0304://504B0304表示PK..(压缩包,jar,.apk,.docx等文件头)
                    return FileType.ZIP;
                case 0xffffffaf://.7z文件开头7A BC AF 27,变成十进制"ffffffaf"
                    return FileType._7Z;
                default:
                    return FileType.UNKNOWN;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return FileType.UNKNOWN;
    }

    /**
     * Builder-style uploader whose callback must be set with withCallback before any upload,
     * because results are delivered to it without a null check. The same callback receives success
     * tagged "from_box", "from_net" or "from_no_data", or a failure.
     */
    public static class Uploader {
        boolean skipWhenEmpty = false;
        FileFromWhereCallback callback;
        private static final String TAG = "upload";

        public Uploader withCallback(FileFromWhereCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * @param deleteFileOnSuccess //成功后是否需要删除file(本地tmp文件)
         */
        public void upload(File file, final boolean deleteFileOnSuccess) {
            // Captured as finals so the anonymous box and HTTP callbacks can use the path and
            // delete the file after they fire.
            final String filePath = file.getAbsolutePath();
            final File file1 = file;
            //先走盒子
            BoxServer.UploadReq uploadReq = new BoxServer.UploadReq();
            uploadReq.setAppId("YOUR_APP_ID");
            // The box folder is the plain "branch/yyyyMMdd" string, while the HTTP fallback sends
            // the same folder wrapped in JSON headers.
            uploadReq.setFolder(getUploadJsonObject());
            BoxServer.getInstance().uploadToBox(uploadReq, filePath, new BoxServer.Callback<BoxServer.UploadRep>() {
                @Override
                public void onError(int i, String s, @Nullable BoxServer.UploadRep uploadRep) {
                    XHLog.e(TAG, "盒子上传失败：" + s);
                    if (uploadRep != null) {
                        XHLog.d("uploadToBox", "i:" + i + ",s:" + s + ",status:" + uploadRep.getStatus() + ",msg:" + uploadRep.getMessage());
                    }
                    // On a box error the file goes to the HTTP upload instead. The endpoint comes
                    // from the system property fileserver.upload.url when it is set.
                    HttpBaseReq.baseHttpUpload(System.getProperty("fileserver.upload.url", "http://fileserver.example/file/upload/YOUR_APP_ID")
                            , filePath, getDirectUploadJsonObject().toString(), new BaseNetworkCallbackSimple() {
                                @Override
                                public void onEvent(int taskId, int resultId, String resultDescription, String jsonStr) {
                                    // Only CODE_UPLOAD_SUCCESS counts as success. The local file
                                    // is deleted only then, and only if requested, so a failed
                                    // upload leaves it in place for a retry.
                                    if (resultId == CODE_UPLOAD_SUCCESS) {
                                        if (deleteFileOnSuccess)
                                            file1.delete();
                                        callback.success(jsonStr, "from_net");
                                    } else {
                                        callback.fail("", resultId, jsonStr);
                                    }
                                }
                            });
                }

                @Override
                public void onNext(@Nullable BoxServer.UploadRep uploadRep) {
                    if (uploadRep == null) {
                        XHLog.d("uploadToBox", "uploadRep为空");
                        return;
                    }
                    XHLog.d("uploadToBox", "code:" + uploadRep.getCode() + ",url:" + uploadRep.getUrl());
                    // A box reply code of 1 is the box's success case. The url it returns becomes
                    // the result, and any other code falls through to the HTTP upload below.
                    if (uploadRep.getCode() == 1) {
                        if (deleteFileOnSuccess)
                            file1.delete();
                        callback.success(uploadRep.getUrl(), "from_box");
                        return;
                    }
                    //失败则走机房
                    HttpBaseReq.baseHttpUpload(System.getProperty("fileserver.upload.url", "http://fileserver.example/file/upload/YOUR_APP_ID")
                            , filePath, getDirectUploadJsonObject().toString(), new BaseNetworkCallbackSimple() {
                                @Override
                                public void onEvent(int taskId, int resultId, String resultDescription, String jsonStr) {
                                    if (resultId == CODE_UPLOAD_SUCCESS) {
                                        if (deleteFileOnSuccess)
                                            file1.delete();
                                        callback.success(jsonStr, "from_net");
                                    } else {
                                        callback.fail("", resultId, jsonStr);
                                    }
                                }
                            });
                }
            });
        }

        /**
         * Defaults to deleting the local file once an upload succeeds.
         */
        public void upload(File file) {
            upload(file, true);
        }

        public Uploader withSkipWhenEmpty(boolean skipWhenEmpty) {
            this.skipWhenEmpty = skipWhenEmpty;
            return this;
        }

        /**
         * Blank or null content with skipWhenEmpty set reports success with "" and no upload.
         * Otherwise the content, empty or not, is written to <tmp>/<millis>.str and uploaded, and
         * that file is deleted after a successful upload.
         */
        public void upload(String content) {
            if (content == null || TextUtils.isEmpty(content.trim())) {
                if (skipWhenEmpty) {
                    callback.success("", "from_no_data");
                    return;
                }
            }
            File imageBaseFile = getBaseImagePath();
            if (imageBaseFile == null) {
                callback.fail("", CODE_UPLOAD_FAIL, "上传失败:存储不可用");
                return;
            }
            String filePath = imageBaseFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".str";
            File file = new File(filePath);
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // getBytes uses the platform default charset. Null content is written as an empty
                // file.
                bos.write(content == null ? new byte[0] : content.getBytes());
                bos.flush();
                // The upload starts after flush, so the file already holds all the bytes even
                // though the stream is closed later in finally.
                upload(file);
            } catch (IOException e) {
                e.printStackTrace();
                callback.fail("", CODE_UPLOAD_FAIL, e.getMessage());
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 返回盒子文件上传服务使用的文件夹
     *
     * @return 应用分支/日期
     */
    private static String getUploadJsonObject() {
        // Example result: "smartclass/yyyyMMdd" with the current date, using the current value of
        // APPLICATION_BRANCH.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String datestr = dateFormat.format(new Date(System.currentTimeMillis()));
        return APPLICATION_BRANCH + "/" + datestr;
    }

    /**
     * Result codes shared by the upload callbacks. CODE_UPLOAD_SUCCESS is the only value the HTTP
     * fallback handlers accept as success.
     */
    public final static int CODE_UPLOAD_FAIL = 808000000;
    public final static int CODE_UPLOAD_SUCCESS = 107000000;

    /**
     * 返回文件上传接口使用的文件夹
     *
     * @return 按应用分支和日期
     */
    private static JSONObject getDirectUploadJsonObject() {
        // Builds {"headList": "<json>"} where the inner value is the string form of {"Folder":
        // "branch/yyyyMMdd"}, not a nested object. JSON errors are only logged, which leaves the
        // affected key out.
        JSONObject fileObject = new JSONObject();
        //设置上传路径信息
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String datestr = dateFormat.format(new Date(System.currentTimeMillis()));
        try {
            fileObject.put("Folder", APPLICATION_BRANCH + "/" + datestr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonHeadLines = new JSONObject();
        try {
            jsonHeadLines.put("headList", fileObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonHeadLines;
    }

    public static boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Adapts the HTTP upload callback to a single onEvent call. Subclasses implement only onEvent.
     * Task id 0 marks success and 1 marks failure, and raw data and progress events are ignored.
     */
    public abstract static class BaseNetworkCallbackSimple extends XHRequestCallBack.XHUploadCallBack implements NetworkCallback {
        @Override
        public void onRecvDate(int taskId, byte[] jsonModel, int seq, String sessionId) {
        }

        @Override
        public void onProgress(int taskId, double curProgress, double totalProgress, String sessionId) {
        }

        @Override
        public void success(int statusCode, String data) {
            onEvent(0, CODE_UPLOAD_SUCCESS, "", data);
        }

        @Override
        public void failed(int statusCode, String data) {
            // A failure that carries the success code would look like success to onEvent, so it is
            // remapped to CODE_UPLOAD_FAIL.
            if (statusCode == CODE_UPLOAD_SUCCESS) {
                onEvent(1, CODE_UPLOAD_FAIL, "", data); //处理机房上传返回，识别不了 返回的错误码
            } else {
                onEvent(1, statusCode, "", data);
            }
        }

    }

}
