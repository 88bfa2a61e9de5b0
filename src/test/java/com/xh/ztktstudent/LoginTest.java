package com.xh.ztktstudent;

import android.content.Intent;
import android.widget.EditText;

import com.xh.ztktstudent.other.ui.impl.LoginActivity;
import com.xh.ztktstudent.other.ui.impl.SplashActivityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LoginActivity (no screen starts it): the empty-field checks, and the sign-in through the
 * platform's sign-in stand-in; either way the screen hands on to the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Types the account and password and taps 登录; gives the screen, once it has handed on to the splash screen. */
    private static LoginActivity login(String account, String password) throws Exception {
        AppRun.signIn(AppRun.STUDENT);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.name_et)).setText(account);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(password);
        assertTrue(login.findViewById(R.id.login_bt).performClick());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SplashActivityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        return login;
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() throws Exception {
        login(" ", "123456");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        login(String.valueOf(AppRun.STUDENT), "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInHearsThePlatform() throws Exception {
        login("student", "123456");
        assertEquals("账号不是本机平台登录的用户", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        login(String.valueOf(AppRun.STUDENT), "123456");
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
