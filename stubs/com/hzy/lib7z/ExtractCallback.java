// Stand-in for the outside library com.hzy.lib7z: the progress and result callback of Z7Extractor.
package com.hzy.lib7z;

public abstract class ExtractCallback {

    public abstract void onError(int errorCode, String message);

    /** An entry is being written: its name and uncompressed size. */
    public abstract void onProgress(String name, long size);

    public void onSucceed() {
    }
}
