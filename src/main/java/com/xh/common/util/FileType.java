/*
 * File kinds, each paired with an integer header value returned by getHeadHex.
 */
package com.xh.common.util;

public enum FileType {
    UNKNOWN(0),
    ZIP(0x504B0304),
    _7Z((byte) 0xaf);

    private int headHex;
    FileType(int headHex) {
        this.headHex = headHex;
    }
    public int getHeadHex() {
        return this.headHex;
    }
}
