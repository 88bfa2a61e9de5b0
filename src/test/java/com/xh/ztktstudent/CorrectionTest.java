/*
 * Robolectric tests that open a course's work screen from the app's start and deliver a teacher's
 * corrections and added scores to it, either over the WebSocket channel through AppRun.Teacher or
 * over the TCP push link from AppRun.servers().push(). Each test first calls openCourse, which
 * clears statics left by earlier tests in the same JVM, so it runs before anything else reads
 * DbUtil or the EventBus. The static helpers are polling waits built on AppRun.runUntil, each with
 * its own timeout. Correction payloads come from correction(), and the drawn result is checked by
 * awaitDrawn comparing stroke text exactly. CourseListTest is shown beside this class; there is no
 * other shared state between them.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.db.entity.StuList;
import com.xh.ztktstudent.bean.daobean.QuestionInput;
import com.zalnerex.greendao.QuestionInputDao;
import com.zalnerex.greendao.UrlCacheDao;
import com.xh.common.base.XhApplication;
import com.xh.common.tcp.AddrTable;
import com.xh.common.util.NetWorkManager;
import com.xh.common.util.WsUtil;
import com.xh.wslibrary.client.WebSocketClientHandle;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.xh.ztktstudent.work.ui.impl.WorkTextFragment;
import com.zhitongyunle.xh_handwriting.HandWritingView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 corrections: a teacher's correction reaches the open question over the channel. */
@RunWith(RobolectricTestRunner.class)
public class CorrectionTest {
    /**
     * Title of the course row that openCourse taps; its work screen opens on question 500001,
     * which several tests correct or score.
     */
    static final String POEMS = "语文 古诗两首";

