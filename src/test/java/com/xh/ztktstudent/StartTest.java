/*
 * Runs the app through AppRun.startTo until a MainActivity exists, and checks that one came back.
 */
package com.xh.ztktstudent;

import com.xh.ztktstudent.other.ui.impl.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashReachesCourseList() throws Exception {
        MainActivity main = AppRun.startTo(MainActivity.class);
        assertNotNull(main);
    }
}
