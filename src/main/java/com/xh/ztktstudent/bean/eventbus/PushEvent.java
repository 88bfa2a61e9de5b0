/*
 * Holds one pushed message: an op code, a JSON text, a class id and raw bytes. Two decoders build
 * richer views on request. initPenMotion parses the byte content into a PenMotion and caches it
 * after the first successful parse. initSameVision maps the JSON text to a SameVisionBean through
 * Gson on every call. Each getter for a decoded view returns null until its init method has run
 * successfully. fromBox records where the message came from and starts false.
 */
package com.xh.ztktstudent.bean.eventbus;

import com.google.gson.Gson;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.zaze.aarrepo.utils.ZipUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PushEvent {
    public static final String TAG = "PushEvent";
    int opCode;
    String json;
    String classId;
    /**
     * Raw binary payload that initPenMotion reads without changing it.
     */
    byte[] content;

    /**
     * Decoded header values plus the JSON text of a pen-motion payload, filled in by
     * initPenMotion.
     */
    public static class PenMotion {
        int ipage;
        int ifall;
        int packId;
        byte motionType;
        String json;

        public int getIpage() {
            return ipage;
        }

        public void setIpage(int ipage) {
            this.ipage = ipage;
        }

        public int getIfall() {
            return ifall;
        }

        public void setIfall(int ifall) {
            this.ifall = ifall;
        }

        public int getPackId() {
            return packId;
        }

        public void setPackId(int packId) {
            this.packId = packId;
        }

        public byte getMotionType() {
            return motionType;
        }

        public void setMotionType(byte motionType) {
            this.motionType = motionType;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    PenMotion penMotion;

    public PenMotion getPenMotion() {
        return penMotion;
    }

    /**
     * Reads content as three little-endian ints (ipage, ifall, packId), one motionType byte, then
     * the motion payload, so the header is 13 bytes; for example, a 20-byte array leaves a 7-byte
     * payload. The method works only while penMotion is null, so later calls keep the first
     * result.
     */
    public void initPenMotion() {
        if (penMotion == null) {
            byte[] data = getContent();
            // Shorter content cannot hold the header; logging and returning leaves penMotion null,
            // so a later call can try again.
            if (data == null || data.length < 13) {
                XHLog.d(TAG, "0057 invalid pen motion content length=" + (data == null ? -1 : data.length));
                return;
            }
            ByteBuffer bf = ByteBuffer.wrap(data);
            // ByteBuffer defaults to big-endian, and without this call the three ints would be
            // read byte-swapped.
            bf.order(ByteOrder.LITTLE_ENDIAN);
            int ipage = bf.getInt();
            int ifall = bf.getInt();
            int packId = bf.getInt();
            byte motionType = bf.get();
            XHLog.d(TAG, String.format("0057 ipage=%d ifall=%d packId=%d motionType=%d", ipage, ifall, packId, motionType));
            byte[] motion = new byte[data.length - 13];
            bf.get(motion);
            // Stays an empty JSON object if gzip decompression throws.
            String json = "{}";
            // Type 1 payloads go through gzip decompression; any other type is decoded as-is.
            if (motionType == 1) {
                //解压
                try {
                    json = new String(ZipUtil.gzipUncompress(motion));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // new String(byte[]) uses the platform default charset, as the gzip branch does.
                json = new String(motion);
            }
            penMotion = new PenMotion();
            penMotion.ipage = ipage;
            penMotion.ifall = ifall;
            penMotion.packId = packId;
            penMotion.json = json;
            penMotion.motionType = motionType;
        }
    }

    SameVisionActivity.SameVisionBean sameVisionBean;

    public SameVisionActivity.SameVisionBean getSameVisionBean() {
        return sameVisionBean;
    }

    public void initSameVision() {
        Gson gs = new Gson();
        // Gson returns null for null or empty JSON, so sameVisionBean can still be null after this
        // call.
        sameVisionBean = gs.fromJson(getJson(), SameVisionActivity.SameVisionBean.class);
        XHLog.d(TAG, "00571 sameVision=" + sameVisionBean);
    }

    //是否是从小板发来的，默认都是网络push
    boolean fromBox = false;

    public boolean isFromBox() {
        return fromBox;
    }

    public void setFromBox(boolean fromBox) {
        this.fromBox = fromBox;
    }
}
