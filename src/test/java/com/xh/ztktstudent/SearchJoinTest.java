/*
 * Robolectric tests of the search screen: each test gets a fresh database and servers in start,
 * reaches SearchActivity through the course list's search bar with openSearch, then types a key
 * and taps the search view. The servers field is the only shared state; start creates it before
 * each test and stop closes it after. openSearch and search are static and take their inputs as
 * arguments, so other tests can reuse them. Row texts and waits go through CourseListTest helpers.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.other.ui.impl.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandIns;

import static com.xh.ztktstudent.CourseListTest.ENGLISH;
import static com.xh.ztktstudent.CourseListTest.click;
import static com.xh.ztktstudent.CourseListTest.inDialog;
import static com.xh.ztktstudent.CourseListTest.toast;
import static com.xh.ztktstudent.CourseListTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11, search and join: results for a key, the join request and its message to the teacher, an empty key. */
@RunWith(RobolectricTestRunner.class)
public class SearchJoinTest {
    /**
     * Created in start and stopped in stop, so no test sees another test's requests.
     */
    private StandIns servers;

    @Before
    public void start() throws Exception {
        CourseListTest.freshDb();
        servers = CourseListTest.servers(0);
    }

    @After
    public void stop() throws Exception {
        // JUnit runs @After even when the test fails, so the servers are always stopped before the
        // next start builds new ones.
        servers.stop();
    }

    /** From the course list's search bar, as the student sees it. */
    static ActivityController<SearchActivity> openSearch(StandIns servers) throws Exception {
        MainActivity main = CourseListTest.startTo(servers, AppRun.STUDENT, MainActivity.class);
        click(main.findViewById(R.id.layout_search));
        // Robolectric only records the start; the intent is taken from the shadow, so the search
        // screen gets exactly the extras the app put in.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // setup runs the lifecycle up to resume, so the screen takes input at once; the controller
        // is returned so callers can destroy it later.
        return Robolectric.buildActivity(SearchActivity.class, search).setup();
    }

    /** Types the key, taps 搜索 and waits for the rows. */
    static RecyclerView search(SearchActivity search, String key, int rows) throws Exception {
        ((EditText) search.findViewById(R.id.search_et)).setText(key);
        // With an empty box the same view finishes the screen (see
        // aClosedScreenLeavesTheAppRunning), so its label is checked once a key is typed.
        assertEquals("搜索", ((TextView) search.findViewById(R.id.tv_search)).getText().toString());
        click(search.findViewById(R.id.tv_search));
        // The expected count, for example 2 for the key 刘, is passed on to CourseListTest.rows
        // before the list is returned for text checks.
        return CourseListTest.rows((RecyclerView) search.findViewById(R.id.recycler_search), rows);
    }

    @Test
    public void searchAndJoin() throws Exception {
        // Built before the join so the request has a receiver; joinRequestReaches later checks
        // that it arrived.
        AppRun.Teacher teacher = new AppRun.Teacher(servers.channelUrl(), 40002);
        SearchActivity search = openSearch(servers).get();
        RecyclerView list = search(search, "刘", 2);
        // Row 0 is the English course, so the teacher name and the 申请 label checked next belong to
        // it.
        assertEquals(Arrays.asList("英语 Unit 3 Colours", "数学 两位数乘法"), CourseListTest.texts(list, R.id.search_class_room));
        assertEquals("刘洋", CourseListTest.texts(list, R.id.search_tch_name).get(0));
        assertEquals("申请", CourseListTest.texts(list, R.id.search_type).get(0));

        // The tap asks for confirmation; inDialog first waits for the question naming the course,
        // then finds 确定 in the same dialog.
        click(list.getChildAt(0).findViewById(R.id.search_type));
        inDialog("确定加入英语 Unit 3 Colours吗");
        click(inDialog("确定"));
        CourseListTest.joinRequestReaches(teacher, ENGLISH);
        // Exactly one request from AppRun.STUDENT is recorded for ENGLISH; a repeated send would
        // show up as a second entry.
        assertEquals(Arrays.asList((int) AppRun.STUDENT), servers.classroom().requests(ENGLISH));
        final RecyclerView again = list;
        // The label turns to 审核中 only after the app hears back, so it is polled rather than read
        // at once.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "审核中".equals(CourseListTest.texts(again, R.id.search_type).get(0));
            }
        });
    }

    /** LeakCanary (XhApplication installs it) watches a closed screen; the app goes on. */
    @Test
    public void aClosedScreenLeavesTheAppRunning() throws Exception {
        final List<Throwable> died = new ArrayList<>();
        // Exceptions from any thread are collected here instead of ending the run, so a crash in
        // work that runs after the screen closes shows up as a list entry.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                died.add(e);
            }
        });
        ActivityController<SearchActivity> search = openSearch(servers);
        // With nothing typed, the tap finishes the screen instead of searching.
        click(search.get().findViewById(R.id.tv_search));
        assertTrue(search.get().isFinishing());
        search.pause().stop().destroy();
        // Thirty rounds, each calling CourseListTest.idle(1000) and then sleeping 100 ms, give
        // background work at least 3 s of real time in which to fail.
        for (int i = 0; i < 30; i++) {
            CourseListTest.idle(1000);
            Thread.sleep(100);
        }
        // Comparing with an empty list puts any caught throwable into the failure message.
        assertEquals(new ArrayList<Throwable>(), died);
        // A new screen built from the same intent must still find the two rows for 刘, showing the
        // app still works after the close.
        search(Robolectric.buildActivity(SearchActivity.class, search.getIntent()).setup().get(), "刘", 2);
    }

    @Test
    public void emptyKeyIsRefused() throws Exception {
        SearchActivity search = openSearch(servers).get();
        ((EditText) search.findViewById(R.id.search_et)).setText("   ");
        // Spaces alone count as no key: the key_no_null toast appears, no rows load, and unlike an
        // empty box the screen stays open.
        click(search.findViewById(R.id.tv_search));
        until(toast(search.getString(R.string.key_no_null)));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recycler_search)).getChildCount());
        assertTrue(!search.isFinishing());
    }

    /** Full-width Chinese punctuation typed in the search box is kept, with the text after it. */
    @Test
    public void fullWidthPunctuationStaysInTheKey() throws Exception {
        SearchActivity search = openSearch(servers).get();
        EditText key = search.findViewById(R.id.search_et);
        // The assertion checks that the full-width comma is neither dropped nor used to cut off
        // Unit.
        key.setText("英语，Unit");
        assertEquals("英语，Unit", key.getText().toString());
    }

    @Test
    public void noMatchShowsTheEmptyResult() throws Exception {
        final SearchActivity search = openSearch(servers).get();
        ((EditText) search.findViewById(R.id.search_et)).setText("物理");
        click(search.findViewById(R.id.tv_search));
        // The layout view becoming visible marks that the answer has arrived; without this wait,
        // the two checks below would pass before any answer came.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.findViewById(R.id.layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.recycler_search)).getChildCount());
        assertEquals(View.GONE, search.findViewById(R.id.search_content).getVisibility());
    }
}
