/*
 * Robolectric tests of the main screen's course list. Each test starts its own StandIns servers
 * from a seed JSON, which is either stubs/standin/server/seed.json with added older courses or an
 * edited copy. The app then starts for a chosen student through startTo, the test works the list
 * with synthetic touches, taps and pulls, and it checks rows, toasts, dialogs, started Intents and
 * the server's state. freshDb runs before every test and servers.stop after it, so DAO wrappers
 * and server data do not carry over between tests. The static helpers are shared by the tests and
 * may be called from elsewhere, since they are package-visible.
 */
package com.xh.ztktstudent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.other.ui.impl.TeacherClassRoomActivity;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import com.xh.common.db.DbUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8, the course list: first page, refresh, next page, hide, open, teacher, exit; and its rules. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {
    /**
     * Course ids from the seed file, used to check hidden courses and Intent extras against what
     * the server stores.
     */
    static final String CHINESE = "10000004005121";
    static final String MATHS = "10000004005122";
    static final String ENGLISH = "10000004005124";
    private StandIns servers;

    @Before
    public void useThisTestsDb() throws Exception {
        freshDb();
    }

    /**
     * Each test's app opens a new database, but DbUtil keeps the DAO wrappers built in the first
     * test of the JVM: they are dropped, so that the app builds them on this test's database.
     */
    static void freshDb() throws Exception {
        // Only non-final statics can be reset; setting them to null makes the app rebuild its
        // wrappers on first use.
        for (Field f : DbUtil.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    @After
    public void stop() throws Exception {
        servers.stop();
    }

    /** Stand-ins of their own (the seed plus `older` older courses of the student), so that changes stay in one test. */
    static StandIns servers(int older) throws Exception {
        JsonObject seed = seed();
        // With older = 22, the loop adds courses 10000004006001 to 10000004006022. Their create
        // and update times are 1700000001000 to 1700000022000, one second apart, and each has the
        // student as its only member.
        for (int i = 1; i <= older; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("courseId", String.valueOf(10000004006000L + i));
            c.addProperty("teacherId", 40001);
            c.addProperty("title", "旧课 " + i);
            c.addProperty("createTime", 1700000000000L + i * 1000L);
            c.addProperty("updateTime", 1700000000000L + i * 1000L);
            JsonArray members = new JsonArray();
            members.add(AppRun.STUDENT);
            c.add("members", members);
            seed.getAsJsonArray("courses").add(c);
        }
        return servers(seed);
    }

    static JsonObject seed() throws Exception {
        // The path is relative, so the tests rely on the working directory being the project root.
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/standin/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static StandIns servers(JsonObject seed) throws Exception {
        // The seed is written to a temporary file deleted at JVM exit, because StandIns.start
        // reads the seed from the path in the system property.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.seed", file.getPath());
        try {
            return StandIns.start();
        } finally {
            // The property is cleared even if start fails, so a later start does not read this
            // test's seed.
            System.clearProperty("standin.seed");
        }
    }

    /** As AppRun.startTo, against the given stand-ins, for the given student. */
    static <T extends Activity> T startTo(StandIns s, long student, final Class<T> next) throws Exception {
        // The user record stores the student's id and the given servers' registry url before
        // launch, so the app talks to this test's servers.
        CPVDUserData.setUser(RuntimeEnvironment.getApplication(), new CPVDUser(student, AppRun.SCHOOL, 1, s.registryUrl(), "tablet-1"));
        return AppRun.launch(student, next).get();
    }

    /** The main screen's course list, once it shows `rows` rows. */
    static RecyclerView courseRows(MainActivity main, int rows) throws Exception {
        return rows((RecyclerView) main.findViewById(R.id.recycler_view), rows);
    }

    /** The list, once it shows `rows` rows. */
    static RecyclerView rows(final RecyclerView list, final int rows) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must equal rows exactly; more rows than expected keep the wait going
                // until it times out.
                return list.getChildCount() == rows;
            }
        });
        return list;
    }

    /** The texts of view `id` in the rows on screen. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every on-screen row must contain a TextView with this id, or the cast or lookup
            // fails.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.classroom_tv)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // The error lists the titles on screen, to show what was there instead.
        throw new AssertionError("no row " + title + " in " + texts(list, R.id.classroom_tv));
    }

    /** A finger's drag from (x, y) by (dx, dy), then lets go. */
    static void drag(View v, float x, float y, float dx, float dy) {
        // All events share one down time. The ten moves follow at 10 ms steps to t + 100, and the
        // up comes at t + 120. For example, dx = -200 moves the touch 20 px left per step.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // The main looper runs 100 ms, so reactions posted by the gesture take effect before the
        // caller continues.
        idle(100);
    }

    /** Swipes a row to the left and taps the first item of the menu it shows. */
    static void swipeMenu(View row) throws InterruptedException {
        // The drag starts 10 px from the row's right edge and moves 200 px left, which is enough
        // to open the swipe menu.
        drag(row, row.getWidth() - 10, 20, -200, 0);
        ViewGroup menuRow = (ViewGroup) row;
        // The menu item is taken to be the row's last child, and it must be visible before it is
        // tapped.
        View item = menuRow.getChildAt(menuRow.getChildCount() - 1);
        assertEquals(View.VISIBLE, item.getVisibility());
        click(item);
    }

    /** Taps a view once the app's guard against a second tap within 1 s (wall clock) has passed. */
    /**
     * After a pull, the layout hands on to its listener when its spinner's animation ends; views
     * are not drawn here, so the animation does not run, and the test hands on in its place.
     */
    static void pulled(SwipeRefreshLayout layout) throws Exception {
        // The pull must have put the layout into refreshing state; otherwise calling the listener
        // would not reproduce a real pull.
        assertTrue(layout.isRefreshing());
        // mListener is private in SwipeRefreshLayout, so reflection is the only way to call it
        // directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static void click(View v) throws InterruptedException {
        // Sleeps 1001 ms of real time and also advances the main looper by 1001 ms, so more than a
        // second has passed on both clocks since the previous tap.
        Thread.sleep(1001);
        idle(1001);
        // performClick returns false when the view has no click listener, so the assert also
        // checks that a handler exists.
        assertTrue(v.performClick());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void until(Callable<Boolean> cond) throws Exception {
        // Gives every wait in this class the same 10 s limit.
        assertTrue(AppRun.runUntil(cond, 10000));
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent toast is compared, so an earlier matching toast followed by
                // another one fails.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** The view under root that shows text. */
    static View withText(View root, String text) {
        // The search is depth first and returns the first match in child order. Only TextViews and
        // their subclasses can match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof test in the loop condition stops the search at leaf views without casting
        // them.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The latest dialog's view that shows text, once the dialog is up. */
    static View inDialog(final String text) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog must be showing and contain the text; a dismissed latest dialog keeps
                // the wait going.
                return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
            }
        });
        // The search is repeated after the wait to return the view itself, because the Callable
        // can only return a boolean.
        return withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Waits for the teacher's next message and checks that it is the join request 300001 of the student for the course. */
    static void joinRequestReaches(AppRun.Teacher teacher, String courseId) throws Exception {
        // The message is parsed in three layers. The outer order carries cmd and from, its ct
        // field is JSON text holding msgType and payload, and payload is JSON text again, holding
        // the course and student ids.
        JsonObject order = teacher.next();
        assertTrue(order != null);
        assertEquals(2, order.get("cmd").getAsInt());
        assertEquals(String.valueOf(AppRun.STUDENT), order.get("from").getAsString());
        JsonObject content = new JsonParser().parse(order.get("ct").getAsString()).getAsJsonObject();
        assertEquals("300001", content.get("msgType").getAsString());
        JsonObject apply = new JsonParser().parse(content.get("payload").getAsString()).getAsJsonObject();
        assertEquals(courseId, apply.get("courseId").getAsString());
        assertEquals(String.valueOf(AppRun.STUDENT), apply.get("stuId").getAsString());
    }

    @SuppressWarnings("unchecked")
    static List<String> hidden(StandIns s) {
        List<String> ids = new ArrayList<>();
        // The classroom server is queried with an empty parameter map and the flags true and
        // false; the courseId of each row in classList is collected in server order.
        for (Object row : (List<Object>) s.classroom().courses(AppRun.STUDENT, new HashMap<String, String>(), true, false).get("classList")) {
            ids.add((String) ((Map<String, Object>) row).get("courseId"));
        }
        return ids;
    }

    @Test
    public void firstPageRefreshAndNextPageAtTheEnd() throws Exception {
        servers = servers(22);
        MainActivity main = startTo(servers, AppRun.STUDENT, MainActivity.class);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page is complete once the adapter holds 19 items, whether or not all
                // of them are on screen.
                return list.getAdapter().getItemCount() == 19;
            }
        });
        assertEquals("科学 植物的一生", texts(list, R.id.classroom_tv).get(0));
        assertEquals("数学 两位数乘法", texts(list, R.id.classroom_tv).get(1));
        assertEquals("陈晨", texts(list, R.id.tch_name).get(0));
        // the in-school course comes from the box only, marked as such
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.inschool_mode_icon).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.inschool_mode_icon).getVisibility());

        // Jumping to the last loaded row first lets the upward drag reach the end of the list,
        // which loads the next page.
        list.scrollToPosition(18);
        idle(100);
        drag(list, 100, 200, 0, -150);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the second page the adapter holds 25 items.
                return list.getAdapter().getItemCount() == 25;
            }
        });
        drag(list, 100, 200, 0, -150);
        // A further drag at the end finds nothing more, and the app reports it with the no_data
        // toast.
        until(toast(main.getString(R.string.no_data)));

        JsonObject request = new JsonObject();
        request.addProperty("courseId", ENGLISH);
        // The server records a join request for the English course and then admits the student, so
        // the refresh has a new course to show.
        servers.classroom().request(AppRun.STUDENT, request);
        servers.classroom().admit(AppRun.STUDENT, ENGLISH);
        list.scrollToPosition(0);
        idle(100);
        // A 400 px downward drag near the top of the swipe layout, with the list scrolled to row
        // 0, starts the pull.
        drag(main.findViewById(R.id.swipe_layout), 100, 10, 0, 400);
        pulled((SwipeRefreshLayout) main.findViewById(R.id.swipe_layout));
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refreshed list shows the newly admitted course as its first row, identified
                // by its title prefix.
                return texts(list, R.id.classroom_tv).get(0).startsWith("英语");
            }
        });
    }

    @Test
    public void theFetchedTeacherNicknameIsStoredAndShown() throws Exception {
        JsonObject seed = seed();
        for (JsonElement course : seed.getAsJsonArray("courses")) {
            // Every course is seeded with the same stale nickname, so a correct row must show the
            // fetched name instead.
            course.getAsJsonObject().addProperty("tchNkName", "旧昵称");
        }
        servers = servers(seed);
        MainActivity main = startTo(servers, AppRun.STUDENT, MainActivity.class);
        RecyclerView list = courseRows(main, 3);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once two nickname rows are stored.
                return DbUtil.getNickNameDaoFunction().count() == 2;
            }
        });
        // The rows are bound again after the nicknames are stored, so the second row reads the
        // stored name rather than the one seeded with the course.
        list.getAdapter().notifyDataSetChanged();
        idle(100);
        assertEquals("刘洋", texts(list, R.id.tch_name).get(1));
    }

    // A teacher whose id lies inside an earlier teacher's id (4000 in 40002) gets a nickname too.
    @Test
    public void aTeacherIdInsideAnEarlierOneGetsItsNicknameToo() throws Exception {
        JsonObject seed = seed();
        // Teacher 4000 is added, and its id is contained in 40002 as text; the test checks that
        // this teacher still gets its own nickname.
        seed.getAsJsonArray("teachers").add(new JsonParser().parse("{\"id\": 4000, \"nickName\": \"周敏\"}"));
        seed.getAsJsonArray("courses").add(new JsonParser().parse("{\"courseId\": \"10000004005126\", \"teacherId\": 4000,"
                + " \"title\": \"美术 画春天\", \"tchNkName\": \"旧昵称\", \"createTime\": 1764200000000,"
                + " \"updateTime\": 1764300000000, \"members\": [" + AppRun.STUDENT + "]}"));
        servers = servers(seed);
        MainActivity main = startTo(servers, AppRun.STUDENT, MainActivity.class);
        RecyclerView list = courseRows(main, 4);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With the added teacher, three nickname rows are expected.
                return DbUtil.getNickNameDaoFunction().count() == 3;
            }
        });
        list.getAdapter().notifyDataSetChanged();
        idle(100);
        assertEquals("周敏", ((TextView) row(list, "美术 画春天").findViewById(R.id.tch_name)).getText().toString());
    }

    @Test
    public void swipeHidesACourseButNotAnInSchoolOne() throws Exception {
        servers = servers(0);
        MainActivity main = startTo(servers, AppRun.STUDENT, MainActivity.class);
        RecyclerView list = courseRows(main, 3);
        // The in-school course is refused with a toast, and the server's hidden list stays empty.
        swipeMenu(row(list, "科学 植物的一生"));
        until(toast("校内课程无法隐藏"));
        assertTrue(hidden(servers).isEmpty());

        swipeMenu(row(list, "语文 古诗两首"));
        until(toast(main.getString(R.string.hide_success)));
        // The ordinary course becomes the server's first hidden id and disappears from the
        // adapter, leaving 2 items.
        assertEquals(CHINESE, hidden(servers).get(0));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void rowOpensTheCourseAndTheTeacherNameHisCourses() throws Exception {
        servers = servers(0);
        MainActivity main = startTo(servers, AppRun.STUDENT, MainActivity.class);
        RecyclerView list = courseRows(main, 3);
        click(row(list, "数学 两位数乘法"));
        // The row tap starts WorkActivity. Its Intent carries the course id as classid, jumpway 1
        // and the course's teacher id.
        Intent work = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(MATHS, work.getStringExtra("classid"));
        assertEquals(1, work.getIntExtra("jumpway", 0));
        assertEquals(40002L, work.getLongExtra("teacherId", 0));

        // The teacher-name view inside the same row has its own click and opens the teacher's
        // classroom screen instead of the course.
        click(row(list, "数学 两位数乘法").findViewById(R.id.tch_name));
        Intent teacher = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherClassRoomActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(40002L, teacher.getLongExtra("teacherId", 0));
        assertEquals("刘老师", teacher.getStringExtra("teacherName"));
    }

    @Test
    public void aStudentTheServerDoesNotKnowIsTold() throws Exception {
        servers = servers(0);
        // Student 39999 is not in the seed. The app's error dialog with this code must appear, and
        // its confirm button must accept a click.
        startTo(servers, 39999, MainActivity.class);
        inDialog("错误码:10400322003");
        click(inDialog("确定"));
    }

    @Test
    public void backTwiceExits() throws Exception {
        servers = servers(0);
        MainActivity main = startTo(servers, AppRun.STUDENT, MainActivity.class);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the confirm-exit toast and leaves the screen running.
        assertEquals(main.getString(R.string.return_check_close), ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The replacement SecurityManager allows every permission but turns System.exit into an
        // exception that carries the status. The JVM keeps running, and the test can see the exit
        // code.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reaching this line means the second back press returned without calling exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous SecurityManager is restored even when the asserts fail; the permissive
            // checkPermission lets this call pass.
            System.setSecurityManager(before);
        }
        // The activity was also finishing when exit was called.
        assertTrue(main.isFinishing());
    }
}
