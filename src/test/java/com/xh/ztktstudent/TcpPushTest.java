/*
 * Checks the app's TCP link to a local push server: the frames it sends, replies matched to their
 * requests, pushes routed to their handlers, pushes split over frames, and joining again after a
 * drop. Each test starts from a fresh database and a closed link, with the server-port setting
 * pointing at the shared push server. tearDown closes the link and resets SameVisionActivity's
 * static fields. Progress is read on the server side as "student:op" or "student:body" strings in
 * its received and ack lists, and on the app side from its database, views, dialogs, EventBus
 * posts and started activities. A push is an op code with the course id and a UTF-8 JSON body.
 */
package com.xh.ztktstudent;

import android.app.Dialog;
import android.widget.TextView;

import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.tcp.RequestCallBack;
import com.xh.common.tcp.TcpReq;
import com.xh.common.util.NetWorkManager;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.eventbus.FeelAloneForSameVisionEvent;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.greendao.ClassListDao;
import com.zalnerex.greendao.ForceReworkListDao;
import com.zalnerex.greendao.QuestionDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.Push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J3 and J7: the TCP link to the push stand-in, its frames and the pushes' handlers. */
@RunWith(RobolectricTestRunner.class)
public class TcpPushTest {
    /**
     * Course the pushes are addressed to, parsed to a long wherever a frame needs it.
     */
    static final String COURSE = "10000004005121";
    /**
     * Prefix of the server's records for this student: ME + 30001 is the entry for op 30001 sent
     * by the student.
     */
    static final String ME = AppRun.STUDENT + ":";

    @Before
    public void setUp() throws Exception {
        // Closes any link left by an earlier test before setting the port, so the next start
        // connects to the shared push server.
        CourseListTest.freshDb();
        NetWorkManager.getInstance().disconnect();
        XHSPUtil.put(XhApplication.KEY_SERVER_PORT, AppRun.servers().pushPort());
    }

    @After
    public void tearDown() {
        NetWorkManager.getInstance().disconnect();
        // SameVisionActivity keeps static fields, and clearing them stops one test's session from
        // carrying into the next.
        SameVisionActivity.setStartActivity(null);
        SameVisionActivity.setStarted(false);
        SameVisionActivity.setSameVisionClassId("");
    }

    static boolean until(Callable<Boolean> cond) throws Exception {
        // Returns the outcome of a 10 s wait instead of asserting, so callers wrap it in
        // assertTrue.
        return AppRun.runUntil(cond, 10000);
    }

