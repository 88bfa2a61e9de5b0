/*
 * Robolectric tests that open a course from the course list into WorkActivity and walk its
 * question bar. open clears DbUtil's static fields, marks external storage as mounted, starts the
 * app at MainActivity and taps the course row through SameVisionTest.tapRow. It then polls until
 * the bar has rows and a work-content fragment exists. tap selects one question and polls until
 * the presenter's position and the content fragment's type both match. The tests check the text,
 * image pager, none, audio and tip content, and that a server answer with an empty hand list still
 * lets the course open.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.xh.common.db.DbUtil;
import com.xh.common.widget.MediaManager;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.work.ui.impl.QuestionAudioFragment;
import com.xh.ztktstudent.work.ui.impl.QuestionImageFragment;
import com.xh.ztktstudent.work.ui.impl.QuestionNoneFragment;
import com.xh.ztktstudent.work.ui.impl.QuestionTextFragment;
import com.xh.ztktstudent.work.ui.impl.TipFragment;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;
import com.xh.ztktstudent.work.ui.impl.WorkObjectiveFragment;
import com.zalnerex.greendao.QuestionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: a course opened from the course list: its questions, the question bar and each question's content. */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseTest {
    /**
     * Used both for the local question query and for planting a server answer; it holds the same
     * value as SameVisionTest.ZIP_COURSE.
     */
    static final String POEMS = "10000004005121";

    /** Starts the app, taps the course list row of the title and runs the work screen until its question bar is filled. */
    static WorkActivity open(final String title) throws Exception {
        // This must run before any DbUtil call in the test; otherwise objects made for an earlier
        // test's app would be reused.
        freshDbFunctions();
        // The storage state is set before the app starts, so start-up already sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = AppRun.startTo(MainActivity.class);
        Intent started = SameVisionTest.tapRow(main, title, WorkActivity.class);
        final WorkActivity work = Robolectric.buildActivity(WorkActivity.class, started).setup().get();
        final RecyclerView bar = (RecyclerView) work.findViewById(R.id.questList);
        // Three things must all hold, polled for up to 30 s: the bar has an adapter, at least one
        // row is attached, and fram_workContent holds a fragment.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.getAdapter() != null && bar.getChildCount() > 0 && shown(work, R.id.fram_workContent) != null;
            }
        }, 30000));
        return work;
    }

    /**
     * DbUtil keeps its *Function objects in static fields, bound to the database of the app that
     * made them; on a device that is the one app, but each test has a new app (and database), so a
     * test drops those of the tests before it.
     */
    static void freshDbFunctions() throws Exception {
        // Every static, non-final field is nulled whatever its type. Static final fields are
        // skipped because reflection cannot set them.
        for (Field f : DbUtil.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    static Fragment shown(WorkActivity work, int container) {
        return work.getSupportFragmentManager().findFragmentById(container);
    }

    /** Taps the question's number in the question bar and runs until its content is shown. */
    static void tap(final WorkActivity work, final int index, final Class<?> content) throws Exception {
        RecyclerView bar = (RecyclerView) work.findViewById(R.id.questList);
        // The index is a child position among the rows attached to the bar, so it matches the
        // question index only while the rows are attached from the first one.
        bar.getChildAt(index).performClick();
        assertTrue("question " + index, AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = shown(work, R.id.fram_questionContent);
                // All three checks together are needed: the position alone could match before the
                // new fragment is attached, and the view check waits until the fragment has
                // created its view.
                return work.getPresenter().getPosition() == index && content.isInstance(f) && f.getView() != null;
            }
        }, 30000));
    }

    @Test
    public void openCourseShowsEachQuestionType() throws Exception {
        final WorkActivity work = open("语文 古诗两首");
        // The five questions of this course are stored locally, and the bar shows one row for
        // each.
        assertEquals(5, DbUtil.getClassReviewService().queryBuilder().where(QuestionDao.Properties.ClassId.eq(POEMS)).count());
        assertEquals(5, ((RecyclerView) work.findViewById(R.id.questList)).getAdapter().getItemCount());
        assertEquals("语文 古诗两首", ((TextView) work.findViewById(R.id.course_toolbar_title)).getText().toString());

        tap(work, 0, QuestionTextFragment.class);
        final TextView text = (TextView) shown(work, R.id.fram_questionContent).getView().findViewById(R.id.text_questionContent);
        assertEquals("默写《静夜思》全诗。", text.getText().toString());

        tap(work, 1, QuestionImageFragment.class);
        final ViewPager pager = (ViewPager) shown(work, R.id.fram_questionContent).getView().findViewById(R.id.pager);
        // This question carries two images, one pager page each.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        tap(work, 2, QuestionNoneFragment.class);
        final View none = shown(work, R.id.fram_questionContent).getView();
        // The none fragment sets its image later, so the drawable is polled for rather than
        // asserted at once.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ImageView image = (ImageView) none.findViewById(R.id.image_question);
                return image != null && image.getDrawable() != null;
            }
        }, 30000));

        // Set before the tap so the audio fragment reads it: every data source then reports 4000
        // ms, shown as 0'4" (0 minutes, 4 seconds).
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(4000, 0);
            }
        });
        tap(work, 3, QuestionAudioFragment.class);
        assertEquals("0'4\"", ((TextView) shown(work, R.id.fram_questionContent).getView().findViewById(R.id.textAudioLength)).getText().toString());
        shown(work, R.id.fram_questionContent).getView().findViewById(R.id.btn_audio).performClick();
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the static MediaManager.mPlayer, which the audio button's click should
                // leave playing.
                return MediaManager.mPlayer != null && MediaManager.mPlayer.isPlaying();
            }
        }, 30000));

        // Reaching question 4 also switches the work content to WorkObjectiveFragment.
        tap(work, 4, QuestionNoneFragment.class);
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(work, R.id.fram_workContent) instanceof WorkObjectiveFragment;
            }
        }, 30000));
    }

    @Test
    public void closedAnswerShowsTip() throws Exception {
        final WorkActivity work = open("数学 两位数乘法");
        // In this course, question 2 has an answer that is not open.
        tap(work, 2, QuestionImageFragment.class);
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = shown(work, R.id.fram_workContent);
                // The tip fragment's root view is itself the TextView, and it must carry
                // answer_no_open.
                return f instanceof TipFragment && f.getView() != null
                        && ((TextView) f.getView()).getText().toString().equals(work.getString(R.string.answer_no_open));
            }
        }, 30000));
    }

    /** A newer handwritten answer on the server that holds no page still lets the course open. */
    @Test
    public void handAnswerWithoutPagesStillOpens() throws Exception {
        // Planted before open so the app finds it when loading the course: one answer with
        // answerVersion 1 whose answer JSON has an empty answerHandList.
        AppRun.servers().classroom().answer(AppRun.STUDENT, POEMS, "500002", JsonParser.parseString(
                "[{\"topicId\":1,\"stdAnswerMode\":1,\"answerVersion\":1,\"answer\":\"{\\\"answerHandList\\\":[]}\"}]"), false);
        WorkActivity work = open("语文 古诗两首");
        // All five questions are still listed despite the page-less answer.
        assertEquals(5, ((RecyclerView) work.findViewById(R.id.questList)).getAdapter().getItemCount());
    }
}
