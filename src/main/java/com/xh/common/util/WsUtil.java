/*
 * Keeps two WebSocket channels open: a center channel, whose address comes from address-table
 * entry type 3, and a box channel, from type 2. Each channel's client is held in a static
 * WebSocketClientHandle and driven through the single instance from getInstance. connect and
 * connectBox build the same JSON Auth header from the current user and school. Each attaches a
 * listener that reports open and closed state to the matching IwsCallback, starts the matching
 * keep-alive service on open and retries once after an unexpected close. Incoming frames are
 * parsed as WsBase, whose ct field is parsed again as WsBaseContent and passed to the WsCallback
 * given to connect; some message types also trigger an automatic 340000 reply through
 * sendSingleMsg. The isActiveDisConnect flags let disConnect, or a reconnect over an open client,
 * close a socket without starting a retry.
 */
package com.xh.common.util;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.ws.WsBase;
import com.xh.common.ws.WsBaseContent;
import com.xh.wslibrary.ViewHandler;
import com.xh.wslibrary.bean.MessageString;
import com.xh.wslibrary.bean.OrderBean;
import com.xh.wslibrary.bean.RoleBean;
import com.xh.wslibrary.client.WebSocketClientHandle;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.xh.ztktstudent.other.ui.IwsCallback;
import com.xh.ztktstudent.service.KeepAliveBoxIntentService;
import com.xh.ztktstudent.service.KeepAliveIntentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.java_websocket.handshake.ServerHandshake;

/**
 * ws长链接
 */

public class WsUtil {
    public static final String WS_ADDRESS = "ws://192.168.5.245:8888";

    /**
     * Static, so getCenterClient, closeCenter and closeBox can reach them without the instance;
     * each is created on the first connect and then reused for every later connect rather than
     * replaced.
     */
    private static WebSocketClientHandle centerClient;
    private static WebSocketClientHandle boxClient;

    /**
     * Written by connect and connectBox, but the listeners read the callback captured from the
     * method parameter, and the retry passes that same parameter back in.
     */
    private WsCallback wsCallback;
    private WsCallback boxWsCallback;

    private static WsUtil wsUtil;

    /**
     * State listeners told true on open and false on every close, set separately through the
     * setters; when one is null the report is skipped.
     */
    private IwsCallback iwsCallback;
    private IwsCallback boxCallback;

    private WsUtil() {
    }

    /**
     * Creates the shared instance on first use; the per-channel flags, retry counters and
     * callbacks all live on it, so callers must go through here to share them.
     */
    public static WsUtil getInstance() {
        if (wsUtil == null)
            wsUtil = new WsUtil();
        return wsUtil;
    }

    /**
     * Number of automatic reconnects already made for each channel; reset to 0 by onOpen, or once
     * the limit is reached.
     */
    private int centerRetryTime = 0;
    private int boxRetryTime = 0;

    /**
     * Set true just before a close that this class starts itself, so the next onClose skips the
     * retry; onClose clears it again whatever happened.
     */
    private boolean isActiveDisConnect = false;
    private boolean isActiveDisConnectBox = false;
    /**
     * With a limit of 1, an unexpected close schedules one reconnect. If that attempt closes again
     * without opening, the counter is already 1, so no retry is made and the counter drops back to
     * 0.
     */
    private static final int RETRY_MAX = 1;
    public final static String PONG = "pong";