    /**
     * Statics outlive a test: DbUtil keeps DAO helpers of an earlier test's database (each test's
     * app opens a new one), and the EventBus keeps earlier tests' screens and apps subscribed.
     * Both are let go before the app starts; this test's app stays subscribed.
     */
    static void dropEarlierTests() throws Exception {
        // Every non-final static of DbUtil is set to null, so the app builds its DAO helpers again
        // on this test's database; final statics cannot be reset this way and are left alone.
        for (Field f : DbUtil.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // EventBus keeps its subscribers in this private map; reflection is the only way to list
        // them from outside.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied into a new list first, because unregister removes entries from this
        // same map while the loop walks it.
        for (Object s : new ArrayList<Object>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            // The running application stays subscribed; everything else from earlier tests is
            // dropped.
            if (s != RuntimeEnvironment.getApplication()) {
                EventBus.getDefault().unregister(s);
            }
        }
    }

    /** From the app's start: the course list, then a tap on the row of the course with this title. */
    static WorkActivity openCourse(final String title) throws Exception {
        // Must run before the app starts, or the new app would pick up DAO helpers and subscribers
        // of an earlier test.
        dropEarlierTests();
        MainActivity main = AppRun.startTo(MainActivity.class);
        // tapRow taps the row whose title matches and hands back the Intent the main screen would
        // start; the Intent is then started by hand in the next line.
        Intent work = SameVisionTest.tapRow(main, title, WorkActivity.class);
        // setup() takes the activity through create, start and resume, so the presenter begins
        // loading with the Intent's extras.
        final WorkActivity activity = Robolectric.buildActivity(WorkActivity.class, work).setup().get();
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen counts as open only once the presenter holds a question; a null
                // question means the course data has not loaded yet.
                return activity.getPresenter().getQuestion() != null;
            }
        }, 15000));
        return activity;
    }

    /** Taps until the tap takes (the app ignores taps within a second of the last accepted one). */
    static void tapUntil(final View view, final Callable<Boolean> done) throws Exception {
        // The click is repeated on every poll, so taps dropped by the one-second guard are
        // followed by more until one is accepted and done returns true, or 5 s pass.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                view.performClick();
                return done.call();
            }
        }, 5000));
    }

    /** Lays out a recycler view and returns its children once it has at least n. */
    static RecyclerView laidOut(final RecyclerView list, final int n) throws Exception {
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Measure and layout are repeated on every poll so that rows bound after new
                // adapter data count toward n. For example, n = 2 waits until the list has laid
                // out two children at 2000 × 1500.
                list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 2000, 1500);
                return list.getChildCount() >= n;
            }
        }, 15000));
        return list;
    }

    /** A tap on the question bar's item at this index; the work screen then shows that question. */
    static void tapQuestion(final WorkActivity work, final int index) throws Exception {
        // Index 1 waits for at least two children and clicks child 1; the assert then waits until
        // the presenter's position is also 1.
        laidOut((RecyclerView) work.findViewById(R.id.questList), index + 1).getChildAt(index).performClick();
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return work.getPresenter().getPosition() == index;
            }
        }, 5000));
    }

    /**
     * Reads WsUtil's private static centerClient by reflection; returns false both when no client
     * exists yet and when one exists but is not open.
     */
    static boolean channelOpen() throws Exception {
        Field f = WsUtil.class.getDeclaredField("centerClient");
        f.setAccessible(true);
        WebSocketClientHandle client = (WebSocketClientHandle) f.get(null);
        return client != null && client.isOpen();
    }

    /** Waits until the open question takes a typed answer, and the student's channel is open if asked. */
    static void awaitTextAnswer(final WorkActivity work, final boolean channel) throws Exception {
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // With channel false only the fragment check counts. That is used when the channel
                // does not matter, for example for the TCP push or after switching back to a
                // question.
                return (!channel || channelOpen()) && work.getSupportFragmentManager()
                        .findFragmentById(R.id.fram_workContent) instanceof WorkTextFragment;
            }
        }, 15000));
    }

    /** A teacher's correction of a text answer (WorkPresenter.PushResponse, correctVer 1). */
    static String correction(String questId, String url) {
        // Answer mode 2 is the text mode, per the list on the overload below.
        return correction(questId, url, 2);
    }

    /** The same for an answer of this answer mode (0 hand, 1 drawing, 2 text). */
    static String correction(String questId, String url, int answerMode) {
        // correctInfo is built as its own JSON text and then stored as a string property, so the
        // receiver must parse it a second time. The same url fills both correctURL and the single
        // entry of correctURLList.
        String correctInfo = "{\"correctURL\":\"" + url + "\",\"correctURLList\":[\"" + url
                + "\"],\"submitTime\":" + System.currentTimeMillis() + ",\"answerMode\":" + answerMode + "}";
        com.google.gson.JsonObject push = new com.google.gson.JsonObject();
        push.addProperty("questId", questId);
        push.addProperty("correctInfo", correctInfo);
        push.addProperty("correctVer", 1);
        // answerMode appears both inside correctInfo and at the top level of the push, always with
        // the same value.
        push.addProperty("answerMode", answerMode);
        return push.toString();
    }

    /** Waits until the answer area of the open question shows these correction strokes. */
    static void awaitDrawn(WorkActivity work, final String stroke) throws Exception {
        // Only direct children of the answer area are searched, so a HandWritingView nested deeper
        // would not be found.
        final ViewGroup page = (ViewGroup) work.findViewById(R.id.handWritingCont);
        assertTrue("correction not drawn", AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int k = 0; k < page.getChildCount(); k++) {
                    View v = page.getChildAt(k);
                    // The strokes must equal the uploaded file's text exactly; a drawn but
                    // re-encoded stroke string fails the wait.
                    if (v instanceof HandWritingView && stroke.equals(((HandWritingView) v).getStrokes())) {
                        return true;
                    }
                }
                return false;
            }
        }, 15000));
    }

    @Test
    public void teachersCorrectionIsDrawnOnTheOpenQuestion() throws Exception {
        final WorkActivity work = openCourse(POEMS);
        // The course opens on its first question, whose id the correction below targets.
        assertEquals("500001", work.getPresenter().getQuestion().getQuestionId());
        // The channel must be open before the teacher sends, or the order could arrive before the
        // student is connected.
        awaitTextAnswer(work, true);
        final String stroke = "HW@1.0@CURVE,0,-65536,2.0,10.0,10.0,120.0,80.0";
        // The stroke text is stored on the file server, and the returned url is what the
        // correction points at; the app has to download it before drawing.
        String url = AppRun.servers().files().put("correct-30001-500001.str", stroke.getBytes(Charset.forName("UTF-8")));
        AppRun.Teacher teacher = new AppRun.Teacher(AppRun.servers().channelUrl(), 40001);
        teacher.order("300011", correction("500001", url));

        awaitDrawn(work, stroke);
        // Closes the teacher's connection so it does not stay open into the next test.
        teacher.closeBlocking();
    }

    @Test
    public void publishedObjectiveQuestionShowsWhatTheClassAnswered() throws Exception {
        final WorkActivity work = openCourse("数学 两位数乘法");
        // Index 1 of the question bar is the second question, 500012.
        tapQuestion(work, 1);
        assertEquals("500012", work.getPresenter().getQuestion().getQuestionId());
        // A one-element array lets the anonymous Callable assign the list it finds, since captured
        // locals must be final.
        final RecyclerView[] answers = new RecyclerView[1];
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                answers[0] = (RecyclerView) work.findViewById(R.id.obj_answer_list);
                // The list may exist before its data arrives, so visibility and exactly two answer
                // rows are both required.
                return answers[0] != null && answers[0].getVisibility() == View.VISIBLE
                        && answers[0].getAdapter().getItemCount() == 2;
            }
        }, 15000));
        laidOut(answers[0], 2);
        View first = answers[0].getChildAt(0);
        assertEquals("B", ((TextView) first.findViewById(R.id.item_answer_content_tv)).getText().toString());
        // The first row shows the option and the share of the class that picked it; both are
        // compared as displayed text.
        assertEquals("33%", ((TextView) first.findViewById(R.id.item_answer_scale_tv)).getText().toString());
        final android.widget.AbsListView names = (android.widget.AbsListView) first.findViewById(R.id.item_answer_username_grid);
        assertTrue("no names", AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The outer list is laid out again on each poll, because the names grid inside the
                // first row gets its adapter later than the row itself.
                laidOut(answers[0], 2);
                android.widget.Adapter names = ((android.widget.AbsListView) answers[0].getChildAt(0)
                        .findViewById(R.id.item_answer_username_grid)).getAdapter();
                // Exactly one name is expected under the first option; the adapter's items are
                // StuList entries, compared by their user name.
                return names != null && names.getCount() == 1
                        && "王芳".equals(((StuList) names.getItem(0)).getSUserName());
            }
        }, 10000));
        // The second answer row shows a different option; only its text is checked.
        assertEquals("C", ((TextView) answers[0].getChildAt(1).findViewById(R.id.item_answer_content_tv)).getText().toString());
    }

    /**
     * Points the classroom server entry's TCP port at the push stand-in and has the app report
     * itself there (NetWorkManager.reportClientInfo connects first), as the link does on a device.
     */
    static void joinPushLink() throws Exception {
        // Only the TCP port of the server-type entry is changed; its host is kept.
        // reportClientInfo then connects to that port.
        XhApplication.getAddrTable().getAddrByType(AddrTable.ConnectAddr.DOMAIN_TYPE_SERVER)
                .setTcpPort(AppRun.servers().pushPort());
        NetWorkManager.getInstance().reportClientInfo();
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The link counts as joined once NetWorkManager reports a TCP connection; 10 s is
                // the limit.
                return NetWorkManager.getInstance().isTcpConnect();
            }
        }, 10000));
    }

    /** A teacher's push through the push stand-in to the student, sent once the student's link is known there. */
    static void push(final int op, final String json) throws Exception {
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // send returning 0 is taken to mean the student is not yet known to the push
                // server, so the send is retried until it returns more than 0. The student id is
                // cast to int, and WorkBoardTest.COURSE is parsed as the course number.
                return AppRun.servers().push().send((int) AppRun.STUDENT, op, Long.parseLong(WorkBoardTest.COURSE),
                        json.getBytes(Charset.forName("UTF-8"))) > 0;
            }
        }, 10000));
    }

    @Test
    public void addedScoreShowsInAPopupOnTheQuestion() throws Exception {
        final WorkActivity work = openCourse(POEMS);
        joinPushLink();
        // The JSON's M value is the text the popup is expected to show; questId names the open
        // question.
        push(32888, "{\"F\":1,\"C\":17,\"M\":\"+3\",\"questId\":500001}");
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Tapping refresh is what the test relies on to bring up the popup after the push.
        work.findViewById(R.id.course_toolbar_action_refresh_work).performClick();
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing();
            }
        }, 10000));
        // The popup's R.id.multy view must show the pushed M value verbatim.
        assertEquals("+3", ((TextView) app.getLatestPopupWindow().getContentView().findViewById(R.id.multy)).getText().toString());
    }

    @Test
    public void correctionPushedOverTcpIsDrawnToo() throws Exception {
        WorkActivity work = openCourse(POEMS);
        // The WebSocket channel is not required here, because the correction travels over TCP
        // only.
        awaitTextAnswer(work, false);
        String stroke = "HW@1.0@LINE,0,-16776961,2.0,5.0,5.0,60.0,60.0";
        String url = AppRun.servers().files().put("correct-tcp-500001.str", stroke.getBytes(Charset.forName("UTF-8")));
        joinPushLink();
        // The ack count is read before the push, so only acks sent after this push make the later
        // check pass.
        final int acks = AppRun.servers().push().acks().size();
        // The same correction payload as on the channel is sent with push op 32006.
        push(32006, correction("500001", url));
        awaitDrawn(work, stroke);
        assertTrue("no ack", AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The wait ends once the push server has received at least one more ack than
                // before the push.
                return AppRun.servers().push().acks().size() > acks;
            }
        }, 5000));
    }

    @Test
    public void correctionOfAnotherQuestionWaitsUntilItIsOpened() throws Exception {
        WorkActivity work = openCourse(POEMS);
        awaitTextAnswer(work, true);
        // Moving to question 1 first means the correction for 500001 arrives while another
        // question is open.
        tapQuestion(work, 1);
        String stroke = "HW@1.0@DASHLINE,0,-16711936,2.0,20.0,20.0,90.0,40.0";
        final String url = AppRun.servers().files().put("correct-later-500001.str", stroke.getBytes(Charset.forName("UTF-8")));
        AppRun.Teacher teacher = new AppRun.Teacher(AppRun.servers().channelUrl(), 40001);
        teacher.order("300011", correction("500001", url));
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The correction is stored on the question's QuestionInput rows even though that
                // question is not shown; any row with the url counts.
                List<QuestionInput> inputs = DbUtil.getQuestionInputDaoFunction().queryBuilder()
                        .where(QuestionInputDao.Properties.QuestionId.eq("500001")).list();
                for (QuestionInput in : inputs) {
                    if (url.equals(in.getCorrection())) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000));
        // No cache entry ends with this file's name, so the stroke file was not downloaded while
        // the question was closed.
        assertTrue(DbUtil.getUrlCacheFunction().queryBuilder()
                .where(UrlCacheDao.Properties.Url.like("%correct-later-500001.str")).list().isEmpty());
        // Reopening question 0 is what should fetch the file and draw it.
        tapQuestion(work, 0);
        awaitTextAnswer(work, false);
        awaitDrawn(work, stroke);
        teacher.closeBlocking();
    }

    /** A one-page correction of a drawing answer is stored on the question's first drawing page. */
    @Test
    public void drawingCorrectionIsStoredOnItsFirstPage() throws Exception {
        WorkActivity work = openCourse(POEMS);
        awaitTextAnswer(work, true);
        // Answer mode 1, the drawing mode, is sent for question 500002, which is not the open
        // question.
        final String url = AppRun.servers().files().put("correct-drawing-500002.str",
                "HW@1.0@LINE,0,-65536,2.0,10.0,10.0,70.0,30.0".getBytes(Charset.forName("UTF-8")));
        AppRun.Teacher teacher = new AppRun.Teacher(AppRun.servers().channelUrl(), 40001);
        teacher.order("300011", correction("500002", url, 1));
        assertTrue("correction not stored", AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // detachAll clears the DAO's entity cache, so each poll reads rows as stored now
                // instead of entities loaded on an earlier poll.
                DbUtil.getQuestionInputDao().detachAll();
                List<QuestionInput> pages = DbUtil.getQuestionInputDaoFunction().queryBuilder()
                        .where(QuestionInputDao.Properties.QuestionId.eq("500002"), QuestionInputDao.Properties.Mode.eq(3)).list();
                return url.equals(pages.get(0).getCorrection());
            }
        }, 10000));
        teacher.closeBlocking();
    }

    /** A teacher's added score on the open question, then a refresh; returns the new popup once it shows. */
    static PopupWindow scorePopup(WorkActivity work, String score) throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The popup showing before the push is remembered, so the wait below needs a different
        // popup instance to be showing.
        final PopupWindow before = app.getLatestPopupWindow();
        push(32888, "{\"F\":1,\"C\":17,\"M\":\"" + score + "\",\"questId\":500001}");
        work.findViewById(R.id.course_toolbar_action_refresh_work).performClick();
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With before null, any showing popup satisfies the first condition.
                return app.getLatestPopupWindow() != before && app.getLatestPopupWindow().isShowing();
            }
        }, 10000));
        return app.getLatestPopupWindow();
    }

    /** A second added score within the popup's time closes the first score's popup. */
    @Test
    public void secondAddedScoreClosesTheFirstPopup() throws Exception {
        WorkActivity work = openCourse(POEMS);
        joinPushLink();
        PopupWindow first = scorePopup(work, "+3");
        // The second score arrives while the first popup is still up; its new popup replaces the
        // latest one.
        scorePopup(work, "+2");
        // Reaching here means the second popup is showing, so the first must have been dismissed
        // by it.
        assertFalse(first.isShowing());
    }
}
