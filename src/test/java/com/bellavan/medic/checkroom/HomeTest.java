/*
 * Tests the home screen, the update check, the screen of patient lists with its tabs and pager,
 * and the doctor info, settings and about screens, checking the texts they show and the screens
 * they start. Tests that need a doctor log in through AppTestBase first. Navigation is followed
 * through the shadow's queue of started intents, and swipeLeft sends a real touch drag so the
 * ViewPager reacts as it would to a finger. The update tests switch between the dialog and the
 * "already latest" toast by setting the installed versionCode in Robolectric's package manager.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellavan.medic.checkroom.activity.AboutUsActivity;
import com.bellavan.medic.checkroom.activity.InfoActivity;
import com.bellavan.medic.checkroom.activity.MainActivity;
import com.bellavan.medic.checkroom.activity.MyPaintientActivity;
import com.bellavan.medic.checkroom.activity.SettingActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, app update, patient lists screen, doctor info, settings and about. */
public class HomeTest extends AppTestBase {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity the screen started last, set up from its intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity also takes the intent off the queue, so each call sees a later
        // start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    private static AlertDialog updateDialog() {
        // Robolectric keeps the last dialog even after it is dismissed, so only a dialog that is
        // still showing counts.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** A finger drags across the view from right to left, in ten steps of 20 ms. */
    private static void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Eleven events run from t to t+200 ms at the vertical centre; x starts at 80% of the
            // width and drops 6% per step to 20% at i=10, for example 0.8 - 0.06 * 5 = 50% at the
            // midpoint.
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, at[0] + view.getWidth() * (0.8f - 0.06f * i), y, 0);
            // The events go to the root view so that touch dispatch finds the pager, as it would
            // for a finger.
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    private static MyPaintientActivity lists(int page) {
        return start(MyPaintientActivity.class, new Intent(context(), MyPaintientActivity.class).putExtra("page", page));
    }

    @Test
    public void homeShowsDoctorCountsAndTiles() {
        login("zhangwei", "123456");
        MainActivity main = start(MainActivity.class, null);
        assertEquals("张伟", text(main, R.id.tv_name));
        // Department, title and degree, with any whitespace between them.
        assertTrue(text(main, R.id.tv_zc).matches("心血管内科\\s+主任医师\\s+医学博士"));
        // The counts arrive from the server; waiting for the last one to end in 人 holds the checks
        // until it has filled in.
        waitFor(() -> text(main, R.id.tv_add_dqz_ks).endsWith("人"));
        assertEquals("新增确诊病人4人", text(main, R.id.tv_add_my_patient));
        assertEquals("待确诊病人4人", text(main, R.id.tv_add_dqz));
        assertEquals("新增确诊病人4人", text(main, R.id.tv_add_my_ks));
        assertEquals("待确诊病人5人", text(main, R.id.tv_add_dqz_ks));

        int[] tiles = {R.id.ll_wdbr, R.id.ll_ksbr, R.id.ll_zbbr, R.id.ll_jqcf};
        // The four tiles open the lists screen with pages 1 to 4, in tile order.
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MyPaintientActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(i + 1, next.getIntExtra("page", 0));
        }
        click(main, R.id.ll_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.ll_exit);
        assertTrue(main.isFinishing());
        // Exit also removes the userid preference.
        assertFalse(context().getSharedPreferences("user", 0).contains("userid"));
    }

    @Test
    public void updateDialogDownloadsThePackage() throws Exception {
        login("zhangwei", "123456");
        MainActivity main = start(MainActivity.class, null);
        // The dialog appears without any tap once the home screen has started.
        waitFor(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertTrue(shows(dialog.getWindow().getDecorView(), "新版本：2"));

        // The apk goes to the app's external Downloads directory and must not be there before the
        // tap.
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "checkroom-1.1.0.apk");
        assertFalse(apk.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertTrue(apk.isFile());
        // The file is opened as a zip, and its update.txt must begin with "version 2 (1.1.0)"; on
        // failure the assertion message shows the whole text.
        try (ZipFile zip = new ZipFile(apk)) {
            String info = new String(zip.getInputStream(zip.getEntry("update.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(info, info.startsWith("version 2 (1.1.0)"));
        }
    }

    @Test
    public void settingsOffersUpdateOnlyAboveInstalledVersion() {
        SettingActivity settings = start(SettingActivity.class, null);
        // With the installed versionCode below 2, asking for an update shows the dialog.
        click(settings, R.id.tv_update);
        waitFor(() -> updateDialog() != null);
        updateDialog().dismiss();

        // the installed build already has the stand-in's new_version
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionCode = 2;
        // The check must now answer with the 已是最新版本 toast; updateDialog gives null because the
        // first dialog was dismissed.
        click(settings, R.id.tv_update);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(updateDialog());
    }

    @Test
    public void listsScreenTabsSwitchPages() {
        login("zhangwei", "123456");
        MyPaintientActivity lists = lists(3);
        ViewPager pager = lists.findViewById(R.id.container);
        assertEquals("张伟", text(lists, R.id.tv_name));
        // The page extra is 1-based: page 3 shows pager item 2, the 值班病人 page.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shows(lists.getWindow().getDecorView(), "值班病人"));

        int[] tabs = {R.id.ll_wdbr, R.id.ll_ksbr, R.id.ll_zbbr, R.id.ll_jqcf};
        // The tabs are tapped in the order 3, 0, 1, 2, so each tap leaves the tab selected before
        // it, and exactly the tapped tab must end up selected.
        for (int page : new int[] {3, 0, 1, 2}) {
            click(lists, tabs[page]);
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < tabs.length; i++) {
                assertEquals(i == page, lists.findViewById(tabs[i]).isSelected());
            }
        }
        // a swipe to the next page moves the highlight with it
        swipeLeft(pager);
        assertEquals(3, pager.getCurrentItem());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(i == 3, lists.findViewById(tabs[i]).isSelected());
        }
        // A page extra of 0, below the 1-based range, still opens on item 0.
        assertEquals(0, lists(0).<ViewPager>findViewById(R.id.container).getCurrentItem());

        click(lists, R.id.ll_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(lists).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsScreenExitLogsOutAndClosesHome() {
        login("zhangwei", "123456");
        // a home screen that the system has destroyed (e.g. on rotation) is not finished again
        ActivityController<MainActivity> gone = Robolectric.buildActivity(MainActivity.class).setup();
        // The first home screen is fully torn down before the live one starts.
        gone.pause().stop().destroy();
        MainActivity main = start(MainActivity.class, null);
        MyPaintientActivity lists = lists(1);
        // Exit must finish the lists screen and the live home screen, leave the destroyed one
        // alone, and clear isLogin.
        click(lists, R.id.ll_exit);
        assertTrue(lists.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(gone.get().isFinishing());
        assertFalse(context().getSharedPreferences("user", 0).getBoolean("isLogin", false));
    }

    @Test
    public void headerOpensDoctorInfo() {
        // A second doctor is used, so the info screen must show whoever is logged in.
        login("chenjing", "654321");
        MyPaintientActivity lists = lists(1);
        click(lists, R.id.iv_header);
        InfoActivity info = opened(lists, InfoActivity.class);
        assertEquals("陈静", text(info, R.id.tv_name));
        assertEquals("慢性阻塞性肺疾病", text(info, R.id.tv_sc));
        assertEquals("副主任医师", text(info, R.id.tv_zw));
        assertEquals("医学硕士", text(info, R.id.tv_zc));
        assertEquals("呼吸内科", text(info, R.id.tv_ks));
        click(info, R.id.iv_exit);
        assertTrue(info.isFinishing());
    }

    @Test
    public void settingsShowVersionAndAbout() {
        SettingActivity settings = start(SettingActivity.class, null);
        // The version label must read V 1.0 both here and on the about screen.
        assertEquals("V 1.0", text(settings, R.id.tv_version));
        click(settings, R.id.tv_about_us);
        AboutUsActivity about = opened(settings, AboutUsActivity.class);
        assertEquals("查房助手", text(about, R.id.tv_app_name));
        assertEquals("V 1.0", text(about, R.id.tv_version));
        click(about, R.id.iv_back);
        assertTrue(about.isFinishing());
        click(settings, R.id.iv_exit);
        assertTrue(settings.isFinishing());
    }
}
