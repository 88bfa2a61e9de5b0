package com.xh.ztktstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.xh.common.base.XhApplication;
import com.xh.ztktstudent.other.ui.impl.SplashActivityActivity;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Callable;

import standin.server.StandIns;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server stand-ins, the platform's signed-in user and the launcher's part. */
public final class AppRun {
    public static final long STUDENT = 30001;
    public static final int SCHOOL = 2001;
    private static StandIns servers;

    private AppRun() {
    }

    public static synchronized StandIns servers() throws Exception {
        if (servers == null) {
            servers = StandIns.start();
        }
        return servers;
    }

    /** Signs the student in on the platform stand-in, pointing at the registry stand-in. */
    public static void signIn(long userId) throws Exception {
        CPVDUserData.setUser(RuntimeEnvironment.getApplication(),
                new CPVDUser(userId, SCHOOL, 1, servers().registryUrl(), "tablet-1"));
    }

    /** The platform launcher's intent with its extras. */
    public static Intent launchIntent(long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivityActivity.class);
        intent.putExtra("usid", String.valueOf(userId));
        intent.putExtra("ussessionid", "session-" + userId);
        intent.putExtra("school_id", SCHOOL);
        return intent;
    }

    /** Runs the main looper, letting background requests answer, until cond holds or timeout. */
    public static boolean runUntil(Callable<Boolean> cond, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Starts the app as the platform does and runs it until the splash screen hands on. */
    public static <T extends Activity> T startTo(Class<T> next) throws Exception {
        signIn(STUDENT);
        return launch(STUDENT, next).get();
    }

    /** The platform launcher starts the app for the signed-in user; the screen the splash hands on to is built. */
    public static <T extends Activity> ActivityController<T> launch(long userId, final Class<T> next) throws Exception {
        Robolectric.buildActivity(SplashActivityActivity.class, launchIntent(userId)).setup();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = app.getNextStartedActivity();
                if (i != null && i.getComponent().getClassName().equals(next.getName())) {
                    started[0] = i;
                }
                return started[0] != null;
            }
        }, 15000);
        if (started[0] == null) {
            throw new AssertionError("splash did not start " + next.getSimpleName());
        }
        return Robolectric.buildActivity(next, started[0]).setup();
    }

    /** A teacher's client on a channel stand-in: sends OrderBean messages to the student, collects what reaches it. */
    public static class Teacher extends WebSocketClient {
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        Teacher(String url, long teacherId) throws InterruptedException {
            super(URI.create(url), Collections.singletonMap("Auth", "{\"role\":2,\"tags\":[\"" + teacherId
                    + "\"],\"boundId\":\"" + SCHOOL + "\",\"userId\":\"" + teacherId + "\"}"));
            if (!connectBlocking()) {
                throw new AssertionError("teacher " + teacherId + " did not reach " + url);
            }
        }

        /** An order (cmd 2) to the student alone. */
        void order(String msgType, String payload) {
            JsonObject ct = new JsonObject();
            ct.addProperty("msgType", msgType);
            ct.addProperty("payload", payload);
            JsonObject order = new JsonObject();
            order.addProperty("id", String.valueOf(STUDENT));
            order.addProperty("rt", 1);
            order.addProperty("cmd", 2);
            order.addProperty("ct", ct.toString());
            send(order.toString());
        }

        /** The next message that reaches the teacher, waiting while the app runs; null if none comes. */
        JsonObject next() throws Exception {
            final String[] msg = new String[1];
            runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    msg[0] = got.poll();
                    return msg[0] != null;
                }
            }, 10000);
            return msg[0] == null ? null : new JsonParser().parse(msg[0]).getAsJsonObject();
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            got.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    public static XhApplication app() {
        return (XhApplication) RuntimeEnvironment.getApplication();
    }
}
