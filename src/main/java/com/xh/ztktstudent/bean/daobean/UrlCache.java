/*
 * Record of one URL entry: the URL, a stored urlMd5 string, a local path, a download state, a data
 * type and a time. Nothing here computes urlMd5 from url or checks that the state and type hold
 * one of the defined codes.
 */
package com.xh.ztktstudent.bean.daobean;

public class UrlCache {
    /**
     * Download states run from 0 to 3. The no-arg constructor leaves stateDownload at 0, which is
     * STATE_DOWNLOAD_INIT.
     */
    public static final int STATE_DOWNLOAD_INIT = 0; //下载默认
    public static final int STATE_DOWNLOAD_ING = 1; //下载中
    public static final int STATE_DOWNLOAD_FINISH = 2; //下载完成
    public static final int STATE_DOWNLOAD_FAIL = 3; //下载失败

    /**
     * Data types start at 1, so the default of 0 matches neither code until setDataType or the
     * full constructor sets it.
     */
    public static final int DATA_TYPE_TEXT = 1; //文本
    public static final int DATA_TYPE_BINARY = 2; //二进制文件

    private Long id;

    private String urlMd5;
    private String url;
    private String path;

    private int stateDownload;
    private int dataType;

    private long timeDownload;

    /**
     * Arguments follow field order, and all of them are stored as given.
     */
    public UrlCache(Long id, String urlMd5, String url, String path, int stateDownload, int dataType, long timeDownload) {
        this.id = id;
        this.urlMd5 = urlMd5;
        this.url = url;
        this.path = path;
        this.stateDownload = stateDownload;
        this.dataType = dataType;
        this.timeDownload = timeDownload;
    }

    public UrlCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStateDownload() {
        return stateDownload;
    }

    public void setStateDownload(int stateDownload) {
        this.stateDownload = stateDownload;
    }

    public String getUrlMd5() {
        return urlMd5;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getTimeDownload() {
        return timeDownload;
    }

    public void setTimeDownload(long timeDownload) {
        this.timeDownload = timeDownload;
    }
}
