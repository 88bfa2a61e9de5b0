// Stand-in for the legacy TCP push server: 44-byte-header requests in, 38-byte-header replies and pushes out.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames from clients: op:int, len:int, userId:int, check:short, backId:short, appId:int,
 * appType:int, classId:long, isStudentClient:int, consistencyId:int, reqId:int, then the body
 * (the 16-byte keep-alive 10105 stops after backId). All little-endian, len counts the whole frame.
 * Heartbeat 10105 and client info 30001 get {"errCode":200} replies; acks 32999 are recorded.
 * A teacher connection (isStudentClient 0) addresses a push to the student whose user id is in
 * consistencyId (0: every student connection): the frame goes out with the 38-byte header
 * (op, len, userId, check, backId, appId, courseId:long, personType, reqId 0, packageFlag 0) and
 * the same body (a JSON body gets errCode 200 if it lacks one), and the teacher gets
 * {"errCode":200,"delivered":n}.
 */
public class Push {
    static class Conn {
        final Socket socket;
        volatile int userId;
        volatile boolean student = true;

        Conn(Socket socket) {
            this.socket = socket;
        }
    }

    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final List<String> acks = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private short backIds;

    public Push(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public void start() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Conn c = new Conn(server.accept());
                        conns.add(c);
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                read(c);
                            }
                        }, "push-conn");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "push-accept");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        server.close();
        for (Conn c : conns) {
            c.socket.close();
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Every frame received, as "userId:op". */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** The acks (op 32999) received, as "userId:body". */
    public List<String> acks() {
        return new ArrayList<>(acks);
    }

    private void read(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (true) {
                byte[] head = new byte[8];
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                int op = h.getInt();
                int len = h.getInt();
                if (len < 12 || len > (16 << 20)) {
                    break;
                }
                byte[] frame = new byte[len];
                System.arraycopy(head, 0, frame, 0, 8);
                in.readFully(frame, 8, len - 8);
                handle(c, op, ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN), len);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            conns.remove(c);
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Conn c, int op, ByteBuffer f, int len) throws IOException {
        c.userId = f.getInt(8);
        received.add(c.userId + ":" + op);
        if (op == 10105) {
            reply(c, op, 0, 0, "{\"errCode\":200,\"errMsg\":\"ok\"}");
            return;
        }
        if (len < 44) {
            return;
        }
        long classId = f.getLong(24);
        c.student = f.getInt(32) != 0;
        int target = f.getInt(36);
        int reqId = f.getInt(40);
        byte[] body = new byte[len - 44];
        f.position(44);
        f.get(body);
        if (op == 30001) {
            reply(c, op, reqId, classId, "{\"errCode\":200,\"errMsg\":\"ok\"}");
        } else if (op == 32999) {
            acks.add(c.userId + ":" + new String(body, FileServer.UTF8));
        } else if (!c.student) {
            int delivered = send(target, op, classId, body);
            reply(c, op, reqId, classId, "{\"errCode\":200,\"errMsg\":\"ok\",\"delivered\":" + delivered + "}");
        } else {
            reply(c, op, reqId, classId, "{\"errCode\":404,\"errMsg\":\"op " + op + " is not served\"}");
        }
    }

    /** Pushes a frame to the student userId (0: every student connection); returns how many got it. */
    public int send(int userId, int op, long courseId, byte[] body) throws IOException {
        if (op != 32009) {
            try {
                JsonObject json = new JsonParser().parse(new String(body, FileServer.UTF8)).getAsJsonObject();
                if (!json.has("errCode")) {
                    json.addProperty("errCode", 200);
                }
                body = json.toString().getBytes(FileServer.UTF8);
            } catch (RuntimeException e) {
                // not JSON: sent as it came
            }
        }
        int n = 0;
        for (Conn to : conns) {
            if (to.student && (userId == 0 || to.userId == userId)) {
                write(to, op, 0, courseId, nextBackId(), body);
                n++;
            }
        }
        return n;
    }

    private synchronized short nextBackId() {
        return ++backIds;
    }

    private void reply(Conn c, int op, int reqId, long courseId, String json) throws IOException {
        write(c, op, reqId, courseId, (short) 0, json.getBytes(FileServer.UTF8));
    }

    private void write(Conn c, int op, int reqId, long courseId, short backId, byte[] body) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(38 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(op).putInt(38 + body.length).putInt(c.userId).putShort((short) 21301).putShort(backId)
                .putInt(0).putLong(courseId).putInt(c.student ? 1 : 0).putInt(reqId).putShort((short) 0).put(body);
        synchronized (c) {
            OutputStream out = c.socket.getOutputStream();
            out.write(b.array());
            out.flush();
        }
    }
}
