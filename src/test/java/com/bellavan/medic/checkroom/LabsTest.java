/*
 * Tests the lab results tab of a patient screen (JyxxFrag): its paged report list, its two line
 * charts of the server's chart data, and the detail popup for one report. The screen and popup
 * helpers come from PatientTabTest. One test restarts the AppService server on the same port with
 * edited data so that one chart is hidden. Other tests check that a detail popup starts over for
 * each report and that closing one leaves no duplicate rows in the list.
 */
package com.bellavan.medic.checkroom;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.frag.JyxxFrag;
import com.bellavan.medic.checkroom.model.JyListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import appservice.AppService;

import org.junit.Test;

public class LabsTest extends PatientTabTest {
    @Test
    public void listDetailAndCharts() {
        PatientInfoActivity a = open("1001", R.id.tv_jyxx);
        View page = page(a, JyxxFrag.class);
        RecyclerView list = page.findViewById(R.id.rv);
        // 共5条 is the total label, and five rows must also be in the adapter.
        waitFor(() -> shows(page, "共5条") && list.getAdapter().getItemCount() == 5);
        assertTrue(shows(rows(list).get(0), "2025-03-09 07:05"));

        LineChart hxb = page.findViewById(R.id.chart_hxb), xhdb = page.findViewById(R.id.chart_xhdb);
        waitFor(() -> hxb.getData() != null && xhdb.getData() != null);
        assertEquals(View.VISIBLE, hxb.getVisibility());
        assertEquals(View.VISIBLE, xhdb.getVisibility());
        // values gives the Y values of one data set; hxb has two data sets, while xhdb is checked
        // for its first one.
        assertEquals("[4.52, 4.38, 4.21]", values(hxb, 0));
        assertEquals("[11.8, 9.6, 8.1]", values(hxb, 1));
        assertEquals("[138.0, 133.0, 127.0]", values(xhdb, 0));

        // Tapping the report opens its detail popup, which has its own list.
        View pop = tapRow(list, "心肌损伤标志物");
        RecyclerView detail = pop.findViewById(R.id.rv);
        waitFor(() -> rows(detail).size() == 3);
        for (String s : new String[]{"心肌损伤标志物", "2503060102", "急诊", "2025-03-06 10:46", "急诊检验", "肌钙蛋白I", "8.62", "0-0.04"}) {
            assertTrue(s, shows(pop, s));
        }
        close(pop);
        // After close, popup(a) must be the activity's own decor view.
        assertSame(a.getWindow().getDecorView(), popup(a));
    }

    @Test
    public void chartsHiddenWithoutChartDataAndListViews() {
        View page = page(open("1002", R.id.tv_jyxx), JyxxFrag.class);
        LineChart hxb = page.findViewById(R.id.chart_hxb), xhdb = page.findViewById(R.id.chart_xhdb);
        // Patient 1002 has no chart data, so both charts must be hidden while the list shows 暂无数据.
        waitFor(() -> hxb.getVisibility() == View.GONE && xhdb.getVisibility() == View.GONE);
        waitFor(() -> shows(page, "暂无数据"));

        server.stop();
        View failed = page(open("1001", R.id.tv_jyxx), JyxxFrag.class);
        // With the server down, opening the tab must show 加载失败 on the page.
        waitFor(() -> shows(failed, "加载失败"));
    }

    @Test
    public void chartAnswerWithoutTheThirdItemHidesItsChart() throws Exception {
        Path data = Files.createTempFile("appservice", ".json");
        // This is a copy of the server's data file with the HGB entry cut out of its list.
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/appservice/data.json")), UTF_8)
                .replace(", {\"Code\": \"HGB\", \"ItemDesc\": \"血红蛋白\"}]", "]").getBytes(UTF_8));
        // The same port keeps valid the address the app was given in startServer.
        int port = server.port();
        server.stop();
        // The property points the new server at the copy, and it is cleared and the file deleted
        // right after start, whether or not start succeeded.
        System.setProperty("appservice.data", data.toString());
        try {
            server = AppService.start(port);
        } finally {
            System.clearProperty("appservice.data");
            Files.delete(data);
        }
        View page = page(open("1001", R.id.tv_jyxx), JyxxFrag.class);
        LineChart hxb = page.findViewById(R.id.chart_hxb), xhdb = page.findViewById(R.id.chart_xhdb);
        // Without that entry the xhdb chart is hidden, while hxb still gets its data.
        waitFor(() -> hxb.getData() != null && xhdb.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, hxb.getVisibility());
    }

    @Test
    public void detailPopupPagesAndStartsOverPerReport() {
        PatientInfoActivity a = open("1001", R.id.tv_jyxx);
        RecyclerView list = page(a, JyxxFrag.class).findViewById(R.id.rv);
        waitFor(() -> shows(list, "生化全项"));
        View pop = tapRow(list, "生化全项");
        RecyclerView detail = pop.findViewById(R.id.rv);
        waitFor(() -> {
            // The detail list pages: each round scrolls to its last row to load more until at
            // least 13 rows are in, and then exactly 13 must be there.
            detail.scrollToPosition(detail.getAdapter().getItemCount() - 1);
            return detail.getAdapter().getItemCount() >= 13;
        });
        assertEquals(13, detail.getAdapter().getItemCount());
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            // Each row is scrolled into view so that its holder exists; 13 distinct names mean no
            // page repeated a row.
            detail.scrollToPosition(i);
            idle();
            View row = detail.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.tv_detail)).getText().toString());
        }
        assertEquals(13, names.size());
        assertTrue(names.contains("低密度脂蛋白胆固醇"));

        close(pop);
        View again = tapRow(list, "心肌损伤标志物");
        waitFor(() -> shows(again, "肌钙蛋白I"));
        // detail, taken from the first popup, must now hold the new report's 3 rows and none of
        // the earlier ones.
        assertEquals(3, detail.getAdapter().getItemCount());
        assertFalse(shows(again, "谷丙转氨酶"));
    }

    @Test
    public void longListShowsEachReportOnceAfterADetailIsClosed() {
        PatientInfoActivity a = open("6001", R.id.tv_jyxx);
        View page = page(a, JyxxFrag.class);
        RecyclerView list = page.findViewById(R.id.rv);
        waitFor(() -> rows(list).size() > 0);
        // The first row's operate button must lie wholly on screen with no ellipsis.
        assertWhole(rows(list).get(0).findViewById(R.id.tv_caozuo));
        // pages 2 and 3 load as the user scrolls; the last rows are not reached before the detail
        scrollUntil(page, 22);
        // A detail is opened and closed while the last page of rows is still unseen.
        close(tapRow(list, "凝血功能"));
        scrollToEnd(list);
        // settle waits until the list's last page request has ended before the rows are read.
        settle(list);
        HashSet<String> ids = new HashSet<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((JyListModel.RowsBean) row).getID());
        }
        assertEquals(22, list.getAdapter().getItemCount());
        // 22 rows with 22 distinct report IDs mean no report was loaded twice.
        assertEquals(22, ids.size());
    }

    /**
     * Gives the Y values of one data set in chart order, in List.toString form, for example [4.52,
     * 4.38, 4.21].
     */
    private static String values(LineChart chart, int set) {
        List<Float> ys = new ArrayList<>();
        ((LineDataSet) chart.getData().getDataSets().get(set)).getValues().forEach(e -> ys.add(e.getY()));
        return ys.toString();
    }
}
