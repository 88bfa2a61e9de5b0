/*
 * Keeps one shared WebSocket client and reports its connection events to one registered listener
 * through ViewUtils.runOnMain. A connect call is refused with onHasError in two cases: when the
 * client is already open, or when an earlier attempt is still pending, which executeTag tracks.
 * Otherwise the client is built and connected on a single-thread executor. executeTag is set
 * before queuing and cleared by the open, close or error callbacks or by a bad URL, so one of
 * those must arrive before the next connect can go ahead. Sending, closing and state checks all
 * act on the most recently built client, and send failures go to a separate send listener.
 */
package com.xh.wslibrary.client;

import android.util.Log;

import com.xh.wslibrary.ViewUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketClientHandle {

    /**
     * Replaced each time a queued connect attempt runs; null until the first attempt runs, a case
     * that isOpen and sendMsg both check for.
     */
    private WebSocketClient mSocketClient;

    private static WebSocketClientHandle webSocketClientHandle = null;

    private boolean executeTag = false;

    /**
     * Single target for all connection events; every callback checks canSet first, so events are
     * dropped while no listener is set.
     */
    private IWsClientConnCallBackListener iWsClientConnCallBackListener = null;

    private ISendCallBackListener iSendCallBackListener;

    /**
     * One worker thread, so queued connect attempts build their clients one after another.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Lazily creates the one shared instance on the first call and returns the same object
     * afterwards.
     */
    public static synchronized WebSocketClientHandle getInstance() {
        if (webSocketClientHandle == null) {
            synchronized (WebSocketClientHandle.class) {
                if (webSocketClientHandle == null) {
                    webSocketClientHandle = new WebSocketClientHandle();
                }
            }
        }
        return webSocketClientHandle;
    }

    /**
     * Keeps whatever listener was set before, because the three-argument form leaves the listener
     * unchanged when given null.
     */
    public synchronized void connect(final String wsUrl, final Map<String, String> headmap) {
        connect(wsUrl, headmap, null);
    }

    public synchronized void connect(final String wsUrl, final Map<String, String> headmap, IWsClientConnCallBackListener callInterface) {
        if (callInterface != null) {
            setIWsClientConnCallBackListener(callInterface);
        }

        // An open client turns the call into an onHasError report only; no new client is built and
        // the existing one is untouched.
        if (getSocketClient() != null && getSocketClient().isOpen()) {
            if (canSet()) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        iWsClientConnCallBackListener.onHasError("当前处于连接状态，无需连接");
                    }
                });
            }
        } else {
            // A queued or handshaking attempt blocks this one until open, close, error or a bad
            // URL clears the flag.
            if (executeTag) {
                if (canSet()) {
                    ViewUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            iWsClientConnCallBackListener.onHasError("正在连接中...");
                        }
                    });
                }
            } else {
                // Marks an attempt as in progress before it is queued. It is cleared again on open,
                // close, error or a bad URL.
                executeTag = true;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The anonymous subclass forwards each library callback through
                            // ViewUtils.runOnMain to whatever listener is stored when the callback
                            // fires.
                            mSocketClient = new WebSocketClient(new URI(wsUrl), headmap) {
                                @Override
                                public void onOpen(final ServerHandshake handshakedata) {
                                    executeTag = false;
                                    if (canSet()) {
                                        ViewUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                iWsClientConnCallBackListener.onOpen(handshakedata);
                                                // Turns off the 10-second lost-connection check that
                                                // was set before connecting; because this runs
                                                // inside the posted task, it only happens when a
                                                // listener is set.
                                                mSocketClient.setConnectionLostTimeout(0);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onMessage(final String message) {
                                    if (canSet()) {
                                        ViewUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                iWsClientConnCallBackListener.onMessage(message);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onClose(final int code, final String reason, final boolean remote) {
                                    executeTag = false;
                                    if (canSet()) {
                                        ViewUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                iWsClientConnCallBackListener.onClose(code, reason, remote);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(final Exception ex) {
                                    executeTag = false;
                                    if (canSet()) {
                                        ViewUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                iWsClientConnCallBackListener.onError(ex);
                                            }
                                        });
                                    }
                                }
                            };

                            // Lost-connection checking at 10 seconds applies until onOpen;
                            // connect() returns without waiting for the handshake, and the outcome
                            // arrives through onOpen or onError.
                            mSocketClient.setConnectionLostTimeout(10);
                            mSocketClient.connect();
                        } catch (final URISyntaxException e) {
                            if (canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        iWsClientConnCallBackListener.onException(e);
                                    }
                                });
                            }
                            executeTag = false;
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public void setIWsClientConnCallBackListener(IWsClientConnCallBackListener iWsClientConnCallBackListener) {
        this.iWsClientConnCallBackListener = iWsClientConnCallBackListener;
    }

    /**
     * Guard used before every listener call; false until a listener has been set.
     */
    public boolean canSet() {
        return iWsClientConnCallBackListener != null;
    }

    public WebSocketClient getSocketClient() {
        return mSocketClient;
    }

    /**
     * Drops the link with code 0 rather than waiting for a closing handshake; does nothing unless
     * the client is open, and any exception is only printed.
     */
    public void closeConnection() {
        try {
            if (isOpen()) {
                mSocketClient.closeConnection(0, "close");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread until the close completes; an interrupt ends the wait and is only
     * printed.
     */
    public void closeBlocking() {
        if (isOpen()) {
            try {
                mSocketClient.closeBlocking();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isOpen() {
        // False both before any client exists and while a client is connecting, closing or closed.
        return mSocketClient != null && mSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN;
    }

    /**
     * 发送文本消息，未连接时回调错误
     */
    public void sendMsg(String msg) {
        // Failures go straight to the send listener on the calling thread, not through
        // ViewUtils.runOnMain, and the message names either the missing client or its current
        // ready state.
        if (isOpen()) {
            mSocketClient.send(msg);
            Log.d("WSCLIENT", "发送成功了");
        } else {
            if (iSendCallBackListener != null) {
                if (mSocketClient == null) {
                    iSendCallBackListener.sendHasError("socket为空");
                } else {
                    iSendCallBackListener.sendHasError("当前连接socket状态为:" + mSocketClient.getReadyState());
                }
            }
        }
    }

    /**
     * Same checks and error reports as the text overload, without the log line.
     */
    public void sendMsg(byte[] msg) {
        if (isOpen()) {
            mSocketClient.send(msg);
        } else {
            if (iSendCallBackListener != null) {
                if (mSocketClient == null) {
                    iSendCallBackListener.sendHasError("socket为空");
                } else {
                    iSendCallBackListener.sendHasError("当前连接socket状态为:" + mSocketClient.getReadyState());
                }
            }
        }
    }

    /**
     * onException receives a malformed URL and onHasError receives connect calls refused because
     * the client is open or still connecting; the other methods mirror the library's events.
     */
    public interface IWsClientConnCallBackListener {
        void onOpen(ServerHandshake handshakedata);

        void onMessage(String message);

        void onClose(int code, String reason, boolean remote);

        void onError(Exception ex);

        void onException(Exception e);

        void onHasError(String message);
    }

    public void setISendCallBackListener(ISendCallBackListener iSendCallBackListener) {
        this.iSendCallBackListener = iSendCallBackListener;
    }

    /**
     * Receives failures only; a successful send is not reported.
     */
    public interface ISendCallBackListener {
        void sendHasError(String message);
    }
}
