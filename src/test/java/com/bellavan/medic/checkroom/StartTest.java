/*
 * Tests the launch screen and the server address stored in the IPconfig preferences. The welcome
 * screen writes a default address and a first-run flag once, then moves to login. The address
 * screen, reached from login or by tapping the version label quickly, saves a non-empty address,
 * shows the stored one, and stays open while none is set. The version test advances the paused
 * main looper by hand to tell fast taps from slow ones.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.bellavan.medic.checkroom.activity.LoginActivity;
import com.bellavan.medic.checkroom.activity.SettingActivity;
import com.bellavan.medic.checkroom.activity.SettingLocalHostActivity;
import com.bellavan.medic.checkroom.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Launch and the server address setting. */
public class StartTest extends AppTestBase {
    /**
     * The address the app stores and shows when none has been saved.
     */
    private static final String DEFAULT_IP = "http://203.0.113.10:8088";

    private static SharedPreferences ipConfig() {
        // Mode 0 is MODE_PRIVATE.
        return context().getSharedPreferences("IPconfig", 0);
    }

    private static Intent next(android.app.Activity activity) {
        // Takes the next started activity off the queue; null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchStoresDefaultAddressAndOpensLogin() {
        // Cleared so that this launch counts as the first.
        ipConfig().edit().clear().commit();
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        assertEquals(DEFAULT_IP, ipConfig().getString("ip", ""));
        assertFalse(ipConfig().getBoolean("isFirst", true));
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // later launches keep the address the user set
        ipConfig().edit().putString("ip", server.address()).commit();
        // isFirst is now false, so the stored address is left as it is.
        welcome = start(WelcomeActivity.class, null);
        assertEquals(server.address(), ipConfig().getString("ip", ""));
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
    }

    @Test
    public void addressSetFromLoginIsUsedToLogIn() {
        ipConfig().edit().putString("ip", "").commit();
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_set_line);
        // The intent that login started opens the address screen, as it would in the app.
        SettingLocalHostActivity setting = start(SettingLocalHostActivity.class, next(login));
        type(setting, R.id.et_ip, server.address());
        click(setting, R.id.btn_sure);
        assertTrue(setting.isFinishing());
        assertEquals(server.address(), ipConfig().getString("ip", ""));

        login("zhangwei", "123456");
        // the screen shows the saved address when opened again
        setting = start(SettingLocalHostActivity.class, null);
        assertEquals(server.address(), ((EditText) setting.findViewById(R.id.et_ip)).getText().toString());
    }

    @Test
    public void emptyAddressIsRefused() {
        SettingLocalHostActivity setting = start(SettingLocalHostActivity.class, null);
        type(setting, R.id.et_ip, "");
        click(setting, R.id.btn_sure);
        assertEquals("IP设置不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        // The stored address still equals the test server's; the refused empty value did not touch
        // it.
        assertEquals(server.address(), ipConfig().getString("ip", ""));

        // a first run shows the default address to start from
        ipConfig().edit().clear().commit();
        setting = start(SettingLocalHostActivity.class, null);
        assertEquals(DEFAULT_IP, ((EditText) setting.findViewById(R.id.et_ip)).getText().toString());
        // Cancelling with nothing saved is refused, just like an empty value.
        click(setting, R.id.btn_cancel);
        assertEquals("您还没有设置IP", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void fourQuickTapsOnVersionOpenAddressScreen() {
        // Moves the clock past any earlier tap window.
        idleFor(2000);
        SettingActivity settings = start(SettingActivity.class, null);
        // four taps spread over more than a second open nothing
        for (int i = 0; i < 4; i++) {
            click(settings, R.id.tv_version);
            // At 400 ms apart, the four taps span 1200 ms.
            idleFor(400);
        }
        assertNull(next(settings));
        idleFor(2000);
        // Three taps 200 ms apart open nothing; the fourth, 600 ms after the first, opens the
        // address screen.
        for (int i = 0; i < 3; i++) {
            click(settings, R.id.tv_version);
            idleFor(200);
        }
        assertNull(next(settings));
        click(settings, R.id.tv_version);
        assertEquals(SettingLocalHostActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given time and runs the tasks that fall due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
