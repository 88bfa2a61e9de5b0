/*
 * Frames and parses a little-endian binary protocol over a connection that subclasses supply
 * through send, signalConnect and disconnect. request0 gives each outgoing request a 44-byte
 * header and a fresh id, and stores its callback and start time before sending. Incoming packets
 * enter through consumeData, which sends opcode 32009 to receiveBinary and everything else to
 * receiveText. Both rebuild multi-part bodies in requestPartPool, then either deliver the reply to
 * the callback stored under its request id or, for id 0, post a push event on EventBus and send an
 * acknowledgement. Round-trip delays feed a TimeoutCount, and its verdict is posted as a
 * TimeoutEvent.
 */
package com.xh.common.util;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.xh.common.base.XhApplication;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TimeoutCount;
import com.xh.common.tcp.TimeoutEvent;
import com.xh.logutils.Log;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.eventbus.FeelAloneForSameVisionEvent;
import com.xh.ztktstudent.bean.eventbus.PushEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseNetWorkManager {
    public static final String KEY_ERR_CODE = "errCode";
    public static final String KEY_ERR_MSG  = "errMsg";

    public static final char   SLASH_ZERO    = '\0';


    /**
     * Subclasses transmit the first datalen bytes; every caller here treats a return of 0 as
     * success and any other value as a failed send.
     */
    protected abstract int send(byte[] data, int datalen);
   /**
    * Called after a failed send from both pushBack overloads, and from request0 only when this
    * instance is a NetWorkManager.
    */
   protected abstract void signalConnect();

    public static final int PACKAGE_SINGLE = 1;     // 完整请求，不分包，回调一次后移除回调
    public static final int PACKAGE_COUNT = 2;  // 请求回调多次，请求到达包数和总包数都要满足要求时，移除回调
    public static final int PACKAGE_STREAM = 3;  // 请求回调多次，收到 endFlag=true 后移除回调

    public static final int CODE_SUCCESS = 200;//OK
    public static final String TAG = "BaseNetWorkManager";

    public static final int CONN_FLAG_OPEN = 0, CONN_FLAG_CLOSE = 1;

    /**
     * Used as a modulus in timeoutAccount: the link-quality check runs only when the request id is
     * a multiple of 5.
     */
    public static final int REQUEST_TIME=5;


    /**
     * 按请求id保存的回调
     */
    Map<Integer, RequestCallBack> requestPool = new HashMap<Integer, RequestCallBack>();

    /**
     * Partial bodies of multi-part packets keyed by request id; an entry lives from the first part
     * until the last part removes it, and while any entry exists removeCallback will not
     * disconnect.
     */
    Map<Integer, byte[]> requestPartPool = new HashMap<Integer, byte[]>();


    /**
     * Send timestamps in milliseconds keyed by request id, written in request0 and read once by
     * timeoutAccount; all access synchronizes on requestPool, not on this array.
     */
    SparseArray<Long> requestStart = new SparseArray<Long>();

    /**
     * When set to CONN_FLAG_CLOSE, the connection is dropped once no callbacks remain
     * (receiveText) or no partial bodies remain (removeCallback).
     */
    int connFlag = CONN_FLAG_OPEN;


    /**
     * Shared Gson used for push events and acknowledgement bodies; receiveText builds its own
     * instance for replies.
     */
    Gson gs = new Gson();


    public abstract void disconnect();


    /**
     * Each packet starts with a 38-byte little-endian header, so a shorter packet or a datalen
     * past the array end is ignored. The opcode is read here, and the buffer is handed on
     * positioned at byte 4, which both receivers rely on.
     */
    public void consumeData(byte[] data, int datalen) {
        XHLog.d(TAG, " 收到 Tcp包：datalen=" + datalen + " data.length=" + data.length);
        if (datalen >= 38 && datalen <= data.length) {
            ByteBuffer buffer = ByteBuffer.wrap(data, 0, datalen);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            int operateCode = buffer.getInt();
            Log.d(TAG,"0057 opcode="+operateCode);

            if(operateCode== 32009) {//笔迹二进制消息
                receiveBinary(data, datalen, operateCode, buffer);
                Log.d(TAG,"0057 收到笔迹会送");
            }else {//json消息
                receiveText(data, datalen, operateCode, buffer);
            }
        }
    }


    void receiveText(byte[] data, int datalen, int opCode, ByteBuffer buffer){
        // Header fields after the opcode, in order: length, an int, a short, the backId echoed in
        // acknowledgements, an int, the long classId, an int, reqId and the partFlag short, 38
        // bytes in all.
        buffer.getInt();

        buffer.getInt();
        buffer.getShort();
        short backId=buffer.getShort();



        buffer.getInt();
        long classId = buffer.getLong();
        buffer.getInt();
        int reqId = buffer.getInt();//0,表示 push 消息

        short partFlag = buffer.getShort();//拼包用的标识，0是完整包
        //解析数据
        int jsonByteLen = datalen - 38;
        // The body is everything after the header minus a trailing '\0' if present: a datalen of
        // 50 ending in '\0' gives 11 body bytes.
        if (SLASH_ZERO == data[datalen - 1] && jsonByteLen > 0) {
            jsonByteLen--;
        }

        byte[] jsonBytes = new byte[jsonByteLen];
        buffer.get(jsonBytes);


        // partFlag holds the part index in its high byte and the part count in its low byte. For
        // 0x0103, 0x0203 and 0x0303, part 1 is stored, part 2 is appended, and part 3 takes the
        // stored bytes out, appends itself and is processed as one body. A flag of 0x0101 is
        // processed directly because no stored part is needed.
        if (partFlag != 0) {
            byte bytePackCount = ((byte) (partFlag & 0xff));
            byte bytePackIndex = ((byte) (partFlag >> 8));
            if (bytePackIndex < bytePackCount) {
                if (bytePackIndex == 1) {
                    requestPartPool.put(reqId, jsonBytes);
                    return;
                }
                byte[] previous = requestPartPool.get(reqId);
                if (previous == null) {
                    Log.e(TAG, "missing previous part reqid=" + reqId);
                    return;
                }
                requestPartPool.put(reqId, mergeBuffer(previous, jsonBytes));
                return;
            } else if (bytePackIndex == bytePackCount) {
                byte[] previous = requestPartPool.remove(reqId);
                if (previous != null) {
                    jsonBytes = mergeBuffer(previous, jsonBytes);
                } else if (bytePackIndex != 1) {
                    Log.e(TAG, "missing previous part reqid=" + reqId);
                    return;
                }
            }
        }



        // Runs before the callback lookup, so the delay is recorded even when no callback is
        // found.
        timeoutAccount(reqId);



        RequestCallBack callback;
        synchronized (requestPool) {
            callback = requestPool.get(reqId);
        }
        // Id 0 marks a push that has no callback; a positive id with no registered callback, for
        // example one already removed after a failure, is only logged.
        if (reqId > 0 && callback == null) {
            Log.e(TAG, "callback=null reqid=" + reqId);

        } else {
            String json = new String(jsonBytes, Charset.forName("UTF-8"));
            Gson gson = new Gson();
            try {
                Log.d(TAG, ">> reqid="+reqId+" rspJson="+json);

                new TypeToken<Map<String, Object>>() {
                }.getType();
                // For an untyped Map, Gson turns JSON numbers into Double, which is why errCode,
                // packageIndex, totalPackage and curIndex are cast through Double below.
                Map<String,Object> obj=gson.fromJson(json, Map.class);

                if (obj != null) {
                    Integer retcode; //errcode
                    {

                        Object c = obj.get(KEY_ERR_CODE);

                        // A reply without errCode counts as a failure with code 1; for a push it
                        // is only logged and dropped.
                        if (c == null) {
                            retcode = 1;
                            if (reqId > 0) {
                                callback.failed(retcode, "丢失code参数 data=" + json);
                                XHLog.e(TAG, "请求失败：operateCode:" + opCode + ",丢失code参数 data=" + json);
                                removeCallback(reqId);
                                notifyError(retcode, "丢失参数code", opCode);
                            }
                            Log.d(TAG, "丢失code参数");
                            return;
                        } else {
                            double codeDouble = (double) c;
                            retcode = (int) codeDouble;
                        }
                    }


                    // The delivery mode comes from the body: packageIndex together with
                    // totalPackage means counted parts, curIndex alone means a stream, and
                    // anything else is a single reply. The header's classId is added under both
                    // courseId and classId before delivery.
                    if (retcode == CODE_SUCCESS) {
                        obj.put("courseId",classId);
                        obj.put("classId",classId);
                        Double packageIndexReal = (Double)obj.get("packageIndex");
                        Double totalPackageReal =  (Double)obj.get("totalPackage");
                        Object curIndex = obj.get("curIndex");

                        int packagIndex=1;//当前包数
                        int totalPackage=1;//总包数
                        int mode= PACKAGE_SINGLE;//请求模式 PACKAGE_SINGLE=1,PACKAGE_COUNT=2,PACKAGE_STREAM=3
                        if(packageIndexReal!=null&& totalPackageReal!=null){
                            packagIndex=packageIndexReal.intValue();
                            totalPackage=totalPackageReal.intValue();
                            mode= PACKAGE_COUNT;
                        }else if(curIndex!=null){
                            // For a stream, totalPackage stays 0 until endFlag is true and then
                            // equals curIndex: curIndex 4 without endFlag yields (4, 0), and with
                            // endFlag yields (4, 4).
                            packagIndex=((Double)curIndex).intValue();
                            mode= PACKAGE_STREAM;
                            //流请求：endFlag=true 表示流结束
                            Boolean endFlag = (Boolean)obj.get("endFlag");
                            if(endFlag!=null&& endFlag) {
                                totalPackage=packagIndex;
                            } else {
                                totalPackage=0;
                            }
                        }

                        if (reqId>0) {
                            callback.success(obj,packagIndex,totalPackage,json);
                            XHLog.e(TAG, "请求成功：operateCode:" + opCode + ",data=" + json);
                        }else if(reqId==0){
                            //push 消息
                            handlePushTextJson(obj, packagIndex, totalPackage,json,opCode);
                            // Opcodes 32006 and 32008 need an acknowledgement that carries the
                            // header's backId, sent as opcode 32999 with an empty JSON object.
                            if (32006 == opCode||32008 == opCode) {
                                // 送学确认
								Log.d("BaseNetWorkManager","757 backid="+backId);
                                pushBack(backId, 32999);
                            }
                        }


                        // The callback is kept for further parts until the last counted part
                        // (packageIndex equals totalPackage) or a stream packet with endFlag true;
                        // a single reply releases it at once. For id 0 there is no callback, so
                        // only the disconnect check inside removeCallback has an effect.
                        if(mode== PACKAGE_SINGLE)removeCallback(reqId);
                        else if(mode== PACKAGE_COUNT && packagIndex==totalPackage) removeCallback(reqId);
                        else if(mode== PACKAGE_STREAM  ){
                            //流请求：endFlag=true 表示流结束
                            Boolean endFlag = (Boolean)obj.get("endFlag");
                            if(endFlag!=null&& endFlag)removeCallback(reqId);
                        }

                    } else {
                        // Any errCode other than 200 goes to the callback with errMsg, or an empty
                        // string if errMsg is absent; a push carrying an error code is dropped.
                        String retmsg = (String) obj.get(KEY_ERR_MSG);
                        if (retmsg == null) {
                            retmsg = "";
                        }
                        String commonMsg = retmsg + " code=" + retcode;
                        if (reqId > 0) {
                            callback.failed(retcode, retmsg);
                            XHLog.e(TAG, "请求失败：operateCode:" + opCode + ",丢失code参数 data=" + retmsg);
                            removeCallback(reqId);
                            notifyError(retcode, commonMsg, opCode);
                        }
                    }

                    //连接已标记关闭且没有待处理的请求时断开
                    if (connFlag == CONN_FLAG_CLOSE) {
                        // Checked after every parsed reply: if the connection is marked for
                        // closing and no callbacks are left, it disconnects and posts a
                        // bad-connection event.
                        if (requestPool.size() <= 0) {
                            disconnect();

                            TimeoutEvent e = new TimeoutEvent();
                            e.setGood(false);
                            EventBus.getDefault().post(e);
                        }

                    }
                }
            } catch (JsonSyntaxException e1) {
                if (reqId > 0) {
                    removeCallback(reqId);
                    callback.failed(1, "json格式不正确 data=" + json);
                    XHLog.e(TAG, "请求失败：operateCode:" + opCode + ",json格式不正确 data=" + json);
                    notifyError(1, "数据返回错误",opCode);
                }
                XHLog.e(TAG, e1.toString());
            }catch (Exception e1){
                if (reqId > 0) {
                    removeCallback(reqId);
                    callback.failed(1, "json格式不正确 data=" + json);
                    XHLog.e(TAG, "请求失败：operateCode:" + opCode + ",json格式不正确 data=" + json);
                    notifyError(1, "数据返回错误",opCode);
                }
                Log.e(TAG, e1.toString());
            }

        }
    }

    public static void notifyError(int code, String msg, int opCode) {
    }


    /**
     * Acknowledges JSON pushes with a header laid out like request0's, using recved 0, courseId 0
     * and a fresh request id, followed by "{}". Nothing is sent when getM() returns null, and no
     * callback is registered, so a reply to this id is only logged in receiveText.
     */
    private void pushBack(short backId,int opCode) {
        XHLog.d(TAG,"760 push back+"+backId);
        int reqId = getRequestId();
        String reqJson="{}";

        byte[] reqJsonBytes = reqJson.getBytes(Charset.forName("UTF-8"));

        int operateCode = opCode;// 操作码
        // The 2 bytes of "{}" plus the 44-byte header give a len of 46, which is also written into
        // the header's length field.
        int len = reqJsonBytes.length + 44;//Header
        String userIdStr = XhApplication.getXHApplication().getM();
        if (userIdStr != null) {
            int userId = Integer.parseInt(userIdStr);//userId

            short recved = 0;
            int ztyAppId = 0;
            int appType = Integer.parseInt(XhApplication.getXHApplication().getC());
            int isStuentClient=XhApplication.getXHApplication().isStudentClient();
            int conId=0;
            long courseId = 0;


            ByteBuffer outStream = ByteBuffer.allocate(len);
            outStream.order(ByteOrder.LITTLE_ENDIAN);
            outStream.putInt(operateCode);
            outStream.putInt(len);
            outStream.putInt(userId);
            outStream.putShort(recved);
            outStream.putShort(backId);
            outStream.putInt(ztyAppId);
            outStream.putInt(appType);
            outStream.putLong(courseId);
            outStream.putInt(isStuentClient);
            outStream.putInt(conId);

            outStream.putInt(reqId);
            outStream.put(reqJsonBytes);

            XHLog.d(TAG, ">> reqid=" + reqId + " reqJson=" + reqJson);


            int result = send(outStream.array(), len);
            if (0 != result) {
                //如果发送失败
                signalConnect();
            }
        }
    }




    /**
     * 回送推送确认
     */
    void pushBack(short backId,int opCode,String reqJson) {
        // Builds the same frame as the two-argument overload, except that recved is 21301 and the
        // body is the given JSON; receiveBinary uses it to acknowledge with the packId.
        XHLog.d(TAG,"760 push back+"+backId);
        int reqId = getRequestId();

        byte[] reqJsonBytes = reqJson.getBytes(Charset.forName("UTF-8"));

        int operateCode = opCode;// 操作码
        int len = reqJsonBytes.length + 44;//Header
        String userIdStr = XhApplication.getXHApplication().getM();
        if (userIdStr != null) {
            int userId = Integer.parseInt(userIdStr);//userId

            short recved = 21301;
            int ztyAppId = 0;
            int appType = Integer.parseInt(XhApplication.getXHApplication().getC());
            int isStuentClient=XhApplication.getXHApplication().isStudentClient();
            int conId=0;
            long courseId = 0;


            ByteBuffer outStream = ByteBuffer.allocate(len);
            outStream.order(ByteOrder.LITTLE_ENDIAN);
            outStream.putInt(operateCode);
            outStream.putInt(len);
            outStream.putInt(userId);
            outStream.putShort(recved);
            outStream.putShort(backId);
            outStream.putInt(ztyAppId);
            outStream.putInt(appType);
            outStream.putLong(courseId);
            outStream.putInt(isStuentClient);
            outStream.putInt(conId);

            outStream.putInt(reqId);
            outStream.put(reqJsonBytes);

            XHLog.d(TAG, ">> reqid=" + reqId + " reqJson=" + reqJson);


            int result = send(outStream.array(), len);
            if (0 != result) {
                if(this instanceof BaseNetWorkManager) {
                    //如果发送失败
                    signalConnect();
                }
            }
        }
    }


    /**
     * Parses the same 38-byte header as receiveText, then rebuilds the binary body, hands it to
     * handlePushBinary and acknowledges it.
     */
    void receiveBinary(byte[] data, int datalen, int opCode, ByteBuffer buffer) {
        //解析数据
        int pakLen = buffer.getInt();
        Log.d(TAG,"0061 pakLen="+pakLen);

        buffer.getInt();
        buffer.getShort();
        short backId=buffer.getShort();



        buffer.getInt();
        long classId = buffer.getLong();
        buffer.getInt();
        int reqId = buffer.getInt();//0,表示 push 消息

        short partFlag = buffer.getShort();//拼包用的标识，0是完整包
        //解析数据
        int jsonByteLen = datalen - 38;
        if (SLASH_ZERO == data[datalen - 1] && jsonByteLen > 0) {
            jsonByteLen--;
        }

        byte[] jsonBytes = new byte[jsonByteLen];
        buffer.get(jsonBytes);


        // Unlike receiveText, every part after the first loses its first 12 bytes before being
        // appended, and the final part needs a stored predecessor. Parts of 100, 100 and 50 body
        // bytes give 100 + 88 + 38 = 226 bytes.
        if (partFlag != 0) {
            byte bytePackCount = ((byte) (partFlag & 0xff));
            byte bytePackIndex = ((byte) (partFlag >> 8));
            if (bytePackIndex < bytePackCount) {
                if (bytePackIndex == 1) {
                    requestPartPool.put(reqId, jsonBytes);

                }else {
                    byte[] previous = requestPartPool.get(reqId);
                    if (previous == null || jsonByteLen < 12) {
                        Log.e(TAG, "invalid part reqid=" + reqId);
                        return;
                    }
                    byte[] byteTemp=new byte[jsonByteLen-12];
                    System.arraycopy(jsonBytes,12,byteTemp,0,byteTemp.length);
                    jsonBytes=byteTemp;
                    requestPartPool.put(reqId, mergeBuffer(previous, jsonBytes));
                }
                Log.d(TAG,"0058 part byte.length="+requestPartPool.get(reqId).length);
                return;
            } else if (bytePackIndex == bytePackCount) {
                byte[] previous = requestPartPool.remove(reqId);
                if (previous == null || jsonByteLen < 12) {
                    Log.e(TAG, "invalid part reqid=" + reqId);
                    return;
                }
                byte[] byteTemp=new byte[jsonByteLen-12];
                System.arraycopy(jsonBytes,12,byteTemp,0,byteTemp.length);
                jsonBytes=byteTemp;


                jsonBytes = mergeBuffer(previous, jsonBytes);

            }
        }


        Log.d(TAG,"0061 推送 data.size"+data.length+" jsonbytes.leng="+jsonBytes.length);

      // Binary packets are always handled as pushes: reqId is not used to find a callback and no
      // delay is recorded.
      int packId=  handlePushBinary(opCode, jsonBytes, classId);

        // consumeData only routes 32009 here, so each delivered binary body is acknowledged with
        // opcode 32999 and a body such as {"prkId":7}, which holds the packId returned by
        // handlePushBinary.
        if (opCode == 32009) {
            // 送学确认
            Map<String,Integer> json=new HashMap<>();
            json.put("prkId",packId);

            String jsonString=gs.toJson(json);
            pushBack(backId, 32999, jsonString);
        }




    }

    /**
     * Posts the raw bytes with the header's classId as a string; only for 32009 is the content
     * parsed through initPenMotion and its packId returned, and every other opcode returns 0.
     */
    int handlePushBinary(int opCode, byte[] content, long classId) {
        Log.d(TAG,"00571 opcode="+opCode+" content"+new String(content));
        PushEvent push = new PushEvent();
        push.setOpCode(opCode);
        push.setContent(content);
        push.setClassId(""+classId);

        if(opCode == 32009) {
            push.initPenMotion();
        }

        EventBus.getDefault().post(push);
        if(opCode == 32009) {
            return push.getPenMotion().getPackId();
        }
        return 0;
    }


    /**
     * Opcode 32011 bodies are deserialized whole into FeelAloneForSameVisionEvent, while all
     * others become a PushEvent that carries the raw JSON. This method runs only after an errCode
     * of 200, so classId is present from receiveText's put and String.valueOf gives its digits,
     * such as "123".
     */
    void handlePushTextJson(Map<String,Object> obj, int packagIndex, int totalPackage,String json,int opCode) {
        XHLog.d(TAG, "757 push json=" + json+" op="+opCode+" class="+getClass().getCanonicalName());
        if(opCode==32011){
            FeelAloneForSameVisionEvent event = gs.fromJson(json, FeelAloneForSameVisionEvent.class);
            EventBus.getDefault().post(event);
        }else {
            PushEvent push = new PushEvent();
            push.setOpCode(opCode);
            push.setJson(json);
            // classId 在 receiveText 中以 long 写入
            Object pushClassId = obj.get("classId");
            push.setClassId(pushClassId == null ? null : String.valueOf(pushClassId));

            // For 32008 the event prepares its same-vision data and has fromBox set to false
            // before it is posted.
            if (32008 == opCode) {
                push.initSameVision();
                push.setFromBox(false);
            }
            EventBus.getDefault().post(push);
        }
    }

    /**
     * Shared by every instance, by request0 and by both pushBack overloads; guarded by the class
     * lock in getRequestId.
     */
    static int seq = 0;

    /**
     * 获取请求id，用作标识
     *
     * @return 请求id
     */
    public static synchronized int getRequestId() {
        // Pre-increment makes the first id 1, which keeps 0 free for push messages.
        seq++;
        return seq;
    }


    /**
     * Returns a new array holding buff1 followed by buff2, so 3 and 2 bytes give 5; neither input
     * is changed.
     */
    static byte[] mergeBuffer(byte[] buff1, byte[] buff2) {
        byte[] buff3 = new byte[buff1.length + buff2.length];
        System.arraycopy(buff1, 0, buff3, 0, buff1.length);
        System.arraycopy(buff2, 0, buff3, buff1.length, buff2.length);
        return buff3;
    }


    /**
     * Collects {delay, start time} pairs in milliseconds for the periodic check in timeoutAccount.
     */
    private TimeoutCount timeoutCount = new TimeoutCount();



    /**
     * Only ids with a start time from request0 are counted, and the entry is removed, so a second
     * packet for the same id adds no sample.
     */
    private void timeoutAccount(int reqId) {
        Long l;
        synchronized (requestPool) {
            l = requestStart.get(reqId);
            requestStart.remove(reqId);
        }
        if (l != null) {
            long started = l;
            long stop = System.currentTimeMillis();
            timeoutCount.put(new long[]{stop - started, started});

            XHLog.d(TAG, "763 delay=" + (stop - started));

            // For every fifth id, TimeoutCount.count is given 10000 and a time 600000 ms before
            // now, and a result above 5 marks the link bad, otherwise good. Ids 5, 10 and 15
            // trigger the check, so if one of those never gets a reply, that round is skipped.
            if (reqId % REQUEST_TIME == 0) {//每5次请求统计一次超时
                int c = timeoutCount.count(10000, stop - 600000l);
                TimeoutEvent e = new TimeoutEvent();
                XHLog.d(TAG, "0054 count=" + c);
                if (c > 5) {//超时次数超过五次为差
                    e.setGood(false);
                } else {
                    e.setGood(true);
                }
                e.setSrc("timeoutAccount");
                EventBus.getDefault().post(e);
            }


        }
    }

    void addCallback(int reqId, RequestCallBack callback) {
        XHLog.d(TAG, "add callback id=" + reqId);

        synchronized (requestPool) {
            requestPool.put(reqId, callback);
        }
    }

    /**
     * After removing the callback, disconnects a connection marked for closing whenever no partial
     * body is buffered, whether or not other callbacks remain.
     */
    private void removeCallback(int reqId) {
        XHLog.d(TAG, "remove callback id=" + reqId);

        synchronized (requestPool) {
            requestPool.remove(reqId);
            if (requestPartPool.size() < 1) {
                if (connFlag == CONN_FLAG_CLOSE) disconnect();
            }
        }
    }



    /**
     * reqId is not read; every call posts a bad-connection event at once.
     */
    void timeoutAccountDefinitely(int reqId) {
        Log.d(TAG, "0051 绝对超时");
        TimeoutEvent e = new TimeoutEvent();
        e.setGood(false);
        EventBus.getDefault().post(e);

    }

    /**
     * 请求入口
     */
    public void request0(int opCode, long classId, byte[] reqJson, RequestCallBack callback) {
        XHLog.d(TAG, "008 request0 1");
        // reqJson is written as given, so the caller picks its encoding; the frame is the 44-byte
        // header followed by those bytes.
        int reqId = getRequestId();
        int operateCode = opCode;// 操作码
        XHLog.d(TAG, "008 request0 1.01");
        byte[] reqJsonBytes = reqJson;
        int len = reqJsonBytes.length + 44;//Header
        XHLog.d(TAG, "008 request0 1.02");

        String userIdStr = XhApplication.getXHApplication().getM();
        // Without a value from getM(), the callback fails at once with code 1 and nothing is
        // registered or sent, although an id has already been taken.
        if (userIdStr == null) {
            XHLog.d(TAG, "008 request0 1.1 丢失用户信息");
            callback.failed(1, "找不到userid");
        } else {
            XHLog.d(TAG, "008 request0 2");
            int userId = Integer.parseInt(userIdStr);//userId

            short recved = 21301;
            short backId=0;
            int ztyAppId = 0;
            int appType = Integer.parseInt(XhApplication.getXHApplication().getC());
            int isStuentClient=XhApplication.getXHApplication().isStudentClient();
            int conId=0;
            XHLog.d(TAG, "008 request0 3");


            ByteBuffer outStream = ByteBuffer.allocate(len);


            outStream.order(ByteOrder.LITTLE_ENDIAN);
            outStream.putInt(operateCode);
            outStream.putInt(len);//Header
            outStream.putInt(userId);
            outStream.putShort(recved);
            outStream.putShort(backId);
            outStream.putInt(ztyAppId);
            outStream.putInt(appType);
            outStream.putLong(classId);
            outStream.putInt(isStuentClient);
            outStream.putInt(conId);

            outStream.putInt(reqId);
            outStream.put(reqJson);
            XHLog.d(TAG,">> class="+getClass().getCanonicalName());



            XHLog.d(TAG, "tcpRequst ------" + "opCode = [" + opCode + "],userId:" + userId+ "  classId = [" + classId + "], reqJson = [" + reqJson + "], callback = [" + callback + "]");






            // Start time and callback are stored before send, so a reply handled before send
            // returns still finds both.
            synchronized (requestPool) {
                requestStart.put(reqId, System.currentTimeMillis());
            }
            addCallback(reqId, callback);
            int result = send(outStream.array(), len);

            XHLog.d(TAG, "008 request0 4");

            // On a non-zero result, both entries are undone before the callback fails, the link is
            // re-signalled only for NetWorkManager instances, and a bad TimeoutEvent is posted.
            if (0 == result) {
                XHLog.d(TAG, "008 request0 4.1");
            } else {//如果发送失败

                XHLog.d(TAG, "008 request0 4.2");

                synchronized (requestPool) {
                    requestStart.remove(reqId);
                }
                removeCallback(reqId);
                callback.failed(1, "请求发送失败");
                //如果发送失败
                if(this instanceof NetWorkManager) {
                    signalConnect();
                }
                timeoutAccountDefinitely(0);//0代表发送失败引发请求异常
            }
        }
    }


}
