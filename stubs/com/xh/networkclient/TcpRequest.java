// Stand-in for the outside library com.xh.networkclient: a framed TCP client over java.net.Socket.
package com.xh.networkclient;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each frame starts with a little-endian int operation code and a little-endian int holding the
 * whole frame's length, header included. Every frame received is handed whole to
 * NetworkCallback.onRecvDate(connId, frame, length, sessionId); a connection that breaks without
 * disConnect reports onEvent(connId, CODE_LINK_LOST, message, sessionId).
 */
public class TcpRequest {
    private static final String TAG = "TcpRequest";
    public static final int CODE_LINK_LOST = 1;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int FRAME_PREFIX_LEN = 8;
    private static final int MAX_FRAME_LEN = 16 * 1024 * 1024;
    private static final TcpRequest INSTANCE = new TcpRequest();

    private final AtomicInteger nextConnId = new AtomicInteger(0);
    private final Map<Integer, Connection> connections = new ConcurrentHashMap<>();
    private final ExecutorService connector = Executors.newCachedThreadPool();

    public static TcpRequest getInstance() {
        return INSTANCE;
    }

    /**
     * Connects on a background thread and waits for it.
     *
     * @return the connection id (1 or more), or 0 when the connection could not be made
     */
    public int connect(final String ip, final int port, String sessionId, NetworkCallback callback) {
        Future<Socket> future = connector.submit(new Callable<Socket>() {
            @Override
            public Socket call() throws IOException {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
                } catch (IOException e) {
                    socket.close();
                    throw e;
                }
                return socket;
            }
        });
        Socket socket;
        try {
            socket = future.get(CONNECT_TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            future.cancel(true);
            Log.d(TAG, "connect " + ip + ":" + port + " failed: " + e);
            return 0;
        }
        Connection connection = new Connection(nextConnId.incrementAndGet(), socket, sessionId, callback);
        connections.put(connection.id, connection);
        connection.startReading();
        return connection.id;
    }

    /**
     * Queues len bytes of buff for sending.
     *
     * @return 0 when queued on an open connection, -1 otherwise
     */
    public int send(int connId, byte[] buff, int len, String sessionId) {
        Connection connection = connections.get(connId);
        if (connection == null || connection.closed) {
            return -1;
        }
        final byte[] data = new byte[len];
        System.arraycopy(buff, 0, data, 0, len);
        connection.send(data);
        return 0;
    }

    /**
     * Closes the connection without reporting it as lost.
     */
    public int disConnect(int connId) {
        Connection connection = connections.remove(connId);
        if (connection == null) {
            return -1;
        }
        connection.close(false, null);
        return 0;
    }

    private class Connection {
        final int id;
        final Socket socket;
        final String sessionId;
        final NetworkCallback callback;
        final ExecutorService writer = Executors.newSingleThreadExecutor();
        volatile boolean closed;

        Connection(int id, Socket socket, String sessionId, NetworkCallback callback) {
            this.id = id;
            this.socket = socket;
            this.sessionId = sessionId;
            this.callback = callback;
        }

        void startReading() {
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read();
                }
            }, "TcpRequest-read-" + id);
            reader.setDaemon(true);
            reader.start();
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] prefix = new byte[FRAME_PREFIX_LEN];
                while (!closed) {
                    in.readFully(prefix);
                    int len = (prefix[4] & 0xFF) | (prefix[5] & 0xFF) << 8 | (prefix[6] & 0xFF) << 16 | (prefix[7] & 0xFF) << 24;
                    if (len < FRAME_PREFIX_LEN || len > MAX_FRAME_LEN) {
                        throw new IOException("bad frame length " + len);
                    }
                    byte[] frame = new byte[len];
                    System.arraycopy(prefix, 0, frame, 0, FRAME_PREFIX_LEN);
                    in.readFully(frame, FRAME_PREFIX_LEN, len - FRAME_PREFIX_LEN);
                    callback.onRecvDate(id, frame, len, sessionId);
                }
            } catch (IOException e) {
                close(true, e.toString());
            }
        }

        void send(final byte[] data) {
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        OutputStream out = socket.getOutputStream();
                        out.write(data);
                        out.flush();
                    } catch (IOException e) {
                        close(true, e.toString());
                    }
                }
            });
        }

        void close(boolean lost, String reason) {
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
            }
            connections.remove(id);
            writer.shutdown();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (lost) {
                Log.d(TAG, "connection " + id + " lost: " + reason);
                callback.onEvent(id, CODE_LINK_LOST, reason, sessionId);
            }
        }
    }
}