    static Callable<Boolean> received(final Push push, final String what) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return push.received().contains(what);
            }
        };
    }

    static Callable<Boolean> acked(final Push push, final String what) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return push.acks().contains(what);
            }
        };
    }

    static Question question(String id) {
        // unique() gives the single stored row for the id, or null before the question is saved.
        return DbUtil.getClassReviewService().queryBuilder().where(QuestionDao.Properties.QuestionId.eq(id)).unique();
    }

    static void push(int op, String json) throws Exception {
        // The server's send must return 1 for the test to go on.
        assertEquals(1, AppRun.servers().push().send((int) AppRun.STUDENT, op, Long.parseLong(COURSE), json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void linkReportsBeatsAndCarriesPushesToTheirHandlers() throws Exception {
        MainActivity main = AppRun.startTo(MainActivity.class);
        Push push = AppRun.servers().push();
        // Waits until the server has received ops 30001 and 10105 from the student before any push
        // is sent.
        assertTrue(until(received(push, ME + 30001)));
        assertTrue(until(received(push, ME + 10105)));

        // Builds the work screen from the intent that tapping the course row produces.
        final WorkActivity work = Robolectric.buildActivity(WorkActivity.class,
                SameVisionTest.tapRow(main, "语文 古诗两首", WorkActivity.class)).setup().get();
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the question is stored and shown with its toolbar, so the screen's own load is over
                return question("500001") != null && work.findViewById(R.id.work_board_count_tv) != null;
            }
        }));

        // Op 32888 with M set to +3 must set the stored question's popScore to 3.
        push(32888, "{\"F\":1,\"C\":17,\"M\":\"+3\",\"questId\":500001}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return question("500001").getPopScore() == 3;
            }
        }));
        // Op 32002 must add a force-rework row for the question.
        push(32002, "{\"questId\":\"500001\",\"topicId\":1}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUtil.getForceReworkListFunction().queryBuilder()
                        .where(ForceReworkListDao.Properties.QuestId.eq("500001")).count() > 0;
            }
        }));
        // The board count text is kept from before op 32001, so the wait can detect its change.
        final TextView boards = work.findViewById(R.id.work_board_count_tv);
        final String before = boards.getText().toString();
        push(32001, "{\"questId\":\"500001\",\"showInfoList\":{\"msgMode\":1,\"showStatus\":0,\"stdId\":30002}}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !before.equals(boards.getText().toString());
            }
        }));
        // Op 32011 must show its msg in a dialog.
        push(32011, "{\"msg\":\"老师已开启同屏\"}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && SameVisionTest.shows(d.getWindow().getDecorView(), "老师已开启同屏");
            }
        }));

        // Op 32008 with ifSynchron 0 is acknowledged with an empty body and leaves the same-vision
        // class id at -1.
        push(32008, "{\"ifSynchron\":0,\"ipage\":0,\"iAct\":0}");
        assertTrue(until(acked(push, ME + "{}")));
        assertEquals("-1", SameVisionActivity.getSameVisionClassId());
        byte[] pen = "{\"pptIndex\":0}".getBytes(StandardCharsets.UTF_8);
        // The binary body is three little-endian ints (0, 0, 9) and the byte 3, taking 4+4+4+1 =
        // 13 bytes before the JSON. The 9 must come back as prkId in the ack.
        ByteBuffer motion = ByteBuffer.allocate(13 + pen.length).order(ByteOrder.LITTLE_ENDIAN);
        motion.putInt(0).putInt(0).putInt(9).put((byte) 3).put(pen);
        AppRun.servers().push().send((int) AppRun.STUDENT, 32009, Long.parseLong(COURSE), motion.array());
        assertTrue(until(acked(push, ME + "{\"prkId\":9}")));
    }

    /** Keeps a request's answer: "ok " + the reply's classId, or "failed code msg". */
    static class Answer implements RequestCallBack {
        /**
         * volatile, so a value written in either callback is seen by the polling in given().
         */
        volatile String text;

        @Override
        public void success(Map<String, Object> obj, int currentIndex, int totalPackage, String jsonStr) {
            text = "ok " + obj.get("classId");
        }

        @Override
        public void failed(int code, String msg) {
            text = "failed " + code + " " + msg;
        }

        /**
         * Waits up to 10 s for either callback to set text.
         */
        boolean given() throws Exception {
            return until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text != null;
                }
            });
        }
    }

    @Test
    public void requestsGetTheirOwnRepliesAndAnErrorCodeFails() throws Exception {
        AppRun.startTo(MainActivity.class);
        Answer served = new Answer();
        Answer refused = new Answer();
        // Both requests are in flight at once, and each callback must get its own reply. 30001 is
        // answered with the course as classId; 31003 fails with code 404.
        TcpReq.request(30001, Long.parseLong(COURSE), "{}", served);
        TcpReq.request(31003, Long.parseLong(COURSE), "{}", refused);
        assertTrue(served.given() && refused.given());
        assertEquals("ok " + COURSE, served.text);
        assertEquals("failed 404 op 31003 is not served", refused.text);
    }

    public static class Heard {
        /**
         * Filled by EventBus as events are posted. The test registers the object only around its
         * frames.
         */
        final List<String> msgs = new ArrayList<>();

        @Subscribe
        public void on(FeelAloneForSameVisionEvent event) {
            msgs.add(event.getMsg());
        }
    }

    /** A received frame: the 38-byte header (reqId 0: a push), then the body. */
    static byte[] frame(int op, int partFlag, byte[] body) {
        // The header fields add up to 38 bytes: int op, int total length, int student, two shorts,
        // int 0, long course, int 1, int 0, and the short part flag. The length field counts the
        // header plus the body.
        ByteBuffer b = ByteBuffer.allocate(38 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(op).putInt(38 + body.length).putInt((int) AppRun.STUDENT).putShort((short) 21301).putShort((short) 0)
                .putInt(0).putLong(Long.parseLong(COURSE)).putInt(1).putInt(0).putShort((short) partFlag).put(body);
        return b.array();
    }

    @Test
    public void pushPartsAreJoinedAndShortFramesDropped() {
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        try {
            NetWorkManager link = NetWorkManager.getInstance();
            // The message is split over two frames flagged 0x0102 and 0x0202. The first alone
            // posts nothing, and after the second the joined body yields one message.
            byte[] first = frame(32011, 0x0102, "{\"errCode\":200,\"msg\":\"同屏".getBytes(StandardCharsets.UTF_8));
            byte[] last = frame(32011, 0x0202, "开启\"}\0".getBytes(StandardCharsets.UTF_8));
            byte[] whole = frame(32011, 0, "{\"errCode\":200,\"msg\":\"x\"}".getBytes(StandardCharsets.UTF_8));
            link.consumeData(first, first.length);
            assertTrue(heard.msgs.isEmpty());
            link.consumeData(last, last.length);
            // Only 37 bytes are passed, one short of the header, so this frame is dropped and the
            // list keeps a single message.
            link.consumeData(whole, 37);
            assertEquals(Collections.singletonList("同屏开启"), heard.msgs);
        } finally {
            EventBus.getDefault().unregister(heard);
        }
    }

    @Test
    public void pushesDuringASessionOpenTheExerciseAndAQuitAfterAnotherPushCloses() throws Exception {
        AppRun.startTo(MainActivity.class);
        // Waits for the link and for the course to appear in the stored class list before the
        // session push.
        assertTrue(until(received(AppRun.servers().push(), ME + 30001)));
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(COURSE)).count() > 0;
            }
        }));
        // ifSynchron 1 must start SameVisionActivity. The next started intent within 20 s is built
        // into that screen so its finishing can be watched.
        push(32008, "{\"ifSynchron\":1,\"ipage\":0,\"iAct\":0}");
        final SameVisionActivity screen = Robolectric.buildActivity(SameVisionActivity.class,
                SameVisionTest.next(SameVisionActivity.class, 20000)).setup().get();
        // Op 32888 with C 16 during the session must start the work screen with the body's questId
        // as a long extra.
        push(32888, "{\"F\":1,\"C\":16,\"questId\":500001}");
        assertEquals(500001L, SameVisionTest.next(WorkActivity.class, 10000).getLongExtra("questId", 0));
        // Op 32006 followed by ifSynchron 0 must finish the same-vision screen.
        push(32006, "{}");
        push(32008, "{\"ifSynchron\":0,\"ipage\":0,\"iAct\":0}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        }));
    }

    @Test
    public void aDroppedLinkIsJoinedAgainOnItsOwn() throws Exception {
        // A separate server started on port 0, with the port read back through port(), so stopping
        // it leaves the shared server running.
        final Push first = new Push(0);
        first.start();
        XHSPUtil.put(XhApplication.KEY_SERVER_PORT, first.port());
        AppRun.startTo(MainActivity.class);
        assertTrue(until(received(first, ME + 10105))); // the link's first frames are out
        // Stopping this server drops the link, and the app must notice before the new server
        // starts.
        first.stop();
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !NetWorkManager.getInstance().isTcpConnect();
            }
        }));
        // it listens again, on a port of its own (the one freed may be taken meanwhile), which the setting names
        Push again = new Push(0);
        again.start();
        // The port setting is updated before the app tries again, so the next try reaches the new
        // server.
        XHSPUtil.put(XhApplication.KEY_SERVER_PORT, again.port());
        try {
            // The student stays on the same screen: the link is joined again (within the tries, 5 s apart) and carries pushes.
            assertTrue(AppRun.runUntil(received(again, ME + 30001), 20000));
            // A push on the rejoined link must be acknowledged, so the link carries traffic both
            // ways.
            assertEquals(1, again.send((int) AppRun.STUDENT, 32008, Long.parseLong(COURSE),
                    "{\"ifSynchron\":0}".getBytes(StandardCharsets.UTF_8)));
            assertTrue(until(acked(again, ME + "{}")));
        } finally {
            // Closes the link and the second server whether or not the checks passed.
            NetWorkManager.getInstance().disconnect();
            again.stop();
        }
    }
}
