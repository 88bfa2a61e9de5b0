/*
 * Tests the hidden courses screen against a local server on which MATHS starts hidden for the
 * student, with a fresh database before each test and the servers stopped after it. Each test
 * opens HideActivity from the course list's left header and checks its rows. Restoring through the
 * swipe menu must empty the server's hidden list, the adapter and the local isHide flag. Restoring
 * a course the server does not know brings up an error dialog and leaves both lists unchanged.
 * With the server stopped, the hidden rows stored on the tablet are shown.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.xh.common.db.DbUtil;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.other.ui.impl.HideActivity;
import com.xh.ztktstudent.other.ui.impl.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import standin.server.StandIns;

import static com.xh.ztktstudent.CourseListTest.CHINESE;
import static com.xh.ztktstudent.CourseListTest.MATHS;
import static com.xh.ztktstudent.CourseListTest.click;
import static com.xh.ztktstudent.CourseListTest.hidden;
import static com.xh.ztktstudent.CourseListTest.inDialog;
import static com.xh.ztktstudent.CourseListTest.swipeMenu;
import static com.xh.ztktstudent.CourseListTest.texts;
import static com.xh.ztktstudent.CourseListTest.toast;
import static com.xh.ztktstudent.CourseListTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J15, hidden courses: the list and restoring a course; a course deleted meanwhile is refused (22001). */
@RunWith(RobolectricTestRunner.class)
public class HiddenCoursesTest {
    /**
     * Created in start and stopped in stop, so each test gets its own servers.
     */
    private StandIns servers;

    @Before
    public void start() throws Exception {
        CourseListTest.freshDb();
        servers = CourseListTest.servers(0);
        // The server's hidden list starts with MATHS, the row each test expects first.
        servers.classroom().hide(AppRun.STUDENT, MATHS, true);
    }

    @After
    public void stop() throws Exception {
        servers.stop();
    }

    /**
     * The course list's left header button, 隐藏, opens the hidden courses; their list comes from
     * the server. `stale`, a row the app kept, is stored once the course list has loaded.
     */
    private RecyclerView openHidden(int rows, ClassList stale) throws Exception {
        MainActivity main = CourseListTest.startTo(servers, AppRun.STUDENT, MainActivity.class);
        CourseListTest.courseRows(main, 2);
        if (stale != null) {
            DbUtil.getClassListService().insertOrUpdate(stale);
        }
        click(main.findViewById(R.id.layout_left_all));
        // The click must open HideActivity, and the activity is then built from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HideActivity.class.getName(), intent.getComponent().getClassName());
        HideActivity hide = Robolectric.buildActivity(HideActivity.class, intent).setup().get();
        return CourseListTest.rows((RecyclerView) hide.findViewById(R.id.recyclerHide), rows);
    }

    @Test
    public void listAndRestore() throws Exception {
        RecyclerView list = openHidden(1, null);
        assertEquals(Collections.singletonList("数学 两位数乘法"), texts(list, R.id.classroom_tv));
        swipeMenu(list.getChildAt(0));
        until(toast("恢复成功"));
        // Restoring clears the course from the server's hidden list.
        assertEquals(Collections.emptyList(), hidden(servers));
        assertEquals(0, list.getAdapter().getItemCount());
        // The local MATHS row is updated too, with isHide back at 0.
        assertEquals(0, DbUtil.getClassListService().query(MATHS).getIsHide());
    }

    @Test
    public void restoringACourseDeletedMeanwhileIsRefused() throws Exception {
        // A course id the server does not list, stored as hidden, so it shows beside MATHS but
        // cannot be restored.
        ClassList deleted = new ClassList();
        deleted.setCourseId("10000004005125");
        deleted.setClassDesc("语文 旧课堂");
        deleted.setIsHide(1);
        deleted.setReqStatus(2);
        RecyclerView list = openHidden(2, deleted);
        assertEquals(Arrays.asList("数学 两位数乘法", "语文 旧课堂"), texts(list, R.id.classroom_tv));
        // Swipes the second row, the deleted course.
        swipeMenu(list.getChildAt(1));
        inDialog("错误码:10400322001");
        click(inDialog("确定"));
        // After the refusal nothing is removed: two rows remain locally, and MATHS is the only
        // course hidden on the server.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Collections.singletonList(MATHS), hidden(servers));
    }

    // The hidden courses stored on the tablet show while the server does not answer.
    @Test
    public void storedHiddenCoursesShowWithoutTheServer() throws Exception {
        MainActivity main = CourseListTest.startTo(servers, AppRun.STUDENT, MainActivity.class);
        CourseListTest.courseRows(main, 2);
        // CHINESE is hidden only in the local database; the server never marks it hidden.
        ClassList chinese = DbUtil.getClassListService().query(CHINESE);
        chinese.setIsHide(1);
        DbUtil.getClassListService().insertOrUpdate(chinese);
        // With the servers stopped, the hidden list can come only from stored rows, and it shows
        // just CHINESE.
        servers.stop();
        click(main.findViewById(R.id.layout_left_all));
        HideActivity hide = Robolectric.buildActivity(HideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = CourseListTest.rows((RecyclerView) hide.findViewById(R.id.recyclerHide), 1);
        assertEquals(Collections.singletonList("语文 古诗两首"), texts(list, R.id.classroom_tv));
        // The screen also shows a dialog with a 确定 button, which this click confirms.
        click(inDialog("确定"));
    }
}
