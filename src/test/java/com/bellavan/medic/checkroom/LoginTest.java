/*
 * Exercises LoginActivity against the inherited test server and checks both what the screen does
 * and what it writes to the "user" preferences file. tryLogin fills in a fresh activity and taps
 * login. Each test then reads the outcome from the latest toast, the finishing flag, the next
 * started intent and the stored preferences. Stopping the server partway through turns later
 * logins into the network-failure case.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bellavan.medic.checkroom.activity.LoginActivity;
import com.bellavan.medic.checkroom.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in. */
public class LoginTest extends AppTestBase {
    /**
     * Mode 0 is Context.MODE_PRIVATE; this is the file the login writes its profile and isLogin
     * flag to.
     */
    private static SharedPreferences user() {
        return context().getSharedPreferences("user", 0);
    }

    /** Types into a fresh LoginActivity and taps login; waits for a toast or the next screen. */
    private static LoginActivity tryLogin(String name, String pwd, boolean save) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_username, name);
        type(login, R.id.et_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.ck_save_pwd)).setChecked(save);
        // waitFor below ends on any toast, so a toast left over from an earlier tryLogin in the
        // same test would end it before this attempt had answered.
        ShadowToast.reset();
        click(login, R.id.btn_login);
        // Either outcome ends the wait: a toast means the login was refused or failed, and
        // finishing means the screen moved on.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing());
        return login;
    }

    private static String field(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void goodUserOpensMain() {
        // These credentials are accepted by the test server; the assertions below show which
        // profile fields the login copies into the preferences.
        LoginActivity login = tryLogin("zhangwei", "123456", false);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(user().getBoolean("isLogin", false));
        assertEquals("D1001", user().getString("userid", ""));
        assertEquals("张伟", user().getString("realname", ""));
        assertEquals("01", user().getString("DepartId", ""));
        assertEquals("主任医师", user().getString("Duty", ""));
        assertEquals("医学博士", user().getString("Qualification", ""));
        assertEquals("冠心病介入治疗", user().getString("Specialty", ""));
        // Only the department's presence is checked, not its text.
        assertFalse(user().getString("Depart", "").isEmpty());
    }

    @Test
    public void badInputAndFailuresToastAndStay() {
        // An empty name and an empty password give the same toast, and a wrong password gives a
        // different one. In none of these three cases is isLogin set.
        LoginActivity login = tryLogin("", "123456", false);
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        login = tryLogin("zhangwei", "", false);
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        login = tryLogin("zhangwei", "654321", false);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(user().getBoolean("isLogin", false));

        // With the server down, even correct credentials end in the failure toast, and no next
        // activity is started.
        server.stop();
        login = tryLogin("zhangwei", "123456", false);
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedPasswordIsRefilledOnlyWhenTicked() {
        // The pair is saved with the box ticked, and clearing "user" afterwards still leaves it
        // refilled. It must therefore be kept outside that file. The clear also resets isLogin, so
        // the next LoginActivity shows its form instead of going straight to main.
        tryLogin("chenjing", "654321", true);
        user().edit().clear().commit();
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals("chenjing", field(login, R.id.et_username));
        assertEquals("654321", field(login, R.id.et_pwd));
        // the box shows ticked, so logging in again as refilled keeps the pair
        assertTrue(((CheckBox) login.findViewById(R.id.ck_save_pwd)).isChecked());
        // Logs in with the refilled values and waits only for the screen to finish.
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        user().edit().clear().commit();
        login = start(LoginActivity.class, null);
        assertEquals("chenjing", field(login, R.id.et_username));

        // A later login with the box unticked leaves both fields empty on the next start, even
        // though the saved pair belonged to another user.
        tryLogin("zhangwei", "123456", false);
        user().edit().clear().commit();
        login = start(LoginActivity.class, null);
        assertEquals("", field(login, R.id.et_username));
        assertEquals("", field(login, R.id.et_pwd));
    }

    @Test
    public void loggedInUserGoesStraightToMain() {
        // After a login through the base helper, a new LoginActivity finishes at once and starts
        // MainActivity without any input.
        login("liuyang", "123456");
        LoginActivity login = start(LoginActivity.class, null);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