    /**
     * Builds the Auth header and listener afresh on every call, then closes any open center socket
     * before connecting to the address from getChannelUrl.
     */
    public void connect(final WsCallback wsCallback) {
        this.wsCallback = wsCallback;
        ViewHandler.initViewHandler();
        HashMap<String, String> heads = new HashMap<>();
        RoleBean role = new RoleBean();
        role.setRole(1);
        List<String> tags = new ArrayList<>();
        tags.add(XhApplication.getXHUserId());
        role.setTags(tags);
        role.setBoundId(XhApplication.getXHApplication().getSchoolId());
        role.setUserId(XhApplication.getXHUserId());
        // The header value is the RoleBean serialized by Gson: role 1, a tag list holding only the
        // user id, the school id as bound id, and the user id.
        String auth = new Gson().toJson(role);
        XHLog.d("connectWS", auth);
        LogToFile.d("connectWS", "connect:" + auth);
        heads.put("Auth", auth);

        WebSocketClientHandle.IWsClientConnCallBackListener wsClientConnCallBackListener = new WebSocketClientHandle.IWsClientConnCallBackListener() {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                XHLog.d("connectWS", "onOpen:" + handshakedata.getHttpStatusMessage());
                LogToFile.d("connectWS", "onOpen:" + handshakedata.getHttpStatusMessage());
                setWsState(true);
                startHearbeat();
                // Reaching open clears the retry count, so a later unexpected close is again
                // allowed one reconnect.
                centerRetryTime = 0;
            }

            @Override
            public void onMessage(String message) {
                XHLog.d("connectWS", "onMessage:" + message);
                Gson gson = new Gson();
                WsBaseContent wsBaseContent = null;
                try {
                    // Pong frames return before any JSON parsing, so they never reach wsCallback.
                    if (PONG.equals(message)) {
                        //收到心跳pong消息，发送ping次数减一
                        KeepAliveIntentService.CENTERSENDPINGCOUNTS = KeepAliveIntentService.CENTERSENDPINGCOUNTS - 1;
                        XHLog.d("connectWS", "CENTERSENDPINGCOUNTS:" + KeepAliveIntentService.CENTERSENDPINGCOUNTS);
                        return;
                    }
                    WsBase wsBase = gson.fromJson(message, WsBase.class);
                    if (wsBase != null) {
                        // Center frames with cmd 10 are dropped here, before the ct payload is
                        // parsed, so the callback never sees them; the box listener has no such
                        // check.
                        if (wsBase.getCmd() == 10) {
                            return;
                        }
                        String ct = wsBase.getCt();
                        // ct carries a second JSON document. If it is null, getMsgType throws; if
                        // it is invalid, fromJson throws. Either way the catch below logs it and
                        // wsBaseContent stays null, so the callback is skipped.
                        wsBaseContent = gson.fromJson(ct, WsBaseContent.class);
                        if ("300024".equals(wsBaseContent.getMsgType())) {
                            LogToFile.d("connectWS", "onMessage: 收到笔迹推送");
                        } else if ("300025".equals(wsBaseContent.getMsgType())) {
                            LogToFile.d("connectWS", "onMessage: 收到全量笔迹推送");
                        } else if ("330000".equals(wsBaseContent.getMsgType())) {
                            LogToFile.d("connectWS", "HEART_BEAT");
                        } else {
                            LogToFile.d("connectWS", "onMessage:" + message);
                        }
                        // For types 300022 and 300024, a reply may be sent back to the sender over
                        // this same channel before the callback runs.
                        if ("300022".equals(wsBaseContent.getMsgType()) || "300024".equals(wsBaseContent.getMsgType())) {
                            checkSameVision(wsBase, false);
                        }
                    }
                } catch (Exception e) {
                    XHLog.d("connectWS", "onMessage解析失败：" + e.getMessage());
                    LogToFile.d("connectWS", "onMessage解析失败：" + e.getMessage());
                }
                // Runs after the try block, so a frame is delivered whenever its ct content was
                // parsed into wsBaseContent.
                if (wsCallback != null && wsBaseContent != null)
                    wsCallback.onMessage(wsBaseContent);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                XHLog.d("connectWS", "onClose: code:" + code + ",reason:" + reason);
                LogToFile.d("connectWS", "onClose: code:" + code + ",reason:" + reason);
                setWsState(false);
                // Only closes not started by this class are retried. The retry calls connect again
                // 3000 ms later with the same callback, which rebuilds the header and listener.
                if (!isActiveDisConnect) {
                    if (centerRetryTime < RETRY_MAX) {
                        centerRetryTime++;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connect(wsCallback);
                                XHLog.d("connectWS", "尝试重新建立连接onClose");
                                LogToFile.d("connectWS", "尝试重新建立连接onClose");
                            }
                        }, 3000);
                    } else {
                        setWsState(false);
                        centerRetryTime = 0;
                    }
                }
                // Cleared on every close, so a flag set by disConnect or by a reconnect suppresses
                // only one retry.
                isActiveDisConnect = false;
            }


            @Override
            public void onError(Exception ex) {
                XHLog.d("connectWS", "onError:" + ex.getMessage());
                LogToFile.d("connectWS", "onError:" + ex.getMessage());
                ex.printStackTrace();
            }

            @Override
            public void onException(Exception exception) {
                XHLog.d("connectWS", "onException:" + exception.getMessage());
                LogToFile.d("connectWS", "onException:" + exception.getMessage());
            }

            @Override
            public void onHasError(String error) {
                XHLog.d("connectWS", "onHasError:" + error);
                LogToFile.d("connectWS", "onHasError:" + error);
            }
        };

        if (centerClient == null) {
            centerClient = new WebSocketClientHandle();
        }
        // An already open client is closed first with the active flag set, so its onClose does not
        // schedule a second reconnect on top of this one.
        if (centerClient.isOpen()) {
            XHLog.d("connectWSbox", "准备连接，如果已经连接，则先断开再连接");
            LogToFile.d("connectWSbox", "准备连接，如果已经连接，则先断开再连接");
            isActiveDisConnect = true;
            centerClient.closeConnection();
        }
        centerClient.connect(getChannelUrl(), heads, wsClientConnCallBackListener);
    }

    /**
     * 同屏页面未打开时，向消息发送者回复340000消息
     */
    private void checkSameVision(WsBase wsBase, boolean isBox) {
        // Nothing is sent while the same-vision screen is started, and nothing is sent when the
        // frame has no from field.
        if (!SameVisionActivity.isStarted()) {
            String from = wsBase.getFrom();
            if (!TextUtils.isEmpty(from)) {
                try {
                    MessageString friendsMsg = new MessageString();
                    // from must parse as a decimal user id. A non-numeric value throws
                    // NumberFormatException, which is caught and logged, so the caller's callback
                    // still receives the frame.
                    friendsMsg.setUserId(Long.parseLong(from));
                    WsBaseContent content = new WsBaseContent();
                    content.setMsgType("340000");
                    Gson gson = new Gson();
                    friendsMsg.setMsg(gson.toJson(content));
                    // isBox picks the channel, so the reply goes back over the one the frame
                    // arrived on; sendSingleMsg drops it quietly if that channel is not open.
                    getInstance().sendSingleMsg(friendsMsg, isBox);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogToFile.d("checkSameVision", e.getMessage());
                }
            }
        }
    }

    /**
     * Mirror of connect for the box channel. It uses its own client, retry counter, active flag,
     * state callback and keep-alive service, and takes its address from getBoxUrl.
     */
    public void connectBox(final WsCallback wsCallback) {
        this.boxWsCallback = wsCallback;
        ViewHandler.initViewHandler();
        HashMap<String, String> heads = new HashMap<>();
        RoleBean role = new RoleBean();
        role.setRole(1);
        List<String> tags = new ArrayList<>();
        tags.add(XhApplication.getXHUserId());
        role.setTags(tags);
        role.setBoundId(XhApplication.getXHApplication().getSchoolId());
        role.setUserId(XhApplication.getXHUserId());
        String auth = new Gson().toJson(role);
        XHLog.d("connectWSbox", auth);
        LogToFile.d("connectWSbox", "connectBox:" + auth);
        heads.put("Auth", auth);

        WebSocketClientHandle.IWsClientConnCallBackListener wsClientConnCallBackListener = new WebSocketClientHandle.IWsClientConnCallBackListener() {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                XHLog.d("connectWSbox", "onOpen:" + handshakedata.getHttpStatusMessage());
                LogToFile.d("connectWSbox", "onOpen:" + handshakedata.getHttpStatusMessage());
                setBoxState(true);
                startBoxHearbeat();
                boxRetryTime = 0;
            }

            @Override
            public void onMessage(String message) {
                XHLog.d("connectWSbox", "onMessage:" + message);
                Gson gson = new Gson();
                WsBaseContent wsBaseContent = null;
                try {
                    if (PONG.equals(message)) {
                        //收到心跳pong消息，发送ping次数减一
                        KeepAliveBoxIntentService.BOXSENDPINGCOUNTS = KeepAliveBoxIntentService.BOXSENDPINGCOUNTS - 1;
                        XHLog.d("connectWSbox", "BOXSENDPINGCOUNTS:" + KeepAliveBoxIntentService.BOXSENDPINGCOUNTS);
                        return;
                    }
                    WsBase wsBase = gson.fromJson(message, WsBase.class);
                    if (wsBase != null) {
                        String ct = wsBase.getCt();
                        wsBaseContent = gson.fromJson(ct, WsBaseContent.class);
                        if ("300024".equals(wsBaseContent.getMsgType())) {
                            LogToFile.d("connectWSbox", "onMessage: 收到笔迹推送");
                        } else if ("300025".equals(wsBaseContent.getMsgType())) {
                            LogToFile.d("connectWSbox", "onMessage: 收到全量笔迹推送");
                        } else if (!"330000".equals(wsBaseContent.getMsgType())) {
                            LogToFile.d("connectWSbox", "onMessage:" + message);
                        }
                        if ("300022".equals(wsBaseContent.getMsgType()) || "300024".equals(wsBaseContent.getMsgType())) {
                            checkSameVision(wsBase, true);
                        }
                    }
                } catch (Exception e) {
                    XHLog.d("connectWSbox", "onMessage解析失败：" + e.getMessage());
                    LogToFile.d("connectWSbox", "onMessage解析失败：" + e.getMessage());
                }
                if (wsCallback != null && wsBaseContent != null)
                    wsCallback.onMessage(wsBaseContent);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                XHLog.d("connectWSbox", "onClose: code:" + code + ",reason:" + reason);
                LogToFile.d("connectWSbox", "onClose: code:" + code + ",reason:" + reason);
                setBoxState(false);
                // Same single-retry rule as the center channel, tracked by boxRetryTime and
                // isActiveDisConnectBox, with a 3000 ms delay before connectBox runs again.
                if (!isActiveDisConnectBox) {
                    if (boxRetryTime < RETRY_MAX) {
                        boxRetryTime++;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectBox(wsCallback);
                                XHLog.d("connectWSbox", "尝试重新建立连接onClose");
                                LogToFile.d("connectWSbox", "尝试重新建立连接onClose");
                            }
                        }, 3000);
                    } else {
                        setBoxState(false);
                        boxRetryTime = 0;
                    }
                }
                isActiveDisConnectBox = false;
            }


            @Override
            public void onError(Exception ex) {
                XHLog.d("connectWSbox", "onError:" + ex.getMessage());
                LogToFile.d("connectWSbox", "onError:" + ex.getMessage());
                ex.printStackTrace();
            }

            @Override
            public void onException(Exception exception) {
                XHLog.d("connectWSbox", "onException:" + exception.getMessage());
                LogToFile.d("connectWSbox", "onException:" + exception.getMessage());
            }

            @Override
            public void onHasError(String error) {
                XHLog.d("connectWSbox", "onHasError:" + error);
                LogToFile.d("connectWSbox", "onHasError:" + error);
            }
        };

        if (boxClient == null) {
            boxClient = new WebSocketClientHandle();
        }
        if (boxClient.isOpen()) {
            XHLog.d("connectWSbox", "准备连接，如果已经连接，则先断开再连接");
            LogToFile.d("connectWSbox", "准备连接，如果已经连接，则先断开再连接");
            isActiveDisConnectBox = true;
            boxClient.closeConnection();
        }
        boxClient.connect(getBoxUrl(), heads, wsClientConnCallBackListener);
    }

    /**
     * 单聊消息
     */
    public void sendSingleMsg(MessageString messageString, boolean isBox) {
        // Empty or null message text is dropped, as is any message for a channel whose client is
        // missing or not open; nothing is queued or reported back to the caller.
        if (!TextUtils.isEmpty(messageString.getMsg())) {
            if (!isBox) {
                if (centerClient != null && centerClient.isOpen()) {
                    OrderBean order = new OrderBean();
                    // Single messages use cmd 2 and rt 1, with the target user id turned into a
                    // string as id and the raw msg text as ct; user 1001, for example, gives id
                    // "1001".
                    order.setId(messageString.getUserId() + "");
                    order.setRt(1);
                    order.setCt(messageString.getMsg());
                    order.setCmd(2);
                    Gson gson = new Gson();
                    gson.toJson(order);
                    String string = gson.toJson(order);
                    centerClient.sendMsg(string);
                    XHLog.d("sendSingleMsg", "发送中心通道消息：" + string);
                    LogToFile.d("sendSingleMsg", "发送中心通道消息：" + string);
                }
            } else {
                if (boxClient != null && boxClient.isOpen()) {
                    OrderBean order = new OrderBean();
                    order.setId(messageString.getUserId() + "");
                    order.setRt(1);
                    order.setCt(messageString.getMsg());
                    order.setCmd(2);
                    Gson gson = new Gson();
                    gson.toJson(order);
                    String string = gson.toJson(order);
                    boxClient.sendMsg(string);
                    XHLog.d("sendSingleMsg", "发送box通道消息：" + string);
                    LogToFile.d("sendSingleMsg", "发送box通道消息：" + string);
                }
            }
        }
    }

    /**
     * 发送批量信息 透传消息
     * 用户默认通过学校id接收消息
     */
    public void sendMessMsg(MessageString messageString, boolean isBox) {
        if (!TextUtils.isEmpty(messageString.getMsg())) {
            if (!isBox) {
                if (centerClient != null && centerClient.isOpen()) {
                    OrderBean order = new OrderBean();
                    // Batch messages use cmd 3 and carry the current school id as id plus the
                    // caller's tags, instead of a single user id.
                    order.setId(XhApplication.getXHApplication().getSchoolId());
                    order.setRt(1);
                    order.setCt(messageString.getMsg());
                    order.setTags(messageString.getTags());
                    order.setCmd(3);
                    Gson gson = new Gson();
                    gson.toJson(order);
                    String string = gson.toJson(order);
                    centerClient.sendMsg(string);
                    XHLog.d("sendMessMsg", "发送中心通道消息：" + string);
                    LogToFile.d("sendMessMsg", "发送中心通道消息：" + string);
                }
            } else {
                if (boxClient != null && boxClient.isOpen()) {
                    OrderBean order = new OrderBean();
                    order.setId(XhApplication.getXHApplication().getSchoolId());
                    order.setRt(1);
                    order.setCt(messageString.getMsg());
                    order.setTags(messageString.getTags());
                    order.setCmd(3);
                    Gson gson = new Gson();
                    gson.toJson(order);
                    String string = gson.toJson(order);
                    boxClient.sendMsg(string);
                    XHLog.d("sendMessMsg", "发送box通道消息：" + string);
                    LogToFile.d("sendMessMsg", "发送box通道消息：" + string);
                }
            }
        }
    }


    /**
     * Started on every successful center open, after the state callback has been told true.
     */
    private void startHearbeat() {
        Intent heartIntent = new Intent(XhApplication.getXHApplication(), KeepAliveIntentService.class);
        XhApplication.getXHApplication().startService(heartIntent);
    }

    private void startBoxHearbeat() {
        Intent heartIntent = new Intent(XhApplication.getXHApplication(), KeepAliveBoxIntentService.class);
        XhApplication.getXHApplication().startService(heartIntent);
    }


    /**
     * Receives the parsed ct payload of each frame that was not a pong, was not dropped and whose
     * ct parsed.
     */
    public interface WsCallback {
        void onMessage(WsBaseContent content);
    }

    private void setWsState(boolean isOpen) {
        if (iwsCallback != null)
            iwsCallback.isOpen(isOpen);
    }

    private void setBoxState(boolean isOpen) {
        if (boxCallback != null)
            boxCallback.isOpen(isOpen);
    }

    public final static int CLOSE_SAMEVISION = 10;

    /**
     * Closes without setting isActiveDisConnect, so the center listener treats this as an
     * unexpected close and may schedule its one retry; closeBox behaves the same for the box
     * channel.
     */
    public static void closeCenter() {
        if (centerClient != null && centerClient.isOpen()) {
            centerClient.closeConnection();
        }
    }

    public static void closeBox() {
        if (boxClient != null && boxClient.isOpen()) {
            boxClient.closeConnection();
        }
    }

    /**
     * Sets each active flag only for a client that is open, so a channel that is already closed
     * keeps its flag false and its next unexpected close still retries.
     */
    public void disConnect() {
        if (centerClient != null && centerClient.isOpen()) {
            isActiveDisConnect = true;
            centerClient.closeConnection();
            XHLog.d("connectWS", "外网通道主动断开");
            LogToFile.d("connectWS", "外网通道主动断开");
        }
        if (boxClient != null && boxClient.isOpen()) {
            isActiveDisConnectBox = true;
            boxClient.closeConnection();
            XHLog.d("connectWSbox", "盒子通道主动断开");
            LogToFile.d("connectWSbox", "盒子通道主动断开");
        }
    }

    /**
     * Returns an empty string when the address table or its type 2 entry is missing, and
     * connectBox still calls connect with that value.
     */
    private static String getBoxUrl() {
        String url = "";
        if (XhApplication.getAddrTable() != null && XhApplication.getAddrTable().getAddrByType(2) != null) {
            url = XhApplication.getAddrTable().getAddrByType(2).getTcpIp();
            if (url.contains(":")) {
                String[] serverMsg = url.split(":");
                if (serverMsg != null && serverMsg.length > 2) {
                    url = serverMsg[0] + ":" + serverMsg[1] + ":" + System.getProperty("ws.box.port", "8888");
                }
            }
            XHLog.d("connectWSbox", "获取到的盒子通道地址：" + url);
            LogToFile.d("connectWSbox", "获取到的盒子通道地址：" + url);
        } else {
            XHLog.d("connectWSbox", "获取盒子通道地址失败");
            LogToFile.d("connectWSbox", "获取盒子通道地址失败");
        }
        return url;
    }

    /**
     * Same lookup for entry type 3, with the address used as is and no port rewriting; the result
     * is empty when the entry is missing.
     */
    private static String getChannelUrl() {
        String url = "";
        if (XhApplication.getAddrTable() != null && XhApplication.getAddrTable().getAddrByType(3) != null) {
            url = XhApplication.getAddrTable().getAddrByType(3).getTcpIp();
            XHLog.d("connectWS", "获取到的外网通道地址：" + url);
            LogToFile.d("connectWS", "获取到的外网通道地址：" + url);
        } else {
            XHLog.d("connectWS", "获取外网通道地址失败");
            LogToFile.d("connectWS", "获取外网通道地址失败");
        }
        return url;
    }

    /**
     * Expose the static clients, which are null until the first connect or connectBox call.
     */
    public static WebSocketClientHandle getCenterClient() {
        return centerClient;
    }

    public static WebSocketClientHandle getBoxClient() {
        return boxClient;
    }

    public IwsCallback getBoxCallback() {
        return boxCallback;
    }

    public void setBoxCallback(IwsCallback boxCallback) {
        this.boxCallback = boxCallback;
    }

    public IwsCallback getIwsCallback() {
        return iwsCallback;
    }

    public void setIwsCallback(IwsCallback iwsCallback) {
        this.iwsCallback = iwsCallback;
    }
}
