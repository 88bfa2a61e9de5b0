/*
 * Robolectric tests of the screen that lists one teacher's courses, which opens when a teacher's
 * name is tapped in the student's main course list. Each test starts from an empty database and
 * fresh servers, held in a field that the @After method stops. The first test sends a join
 * request, runs a search that stores extra courses locally, then joins one listed course and opens
 * another into WorkActivity. The second test shows that the list is read again from the local
 * database when the screen resumes.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.xh.common.db.DbUtil;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.other.ui.impl.SearchActivity;
import com.xh.ztktstudent.other.ui.impl.TeacherClassRoomActivity;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import standin.server.StandIns;

import static com.xh.ztktstudent.CourseListTest.ENGLISH;
import static com.xh.ztktstudent.CourseListTest.MATHS;
import static com.xh.ztktstudent.CourseListTest.click;
import static com.xh.ztktstudent.CourseListTest.inDialog;
import static com.xh.ztktstudent.CourseListTest.row;
import static com.xh.ztktstudent.CourseListTest.texts;
import static com.xh.ztktstudent.CourseListTest.toast;
import static com.xh.ztktstudent.CourseListTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J16, one teacher's courses: the list (the local courses of the teacher), joining one, opening one. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCoursesTest {
    /**
     * Each test assigns it, and stop shuts it after that test, so the servers one test starts are
     * gone before the next test runs.
     */
    private StandIns servers;

    @After
    public void stop() throws Exception {
        servers.stop();
    }

    @Test
    public void teachersCoursesJoinAndOpen() throws Exception {
        CourseListTest.freshDb();
        servers = CourseListTest.servers(0);
        JsonObject earlier = new JsonObject();
        earlier.addProperty("courseId", ENGLISH);
        // Asks to join ENGLISH as the student before the app starts; by the note below, the search
        // keeps courses the student asked to join, so this request is what lets English reach the
        // teacher's list.
        servers.classroom().request(AppRun.STUDENT, earlier);
        // The teacher client is made on the servers' channel before the app runs, so the join
        // request that joinRequestReaches checks at the end can arrive at it.
        AppRun.Teacher teacher = new AppRun.Teacher(servers.channelUrl(), 40002);
        MainActivity main = CourseListTest.startTo(servers, AppRun.STUDENT, MainActivity.class);
        RecyclerView courses = CourseListTest.courseRows(main, 3);
        // a search keeps the courses it finds that the student asked to join
        click(main.findViewById(R.id.layout_search));
        // The search screen is built from the intent that main just started; setup takes it
        // through create, start and resume.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SearchJoinTest.search(search, "刘", 2);

        // The tap goes to the teacher-name view of the maths row, and that starts
        // TeacherClassRoomActivity.
        click(row(courses, "数学 两位数乘法").findViewById(R.id.tch_name));
        Intent intent = shadowOf(main).getNextStartedActivity();
        TeacherClassRoomActivity room = Robolectric.buildActivity(TeacherClassRoomActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) room.findViewById(R.id.rl_teacherclassRoom);
        // Lets the list load before its texts are read.
        CourseListTest.idle(100);
        assertEquals(Arrays.asList("英语 Unit 3 Colours", "数学 两位数乘法"), texts(list, R.id.search_class_room));
        // Row 0's status shows as pending review, matching the request sent at the start.
        assertEquals("审核中", texts(list, R.id.search_type).get(0));

        // The English row is not joined yet, so tapping it asks for confirmation with a message
        // built from sure_add, the course title and what; confirming must show the sent toast and
        // deliver the request to the teacher.
        click(list.getChildAt(0));
        inDialog(room.getString(R.string.sure_add) + "英语 Unit 3 Colours" + room.getString(R.string.what));
        click(inDialog(room.getString(R.string.confirm)));
        until(toast(room.getString(R.string.succeed_send_apply)));
        CourseListTest.joinRequestReaches(teacher, ENGLISH);

        // The maths row is a joined course, so tapping it opens WorkActivity instead; because
        // getIntExtra defaults to 0, a missing jumpway fails the last check.
        click(list.getChildAt(1));
        Intent work = shadowOf(room).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(MATHS, work.getStringExtra("classid"));
        assertEquals(1, work.getIntExtra("jumpway", 0));
    }

    // A course of the teacher gone from the tablet leaves the list when the screen comes back.
    @Test
    public void aCourseGoneFromTheTabletLeavesTheListOnReturn() throws Exception {
        CourseListTest.freshDb();
        servers = CourseListTest.servers(0);
        MainActivity main = CourseListTest.startTo(servers, AppRun.STUDENT, MainActivity.class);
        RecyclerView courses = CourseListTest.courseRows(main, 3);
        click(row(courses, "数学 两位数乘法").findViewById(R.id.tch_name));
        ActivityController<TeacherClassRoomActivity> room =
                Robolectric.buildActivity(TeacherClassRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = (RecyclerView) room.get().findViewById(R.id.rl_teacherclassRoom);
        // Without a search, only the maths course the student starts with is in this teacher's
        // list.
        assertEquals(1, list.getAdapter().getItemCount());
        DbUtil.getClassListService().deleteByKey(MATHS);
        // The row leaves the list only after the screen resumes, because the list is read again
        // from the local database then.
        room.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
