/*
 * Drives the LanWebSocketServer singleton and a WebSocketClientHandle over the loopback interface
 * and checks what their callbacks report. Every callback appends a short event string to the
 * shared list seen, and until runs the main looper through AppRun.runUntil until an entry starts
 * with the expected text. Because the server is a singleton, each test stops it in tearDown, and
 * the fixed name order runs the taken-port test last.
 */
package com.xh.wslibrary;

import com.xh.wslibrary.client.WebSocketClientHandle;
import com.xh.wslibrary.server.LanWebSocketServer;
import com.xh.ztktstudent.AppRun;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The LAN WebSocket server of the library (not called by the app): start, a client of the library, broadcast. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the bind-failure cooldown (5 s) comes last
public class LanWebSocketServerTest {
    /**
     * Synchronized because socket threads add events while the test thread reads them; until also
     * iterates over an array copy.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The same instance serves every test, so its state carries over unless tearDown stops it.
     */
    private final LanWebSocketServer server = LanWebSocketServer.getInstance();
    private WebSocketClientHandle client;

    /**
     * Closes the client before stopping the server, so the next test starts with no connection and
     * no running server.
     */
    @After
    public void tearDown() {
        if (client != null) {
            client.closeConnection();
        }
        server.stopLanWebSocketServer();
    }

    @Test
    public void a_startsOnAFreePortAndBroadcastsToItsClient() throws Exception {
        int port = start();
        client = new WebSocketClientHandle();
        // The Auth header value tablet-1 is what the server's onOpen records as "server open
        // tablet-1".
        client.connect("ws://127.0.0.1:" + port, Collections.singletonMap("Auth", "tablet-1"), new Client());
        // A second connect while the first is underway is refused and opens no second socket.
        client.connect("ws://127.0.0.1:" + port, Collections.singletonMap("Auth", "tablet-1"), null);
        // The refused second connect reports through onHasError, which Client records with the
        // prefix "client busy".
        assertTrue(until("client busy 正在连接中..."));
        assertTrue(until("server open tablet-1"));
        assertTrue(until("client open"));

        server.sendMsgAll("hello", new Send());
        assertTrue(until("client hello"));
        // Exactly one open event shows the refused connect opened no second socket.
        assertEquals(1, Collections.frequency(seen, "client open"));

        // A connect on an already open client is refused with a different busy message.
        client.connect("ws://127.0.0.1:" + port, null, null);
        assertTrue(until("client busy 当前处于连接状态，无需连接"));
    }

    @Test
    public void b_refusesASecondStartAndASendWithNobodyOrStopped() throws Exception {
        int port = start();
        // With nobody connected the send fails at once, so the list holds exactly these two events
        // without any waiting.
        server.sendMsgAll("hello", new Send());
        assertEquals("[server started, send 当前没有学生在线]", seen.toString());
        // Starting again on the port that is already serving is refused with code 0.
        server.startService("127.0.0.1", port, new Server());
        assertTrue(until("start refused 0 服务器已开启"));
        server.stopLanWebSocketServer();
        // After the stop the same send fails with a different message, which is checked with
        // contains because earlier events remain in the list.
        server.sendMsgAll("hello", new Send());
        assertTrue(seen.contains("send 服务没有开启"));
    }

    @Test
    public void c_aTakenPortFailsAndTheNextStartWaits() throws Exception {
        // Port 0 binds a free port, and keeping this socket open makes the server's own bind fail.
        ServerSocket taken = new ServerSocket(0);
        try {
            server.startService("127.0.0.1", taken.getLocalPort(), new Server());
            // The failed bind reaches onError, and the test matches only the start of the
            // exception message.
            assertTrue(until("server error Address already in use"));
            server.startService("127.0.0.1", taken.getLocalPort(), new Server());
            assertTrue(until("start refused -1 稍后重试，或者换下端口吧!"));
        } finally {
            taken.close();
        }
    }

    /**
     * Binding port 0 and closing it at once yields a port number that is free at that moment,
     * which the server then takes.
     */
    private int start() throws Exception {
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        server.startService("127.0.0.1", port, new Server());
        assertTrue(until("server started"));
        return port;
    }

    /**
     * Returns true as soon as any recorded event starts with the given text, or false after 10000
     * ms of looper time and sleeps.
     */
    private boolean until(final String event) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String s : seen.toArray(new String[0])) {
                    if (s.startsWith(event)) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000);
    }

    /**
     * Records start, start refusal, client open with its Auth header, and errors; close, message
     * and exception callbacks are ignored.
     */
    private class Server implements LanWebSocketServer.IConnectCallBackListener {
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            seen.add("server open " + handshake.getFieldValue("Auth"));
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            seen.add("server error " + ex.getMessage());
        }

        @Override
        public void onStart() {
            seen.add("server started");
        }

        @Override
        public void startError(int code, String msg) {
            seen.add("start refused " + code + " " + msg);
        }

        @Override
        public void onException(Exception e) {
        }
    }

    /**
     * Records only send failures, prefixed with "send".
     */
    private class Send implements LanWebSocketServer.ISendCallBackListener {
        @Override
        public void sendError(String msg) {
            seen.add("send " + msg);
        }

        @Override
        public void sendSuccess() {
        }
    }

    /**
     * Records the open, every message as "client " plus its text, and the busy refusals.
     */
    private class Client implements WebSocketClientHandle.IWsClientConnCallBackListener {
        @Override
        public void onOpen(ServerHandshake handshake) {
            seen.add("client open");
        }

        @Override
        public void onMessage(String message) {
            seen.add("client " + message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        @Override
        public void onException(Exception e) {
        }

        @Override
        public void onHasError(String message) {
            seen.add("client busy " + message);
        }
    }
}
