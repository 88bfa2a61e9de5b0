package com.xh.common.util;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.ClientInfo;
import com.xh.common.base.XhApplication;
import com.xh.common.tcp.AddrTable;
import com.xh.common.tcp.RequestCallBack;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.ztktstudent.bean.eventbus.ReportEvent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The TCP long connection to the classroom server (AddrTable server entry) over a plain socket.
 * Framing, callbacks and pushes are BaseNetWorkManager's; this class connects, writes, reads
 * whole frames and keeps the link alive. Connects and writes run on one worker thread. A link the
 * server drops is joined again at once; a failed connect is tried again after a pause while a
 * screen shows, up to MAX_TRY_AGAIN tries, as ConnectionDispatcher's connector does.
 */
public class NetWorkManager extends BaseNetWorkManager {
    private static final String LOG_TAG = "NetWorkManager";
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final long HEART_BEAT_PERIOD = 30 * 1000;
    private static final int MAX_TRY_AGAIN = 3;
    private static final long TRY_AGAIN_PAUSE = 5 * 1000;
    private static final int CLIENT_VERSION = 313;
    private static final int OP_CLIENT_INFO = 30001;
    private static final int OP_HEART_BEAT = 10105;
    private static final int MAX_FRAME_LEN = 1024 * 1024;

    private static NetWorkManager instance;

    private final ScheduledExecutorService ioExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tcp-io");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile Socket socket;
    private OutputStream output;
    private int tryagainCount = 0;

    private NetWorkManager() {
    }

    public static synchronized NetWorkManager getInstance() {
        if (instance == null) {
            instance = new NetWorkManager();
        }
        return instance;
    }

