package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.medic.checkroom.activity.LoginActivity;
import com.bellavan.medic.checkroom.activity.SettingLocalHostActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import appservice.AppService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the AppService stand-in on a free loopback port and points the app at it through its own
 * server-address screen. Helpers drive screens as a user does and wait on the main looper.
 * Screens are measured and drawn as on a phone (native graphics), so text takes its real width.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected AppService server;

    @Before
    public void startServer() throws Exception {
        server = AppService.start(0);
        SettingLocalHostActivity setting = start(SettingLocalHostActivity.class, null);
        type(setting, R.id.et_ip, server.address());
        click(setting, R.id.btn_sure);
        assertTrue(setting.isFinishing());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Logs in through LoginActivity with a doctor of the stand-in's data. */
    protected static void login(String user, String pwd) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_username, user);
        type(login, R.id.et_pwd, pwd);
        click(login, R.id.btn_login);
        waitFor(() -> context().getSharedPreferences("user", 0).getBoolean("isLogin", false));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, at most 30 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper for a second of real time, so that every answer on its way is in. */
    protected static void drain() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** True when a shown TextView below root holds text. */
    protected static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown TextView below root whose text is this one, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    protected static void waitForText(Activity activity, String text) {
        waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }

    /** Asserts that the view lies wholly on screen and inside its parents, and shows no ellipsis. */
    protected static void assertWhole(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getWidth() + "x" + view.getHeight(), shown.width() + "x" + shown.height());
        if (view instanceof TextView) {
            Layout layout = ((TextView) view).getLayout();
            for (int i = 0; i < layout.getLineCount(); i++) {
                assertEquals(0, layout.getEllipsisCount(i));
            }
        }
    }

    /** Taps as a user does: a touch down and up at the view's centre, sent to its window. */
    protected static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    protected static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
    }

    /**
     * Scrolls root's list to its last row until it holds this many rows (the next page loads). It
     * stops as soon as they are there, so the rows of that last page are not reached yet.
     */
    protected static void scrollUntil(View root, int count) {
        RecyclerView list = root.findViewById(R.id.rv);
        waitFor(() -> {
            if (list.getAdapter().getItemCount() == count) {
                return true;
            }
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return false;
        });
    }

    /** The user waits a second (a list ends its paging one second after an empty page). */
    protected static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The user waits until the list's last page request has ended (see pause). */
    protected static void settle(RecyclerView rv) {
        waitFor(() -> {
            pause();
            Field loading = BaseQuickAdapter.class.getDeclaredField("mLoading");
            loading.setAccessible(true);
            return !loading.getBoolean(rv.getAdapter());
        });
    }
}
