/*
 * Covers MyPaintientActivity's patient pages, reached from MainActivity's four tiles, and the
 * department picker popup of the department page. open logs in if needed, taps a tile and replays
 * the intent it started. page finds a page's fragment by exact class, list and names read its
 * RecyclerView adapter's data, and popup takes the last window added to the activity's window
 * manager. Lists load in pages of ten, so tests scroll to the end for the rest and compare whole
 * name lists to catch repeated or left-over rows from overlapping loads.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellavan.medic.checkroom.activity.MainActivity;
import com.bellavan.medic.checkroom.activity.MyPaintientActivity;
import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.frag.JqcfFrag;
import com.bellavan.medic.checkroom.frag.KsbrFrag;
import com.bellavan.medic.checkroom.frag.MyPatientFrag;
import com.bellavan.medic.checkroom.frag.ZbbrFrag;
import com.bellavan.medic.checkroom.model.KsModel;
import com.bellavan.medic.checkroom.model.PatientListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class PatientListTest extends AppTestBase {
    /**
     * zhangwei's patients in list order: the first ten arrive on the first page and the last two
     * after scrolling.
     */
    private static final List<String> MINE = Arrays.asList("王建国", "李秀英", "赵志强", "孙梅", "周国平", "吴桂兰",
            "郑伟", "冯淑珍", "陈永福", "褚红", "蒋德明", "沈玉珍");

    @Test
    public void myPatientsShowTotalsAndRowsAndOpenTheTappedPatient() {
        MyPaintientActivity activity = open(1);
        View page = page(activity, MyPatientFrag.class);
        // The first page holds ten cards, all from MINE.
        waitFor(() -> names(list(page)).size() == 10);
        assertEquals(MINE.subList(0, 10), names(list(page)));
        assertEquals("我的病人", text(page, R.id.tv_title));
        assertEquals("张伟  医生", text(page, R.id.tv_name));
        // The list holds twelve names, matching tv_zy_num's 12, while tv_total_num reads 13 and
        // tv_wz_num 5.
        waitFor(() -> text(page, R.id.tv_total_num).equals("13"));
        assertEquals("12", text(page, R.id.tv_zy_num));
        assertEquals("5", text(page, R.id.tv_wz_num));
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());

        // The second card is patient 1002, whose id is passed to PatientInfoActivity as the extra
        // "id".
        View second = list(page).getChildAt(1);
        assertTrue(shows(second, "李秀英"));
        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatientInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("id"));
    }

    @Test
    public void pagingSearchAndPullRefreshKeepOnePageOfDistinctRows() {
        View page = page(open(1), MyPatientFrag.class);
        RecyclerView rv = list(page);
        waitFor(() -> names(rv).size() == 10);
        // The first scroll to the end loads the second page, so 10 plus 2 gives 12. The second
        // scroll must add nothing.
        scrollToEnd(rv);
        waitFor(() -> names(rv).size() == 12);
        scrollToEnd(rv);
        settle(rv);
        assertEquals(MINE, names(rv));
        assertFalse(shows(page, "暂无数据"));

        SearchView search = page.findViewById(R.id.search_view);
        // Passing false applies the query as it is typed, without a submit.
        search.setQuery("王", false);
        waitFor(() -> names(rv).equals(Arrays.asList("王建国")));
        settle(rv);
        search.setQuery("无此人", false);
        waitFor(() -> shows(page, "暂无数据"));
        assertTrue(names(rv).isEmpty());
        // the empty view spans both columns of the grid, its message on one line
        assertEquals(rv.getWidth(), rv.getChildAt(0).getWidth());
        assertEquals(1, ((TextView) find(rv, "暂无数据")).getLineCount());
        pause();
        search.setQuery("", false);
        waitFor(() -> names(rv).size() == 10);
        assertFalse(shows(page, "暂无数据"));
        // Clearing the query reloads only the first page, not all twelve rows.
        assertEquals(MINE.subList(0, 10), names(rv));

        scrollToEnd(rv);
        waitFor(() -> names(rv).size() == 12);
        settle(rv);
        // Returns to the top so the pull gesture reaches the refresh layout.
        rv.scrollToPosition(0);
        idle();
        pull(page.findViewById(R.id.smartrefresh));
        // The pull empties the list and shows the progress bar at once. The first page then
        // reloads, and the bar hides again.
        assertTrue(names(rv).isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
        waitFor(() -> names(rv).size() == 10);
        assertEquals(MINE.subList(0, 10), names(rv));
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        scrollToEnd(rv);
        waitFor(() -> names(rv).size() == 12);
        // A set of the names as large as the list, twelve, means no patient appears twice after
        // the refresh.
        assertEquals(12, new HashSet<>(names(rv)).size());
    }

    @Test
    public void quickTypingListsOnlyTheLastQuerysRows() {
        // Tile 2 puts the pager on page 1, and a ViewPager by default also creates the
        // neighbouring page 0, so both fragments have views.
        MyPaintientActivity activity = open(2);
        for (Class<? extends Fragment> type : Arrays.asList(MyPatientFrag.class, KsbrFrag.class)) {
            View page = page(activity, type);
            RecyclerView rv = list(page);
            waitFor(() -> names(rv).size() == 10);
            SearchView search = page.findViewById(R.id.search_view);
            // Two queries in a row; after drain only the last query's match may be listed.
            search.setQuery("王", false);
            search.setQuery("王建", false);
            drain();
            assertEquals(type.getSimpleName(), Arrays.asList("王建国"), names(rv));
        }
    }

    @Test
    public void longNameAndAdmissionNumberShowWholeOnTheCard() {
        // ouyanghui's list holds exactly one patient, the one with the long name.
        login("ouyanghui", "123456");
        RecyclerView rv = list(page(open(1), MyPatientFrag.class));
        waitFor(() -> names(rv).equals(Arrays.asList("司马长青")) && rv.getChildCount() == 1);
        View card = rv.getChildAt(0);
        assertEquals("ZY2025021501", text(card, R.id.tv_zyh));
        assertWhole(card.findViewById(R.id.tv_name));
        assertWhole(card.findViewById(R.id.tv_zyh));
    }

    @Test
    public void failingServerShowsTheErrorView() {
        login("zhangwei", "123456");
        // The server stops before the activity starts, so the first load fails: the error tip
        // shows, the progress bar hides and the total reads 0.
        server.stop();
        MyPaintientActivity activity = start(MyPaintientActivity.class,
                new Intent(context(), MyPaintientActivity.class).putExtra("page", 1));
        View page = page(activity, MyPatientFrag.class);
        waitFor(() -> shows(page, "加载失败"));
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("0", text(page, R.id.tv_total_num));
    }

    @Test
    public void onDutyAndRecentRoundPagesShowTheirTitles() {
        MyPaintientActivity duty = open(3);
        // Tile n opens pager item n - 1; for example, tile 3 opens item 2.
        assertEquals(2, ((ViewPager) duty.findViewById(R.id.container)).getCurrentItem());
        assertEquals("值班病人", text(page(duty, ZbbrFrag.class), R.id.tv_title));
        MyPaintientActivity recent = open(4);
        assertEquals(3, ((ViewPager) recent.findViewById(R.id.container)).getCurrentItem());
        assertEquals("近期查房", text(page(recent, JqcfFrag.class), R.id.tv_title));
    }

    @Test
    public void departmentPatientsReloadForThePickedDepartment() {
        MyPaintientActivity activity = open(2);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
        View page = page(activity, KsbrFrag.class);
        RecyclerView rv = list(page);
        waitFor(() -> names(rv).size() == 10);
        assertEquals(Arrays.asList("王建国", "李秀英", "赵志强", "孙梅", "周国平", "吴桂兰", "郑伟", "冯淑珍", "陈永福", "褚红"), names(rv));
        // The department's totals are 15, 14 and 6, above the first page of ten.
        waitFor(() -> text(page, R.id.tv_total_num).equals("15"));
        assertEquals("14", text(page, R.id.tv_zy_num));
        assertEquals("6", text(page, R.id.tv_wz_num));
        assertEquals("心血管内科", text(page, R.id.btn_ks));
        assertEquals("科室病人", text(page, R.id.tv_title));

        // btn_ks opens the picker with thirteen departments. Searching narrows it to one, and
        // tapping that row closes the popup, relabels the button and reloads the list with that
        // department's three patients.
        page.findViewById(R.id.btn_ks).performClick();
        View pop = popup(activity);
        RecyclerView ks = list(pop);
        waitFor(() -> names(ks).size() == 13);
        ((SearchView) pop.findViewById(R.id.search_view)).setQuery("呼吸", false);
        waitFor(() -> names(ks).equals(Arrays.asList("呼吸内科")));
        idle();
        assertTrue(shows(ks.getChildAt(0), "呼吸内科"));
        ks.getChildAt(0).performClick();
        idle();
        // A view no longer attached to a window means the popup's window was removed.
        assertFalse(pop.isAttachedToWindow());
        assertEquals("呼吸内科", text(page, R.id.btn_ks));
        waitFor(() -> names(rv).equals(Arrays.asList("许长海", "何丽萍", "吕振华")));
    }

    @Test
    public void departmentPopupSearchesClosesWithoutBreakingPagingAndShowsFailures() {
        MyPaintientActivity activity = open(2);
        View page = page(activity, KsbrFrag.class);
        RecyclerView rv = list(page);
        waitFor(() -> names(rv).size() == 10);
        // Scrolling to the tenth row loads the next page, so 10 plus 4 gives 14.
        rv.scrollToPosition(9);
        idle();
        waitFor(() -> names(rv).size() == 14);

        page.findViewById(R.id.btn_ks).performClick();
        View pop = popup(activity);
        RecyclerView ks = list(pop);
        waitFor(() -> names(ks).size() == 13);
        SearchView search = pop.findViewById(R.id.search_view);
        // The query matches part of a name, so both surgical departments remain.
        search.setQuery("外科", false);
        waitFor(() -> names(ks).equals(Arrays.asList("普通外科", "泌尿外科")));
        search.setQuery("无此科", false);
        waitFor(() -> shows(pop, "暂无数据"));
        pause();
        search.setQuery("", false);
        waitFor(() -> names(ks).size() == 13);
        assertEquals(13, new HashSet<>(names(ks)).size());
        pop.findViewById(R.id.iv_exit).performClick();
        idle();
        assertFalse(pop.isAttachedToWindow());
        // After the popup closes, the activity window's alpha must be exactly 1.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals("心血管内科", text(page, R.id.btn_ks));

        // The list is scrolled to its end and the picker reopened. The page list must keep its
        // fourteen distinct rows, with none reloaded or repeated.
        scrollToEnd(rv);
        page.findViewById(R.id.btn_ks).performClick();
        waitFor(() -> names(ks).size() == 13);
        assertEquals(14, names(rv).size());
        assertEquals(14, new HashSet<>(names(rv)).size());
        popup(activity).findViewById(R.id.iv_exit).performClick();

        // With the server stopped, opening the picker again shows the failure tip inside the
        // popup.
        server.stop();
        page.findViewById(R.id.btn_ks).performClick();
        waitFor(() -> shows(popup(activity), "加载失败"));
    }

    private static List<View> windows(MyPaintientActivity activity) {
        // The shadow lists the root views added through this window manager, in the order they
        // were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /** The root of the popup window shown last over the activity. */
    private static View popup(MyPaintientActivity activity) {
        List<View> views = windows(activity);
        // The last added root is taken; iv_exit confirms it is the picker. An empty list would
        // throw IndexOutOfBoundsException here.
        View pop = views.get(views.size() - 1);
        assertTrue("no popup", pop.findViewById(R.id.iv_exit) != null);
        return pop;
    }

    /** Logs in, opens the home screen and taps its tile number tile (1-4). */
    private MyPaintientActivity open(int tile) {
        // Logs in only when no one is logged in, so a test that logged in as another user keeps
        // that user.
        if (!context().getSharedPreferences("user", 0).getBoolean("isLogin", false)) {
            login("zhangwei", "123456");
        }
        MainActivity main = start(MainActivity.class, null);
        int[] tiles = {R.id.ll_wdbr, R.id.ll_ksbr, R.id.ll_zbbr, R.id.ll_jqcf};
        // Tiles 1 to 4 map to indexes 0 to 3; any other number throws
        // ArrayIndexOutOfBoundsException.
        click(main, tiles[tile - 1]);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPaintientActivity.class.getName(), next.getComponent().getClassName());
        return start(MyPaintientActivity.class, next);
    }

    private static View page(MyPaintientActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Classes must match exactly, so a subclass of type would not be found.
            if (f.getClass() == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rv);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Patient names or department names the list holds. */
    private static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Department rows give their department name. Every other row is cast to a patient row, so
        // any other row type would throw ClassCastException.
        for (Object row : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            out.add(row instanceof KsModel.RowsBean ? ((KsModel.RowsBean) row).getDepart()
                    : ((PatientListModel.RowsBean) row).getName());
        }
        return out;
    }

    /** Drags the refresh layout's content down well past its header and lets go. */
    private static void pull(View layout) {
        // All five events share this time as both down time and event time.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = 50;
        // Each step holds an action and a y position: down at 50, moves to 90, 250 and 550, and up
        // at 550. That is a 500-pixel drag down the layout's middle, and each action is stored as
        // a float and cast back to int.
        for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + 40},
                {MotionEvent.ACTION_MOVE, y + 200}, {MotionEvent.ACTION_MOVE, y + 500}, {MotionEvent.ACTION_UP, y + 500}}) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], x, step[1], 0);
            layout.dispatchTouchEvent(e);
            // Each event is recycled right after dispatch, returning it to MotionEvent's pool.
            e.recycle();
        }
    }
}
