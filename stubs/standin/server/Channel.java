// Stand-in for the channel WebSocket server (SB103017) and the box's channel: relays OrderBean messages between the connected clients.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Channel extends WebSocketServer {

    /** Who a connection is, from its Auth header (RoleBean JSON). */
    static class Role {
        String userId = "";
        String boundId = "";
        List<String> tags = new ArrayList<>();
    }

    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    public Channel(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts and waits until the port is bound. */
    public void begin() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("channel did not start");
        }
        if (failure != null) {
            throw new IllegalStateException("channel did not start", failure);
        }
    }

    public void end() throws InterruptedException {
        stop(1000);
    }

    public String base() {
        return "ws://127.0.0.1:" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Role role = new Role();
        try {
            JsonObject auth = new JsonParser().parse(handshake.getFieldValue("Auth")).getAsJsonObject();
            role.userId = text(auth.get("userId"));
            role.boundId = text(auth.get("boundId"));
            role.tags = strings(auth.get("tags"));
        } catch (RuntimeException e) {
            conn.close(1008, "Auth header with a role is required");
            return;
        }
        conn.setAttachment(role);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if ("ping".equals(message)) {
            conn.send("pong");
            return;
        }
        Role from = conn.getAttachment();
        JsonObject order;
        try {
            order = new JsonParser().parse(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int cmd = order.has("cmd") ? order.get("cmd").getAsInt() : 0;
        String id = text(order.get("id"));
        List<String> tags = strings(order.get("tags"));
        JsonObject out = new JsonObject();
        out.addProperty("cmd", cmd);
        out.addProperty("ct", text(order.get("ct")));
        out.addProperty("from", from == null ? "" : from.userId);
        String frame = out.toString();
        for (WebSocket c : getConnections()) {
            Role to = c.getAttachment();
            if (to == null || c == conn) {
                continue;
            }
            boolean single = cmd == 2 && id.equals(to.userId);
            boolean school = cmd == 3 && id.equals(to.boundId) && (tags.isEmpty() || !disjoint(tags, to.tags));
            if (single || school) {
                c.send(frame);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    private static boolean disjoint(List<String> a, List<String> b) {
        for (String s : a) {
            if (b.contains(s)) {
                return false;
            }
        }
        return true;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (JsonElement x : a) {
                list.add(text(x));
            }
        }
        return list;
    }
}
