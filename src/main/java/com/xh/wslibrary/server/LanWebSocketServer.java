/*
 * Runs one shared WebSocket server bound to a given address and port and forwards its events to
 * one listener through ViewUtils.runOnMain. startService resolves the address on the calling
 * thread and then refuses the call in three cases: the server is already started, a start is
 * pending (executeTag), or an address-in-use error happened within the last five seconds.
 * Otherwise it builds and starts the server on a single-thread executor. onStart marks the server
 * as started and clears the cooldown; stopLanWebSocketServer closes the clients and clears the
 * started flag. Both broadcast methods call canSend first, which tells the send listener why
 * sending is impossible.
 */
package com.xh.wslibrary.server;

import com.xh.wslibrary.ViewUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class LanWebSocketServer {

    /**
     * Matched as a substring of an onError exception message to begin the restart cooldown.
     */
    public static final String ADDRESS_ALREADY_IN_USE = "Address already in use";
    /**
     * Cooldown in milliseconds after an address-in-use error.
     */
    public static final int FIVE_SECOND = 5000;

    private static LanWebSocketServer lanWebSocketServer = null;

    private WebSocketServer webSocketServer = null;

    private IConnectCallBackListener iConnectCallBackListener = null;

    /**
     * Set by onStart and cleared by stopLanWebSocketServer; both startService and canSend depend
     * on it.
     */
    private boolean serverConnectStatus = false;

    private ISendCallBackListener iSendCallBackListener = null;

    /**
     * Together with executeErrorTime, records the last address-in-use failure; set in onError and
     * cleared in onStart.
     */
    private boolean hasUsed = false;

    private long executeErrorTime = 0;

    /**
     * Set when a start is queued; cleared by onStart, by client open, close or error events, or by
     * a resolution failure.
     */
    private boolean executeTag = false;

    /**
     * One worker thread, so queued starts build their servers one after another.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static synchronized LanWebSocketServer getInstance() {
        if (lanWebSocketServer == null) {
            synchronized (LanWebSocketServer.class) {
                if (lanWebSocketServer == null) {
                    lanWebSocketServer = new LanWebSocketServer();
                }
            }
        }
        return lanWebSocketServer;
    }

    public synchronized void startService(final String ip, final int port, IConnectCallBackListener interConnectCallBackListener) {
        try {
            if (interConnectCallBackListener != null) {
                setIConnectCallBackListener(interConnectCallBackListener);
            }
            // Resolution runs before any state check, so an unresolvable ip reports onException
            // even while the server is running.
            final InetAddress inetAddressSocket = InetAddress.getByName(ip);
            // Reads the status through the static instance, so this relies on getInstance having
            // created it.
            if (lanWebSocketServer.isServerConnectStatus()) {
                if (canSet()) {
                    ViewUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            iConnectCallBackListener.startError(0, "服务器已开启");
                        }
                    });
                }
            } else {
                // This guard and the cooldown below only stop the call when a listener is set;
                // with no listener the call goes on and queues a start.
                if (executeTag && canSet()) {
                    ViewUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            iConnectCallBackListener.startError(0, "服务器正在重启,请稍后重试!");
                        }
                    });
                    return;
                }

                // Example: after an address-in-use error at time T, a retry at T+3000 ms is
                // rejected with code -1 because 3000 <= 5000, while a retry at T+6000 ms goes
                // ahead.
                if (hasUsed && canSet() && System.currentTimeMillis() - executeErrorTime <= FIVE_SECOND) {
                    ViewUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            iConnectCallBackListener.startError(-1, "稍后重试，或者换下端口吧!");
                        }
                    });
                    return;
                }

                executeTag = true;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        executeTag = true;
                        // Each queued start creates a new server object and stores it in the
                        // field, so getWebSocketServer and stopLanWebSocketServer act on the
                        // newest one.
                        final InetSocketAddress inetSocketAddress = new InetSocketAddress(inetAddressSocket, port);
                        webSocketServer = new WebSocketServer(inetSocketAddress) {

                            // Called for each client that connects, and also clears executeTag.
                            @Override
                            public void onOpen(final WebSocket conn, final ClientHandshake handshake) {
                                executeTag = false;
                                if (canSet()) {
                                    ViewUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            iConnectCallBackListener.onOpen(conn, handshake);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onClose(final WebSocket conn, final int code, final String reason, final boolean remote) {
                                executeTag = false;
                                if (canSet()) {
                                    ViewUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            iConnectCallBackListener.onClose(conn, code, reason, remote);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onMessage(final WebSocket conn, final String message) {
                                if (canSet()) {
                                    ViewUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            iConnectCallBackListener.onMessage(conn, message);
                                        }
                                    });
                                }
                            }

                            // Receives both server-level failures, such as a busy port, and
                            // per-connection errors; only a message containing the address-in-use
                            // text starts the cooldown.
                            @Override
                            public void onError(final WebSocket conn, final Exception ex) {
                                executeTag = false;
                                if (ex.getMessage() != null && ex.getMessage().contains(ADDRESS_ALREADY_IN_USE)) {
                                    executeErrorTime = System.currentTimeMillis();
                                    hasUsed = true;
                                }
                                if (canSet()) {
                                    ViewUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            iConnectCallBackListener.onError(conn, ex);
                                        }
                                    });
                                }
                            }

                            // Runs once the server is listening, and is the only place that sets
                            // serverConnectStatus to true.
                            @Override
                            public void onStart() {
                                executeTag = false;
                                hasUsed = false;
                                serverConnectStatus = true;
                                if (canSet()) {
                                    ViewUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            iConnectCallBackListener.onStart();
                                        }
                                    });
                                }
                            }
                        };
                        // start() returns once the server thread is launched; the binding result
                        // comes back later through onStart or onError.
                        webSocketServer.start();
                    }
                });
            }
        } catch (final UnknownHostException e) {
            executeTag = false;
            if (canSet()) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        iConnectCallBackListener.onException(e);
                    }
                });
            }
        } catch (final IllegalArgumentException ex) {
            executeTag = false;
            if (canSet()) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        iConnectCallBackListener.onException(ex);
                    }
                });
            }
        }
    }

    /**
     * Closes every connected client first, then clears the started flag and stops the server,
     * which waits for its threads. The server object stays in the field, so a later canSend
     * reports the not-started case rather than the null case.
     */
    public synchronized void stopLanWebSocketServer() {
        if (webSocketServer != null) {
            try {
                Collection<WebSocket> sockets = webSocketServer.getConnections();
                if (sockets != null && sockets.size() > 0) {
                    for (WebSocket client : sockets) {
                        client.close();
                    }
                }
                serverConnectStatus = false;
                webSocketServer.stop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean canSet() {
        return iConnectCallBackListener != null;
    }

    public WebSocketServer getWebSocketServer() {
        return webSocketServer;
    }

    public void setIConnectCallBackListener(IConnectCallBackListener iConnectCallBackListener) {
        this.iConnectCallBackListener = iConnectCallBackListener;
    }

    public boolean isServerConnectStatus() {
        return serverConnectStatus;
    }

    /**
     * Stores callback as the send listener, replacing any earlier one, so a null callback also
     * silences canSend's reports. Unlike the byte[] overload, this one never reports sendSuccess.
     */
    public void sendMsgAll(String msg, ISendCallBackListener callback) {
        setISendCallBackListener(callback);
        if (canSend()) {
            getWebSocketServer().broadcast(msg, getWebSocketServer().getConnections());
        }
    }


    public void sendMsgAll(byte[] msg, ISendCallBackListener callback) {
        setISendCallBackListener(callback);

        if (canSend()) {
            getWebSocketServer().broadcast(msg, getWebSocketServer().getConnections());
            if (iSendCallBackListener != null) {
                iSendCallBackListener.sendSuccess();
            }
        }
    }

    /**
     * Checks in order for no server object, then not started, then no connected clients, and each
     * case gives its own sendError. Example: a started server with zero clients returns false with
     * the nobody-online error. A null connection collection passes the last check, and the method
     * then returns true.
     */
    public boolean canSend() {
        boolean result = false;
        if (getWebSocketServer() == null) {
            if (iSendCallBackListener != null) {
                iSendCallBackListener.sendError("WebsocketServer为空");
            }
        } else if (!isServerConnectStatus()) {
            if (iSendCallBackListener != null) {
                iSendCallBackListener.sendError("服务没有开启");
            }
        } else if (getWebSocketServer().getConnections() != null && getWebSocketServer().getConnections().size() == 0) {
            if (iSendCallBackListener != null) {
                iSendCallBackListener.sendError("当前没有学生在线");
            }
        } else {
            result = true;
        }
        return result;
    }

    public ISendCallBackListener getISendCallBackListener() {
        return iSendCallBackListener;
    }

    public void setISendCallBackListener(ISendCallBackListener iSendCallBackListener) {
        this.iSendCallBackListener = iSendCallBackListener;
    }

    /**
     * startError uses code 0 when the server is already started or still starting, and -1 for the
     * cooldown; onException receives address resolution failures.
     */
    public interface IConnectCallBackListener {
        void onOpen(WebSocket conn, ClientHandshake handshake);

        void onClose(WebSocket conn, int code, String reason, boolean remote);

        void onMessage(WebSocket conn, String message);

        void onError(WebSocket conn, Exception ex);

        void onStart();

        void startError(int code, String msg);

        void onException(Exception e);
    }

    /**
     * Only the byte[] broadcast calls sendSuccess.
     */
    public interface ISendCallBackListener {
        void sendError(String msg);

        void sendSuccess();
    }
}
