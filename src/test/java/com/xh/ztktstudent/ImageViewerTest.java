/*
 * Robolectric tests of the full-screen question image viewer, reached by opening the POEMS course,
 * selecting its second question and tapping the first image in the work screen's pager. openViewer
 * drives that whole path and returns the viewer only once both of its pager pages have drawables
 * and the white-board button is visible. The two tests then act on page 0 and read its rotation
 * back from the image matrix through angle. page maps a pager position to a child index counted
 * from the end, and loaded serves as the polling condition for both the work screen's pager and
 * the viewer's pager.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.ztktstudent.work.ui.impl.QuestionImageActivity;
import com.xh.ztktstudent.work.ui.impl.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the full-screen question image viewer: paging, rotating and the white-board layer. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /** The pager's page for this position (pages are added in front of the earlier ones). */
    static View page(ViewPager pager, int position) {
        // Children are indexed from the end: with two pages, position 0 is child 1 and position 1
        // is child 0.
        return pager.getChildAt(pager.getChildCount() - 1 - position);
    }

    static boolean loaded(ViewPager pager, int pages) {
        // Returning false while the pager is null or short of children lets a polling caller
        // simply retry on the next pass.
        if (pager == null || pager.getChildCount() < pages) {
            return false;
        }
        // Every child is checked, not just the first pages count, so any extra page must also be
        // loaded.
        for (int k = 0; k < pager.getChildCount(); k++) {
            // A page counts as loaded once its image_question view has a drawable set.
            if (((ImageView) pager.getChildAt(k).findViewById(R.id.image_question)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** The angle, in degrees, that the image's matrix turns the x axis through. */
    static long angle(ImageView image) {
        // The unit x vector is mapped through the matrix; mapVectors ignores translation and scale
        // does not change the direction. atan2 then gives the turn, so (0,-1) gives -90 and (-1,0)
        // gives 180, rounded to whole degrees.
        float[] x = {1, 0};
        image.getImageMatrix().mapVectors(x);
        return Math.round(Math.toDegrees(Math.atan2(x[1], x[0])));
    }

    /** Opens POEMS question 2's first image from the work page and waits for both pages and the board button. */
    static QuestionImageActivity openViewer() throws Exception {
        final WorkActivity work = CorrectionTest.openCourse(CorrectionTest.POEMS);
        CorrectionTest.tapQuestion(work, 1);
        final ViewPager[] inWork = new ViewPager[1];
        // The pager is looked up again inside each poll so that one inflated later is still found;
        // the wait lasts up to 15 s.
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                inWork[0] = (ViewPager) work.findViewById(R.id.fram_questionContent).findViewById(R.id.pager);
                return loaded(inWork[0], 2);
            }
        }, 15000));
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peekNextStartedActivity leaves the start in the queue, so getNextStartedActivity below
        // can take the same intent.
        CorrectionTest.tapUntil(page(inWork[0], 0).findViewById(R.id.image_question), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.peekNextStartedActivity() != null;
            }
        });
        Intent open = app.getNextStartedActivity();
        // The viewer is built from the exact intent the work screen sent, so it receives the same
        // extras.
        final QuestionImageActivity viewer = Robolectric.buildActivity(QuestionImageActivity.class, open).setup().get();
        final ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        final View board = viewer.findViewById(R.id.btn_white_board);
        final View rotate = viewer.findViewById(R.id.bt_rotate_left);
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold: two loaded pages and a visible board button.
                return loaded(pager, 2) && board.getVisibility() == View.VISIBLE;
            }
        }, 15000));
        return viewer;
    }

    @Test
    public void viewerPagesRotatesAndOpensTheWhiteBoard() throws Exception {
        final QuestionImageActivity viewer = openViewer();
        final ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        final View board = viewer.findViewById(R.id.btn_white_board);
        final View rotate = viewer.findViewById(R.id.bt_rotate_left);
        // The title reads 2, matching the question opened with index 1 above.
        assertEquals("2", ((TextView) viewer.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(0, pager.getCurrentItem());

        final ImageView image = (ImageView) page(pager, 0).findViewById(R.id.image_question);
        // The tap is repeated until the matrix reads -90 degrees, and stops at the first poll
        // where it does.
        CorrectionTest.tapUntil(rotate, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return angle(image) == -90;
            }
        });

        final View layer = page(pager, 0).findViewById(R.id.image_question_white_board);
        CorrectionTest.tapUntil(board, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layer.getVisibility() == View.VISIBLE;
            }
        });
        // Opening the board layer also sets the image back to 0 degrees and hides the rotate
        // button, which closing the layer brings back.
        assertEquals(0, angle(image));
        assertEquals(View.INVISIBLE, rotate.getVisibility());
        CorrectionTest.tapUntil(page(pager, 0).findViewById(R.id.btn_white_board_close), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layer.getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, rotate.getVisibility());

        // On page 1 the board button is GONE, although it was visible on page 0.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, board.getVisibility());
    }

    /** Each tap on the rotate button turns the image a further quarter; leaving the page sets it upright again. */
    @Test
    public void rotateTapsAddUpAndLeavingThePageUndoesThem() throws Exception {
        QuestionImageActivity viewer = openViewer();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        ImageView image = (ImageView) page(pager, 0).findViewById(R.id.image_question);
        CourseListTest.click(viewer.findViewById(R.id.bt_rotate_left));
        assertEquals(-90, angle(image));
        CourseListTest.click(viewer.findViewById(R.id.bt_rotate_left));
        // Two quarter turns can come out as 180 or -180 from atan2 depending on float rounding, so
        // only the magnitude is compared.
        assertEquals(180, Math.abs(angle(image)));
        pager.setCurrentItem(1);
        // The same ImageView object from page 0, read after moving to page 1, is back at 0
        // degrees.
        assertEquals(0, angle(image));
    }
}
