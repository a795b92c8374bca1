/*
 * Drives the orders page (YzxxFrag) of PatientInfoActivity: its new-order form, its search filters
 * and how its rows are bound. The form, pickers and filters open as popup windows, so helpers
 * fetch the latest popup or ListPopupWindow from Robolectric's shadows and tap rows by their
 * visible text. SweetAlertDialog steps are answered through the dialog's confirm button. Field a
 * holds the activity from the last ordersTab call and is used by tests that click its header
 * buttons, so ordersTab must run first. Each load is judged finished when the total label reads
 * the expected count.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.adapter.HisItemAdapter;
import com.bellavan.medic.checkroom.frag.YzxxFrag;
import com.bellavan.medic.checkroom.model.HisItemModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTestBase {
    /**
     * Set by ordersTab and null until then.
     */
    private PatientInfoActivity a;

    /** Opens patient 1001 on the orders tab and waits for its twelve orders. */
    private View ordersTab() {
        // Patient 1001 with twelve orders is the default.
        return ordersTab("1001", 12);
    }

    private View ordersTab(String id, int count) {
        a = start(PatientInfoActivity.class, new Intent(context(), PatientInfoActivity.class).putExtra("id", id));
        click(a, R.id.tv_yzxx);
        // findFirst().get() throws NoSuchElementException if the activity holds no YzxxFrag.
        View page = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof YzxxFrag).findFirst().get().getView();
        // The label is built from count; for example, 12 gives 共12条.
        waitFor(() -> shows(page, "共" + count + "条"));
        return page;
    }

    private static PopupWindow popup() {
        // This is the latest popup shown in the whole application. After a picker opens over the
        // form it returns the picker, so tests keep the form's view from before.
        return shadowOf((Application) context()).getLatestPopupWindow();
    }

    /** Taps the row or button showing this text once it shows. */
    private static void tap(View root, String text) {
        waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        // The text often sits on an inner TextView, so the walk climbs to the nearest ancestor
        // with a click listener, such as the whole row. It assumes such an ancestor exists.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Lets the work posted by the click run before the caller checks its result.
        idle();
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Opens a NiceSpinner's drop-down and picks the entry. */
    private static void choose(View spinner, String entry) {
        // The click opens the drop-down, and idle lets it show before the latest ListPopupWindow
        // is read.
        spinner.performClick();
        idle();
        ListPopupWindow list = ShadowListPopupWindow.getLatestListPopupWindow();
        ListAdapter adapter = list.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are compared with equals against the adapter's items, so they must equal the
            // given string. Every matching entry is clicked, and if none matches nothing is picked
            // and no error is raised.
            if (entry.equals(adapter.getItem(i))) {
                list.performItemClick(i);
            }
        }
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int rows(View root) {
        // Counts the adapter's items, not the rows laid out on screen.
        return ((RecyclerView) root.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    private static void confirm(SweetAlertDialog dialog, String text) {
        // One dialog instance changes from the question to the result, so callers confirm the same
        // dialog twice, each time after waiting for the expected text.
        waitFor(() -> shows(dialog.getWindow().getDecorView(), text));
        // The confirm button's id comes from the SweetAlert library's R class, not the app's.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    @Test
    public void addOrderThroughTheForm() {
        login("zhangwei", "123456");
        View page = ordersTab();
        click(a, R.id.ll_new);
        // The form's popup is kept so the test can check later that adding the order closed it.
        PopupWindow formPop = popup();
        View form = formPop.getContentView();
        choose(form.findViewById(R.id.nice), "长期医嘱");
        tap(form, "阿司匹林肠溶片 100mg");
        assertEquals("阿司匹林肠溶片 100mg", text(form, R.id.tv_his));
        ((EditText) form.findViewById(R.id.et_mcyl)).setText("100");
        // The two arrays pair each dose field with the preset to pick from the popup it opens: the
        // unit field gets mg, the route field 口服 and the frequency field bid.
        String[] presets = {"mg", "口服", "bid"};
        int[] fields = {R.id.et_yldw, R.id.et_yf, R.id.et_pc};
        for (int i = 0; i < fields.length; i++) {
            tap(form, fields[i]);
            tap(popup().getContentView(), presets[i]);
            assertEquals(presets[i], text(form, fields[i]));
        }
        tap(form, R.id.tv_zxks);
        tap(popup().getContentView(), "心血管内科");
        assertEquals("心血管内科", text(form, R.id.tv_zxks));
        // btn_add opens the confirmation dialog, and confirming it leads to the success message in
        // the same dialog.
        tap(form, R.id.btn_add);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm(dialog, "是否确定增加医嘱");
        confirm(dialog, "增加医嘱成功");
        assertFalse(formPop.isShowing());
        RecyclerView list = page.findViewById(R.id.rv);
        // The total grows from 12 to 13, and the new order is bound to the first row. Its name is
        // followed by the dose 100 and the unit mg on a second line.
        waitFor(() -> shows(page, "共13条") && list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.tv_docotr).equals("阿司匹林肠溶片 100mg\n(100mg)"));
        View first = list.getChildAt(0);
        assertEquals("口服 bid", text(first, R.id.tv_detail));
        // tv_time holds the logged-in doctor's real name, and tv_czbz holds the order type chosen
        // in the form.
        assertEquals("张伟", text(first, R.id.tv_time));
        assertEquals("长期医嘱", text(first, R.id.tv_czbz));
    }

    @Test
    public void filtersNarrowTheList() {
        View page = ordersTab();
        scrollUntil(page, 12);
        // The three arrays run in parallel, one search popup for each step. The two type filters
        // give 5 and 7, which add up to the twelve orders, the two status filters give 2 and 1,
        // and the text filter gives 3.
        int[] inputs = {R.id.nice_type, R.id.nice_type, R.id.nice_status, R.id.nice_status, R.id.et};
        String[] values = {"临时医嘱", "长期医嘱", "已停止", "已作废", "注射液"};
        int[] counts = {5, 7, 2, 1, 3};
        for (int i = 0; i < inputs.length; i++) {
            click(a, R.id.ll_search);
            View search = popup().getContentView();
            View input = search.findViewById(inputs[i]);
            // The text filter is an EditText; the others are spinners picked through their
            // drop-downs.
            if (input instanceof EditText) {
                ((EditText) input).setText(values[i]);
            } else {
                choose(input, values[i]);
            }
            tap(search, R.id.btn_search);
            int count = counts[i];
            waitFor(() -> shows(page, "共" + count + "条"));
            // The total label and the adapter's item count must both match.
            assertEquals(count, rows(page));
        }
    }

    @Test
    public void orderOfAnotherStatusShowsNoStatusOfTheRowBefore() {
        // Patient 1002 has two orders, and the first row shows a status. Filtering to a single
        // temporary order rebinds a reused row view, so a status left from the earlier binding
        // would still show.
        View page = ordersTab("1002", 2);
        RecyclerView list = page.findViewById(R.id.rv);
        assertEquals("已执行", text(list.getChildAt(0), R.id.tv_status));
        click(a, R.id.ll_search);
        View search = popup().getContentView();
        choose(search.findViewById(R.id.nice_type), "临时医嘱");
        tap(search, R.id.btn_search);
        waitFor(() -> shows(page, "共1条") && list.getChildCount() == 1);
        assertEquals("血常规\n(1次)", text(list.getChildAt(0), R.id.tv_docotr));
        assertEquals("", text(list.getChildAt(0), R.id.tv_status));
    }

    @Test
    public void unansweredOrderEndsInAFailureMessage() {
        ordersTab();
        click(a, R.id.ll_new);
        View form = popup().getContentView();
        tap(form, "硝酸甘油注射液 5mg");
        tap(form, R.id.tv_zxks);
        tap(popup().getContentView(), "心血管内科");
        // The server stops after the dialog opens but before it is confirmed, so the confirmed add
        // gets no answer and the dialog moves to its failure text.
        tap(form, R.id.btn_add);
        server.stop();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm(dialog, "是否确定增加医嘱");
        confirm(dialog, "增加医嘱失败");
        // After the failure is confirmed, each poll pauses before checking whether the dialog has
        // closed.
        waitFor(() -> {
            pause();
            return !dialog.isShowing();
        });
    }

    @Test
    public void itemAndDepartmentAreRequired() {
        ordersTab();
        click(a, R.id.ll_new);
        View form = popup().getContentView();
        // A missing item is reported before a missing department: first the item toast, then the
        // department toast once an item is picked.
        tap(form, R.id.btn_add);
        assertEquals("您还没有选择医嘱项目", ShadowToast.getTextOfLatestToast());
        tap(form, "呋塞米注射液 20mg");
        tap(form, R.id.btn_add);
        assertEquals("您还没有选择执行科室", ShadowToast.getTextOfLatestToast());
        // another order type drops the chosen item
        choose(form.findViewById(R.id.nice), "长期医嘱");
        assertEquals("", text(form, R.id.tv_his));
        tap(form, R.id.tv_zxks);
        tap(popup().getContentView(), "呼吸内科");
        tap(form, R.id.btn_add);
        // The type change dropped the item, so even with a department chosen the item toast
        // returns. The latest dialog is not a SweetAlertDialog, so no confirmation was opened.
        assertEquals("您还没有选择医嘱项目", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void anotherOrderTypeListsOnlyItsItemsOnce() {
        ordersTab();
        click(a, R.id.ll_new);
        View form = popup().getContentView();
        // The form's item list starts with ten items, and the 注射液 query narrows it to three.
        waitFor(() -> rows(form) == 10);
        ((SearchView) form.findViewById(R.id.et)).setQuery("注射液", true);
        waitFor(() -> rows(form) == 3);
        // The type is switched while the query is still set, and drain lets every pending load
        // finish. The expected eight names include items without the query text, each exactly once
        // and in this order, so overlapping loads must not add rows.
        choose(form.findViewById(R.id.nice), "长期医嘱");
        drain();
        List<String> names = new ArrayList<>();
        for (HisItemModel.RowsBean item : ((HisItemAdapter) ((RecyclerView) form.findViewById(R.id.rv)).getAdapter()).getData()) {
            names.add(item.getItemName());
        }
        assertEquals(Arrays.asList("阿司匹林肠溶片 100mg", "硫酸氢氯吡格雷片 75mg", "阿托伐他汀钙片 20mg", "美托洛尔缓释片 47.5mg",
                "低分子肝素钙注射液 4100IU", "氯化钾缓释片 0.5g", "螺内酯片 20mg", "一级护理"), names);
    }

    @Test
    public void itemAndDepartmentListsSearchAndPage() {
        ordersTab();
        // The new-order button must be fully on screen before it is touched like a real tap.
        assertWhole(a.findViewById(R.id.ll_new));
        touch(a.findViewById(R.id.ll_new));
        View form = popup().getContentView();
        waitFor(() -> rows(form) == 10);
        // the form below scrolls, so the item list shows several whole rows
        RecyclerView items = form.findViewById(R.id.rv);
        // A row counts as whole when its visible rectangle on screen is as tall as the row itself.
        int whole = 0;
        for (int i = 0; i < items.getChildCount(); i++) {
            Rect shown = new Rect();
            if (items.getChildAt(i).getGlobalVisibleRect(shown) && shown.height() == items.getChildAt(i).getHeight()) {
                whole++;
            }
        }
        assertTrue(whole >= 3);
        scrollUntil(form, 15);
        SearchView search = form.findViewById(R.id.et);
        search.setQuery("注射液", true);
        waitFor(() -> rows(form) == 3);
        // Clearing the query without submitting brings back the first ten items.
        search.setQuery("", false);
        waitFor(() -> rows(form) == 10);
        tap(form, R.id.tv_zxks);
        View departs = popup().getContentView();
        waitFor(() -> rows(departs) == 10);
        scrollUntil(departs, 13);
        ((SearchView) departs.findViewById(R.id.search_view)).setQuery("外科", false);
        waitFor(() -> rows(departs) == 2);
        tap(departs, "泌尿外科");
        // Picking 泌尿外科 from the two surgical departments writes it into the form's department
        // field.
        assertEquals("泌尿外科", text(form, R.id.tv_zxks));
    }
}
