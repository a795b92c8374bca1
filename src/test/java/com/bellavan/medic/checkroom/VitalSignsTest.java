/*
 * Robolectric tests of the vital-signs tab on the patient screen, run against the service held in
 * the inherited server field. They cover the record list with its temperature chart and detail
 * popup, a record added through the add form, and the form staying open when the service refuses a
 * submission or cannot be reached. Each test opens a patient on that tab, waits for the
 * asynchronous load to appear, then works the views directly. The helpers reach the form's inputs
 * by row position and turn the chart into one string, so a single assertion checks every point in
 * order.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.medic.checkroom.activity.AddTzActivity;
import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.frag.TzxxFrag;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VitalSignsTest extends PatientTabTest {
    @Test
    public void listChartAndDetail() {
        PatientInfoActivity a = open("1001", R.id.tv_tz);
        View page = page(a, TzxxFrag.class);
        RecyclerView list = page.findViewById(R.id.rv);
        LineChart chart = page.findViewById(R.id.line_chart);
        waitFor(() -> shows(page, "共8条") && chart.getData() != null);
        // The chart has seven points for eight records, and it runs oldest to newest while the
        // list puts the newest record first.
        assertEquals("[03-06:38.1, 03-07:37.6, 03-07:37.3, 03-08:37.0, 03-08:36.9, 03-09:36.7, 03-09:36.6]", points(chart));

        View first = rows(list).get(0);
        assertTrue(shows(first, "2025-03-09 16:00") && shows(first, "36.6°C") && shows(first, "72次"));
        View pop = tapRow(list, "2025-03-09 16:00");
        assertEquals("36.6", text(pop, R.id.tv_tempurature));
        assertEquals("124/74mmHg", text(pop, R.id.tv_xy));
        assertEquals("17次/分", text(pop, R.id.tv_hx));
        close(pop);
        View older = tapRow(list, "2025-03-06 14:00");
        assertEquals("93mmHg", text(older, R.id.tv_xyang));
        close(older);
        // a record without a reading shows none, not the one of the record opened before
        assertEquals("", text(tapRow(list, "2025-03-09 16:00"), R.id.tv_xyang));
    }

    @Test
    public void addedRecordReloadsListAndChart() {
        PatientInfoActivity a = open("1001", R.id.tv_tz);
        View page = page(a, TzxxFrag.class);
        LineChart chart = page.findViewById(R.id.line_chart);
        // The patient name is awaited as well, because the add form is expected to show it as soon
        // as it opens.
        waitFor(() -> shows(page, "共8条") && chart.getData() != null && "王建国".contentEquals(((TextView) a.findViewById(R.id.tv_name)).getText()));
        AddTzActivity add = openAdd(a, page);
        assertEquals("王建国", text(add.getWindow().getDecorView(), R.id.tv_patient));
        input(add, 0).setText("37.2");
        input(add, 3).setText("80");
        String today = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());
        click(add, R.id.tv_submit);
        waitFor(add::isFinishing);
        waitFor(() -> shows(page, "共9条"));
        // After the new point the chart starts at 03-07 rather than 03-06, so it keeps seven
        // points and drops the oldest one.
        waitFor(() -> points(chart).endsWith(today + ":37.2]"));
        assertTrue(points(chart).startsWith("[03-07:37.6, "));
    }

    @Test
    public void refusedRecordKeepsTheFormOpen() {
        // Patient 9999 has no records here, and the service answers a submission for it with
        // 病人不存在.
        PatientInfoActivity a = open("9999", R.id.tv_tz);
        View page = page(a, TzxxFrag.class);
        waitFor(() -> shows(page, "暂无数据"));
        assertTrue(((LineChart) page.findViewById(R.id.line_chart)).getData() == null);
        AddTzActivity add = openAdd(a, page);
        input(add, 3).setText("80");
        click(add, R.id.tv_submit);
        // Only row 3 is filled, so the missing temperature has to be caught before any request is
        // sent.
        assertEquals("请填写正确的体温", ShadowToast.getTextOfLatestToast());

        input(add, 0).setText("37.2");
        click(add, R.id.tv_submit);
        waitFor(() -> "病人不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertTrue(add.findViewById(R.id.tv_submit).isEnabled());

        // With the server stopped, the next submit fails as a request error rather than as a
        // refusal.
        server.stop();
        click(add, R.id.tv_submit);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交失败:"));
        assertFalse(add.isFinishing());
        assertTrue(add.findViewById(R.id.tv_submit).isEnabled());
    }

    private static AddTzActivity openAdd(PatientInfoActivity a, View page) {
        // Robolectric records the started intent without launching it, so the form is built from
        // that same intent to keep its extras.
        page.findViewById(R.id.ll_new).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddTzActivity.class.getName(), next.getComponent().getClassName());
        AddTzActivity add = Robolectric.buildActivity(AddTzActivity.class, next).setup().get();
        idle();
        return add;
    }

    private static EditText input(AddTzActivity add, int row) {
        // Each form row is a group whose second child (index 1) is the input; the row order is
        // fixed by the layout.
        return (EditText) ((ViewGroup) ((ViewGroup) add.findViewById(R.id.ll_form)).getChildAt(row)).getChildAt(1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The chart's points as "x label:temperature". */
    private static String points(LineChart chart) {
        List<Entry> entries = ((LineDataSet) chart.getData().getDataSets().get(0)).getValues();
        StringBuilder sb = new StringBuilder("[");
        for (Entry e : entries) {
            // The first entry gets no separator because the builder then holds only "["; labels go
            // through the axis formatter so they read as the app shows them.
            sb.append(sb.length() > 1 ? ", " : "").append(chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), chart.getXAxis()))
                    .append(':').append(e.getY());
        }
        return sb.append(']').toString();
    }
}
