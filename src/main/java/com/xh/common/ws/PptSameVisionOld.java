package com.xh.common.ws;

/**
 * Holds two int slide indexes, pptIndex and pptIndexRaw, behind plain accessors; both start at 0,
 * and neither range is checked.
 */
public class PptSameVisionOld {


    private int pptIndex;
    private int pptIndexRaw;

    public int getPptIndex() {
        return pptIndex;
    }

    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    public int getPptIndexRaw() {
        return pptIndexRaw;
    }

    public void setPptIndexRaw(int pptIndexRaw) {
        this.pptIndexRaw = pptIndexRaw;
    }
}
