package com.xh.ztktstudent.bean.daobean;

/**
 * A downloaded question asset: the url it came from and the local path it was saved to. The url
 * is the key, so a second download of the same url replaces the row.
 */
public class TitleDetails {

    private String url;

    private String path;

    public TitleDetails(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public TitleDetails() {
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
}
