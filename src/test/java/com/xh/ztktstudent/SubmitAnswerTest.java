package com.xh.ztktstudent;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.ztktstudent.work.ui.impl.QuestionNoneFragment;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.xh.ztktstudent.work.ui.impl.WorkHandWritingFragment;
import com.xh.ztktstudent.work.ui.impl.WorkToolBarFragment;
import com.zhitongyunle.xh_handwriting.HandWritingView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.Classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9/J19: answering a question with each input, uploading the answer and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class SubmitAnswerTest {
    static final String POEMS = OpenCourseTest.POEMS;

    /** A teacher's client on the channel stand-in: what the app sends to the teacher arrives here. */
    static class Teacher extends WebSocketClient {
        final List<String> frames = new CopyOnWriteArrayList<>();

        Teacher(String url, long teacherId) throws Exception {
            super(new URI(url), new Draft_6455(), auth(teacherId), 0);
            connectBlocking();
        }

        static Map<String, String> auth(long teacherId) {
            Map<String, String> h = new HashMap<>();
            h.put("Auth", "{\"role\":2,\"tags\":[\"" + teacherId + "\"],\"boundId\":" + AppRun.SCHOOL + ",\"userId\":" + teacherId + "}");
            return h;
        }

        @Override
        public void onOpen(ServerHandshake h) {
        }

        @Override
        public void onMessage(String message) {
            frames.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    static Fragment shown(WorkActivity work, int container) {
        return OpenCourseTest.shown(work, container);
    }

    static void until(String what, Callable<Boolean> cond) throws Exception {
        assertTrue(what, AppRun.runUntil(cond, 15000));
    }

    /** The stand-in's record of the student's topic of a question (commitTimes, answer ...). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> topic(String courseId, String questId, int topicId) throws Exception {
        Classroom room = AppRun.servers().classroom();
        for (Map<String, Object> q : (List<Map<String, Object>>) room.detail(AppRun.STUDENT, courseId, false).get("questionList")) {
            if (q.get("questId").equals(questId)) {
                return ((List<Map<String, Object>>) q.get("cmtTopic")).get(topicId - 1);
            }
        }
        throw new AssertionError("no question " + questId);
    }

    static int commits(String courseId, String questId) throws Exception {
        return ((Number) topic(courseId, questId, 1).get("commitTimes")).intValue();
    }

    /** The content of a file stored by the upload stand-ins (box or upload server), by its URL. */
    static String file(String url) throws Exception {
        return new String(AppRun.servers().files().get(url.substring(url.lastIndexOf('/') + 1)), Charset.forName("UTF-8"));
    }

    static void draw(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Taps the confirm button of the dialog shown last (once it is laid out, as a user sees it). */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        d.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static HandWritingView pen(WorkActivity work) {
        ViewGroup cont = (ViewGroup) shown(work, R.id.fram_workContent).getView().findViewById(R.id.handWritingCont);
        return (HandWritingView) cont.getChildAt(1);
    }

    /** Opens the course and its question at index, answered by handwriting. */
    static WorkActivity handwriting(final int index) throws Exception {
        final WorkActivity work = OpenCourseTest.open("语文 古诗两首");
        OpenCourseTest.tap(work, index, QuestionNoneFragment.class);
        until("handwriting", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(work, R.id.fram_workContent) instanceof WorkHandWritingFragment
                        && shown(work, R.id.fram_workContent).getView() != null
                        && shown(work, R.id.fram_workToolBar) instanceof WorkToolBarFragment
                        && shown(work, R.id.fram_workToolBar).getView() != null;
            }
        });
        return work;
    }

    @Test
    public void handwritingIsUploadedToTheBoxAndSubmitted() throws Exception {
        final Teacher teacher = new Teacher(AppRun.servers().channelUrl(), 40001);
        final WorkActivity work = handwriting(2);
        View bar = shown(work, R.id.fram_workToolBar).getView();

        draw(pen(work), 10, 10, 100, 40);
        bar.findViewById(R.id.btn_moreInput).performClick();   // pen -> eraser
        bar.findViewById(R.id.btn_moreInput).performClick();   // eraser: the input menu
        popup(R.id.btn_clear).performClick();
        confirm();
        assertEquals("", pen(work).getStrokes());

        bar.findViewById(R.id.btn_inputPen).performClick();
        bar.findViewById(R.id.btn_moreColor).performClick();
        popup(R.id.option1).performClick();                     // blue
        bar.findViewById(R.id.btn_moreLine).performClick();
        popup(R.id.option2).performClick();                     // dashed
        draw(pen(work), 10, 10, 200, 60);
        bar.findViewById(R.id.btn_package).performClick();
        popup(R.id.graph_rect_linear).performClick();
        draw(pen(work), 20, 20, 120, 90);
        bar.findViewById(R.id.btn_moreInput).performClick();   // eraser
        draw(pen(work), 30, 30, 60, 60);
        shown(work, R.id.fram_workContent).getView().findViewById(R.id.btn_MorePage).performClick();
        assertEquals(11, ((ViewGroup) shown(work, R.id.fram_workContent).getView().findViewById(R.id.hangWritingBG)).getChildCount());

        bar.findViewById(R.id.btn_submitWork).performClick();
        confirm();
        until("submitted", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return commits(POEMS, "500003") == 1;
            }
        });
        JsonObject answer = new JsonParser().parse((String) topic(POEMS, "500003", 1).get("answer")).getAsJsonObject();
        JsonObject page = answer.getAsJsonArray("answerHandList").get(0).getAsJsonObject();
        assertEquals("from_box", page.get("fromWhere").getAsString());
        assertEquals(11, page.get("lineNumber").getAsInt());
        int blue = work.getResources().getColor(R.color.holo_blue);
        String strokes = file(page.get("strokeUrl").getAsString());
        assertTrue(strokes, strokes.contains("DASHLINE,0," + blue + ","));
        assertTrue(strokes, strokes.contains("RECTANGLE,0," + blue + ","));
        assertTrue(strokes, strokes.contains("CURVE,1,"));
        until("teacher told", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return teacher.frames.size() > 0;
            }
        });
        JsonObject ct = new JsonParser().parse(new JsonParser().parse(teacher.frames.get(0)).getAsJsonObject().get("ct").getAsString()).getAsJsonObject();
        assertEquals("300002", ct.get("msgType").getAsString());
        assertEquals("{\"courseId\":\"" + POEMS + "\",\"questionIndex\":\"2\"}", ct.get("payload").getAsString());
        assertEquals(work.getString(R.string.submit_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(work.getString(R.string.succeed_submit) + 1 + work.getString(R.string.order), ((TextView) bar.findViewById(R.id.text_commitTimes)).getText().toString());
        teacher.closeBlocking();
    }
}
