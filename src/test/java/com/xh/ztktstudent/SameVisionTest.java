package com.xh.ztktstudent;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.xh.common.util.WsUtil;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.zhitongyunle.xh_handwriting.HandWritingView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: the teacher's same vision (channel 300021..300026) and the student's own PPT button. */
@RunWith(RobolectricTestRunner.class)
public class SameVisionTest {
    static final String ZIP_COURSE = "10000004005121";

    /** A teacher client on the channel stand-in, sending to the student alone (cmd 2). */
    static class Teacher extends WebSocketClient {
        Teacher(String url) {
            super(URI.create(url), Collections.singletonMap("Auth",
                    "{\"role\":2,\"userId\":\"40001\",\"boundId\":\"" + AppRun.SCHOOL + "\",\"tags\":[]}"));
        }

        void say(String msgType, String payload) {
            JsonObject content = new JsonObject();
            content.addProperty("msgType", msgType);
            content.addProperty("payload", payload);
            JsonObject order = new JsonObject();
            order.addProperty("cmd", 2);
            order.addProperty("id", String.valueOf(AppRun.STUDENT));
            order.addProperty("ct", content.toString());
            send(order.toString());
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    @After
    public void tearDown() {
        SameVisionActivity.setStartActivity(null);
        SameVisionActivity.setStarted(false);
        SameVisionActivity.setSameVisionClassId("");
        SameVisionActivity.setPptDownLoaded(false);
    }

    static Intent next(final Class<?> type, long ms) throws Exception {
        final Intent[] found = new Intent[1];
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (i != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
                return found[0] != null;
            }
        }, ms);
        assertNotNull(type.getSimpleName() + " was not started", found[0]);
        return found[0];
    }

    static boolean loaded(final WebView web, final String url) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return url.equals(shadowOf(web).getLastLoadedUrl());
            }
        }, 5000);
    }

    @Test
    public void teacherOpensDrivesAndClosesSlides() throws Exception {
        AppRun.startTo(MainActivity.class);
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WsUtil.getCenterClient() != null && WsUtil.getCenterClient().isOpen();
            }
        }, 10000));
        Teacher teacher = new Teacher(AppRun.servers().channelUrl());
        assertTrue(teacher.connectBlocking());
        try {
            teacher.say("300021", "{\"sameVision\":1,\"courseId\":\"" + ZIP_COURSE + "\"}");
            Intent open = next(SameVisionActivity.class, 20000);
            assertEquals(ZIP_COURSE, open.getStringExtra("KEY_CLASS_ID"));
            SameVisionActivity screen = Robolectric.buildActivity(SameVisionActivity.class, open).setup().get();
            WebView web = screen.findViewById(R.id.webview_ppt);
            String page = shadowOf(web).getLastLoadedUrl();
            assertTrue(page, page.startsWith("file://") && page.endsWith("/ppt/" + ZIP_COURSE + "/xhppt/index.html?role=1"));

            teacher.say("300022", "{\"courseId\":\"" + ZIP_COURSE + "\",\"index\":2,\"step\":1,\"trigger\":0,\"back\":false,\"tm\":7}");
            assertTrue(loaded(web, "javascript:goToPosition(2,1,0,false,7)"));
            teacher.say("300026", "{\"courseId\":\"" + ZIP_COURSE + "\",\"opened\":true}");
            assertTrue(loaded(web, "javascript:setFullscreen(true)"));

            final HandWritingView ink = screen.findViewById(R.id.handView);
            teacher.say("300022", "{\"courseId\":\"" + ZIP_COURSE + "\",\"index\":0,\"step\":0,\"trigger\":0,\"back\":false,\"tm\":8}");
            teacher.say("300024", "{\"pptIndex\":0,\"strokeStyle\":{\"inputType\":1,\"color\":1,\"lineType\":1},"
                    + "\"motionEvent0s\":[{\"action\":0,\"x\":10,\"y\":10,\"pressure\":1},"
                    + "{\"action\":2,\"x\":60,\"y\":40,\"pressure\":1},{\"action\":1,\"x\":90,\"y\":80,\"pressure\":1}]}");
            assertTrue(AppRun.runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !ink.getStrokes().isEmpty();
                }
            }, 5000));

            teacher.say("300021", "{\"sameVision\":0,\"courseId\":\"" + ZIP_COURSE + "\"}");
            final SameVisionActivity shown = screen;
            assertTrue(AppRun.runUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shown.isFinishing();
                }
            }, 5000));
            assertFalse(SameVisionActivity.isStarted());
        } finally {
            teacher.closeBlocking();
        }
    }
}
