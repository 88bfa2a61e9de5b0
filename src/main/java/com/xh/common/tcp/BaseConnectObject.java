/*
 * Frames, sends and parses the little-endian TCP packets of a connection whose socket work is left
 * to subclasses through send, disconnect and the connect signals. Outgoing requests get a
 * process-wide id from getRequestId and are registered in requestPool and requestStart before
 * sending, so each reply that reaches consumeData can be matched back by that id. Replies are
 * rebuilt from fragments in requestPartPool and split by opcode into a binary path and a JSON
 * path. JSON results go to the caller's RequestCallBack, while packets with request id 0 become
 * EventBus push events. Reply times feed timeoutCount, which periodically posts a TimeoutEvent
 * rating the link.
 */
package com.xh.common.tcp;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.xh.common.base.ClientInfo;
import com.xh.common.base.XhApplication;
import com.xh.logutils.Log;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.eventbus.FeelAloneForSameVisionEvent;
import com.xh.ztktstudent.bean.eventbus.PushEvent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseConnectObject implements Connectable {
    private static final String TAG = "BaseConnectObject";
    public static final int CODE_SUCCESS = 200;
    public static final String KEY_ERR_CODE = "errCode";
    public static final String KEY_ERR_MSG = "errMsg";
    private static final char SLASH_ZERO = '\0';
    /**
     * Size of an incoming header before the body: opcode, length, user id, check code, back id,
     * app id, 8-byte course id, person type, request id and a 2-byte package flag, so
     * 4+4+4+2+2+4+8+4+4+2 = 38 bytes.
     */
    private static final int RECEIVE_HEADER_LEN = 38;
    /**
     * Number of bytes stripped from binary fragments after the first, and from the final fragment,
     * before receiveBinary joins them.
     */
    private static final int BINARY_PART_HEADER_LEN = 12;

    /**
     * Values for connFlag. Moving between them in setConnFlag triggers a connect or a disconnect.
     */
    public static final int CONN_FLAG_OPEN = 0;
    public static final int CONN_FLAG_CLOSE = 1;

    /**
     * 连接状态
     */
    public static final int STATE_CONNECT_IDLE = 0;
    public static final int STATE_CONNECT_ING = 1;
    public static final int STATE_CONNECT_SUCCESS = 2;
    public static final int STATE_CONNECT_FAIL = 3;

    /**
     * 包类型
     */
    public static final int PACKAGE_SINGLE = 1;
    public static final int PACKAGE_COUNT = 2;
    public static final int PACKAGE_STREAM = 3;

    public static final int TRY_TIME = 5;

    /**
     * connect obj type
     */
    public static final int CONNECT_OBJ_TYPE_XH = 1;
    public static final int CONNECT_OBJ_TYPE_JAVA = 2;

    ConnectionDispatcher manager;

    AddrTable.ConnectAddr addr;

    /**
     * Holds one of the STATE_CONNECT_ values and starts idle. Because it is an AtomicInteger,
     * reads and compare-and-set updates need no lock.
     */
    AtomicInteger stateConnect = new AtomicInteger(STATE_CONNECT_IDLE);

    long connecingTime = 0;

    boolean shouldConnect = true;

    Gson gs = new Gson();

    /**
     * Pending callbacks keyed by request id. addCallback, removeCallback and clearCallback lock on
     * this map.
     */
    Map<Integer, RequestCallBack> requestPool = new HashMap<Integer, RequestCallBack>();

    /**
     * Fragments of a split reply, collected per request id until the fragment whose index equals
     * the count arrives.
     */
    Map<Integer, byte[]> requestPartPool = new HashMap<Integer, byte[]>();

    /**
     * Send time in milliseconds per request id. timeoutAccount reads it to measure the reply
     * delay.
     */
    SparseArray<Long> requestStart = new SparseArray<>();

    /**
     * Last issued request id. It is static, so ids are unique across every connection object. The
     * first id handed out is 1, which keeps replies apart from push packets that carry id 0.
     */
    static int seq = 0;

    /**
     * Stays -1 until getConnectObject stores the type the object was built with.
     */
    int connectObjType = -1;

    int connFlag = CONN_FLAG_OPEN;

    /**
     * Collects {elapsed, start} pairs of answered requests for the periodic link-quality check in
     * timeoutAccount.
     */
    TimeoutCount timeoutCount = new TimeoutCount();

    /**
     * The type picks the subclass: CONNECT_OBJ_TYPE_XH gives ProxyConnectObject and
     * CONNECT_OBJ_TYPE_JAVA gives ConnectObject. The address and type are set on the new object
     * after construction.
     */
    public static BaseConnectObject getConnectObject(AddrTable.ConnectAddr addr, int type,  ConnectionDispatcher s) {
        BaseConnectObject connectObject = null;
        switch (type) {
            case CONNECT_OBJ_TYPE_XH:
                connectObject = new ProxyConnectObject(s);
                break;
            case CONNECT_OBJ_TYPE_JAVA:
                connectObject = new ConnectObject(s);
                break;

        }
        connectObject.addr = addr;
        connectObject.connectObjType = type;
        return connectObject;
    }


    BaseConnectObject(ConnectionDispatcher s) {
        this.manager = s;
    }

    /**
     * set the flag to control whether to connecting.
     */
    public void setConnFlag(int flag) {
        // Only a real change acts. Reopening after a close signals a connect without blocking, and
        // closing after an open disconnects at once; an IOException from disconnect is printed,
        // not thrown. Any other pair of values just stores the flag.
        if (connFlag != flag) {
            int connFlag0 = connFlag;
            connFlag = flag;
            if (connFlag0 == CONN_FLAG_CLOSE && flag == CONN_FLAG_OPEN) {
                Log.d(TAG, "0090 flag=open");
                signalConnectWithoutBlock();
            } else if (connFlag0 == CONN_FLAG_OPEN && flag == CONN_FLAG_CLOSE) {
                Log.d(TAG, "0090 flag=close");
                try {
                    disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void addCallback(int reqid, RequestCallBack callback) {
        XHLog.d(TAG, "add callback id=" + reqid);
        synchronized (requestPool) {
            requestPool.put(reqid, callback);
        }
    }

    void removeCallback(int reqid) {
        XHLog.d(TAG, "remove callback id=" + reqid);
        synchronized (requestPool) {
            requestPool.remove(reqid);
        }
    }

    /**
     * Fails every pending request with a timeout message. It then empties the callback, fragment
     * and start-time tables together under the requestPool lock, so no reply state outlives the
     * callbacks.
     */
    void clearCallback() {
        synchronized (requestPool) {
            Collection<RequestCallBack> callBacks = requestPool.values();
            for (RequestCallBack back : callBacks) {
                back.failed(1, "请求超时，请稍候重试");
            }
            requestPool.clear();
            requestPartPool.clear();
            requestStart.clear();
        }
    }


    /**
     * get ip from a possible domain
     */
    static String getIPFromHostName(String domainName) {
        // Stays empty when the name cannot be resolved, so callers get an empty string instead of
        // an exception.
        String ip = "";
        try {
            InetAddress address = InetAddress.getByName(domainName);
            ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 上报客户端信息
     */
    void reportClientInfo() {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setiSchoolId(Integer.parseInt(XhApplication.getXHApplication().getSchoolId()));
        clientInfo.setiVer(313);
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(clientInfo);
        byte[] sendData = json.getBytes();
        // Sent as an ordinary request on opcode 30001 with class id 0. Both callback methods are
        // empty, so the outcome is ignored.
        request0(30001, 0, sendData, new RequestCallBack() {
            @Override
            public void success(Map<String, Object> obj, int currentIndex, int totalPackage, String jsonStr) {

            }

            @Override
            public void failed(int code, String msg) {

            }
        });
    }

    /**
     * merge buff2 after buff1
     */
    static byte[] mergeBuffer(byte[] buff1, byte[] buff2) {
        // When buff1 is null the result is buff2 itself, not a copy. When both are present, a new
        // array holds buff1 followed by buff2, so 3 and 4 bytes give 7.
        byte[] buff3 = buff1 == null && buff2 != null ? buff2 : new byte[0];
        if (buff1 != null && buff2 != null) {
            Log.d(TAG, "0057 buff1=" + buff1 + " buff2=" + buff2);
            buff3 = new byte[buff1.length + buff2.length];
            System.arraycopy(buff1, 0, buff3, 0, buff1.length);
            System.arraycopy(buff2, 0, buff3, buff1.length, buff2.length);
        }
        return buff3;
    }


    /**
     * java request
     *
     * @param classId       current class id
     */
    public void request0(int opCode, long classId, byte[] reqJson, RequestCallBack callback) {
        // The id is taken before the user id check, so a request failed for a missing user still
        // uses up an id.
        int reqId = getRequestId();
        int operateCode = opCode;
        short checkCode = 21301;
        short backId = 0;
        byte[] reqJsonBytes = reqJson;
        // The fixed header written below is 4+4+4+2+2+4+4+8+4+4+4 = 44 bytes. A 100-byte body
        // therefore gives a 144-byte packet, and the length field counts the header too.
        int len = reqJsonBytes.length + 44;
        String userIdStr = XhApplication.getXHApplication().getM();
        if (userIdStr == null) {
            callback.failed(1, "找不到userid");
            return;
        }
        // Integer.parseInt throws NumberFormatException if the stored user id, or the app type
        // below, is not a plain number.
        int userId = Integer.parseInt(userIdStr);
        int ztyAppId = 0;
        int appType = Integer.parseInt(XhApplication.getXHApplication().getC());
        int isStuentClient = XhApplication.getXHApplication().isStudentClient();
        int consistencyId = 0;
        // allocate
        ByteBuffer outStream = ByteBuffer.allocate(len);
        // set byte orders
        outStream.order(ByteOrder.LITTLE_ENDIAN);
        outStream.putInt(operateCode);
        outStream.putInt(len);
        outStream.putInt(userId);
        outStream.putShort(checkCode);
        outStream.putShort(backId);
        outStream.putInt(ztyAppId);
        outStream.putInt(appType);
        outStream.putLong(classId);
        outStream.putInt(isStuentClient);
        outStream.putInt(consistencyId);
        outStream.putInt(reqId);
        outStream.put(reqJson);
        XHLog.d(TAG, ">> reqid=" + reqId + " reqJson=" + new String(reqJson));
        XHLog.d(TAG, ">> class=" + this.getClass().getCanonicalName());
        System.out.println("tcpRequst ------opCode = [" + opCode + "],userId:" + userId + "  classId = [" + classId + "], reqJson = [" + reqJson + "], callback = [" + callback + "]");
        // The start time and callback are registered before sending, so a reply that arrives
        // quickly still finds them.
        requestStart.put(reqId, System.currentTimeMillis());
        addCallback(reqId, callback);
        int result = send(outStream.array(), len);
        // A non-zero send result means failure. The registration is undone and the caller is
        // failed at once. Proxy connections are also told to reconnect, and a bad TimeoutEvent is
        // posted.
        if (result != 0) {
            removeCallback(reqId);
            requestStart.remove(reqId);
            callback.failed(1, "请求发送失败");
            if (this instanceof ProxyConnectObject) {
                signalConnect();
            }
            timeoutAccountDefinitely(0);
        }

    }

    /**
     * Synchronized on the class because seq is shared by all instances.
     */
    public static synchronized int getRequestId() {
        seq++;
        return seq;
    }


    /**
     * Reads the application-wide address table rather than this object's addr. It returns true
     * only when a connecting address exists with a TCP port above 0.
     */
    boolean valideipPort() {
        boolean valide = false;
        AddrTable table = XhApplication.getAddrTable();
        if (table != null) {
            AddrTable.ConnectAddr addr = table.getConnectingAddr();
            if (addr != null) {
                int port = addr.getTcpPort();
                if (port > 0) {
                    valide = true;

                }
            }

        }
        return valide;
    }

    /**
     * Records how long the reply took. Ids with no start time, such as push packets or requests
     * already counted, are ignored. The entry is removed so each request is counted once.
     */
    void timeoutAccount(int reqId) {
        Long l = requestStart.get(reqId);
        if (l == null) {
            return;
        }
        long started = requestStart.get(reqId);
        requestStart.remove(reqId);

        long stop = System.currentTimeMillis();
        timeoutCount.put(new long[]{stop - started, started});
        XHLog.d(TAG, "763 timeout accoutn 1");
        // 每5个包统计一次
        if (reqId % 5 == 0 ) {
            XHLog.d(TAG, "763 timeout accoutn 2");
            // For every request id divisible by 5, a TimeoutEvent is posted. It is rated bad when
            // timeoutCount.count, called with 10000 and a cutoff ten minutes before now, returns
            // more than 5.
            int c = timeoutCount.count(10000, stop - 10 * 60 * 1000);
            TimeoutEvent e = new TimeoutEvent();
            if (c > 5) {
                e.setGood(false);
            }else{
                e.setGood(true);
            }
            EventBus.getDefault().post(e);
        }
    }

    /**
     * Posts a bad TimeoutEvent at once, whatever the request id.
     */
    void timeoutAccountDefinitely(int reqId) {
        Log.d(TAG, "0051 绝对超时");
        TimeoutEvent e = new TimeoutEvent();
        e.setGood(false);
        EventBus.getDefault().post(e);
    }

    void receiveText(byte[] data, int datalen, int opCode, ByteBuffer buffer) {
        int pakLen = buffer.getInt();
        int userId = buffer.getInt();
        short checkCode = buffer.getShort();
        short backId = buffer.getShort();
        int appId = buffer.getInt();
        long courseId = buffer.getLong();
        int presonType = buffer.getInt();
        int reqId = buffer.getInt();
        short packageFlag = buffer.getShort();
        // The body length is the packet length minus the 38-byte header. A trailing NUL from the
        // server is dropped, so a 50-byte packet ending in 0 yields an 11-byte body.
        int jsonByteLen = datalen - RECEIVE_HEADER_LEN;
        // 处理一下服务器多出的字节
        if (jsonByteLen > 0 && data[datalen - 1] == SLASH_ZERO) {
            jsonByteLen -= 1;
        }
        byte[] jsonBytes = new byte[jsonByteLen];
        buffer.get(jsonBytes);

        // A non-zero flag marks a fragment: the low byte is the fragment count and the high byte
        // the 1-based index. Flag 0x0203 means fragment 2 of 3 and is appended to the pool. Index
        // 1 replaces any old entry. Index 3 appends, clears the pool entry, and the joined body is
        // processed.
        if (packageFlag != 0) {// 有标识符
            byte bytePackCount = (byte) (packageFlag & 0xFF);
            byte bytePackIndex = (byte) (packageFlag >> 8);
            if (bytePackIndex < bytePackCount) {
                // 存储到备选池
                if (bytePackIndex == PACKAGE_SINGLE) {
                    requestPartPool.put(reqId, jsonBytes);
                } else {
                    requestPartPool.put(reqId, mergeBuffer(requestPartPool.get(reqId), jsonBytes));
                }
                return;
            } else if (bytePackIndex == bytePackCount) {
                // 完整包
                jsonBytes = mergeBuffer(requestPartPool.get(reqId), jsonBytes);
                requestPartPool.remove(reqId);
            }
        }
        // Timing is counted once the whole reply has arrived, before the callback lookup.
        timeoutAccount(reqId);
        RequestCallBack callback = requestPool.get(reqId);
        // A reply whose request already completed or was cleared is dropped. Id 0 passes on as a
        // push packet.
        if (reqId > 0 && callback == null) {
            // 找不到回调时直接丢掉包
            Log.e(TAG, "callback=null reqid=" + reqId);
            return;
        }
        String json = new String(jsonBytes, Charset.forName("UTF-8"));
        Gson gson = new Gson();
        Map<String, Object> obj;
        try {
            Log.d(TAG, ">> reqid=" + reqId + " rspJson=" + json);
            new TypeToken<Map<String, Object>>() {
            }.getType();
            // Gson parses untyped JSON numbers as Double, which is why errCode and the package
            // fields below are cast to Double.
            obj = (Map<String, Object>) gson.fromJson(json, Map.class);
            if (obj != null) {
                Object errCodeReal = obj.get(KEY_ERR_CODE);
                if (errCodeReal == null) {
                    // A request reply with no errCode fails and unregisters the request. A push
                    // without one is only logged.
                    if (reqId > 0) {
                        callback.failed(1, "丢失code参数 data=" + json);
                        removeCallback(reqId);
                        notifyError(1, "丢失参数code", opCode);                    }
                    Log.d(TAG, "丢失code参数");
                } else {
                    Double doubleCode = (Double) errCodeReal;
                    int errCode = doubleCode.intValue();
                    if (errCode == CODE_SUCCESS) {
                        // 请求成功
                        obj.put("courseId", courseId);
                        // Both this key and courseId hold the header course id; handlePushTextJson
                        // reads classId from here.
                        obj.put("classId", courseId);

                        Double packageIndexReal = (Double) obj.get("packageIndex");
                        Double totalPackageReal = (Double) obj.get("totalPackage");
                        Object curIndex = obj.get("curIndex");
                        int packagIndex = 1, totalPackage = 1;
                        int state;
                        // There are three reply shapes. packageIndex with totalPackage is a
                        // counted series. curIndex alone is a stream whose totalPackage stays 0
                        // until endFlag is true, when it equals the current index. Anything else
                        // is one complete reply with index and total both 1.
                        if (packageIndexReal != null && totalPackageReal != null) { // 客户端分包方式
                            packagIndex = packageIndexReal.intValue();
                            totalPackage = totalPackageReal.intValue();
                            state = PACKAGE_COUNT;

                        } else if (curIndex != null) { // 流方式
                            packagIndex = ((Double) curIndex).intValue();
                            // totalPackage = 0 为无限包
                            state = PACKAGE_STREAM;
                            Boolean endFlag = (Boolean) obj.get("endFlag");
                            if (endFlag != null && endFlag) {
                                totalPackage = packagIndex;
                            } else {
                                totalPackage = 0;
                            }

                        } else { // java 服务器方式
                            state = PACKAGE_SINGLE;
                        }

                        if (reqId > 0) {// 请求回复
                            callback.success(obj, packagIndex, totalPackage, json);
                        } else if (reqId == 0) { // 只有push包字段 reqid为0
                            // Push packets go to handlePushTextJson. Opcodes 32006 and 32008 are
                            // then acknowledged with opcode 32999, echoing the backId from the
                            // header.
                            handlePushTextJson(obj, packagIndex, totalPackage, json, opCode);
                            // 多端控制响应
                            if(32006 == opCode || 32008 == opCode){
                                Log.d(TAG, "757 backid=" + backId);
                                pushBack(backId, 32999);
                            }
                        }
                        // The callback is kept for further packets. It is removed only when the
                        // reply is single, when a counted series reaches its last index (for
                        // example packageIndex 3 of totalPackage 3), or when a stream sets
                        // endFlag.
                        if (state == PACKAGE_SINGLE) {
                            // single
                            removeCallback(reqId);
                        } else if (state == PACKAGE_COUNT &&
                                packagIndex == totalPackage) {
                            // count end
                            removeCallback(reqId);
                        } else if (state == PACKAGE_STREAM) {

                            Boolean endFlag = (Boolean) obj.get("endFlag");
                            if (endFlag != null && endFlag) {

                                removeCallback(reqId);
                            }
                        }
                    } else {
                        // 请求错误
                        String msg = (String) obj.get(KEY_ERR_MSG);
                        // Any code other than 200 fails and unregisters the request with the
                        // server message; a missing message becomes an empty string. Pushes
                        // carrying an error code are dropped.
                        if (msg == null) {
                            msg = "";
                        }
                        String commonMsg = msg + " code=" + errCode;
                        if (reqId > 0) {
                            callback.failed(errCode, msg);
                            removeCallback(reqId);
                            notifyError(errCode, commonMsg, opCode);
                        }
                    }
                    // After a close was requested, the connection is dropped once the last pending
                    // request has finished, and a bad TimeoutEvent is posted. An IOException from
                    // disconnect lands in the catch below.
                    if (connFlag == CONN_FLAG_CLOSE && requestPool.size() <= 0) {
                        disconnect();
                        TimeoutEvent e = new TimeoutEvent();
                        e.setGood(false);
                        EventBus.getDefault().post(e);
                    }

                }

            }
        } catch (JsonSyntaxException e) {

            // A parse failure unregisters and fails the request with the raw data. For pushes it
            // is only logged.
            if (reqId > 0) {
                removeCallback(reqId);
                callback.failed(1, "json格式不正确 data=" + json);
                notifyError(1, "数据返回错误", opCode);
            }
            XHLog.e(TAG, e.toString());
        } catch (Exception e) {
            // Any other exception is handled the same way, such as a ClassCastException when
            // errCode or a package field has an unexpected JSON type.
            if (reqId > 0) {
                removeCallback(reqId);
                callback.failed(1, "json格式不正确 data=" + json);
                notifyError(1, "数据返回错误", opCode);
            }
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Reads the same header and fragment flag as receiveText. The body, however, is raw bytes
     * handed to handlePushBinary, with no JSON parsing or callback lookup.
     */
    void receiveBinary(byte[] data, int datalen, int opCode, ByteBuffer buffer) {
        int pakLen = buffer.getInt();
        Log.d(TAG, "0061 pakLen=" + pakLen);
        int userId = buffer.getInt();
        short checkCode = buffer.getShort();
        short backId = buffer.getShort();
        int appId = buffer.getInt();

        long courseId = buffer.getLong();
        int presonType = buffer.getInt();
        int reqId = buffer.getInt();
        short packageFlag = buffer.getShort();
        int jsonByteLen = datalen - RECEIVE_HEADER_LEN;
        // 处理一下服务器多出的字节
        if (jsonByteLen > 0 && data[datalen - 1] == SLASH_ZERO) {
            jsonByteLen -= 1;
        }
        byte[] jsonBytes = new byte[jsonByteLen];
        buffer.get(jsonBytes);
        if (packageFlag != 0) {// 有标识符
            byte bytePackCount = (byte) (packageFlag & 0xFF);
            byte bytePackIndex = (byte) (packageFlag >> 8);
            if (bytePackIndex < bytePackCount) {
                // 存储到备选池
                if (bytePackIndex == PACKAGE_SINGLE) {
                    requestPartPool.put(reqId, jsonBytes);
                } else {
                    // Fragments after the first lose their leading 12-byte part header before
                    // being appended, while the first fragment is stored whole. A 112-byte later
                    // fragment therefore adds 100 bytes.
                    if (jsonByteLen < BINARY_PART_HEADER_LEN) {
                        Log.e(TAG, "invalid part length=" + jsonByteLen);
                        return;
                    }
                    byte[] buf = new byte[jsonByteLen - BINARY_PART_HEADER_LEN];
                    System.arraycopy(jsonBytes, BINARY_PART_HEADER_LEN, buf, 0, buf.length);
                    jsonBytes = buf;
                    requestPartPool.put(reqId, mergeBuffer(requestPartPool.get(reqId), jsonBytes));
                }
                Log.d(TAG, "0058 part byte.length=" + requestPartPool.get(reqId).length);
                return;
            } else if (bytePackIndex == bytePackCount) {
                // 完整包，去掉12字节的包头
                if (jsonByteLen < BINARY_PART_HEADER_LEN) {
                    // A final fragment shorter than the 12-byte part header discards the whole
                    // partial reply.
                    Log.e(TAG, "invalid part length=" + jsonByteLen);
                    requestPartPool.remove(reqId);
                    return;
                }
                // The final fragment is stripped of its part header as well, then appended to the
                // pooled bytes.
                byte[] buf = new byte[jsonByteLen - BINARY_PART_HEADER_LEN];
                System.arraycopy(jsonBytes, BINARY_PART_HEADER_LEN, buf, 0, buf.length);
                jsonBytes = buf;
                jsonBytes = mergeBuffer(requestPartPool.get(reqId), jsonBytes);
                requestPartPool.remove(reqId);

            }
        }
        Log.d(TAG, "0061 推送 data.size" + data.length + " jsonbytes.leng=" + jsonBytes.length);
        int packId = handlePushBinary(opCode, jsonBytes, courseId + "");
        // Opcode 32009 is acknowledged with opcode 32999 and a JSON body that holds, under prkId,
        // the pack id returned by handlePushBinary.
        if (opCode == 32009) {
            // 回复响应包
            Map<String, Integer> json = new HashMap<>();
            json.put("prkId", packId);
            String jsonString = gs.toJson(json);
            pushBack(backId, 32999, jsonString);
        }
    }


    /**
     * handle java push logic
     */
    void handlePushTextJson(Map<String, Object> obj, int packagIndex, int totalPackage, String json, int opCode) {
        XHLog.d(TAG, "757 push json=" + json + " op=" + opCode + " class=" + getClass().getCanonicalName());

        // Opcode 32011 is turned into its own event type and posted in place of a PushEvent.
        if (opCode == 32011) {
            FeelAloneForSameVisionEvent event = gs.fromJson(json, FeelAloneForSameVisionEvent.class);
            EventBus.getDefault().post(event);
            return;
        }
        PushEvent push = new PushEvent();
        push.setOpCode(opCode);
        push.setJson(json);
        // classId here is the header course id that receiveText put into obj.
        push.setClassId(String.valueOf(obj.get("classId")));

        // For 32008 the event also records whether it came from a ConnectObject, the
        // CONNECT_OBJ_TYPE_JAVA subclass.
        if (opCode == 32008) {
            push.initSameVision();
            push.setFromBox(this instanceof ConnectObject);
        }

        EventBus.getDefault().post(push);
    }

    /**
     * handle java push binary notification
     */
    int handlePushBinary(int opCode, byte[] content, String courseId) {
        Log.d(TAG, "00571 opcode=" + opCode + " content" + new String(content));
        PushEvent push = new PushEvent();
        push.setOpCode(opCode);
        push.setContent(content);
        push.setClassId(courseId);
        if (opCode == 32009) {
            push.initPenMotion();
        }
        EventBus.getDefault().post(push);
        // Only opcode 32009 yields a pack id, read from push.getPenMotion() after initPenMotion.
        // Other opcodes return 0.
        return opCode == 32009 ? push.getPenMotion().getPackId() : 0;
    }

    public static void notifyError(int code, String msg, int opCode){
    }

    void pushBack(short backId, int opCode){
        pushBack(backId, opCode, "{}");
    }

    /**
     * Builds the same 44-byte header as request0, with the given backId, class id 0 and a fresh
     * request id. It registers no callback or start time, so no reply is tracked. A missing user
     * id skips the send without notice.
     */
    void pushBack(short backId, int opCode, String sendData){
        XHLog.d(TAG, "760 push back+" + backId);
        int reqId = getRequestId();
        int operateCode = opCode;
        short checkCode = 21301;
        byte[] reqJsonBytes = sendData.getBytes(Charset.forName("UTF-8"));
        int len = reqJsonBytes.length + 44;
        String userIdStr = XhApplication.getXHApplication().getM();
        if (userIdStr == null) {
            return;
        }
        int userId = Integer.parseInt(userIdStr);
        long classId = 0;
        int ztyAppId = 0;
        int appType = Integer.parseInt(XhApplication.getXHApplication().getC());
        int isStuentClient = XhApplication.getXHApplication().isStudentClient();
        int consistencyId = 0;
        // allocate
        ByteBuffer outStream = ByteBuffer.allocate(len);
        // set byte orders
        outStream.order(ByteOrder.LITTLE_ENDIAN);
        outStream.putInt(operateCode);
        outStream.putInt(len);
        outStream.putInt(userId);
        outStream.putShort(checkCode);
        outStream.putShort(backId);
        outStream.putInt(ztyAppId);
        outStream.putInt(appType);
        outStream.putLong(classId);
        outStream.putInt(isStuentClient);
        outStream.putInt(consistencyId);
        outStream.putInt(reqId);
        outStream.put(reqJsonBytes);
        XHLog.d(TAG, ">> reqid=" + reqId + " reqJson=" + sendData);
        int result = send(outStream.array(), len);
        // A send failure is not reported to anyone. Only proxy connections are told to reconnect.
        if (result != 0 ) {
            if ( this instanceof ProxyConnectObject) {
                signalConnect();
            }
        }
    }


    /**
     * parse data of request or response , or push
     */
    void consumeData(byte[] data, int datalen) {
        XHLog.d(TAG, " 收到 Tcp包：datalen=" + datalen + " data.length=" + data.length);
        // Packets shorter than the 38-byte header, or claiming more bytes than the array holds,
        // are ignored.
        if (datalen < RECEIVE_HEADER_LEN || datalen > data.length) {
            return;
        }
        // Only the first datalen bytes are wrapped. After the opcode is read the buffer sits at
        // offset 4, where receiveBinary and receiveText continue reading the header.
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, datalen);
        // set little endian
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int operateCode = buffer.getInt();
        Log.d(TAG, "0057 opcode=" + operateCode);
        // Opcode 32009 carries binary content. Every other opcode is parsed as JSON text.
        if (operateCode == 32009) {
            receiveBinary(data, datalen, operateCode, buffer);
            Log.d(TAG, "0057 收到笔迹会送");
        } else {
            receiveText(data, datalen, operateCode, buffer);
        }

    }

    /**
     * Sends a 16-byte packet holding only the first fields of the request header: opcode 10105,
     * length 16, user id, check code 21301 and back id 0.
     */
    void keepHeartBeat(){
        byte[] data = new byte[16];
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(10105);
        buffer.putInt(16);
        String userIdStr = XhApplication.getXHApplication().getM();
        int userId = Integer.parseInt(userIdStr);
        buffer.putInt(userId);
        buffer.putShort((short) 21301);
        buffer.putShort((short) 0);
        send(buffer.array(), 16);
    }
    public abstract boolean isShouldConnect();

}