    public boolean isTcpConnect() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /**
     * Connects first if needed; a request that cannot connect fails at once.
     */
    public void request(final int opCode, final long classId, final byte[] reqBytes, final RequestCallBack callback) {
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (connect()) {
                    request0(opCode, classId, reqBytes, callback);
                } else {
                    callback.failed(1, "连接服务器失败");
                    timeoutAccountDefinitely(0);
                }
            }
        });
    }

    /**
     * Reports school id and client version (op 30001), connecting first if needed. Success posts
     * ReportEvent; a refusal asks the user, through ShowLoadingReceiver, to try again or exit.
     */
    public void reportClientInfo() {
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A new connection reports by itself.
                if (isTcpConnect()) {
                    sendClientInfo();
                } else {
                    connect();
                }
            }
        });
    }

    /**
     * Runs on the worker thread.
     */
    private void sendClientInfo() {
        ClientInfo clientInfo = new ClientInfo();
        String schoolId = XhApplication.getXHApplication().getSchoolId();
        try {
            clientInfo.setiSchoolId(Integer.parseInt(schoolId));
        } catch (NumberFormatException e) {
            XHLog.e(LOG_TAG, "school id=" + schoolId);
        }
        clientInfo.setiVer(CLIENT_VERSION);
        byte[] json = new Gson().toJson(clientInfo).getBytes();
        request0(OP_CLIENT_INFO, 0, json, new RequestCallBack() {
            @Override
            public void success(Map<String, Object> obj, int currentIndex, int totalPackage, String jsonStr) {
                EventBus.getDefault().post(new ReportEvent());
            }

            @Override
            public void failed(int code, String msg) {
                XHLog.e(LOG_TAG, "report client info failed code=" + code + " msg=" + msg);
                sendDialogBroadcast(ShowLoadingReceiver.COM_XH_COMMON_VISITFAIL, msg);
            }
        });
    }

    /**
     * CONN_FLAG_OPEN connects (BaseActivity.onStart, while a screen shows); CONN_FLAG_CLOSE drops the link.
     */
    public void setConnFlag(int flag) {
        connFlag = flag;
        if (flag == CONN_FLAG_OPEN) {
            signalConnect();
        } else {
            disconnect();
        }
    }

    public void resetTryagainCount() {
        tryagainCount = 0;
    }

    /**
     * Closes the connection and ends the app.
     */
    public void exit() {
        disconnect();
        BaseActivity.exitApp();
    }

    /**
     * Runs on the worker thread. Returns whether a connection is up afterwards.
     */
    private boolean connect() {
        if (isTcpConnect()) {
            return true;
        }
        String[] hostPort = getServerAddress();
        if (hostPort == null) {
            XHLog.e(LOG_TAG, "no tcp server address");
            return false;
        }
        Socket s = new Socket();
        try {
            s.setTcpNoDelay(true);
            s.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), CONNECT_TIMEOUT);
            output = s.getOutputStream();
            socket = s;
            tryagainCount = 0;
            startReader(s);
            startHeartBeat(s);
            XHLog.d(LOG_TAG, "connected " + hostPort[0] + ":" + hostPort[1]);
            // Each new connection first tells the server who is on it.
            sendClientInfo();
            return true;
        } catch (IOException | RuntimeException e) {
            XHLog.e(LOG_TAG, "connect failed " + e);
            closeQuietly(s);
            tryagainCount++;
            if (tryagainCount == MAX_TRY_AGAIN) {
                sendDialogBroadcast(ShowLoadingReceiver.COM_XH_COMMON_TRYAGAIN, "连接服务器失败，请检查网络后重试");
            }
            return false;
        }
    }

    /**
     * Host of the classroom server entry of the address table, e.g. "http://host:8080" gives host.
     * The entry's port is the web service's; a zero entry port is taken from the KEY_SERVER_PORT
     * setting, and without one there is no link.
     */
    private static String[] getServerAddress() {
        AddrTable table = XhApplication.getAddrTable();
        AddrTable.ConnectAddr addr = table == null ? null : table.getAddrByType(AddrTable.ConnectAddr.DOMAIN_TYPE_SERVER);
        if (addr == null || addr.getTcpIp() == null) {
            return null;
        }
        String host = addr.getTcpIp();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int slash = host.indexOf('/');
        if (slash >= 0) {
            host = host.substring(0, slash);
        }
        String port = String.valueOf(addr.getTcpPort() > 0 ? addr.getTcpPort() : XHSPUtil.getLong(XhApplication.KEY_SERVER_PORT));
        int colon = host.lastIndexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        if (host.isEmpty() || "0".equals(port)) {
            return null;
        }
        return new String[]{host, port};
    }

    private void startReader(final Socket s) throws IOException {
        final InputStream in = s.getInputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                DataInputStream data = new DataInputStream(in);
                byte[] header = new byte[8];
                try {
                    while (true) {
                        data.readFully(header);
                        int len = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
                        if (len < header.length || len > MAX_FRAME_LEN) {
                            throw new IOException("bad frame length " + len);
                        }
                        byte[] frame = new byte[len];
                        System.arraycopy(header, 0, frame, 0, header.length);
                        data.readFully(frame, header.length, len - header.length);
                        consumeData(frame, len);
                    }
                } catch (IOException e) {
                    XHLog.d(LOG_TAG, "read end " + e);
                }
                if (socket == s) {
                    disconnect();
                    signalConnect();
                }
            }
        }, "tcp-read");
        reader.setDaemon(true);
        reader.start();
    }

    private void startHeartBeat(final Socket s) {
        Thread heartBeat = new Thread(new Runnable() {
            @Override
            public void run() {
                // The first beat goes out with the connection, then one each period.
                while (socket == s && isTcpConnect()) {
                    sendHeartBeat();
                    try {
                        Thread.sleep(HEART_BEAT_PERIOD);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "tcp-heartbeat");
        heartBeat.setDaemon(true);
        heartBeat.start();
    }

    /**
     * 16-byte keep-alive frame: op, length, user id, check code, back id.
     */
    private void sendHeartBeat() {
        String userId = XhApplication.getXHApplication().getM();
        if (userId == null) {
            return;
        }
        final ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(OP_HEART_BEAT);
        buffer.putInt(16);
        buffer.putInt(Integer.parseInt(userId));
        buffer.putShort((short) 21301);
        buffer.putShort((short) 0);
        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                send(buffer.array(), 16);
            }
        });
    }

    private void sendDialogBroadcast(String action, String content) {
        Context context = XhApplication.getXHApplication();
        Intent intent = new Intent(action);
        intent.setClass(context, ShowLoadingReceiver.class);
        intent.putExtra("content", content);
        context.sendBroadcast(intent);
    }

    @Override
    protected synchronized int send(byte[] data, int datalen) {
        OutputStream out = output;
        Socket s = socket;
        if (!isTcpConnect() || out == null) {
            return 1;
        }
        try {
            out.write(data, 0, datalen);
            out.flush();
            return 0;
        } catch (IOException e) {
            XHLog.e(LOG_TAG, "send failed " + e);
            // The reader sees the closed socket, drops the link and joins again.
            closeQuietly(s);
            return 1;
        }
    }

    /**
     * Reconnects on the worker thread, trying again after a pause while a screen shows.
     */
    @Override
    protected void signalConnect() {
        ioExecutor.execute(new Runnable() {
            int tries;

            @Override
            public void run() {
                if (!connect() && connFlag == CONN_FLAG_OPEN && ++tries < MAX_TRY_AGAIN) {
                    ioExecutor.schedule(this, TRY_AGAIN_PAUSE, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    @Override
    public void disconnect() {
        Socket s = socket;
        socket = null;
        output = null;
        closeQuietly(s);
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                XHLog.d(LOG_TAG, "close " + e);
            }
        }
    }
}
