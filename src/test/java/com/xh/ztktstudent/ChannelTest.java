/*
 * Tests how the student app routes WebSocket messages sent by a Teacher client over the channel
 * servers from AppRun.servers(). Each test signs in, launches MainActivity and waits for the
 * center channel and two course rows, then sends orders and checks their effects in the database,
 * in shared preferences through CommonUtil, in EventBus events collected by Events, and in the
 * clients held by WsUtil. Much of this state is static or outlives the application, so tearDown
 * stops services, closes teachers, destroys the screen and resets the system property, the
 * same-vision class id and EventBus registrations.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.common.base.XhApplication;
import com.xh.common.db.DbUtil;
import com.xh.common.eventbus.AllStrokeEvent;
import com.xh.common.eventbus.PptSameVisionEvent;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.WsUtil;
import com.xh.common.ws.PptFullScreen;
import com.xh.common.ws.PptSameVision;
import com.xh.common.ws.PptSameVisionOld;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.ForceReworkList;
import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.classroom.FrameShoot;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.service.KeepAliveBoxIntentService;
import com.xh.ztktstudent.service.KeepAliveIntentService;
import com.zalnerex.greendao.ClassListDao;
import com.zalnerex.greendao.ForceReworkListDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import com.xh.ztktstudent.AppRun.Teacher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the cloud and box WebSocket channels: Auth header, routing of each message type, heartbeat and reconnect. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * Kept as a string and parsed to long when a Teacher is built, since its Auth header carries
     * the id.
     */
    private static final String TEACHER = "40001";
    /**
     * startMain waits until both course ids have rows in the class list before any test proceeds.
     */
    private static final String POEM = "10000004005121";
    private static final String IN_SCHOOL = "10000004005123";

    /**
     * Kept so tearDown can pause, stop and destroy the screen.
     */
    private ActivityController<MainActivity> main;
    private final List<Teacher> teachers = new ArrayList<>();
    /**
     * Filled only by the heartbeat test with the keep-alive services it starts.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Registered only by the same-vision test, which is why tearDown checks isRegistered before
     * unregistering it.
     */
    private final Events events = new Events();

    @After
    public void tearDown() throws Exception {
        for (ServiceController<?> s : services) {
            s.destroy();
        }
        for (Teacher t : teachers) {
            t.closeBlocking();
        }
        if (EventBus.getDefault().isRegistered(events)) {
            EventBus.getDefault().unregister(events);
        }
        if (main != null) {
            main.pause().stop().destroy();
            // The channels' close callbacks, so that WsUtil ends in the state the app leaves it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without clearing it, later tests would still have the box address rewritten to this
        // port.
        System.clearProperty("ws.box.port");
        // The class id is static, so it is reset to empty for the next test.
        SameVisionActivity.setSameVisionClassId("");
        // EventBus outlives the test's application, which registers itself on it.
        EventBus.getDefault().unregister(AppRun.app());
    }

    @Test
    public void cloudChannelCarriesAuthRedoAndSchoolMoves() throws Exception {
        startMain();
        Teacher teacher = teacher(AppRun.servers().channelUrl());
        // The question row gives the rework order a class: the rework row created for question
        // 500011 takes class id 10000004005122 from it.
        Question q = new Question();
        q.setQuestionId("500011");
        q.setClassId("10000004005122");
        q.setSightStatus(true);
        q.setAnswerStatus(true);
        DbUtil.getClassReviewService().insertOrUpdate(q);

        // The stand-in hands a single message only to the connection whose Auth header names the user.
        teacher.order("300012", "{\"questId\":\"500011\",\"topicId\":\"2\"}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rework("500011") != null;
            }
        }));
        assertEquals("10000004005122", rework("500011").getClassId());
        assertEquals(2, rework("500011").getTopicId());
        // The same order also shows a dialog containing the prompt_repeat text.
        assertTrue(CreditsTest.find(ShadowDialog.getLatestDialog(), main.get().getString(R.string.prompt_repeat)) != null);

        // Order 340001 turns the course's micro-course flag on and 340002 turns it off, each
        // checked in the class list row.
        teacher.order("340001", "{\"courseId\":\"" + POEM + "\"}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return course(POEM).getMicroCourse();
            }
        }));
        teacher.order("340002", "{\"courseId\":\"" + POEM + "\"}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !course(POEM).getMicroCourse();
            }
        }));
    }

    @Test
    public void sameVisionMessagesReachTheirHandlers() throws Exception {
        startMain();
        Teacher teacher = teacher(AppRun.servers().channelUrl());
        // Registers after start-up so only events caused by the orders below are recorded.
        EventBus.getDefault().register(events);

        // A sameVision value of 1 sets the static same-vision class id to the course.
        teacher.order("300021", "{\"sameVision\":1,\"courseId\":\"" + IN_SCHOOL + "\"}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return IN_SCHOOL.equals(SameVisionActivity.getSameVisionClassId());
            }
        }));
        teacher.order("300022", "{\"courseId\":\"" + IN_SCHOOL + "\",\"index\":3,\"step\":1}");
        // reply checks that the frame comes from the student and returns the msgType inside its
        // ct.
        assertEquals("340000", reply(teacher));
        // The slide state is stored under the course id followed by "operate", and index 3 from
        // the order must be in it.
        assertTrue(CommonUtil.getString(AppRun.app(), IN_SCHOOL + "operate").contains("\"index\":3"));
        teacher.order("300023", "{\"pptIndex\":2,\"pptIndexRaw\":5}");
        // 300023 becomes PptSameVisionOld with its raw index 5, and 300024 becomes FrameShoot with
        // stroke s1 and also answers the teacher.
        teacher.order("300024", "{\"pptIndex\":2,\"stroke\":\"s1\"}");
        assertEquals("340000", reply(teacher));
        teacher.order("300025", "null");
        teacher.order("399999", "{}");
        teacher.order("300025", "[{\"classPpt\":{\"classId\":\"" + IN_SCHOOL + "\",\"pptIndex\":1}}]");
        teacher.order("300026", "{\"courseId\":\"" + IN_SCHOOL + "\",\"opened\":false}");
        teacher.order("300021", "{\"sameVision\":0,\"courseId\":\"" + IN_SCHOOL + "\"}");
        // The unreadable strokes and the unknown type are dropped; the rest reach their handlers in order.
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Six events: one for each handled order, with the two unreadable or unknown ones
                // producing none.
                return events.got.size() == 6;
            }
        }));
        assertEquals("[PptSameVisionEvent 3, PptSameVisionOld 5, FrameShoot s1, AllStrokeEvent, PptFullScreen false,"
                + " PptSameVision 0]", events.got.toString());
        // The class PPT list is stored under the bare course id, and the full-screen flag under
        // the id plus "opened".
        assertTrue(CommonUtil.getString(AppRun.app(), IN_SCHOOL).contains("\"pptIndex\":1"));
        assertTrue(CommonUtil.getBoolean(AppRun.app(), IN_SCHOOL + "opened"));
        // A sameVision value of 0 clears the class id again.
        assertEquals("", SameVisionActivity.getSameVisionClassId());
    }

    @Test
    public void boxChannelCarriesAuthAndRepliesOverTheBox() throws Exception {
        startWithBox();
        Teacher teacher = teacher(AppRun.servers().boxChannelUrl());
        // Turning the flag off first means the later wait for it to be on can only succeed through
        // the same-vision order.
        teacher.order("340002", "{\"courseId\":\"" + IN_SCHOOL + "\"}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !course(IN_SCHOOL).getMicroCourse();
            }
        }));
        // Over the box, same vision asks the box for the course (the cloud refuses an in-school course).
        teacher.order("300021", "{\"sameVision\":1,\"courseId\":\"" + IN_SCHOOL + "\"}");
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return course(IN_SCHOOL).getMicroCourse() && IN_SCHOOL.equals(SameVisionActivity.getSameVisionClassId());
            }
        }));
        teacher.order("300024", "{\"pptIndex\":1}");
        assertEquals("340000", reply(teacher));
    }

    @Test
    public void heartbeatPingPongThenReconnectAfterMissedPongs() throws Exception {
        startWithBox();
        // The ping counters are static, so they are zeroed before the services start counting.
        KeepAliveIntentService.CENTERSENDPINGCOUNTS = 0;
        KeepAliveBoxIntentService.BOXSENDPINGCOUNTS = 0;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains the services MainActivity asked to start and runs only the two keep-alive ones,
        // each with its own start id.
        for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
            if (i.getComponent().getClassName().equals(KeepAliveIntentService.class.getName())) {
                services.add(Robolectric.buildService(KeepAliveIntentService.class, i).create().startCommand(0, 1));
            } else if (i.getComponent().getClassName().equals(KeepAliveBoxIntentService.class.getName())) {
                services.add(Robolectric.buildService(KeepAliveBoxIntentService.class, i).create().startCommand(0, 2));
            }
        }
        // Both keep-alive services must have been requested exactly once.
        assertEquals(2, services.size());
        // Each channel gets a ping; the pong is handled once the main looper runs.
        long end = System.currentTimeMillis() + 10000;
        // Only sleeps and never runs the looper, so the pongs are not handled yet and each counter
        // stops at one ping.
        while (KeepAliveIntentService.CENTERSENDPINGCOUNTS + KeepAliveBoxIntentService.BOXSENDPINGCOUNTS < 2
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, KeepAliveIntentService.CENTERSENDPINGCOUNTS);
        assertEquals(1, KeepAliveBoxIntentService.BOXSENDPINGCOUNTS);
        // Running the looper lets each pong be handled, which brings both counters back to zero.
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return KeepAliveIntentService.CENTERSENDPINGCOUNTS == 0 && KeepAliveBoxIntentService.BOXSENDPINGCOUNTS == 0;
            }
        }));

        // Three pings went unanswered: the next beat has MainActivity open each channel anew.
        final WebSocketClient center = WsUtil.getCenterClient().getSocketClient();
        final WebSocketClient box = WsUtil.getBoxClient().getSocketClient();
        // The clients are captured before this, so the wait below can tell that new ones replaced
        // them.
        KeepAliveIntentService.CENTERSENDPINGCOUNTS = 3;
        KeepAliveBoxIntentService.BOXSENDPINGCOUNTS = 3;
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WsUtil.getCenterClient().getSocketClient() != center && WsUtil.getCenterClient().isOpen()
                        && WsUtil.getBoxClient().getSocketClient() != box && WsUtil.getBoxClient().isOpen();
            }
        }));
        // The replaced clients end closed, not just dropped.
        assertFalse(center.isOpen());
        assertFalse(box.isOpen());
    }

    @Test
    public void closedSocketIsOpenedAgainOnceThenTheIconShows() throws Exception {
        startMain();
        final WebSocketClient first = WsUtil.getCenterClient().getSocketClient();
        // Closing the open client from outside triggers one reconnect, after which the bad-center
        // icon is hidden.
        first.close();
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WsUtil.getCenterClient().getSocketClient() != first && WsUtil.getCenterClient().isOpen()
                        && main.get().findViewById(R.id.toolbar_left_center_bad).getVisibility() == View.GONE;
            }
        }));

        // The channel goes away: nobody listens at its address any more.
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        // Points the address entry of type 3 at the dead port; the test relies on the next
        // reconnect reading it from there.
        XhApplication.getAddrTable().getAddrByType(3).setTcpIp("ws://127.0.0.1:" + gone.getLocalPort());
        final WebSocketClient second = WsUtil.getCenterClient().getSocketClient();
        second.close();
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                WebSocketClient now = WsUtil.getCenterClient().getSocketClient();
                // A new client exists and is closed: the one reconnect attempt to the dead port
                // failed.
                return now != second && now.isClosed();
            }
        }));
        WebSocketClient retry = WsUtil.getCenterClient().getSocketClient();
        // Ten seconds of looper time with the same client afterwards shows no further attempt is
        // made, and the icon is then shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertSame(retry, WsUtil.getCenterClient().getSocketClient());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.toolbar_left_center_bad).getVisibility());
    }

    @Test
    public void screenOnOpensTheChannelsDroppedWhileItWasOff() throws Exception {
        startMain();
        final WebSocketClient before = WsUtil.getCenterClient().getSocketClient();
        // What the screen-off timer does after three minutes.
        WsUtil.getInstance().disConnect();
        // Five seconds of looper time let the close callbacks run before the channel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(WsUtil.getCenterClient().isOpen());

        // The screen-on broadcast alone must create and open a new center client.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WsUtil.getCenterClient().getSocketClient() != before && WsUtil.getCenterClient().isOpen();
            }
        }));
    }

    // ---- helpers

    /** startMain with WsUtil's box address rewrite pointed at the box channel stand-in, once the box channel is open. */
    private void startWithBox() throws Exception {
        // Passes only the port of the box channel URL, which WsUtil's address rewrite reads from
        // this property.
        System.setProperty("ws.box.port", String.valueOf(URI.create(AppRun.servers().boxChannelUrl()).getPort()));
        startMain();
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WsUtil.getBoxClient() != null && WsUtil.getBoxClient().isOpen();
            }
        }));
    }

    /** AppRun.startTo, keeping the controller so that the screen is destroyed after the test. */
    private MainActivity startMain() throws Exception {
        // Signs in and launches like AppRun.startTo but keeps the controller so tearDown can
        // destroy the screen.
        AppRun.signIn(AppRun.STUDENT);
        main = AppRun.launch(AppRun.STUDENT, MainActivity.class);
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WsUtil.getCenterClient() != null && WsUtil.getCenterClient().isOpen()
                        && course(POEM) != null && course(IN_SCHOOL) != null;
            }
        }));
        return main.get();
    }

    /**
     * Every wait in these tests allows 10000 ms.
     */
    private static boolean until(Callable<Boolean> cond) throws Exception {
        return AppRun.runUntil(cond, 10000);
    }

    /** The first rework row of the question (an earlier test's application may still be on EventBus and add one too). */
    private static ForceReworkList rework(String questId) {
        List<ForceReworkList> rows = DbUtil.getForceReworkListFunction().queryBuilder()
                .where(ForceReworkListDao.Properties.QuestId.eq(questId)).list();
        // Returns null when no row exists yet, so the wait keeps polling.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static ClassList course(String courseId) {
        // Returns null until the course row exists, which startMain's wait relies on.
        return DbUtil.getClassListService().queryBuilder().where(ClassListDao.Properties.CourseId.eq(courseId)).unique();
    }

    private Teacher teacher(String url) throws Exception {
        Teacher t = new Teacher(url, Long.parseLong(TEACHER));
        // Recorded so tearDown closes the connection after the test.
        teachers.add(t);
        return t;
    }

    /** The msgType of the next message from the student to the teacher, or null. */
    private static String reply(Teacher teacher) throws Exception {
        // next waits up to 10000 ms while running the app and returns null if nothing arrives.
        JsonObject frame = teacher.next();
        if (frame == null) {
            return null;
        }
        assertEquals(String.valueOf(AppRun.STUDENT), frame.get("from").getAsString());
        // ct holds JSON as a string, so it is parsed a second time to reach msgType.
        return new JsonParser().parse(frame.get("ct").getAsString()).getAsJsonObject().get("msgType").getAsString();
    }

    /** What the routing hands on through EventBus, in order. */
    public static class Events {
        /**
         * Each handler appends a short label, and the same-vision test compares the whole list,
         * order included.
         */
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(PptSameVisionEvent e) {
            // Records the index carried inside the event, 3 for the order sent in the test.
            got.add("PptSameVisionEvent " + e.getPptSameVision().getIndex());
        }

        @Subscribe
        public void on(PptSameVisionOld e) {
            got.add("PptSameVisionOld " + e.getPptIndexRaw());
        }

        @Subscribe
        public void on(FrameShoot e) {
            got.add("FrameShoot " + e.getStroke());
        }

        @Subscribe
        public void on(AllStrokeEvent e) {
            got.add("AllStrokeEvent");
        }

        @Subscribe
        public void on(PptFullScreen e) {
            got.add("PptFullScreen " + e.isOpened());
        }

        @Subscribe
        public void on(PptSameVision e) {
            got.add("PptSameVision " + e.getSameVision());
        }
    }
}
