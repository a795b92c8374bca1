/*
 * Tests the exam list tab of a patient screen and the web viewer for exam images against the
 * AppService server. The rows, the detail popup and the viewer's URL are read straight from views.
 * Stopping the server then shows how the popup and the viewer behave when a request fails.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.activity.WebviewActivity;
import com.bellavan.medic.checkroom.frag.JcxxFrag;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExamsTest extends AppTestBase {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Starts the viewer for one exam id, passed in the "id" extra.
     */
    private static WebviewActivity viewer(String examId) {
        return start(WebviewActivity.class, new Intent(context(), WebviewActivity.class).putExtra("id", examId));
    }

    @Test
    public void listDetailAndImage() {
        PatientInfoActivity a = start(PatientInfoActivity.class,
                new Intent(context(), PatientInfoActivity.class).putExtra("id", "1001"));
        click(a, R.id.tv_jcxx);
        // Clicking the tab shows JcxxFrag, whose view is taken from the activity's fragment
        // manager.
        View page = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof JcxxFrag).findFirst().get().getView();
        RecyclerView list = page.findViewById(R.id.rv);
        // Waits for both the 共3条 total label and three laid-out rows, because the rows are read as
        // the RecyclerView's children.
        waitFor(() -> shows(page, "共3条") && list.getChildCount() == 3);
        View row = list.getChildAt(0);
        assertEquals("CT202503090021", text(row, R.id.tv_time));
        assertEquals("王建国", text(row, R.id.tv_name));
        assertEquals("心血管内科", text(row, R.id.tv_detail));

        row.findViewById(R.id.tv_caozuo).performClick();
        idle();
        // The operate button opens the detail in a popup window, which is the latest one the
        // application shadow has recorded.
        View detail = shadowOf((Application) context()).getLatestPopupWindow().getContentView();
        waitFor(() -> shows(detail, "头颅平扫"));
        assertEquals("CT202503090021", text(detail, R.id.tv_num));
        assertEquals("2025-03-09 12:05", text(detail, R.id.tv_date));
        assertEquals("钱峰", text(detail, R.id.tv_doctor));
        assertEquals("脑实质未见明确异常密度影，脑室系统无扩大。", text(detail, R.id.tv_view));
        assertEquals("头颅CT平扫未见明显异常。", text(detail, R.id.tv_advice));

        row.findViewById(R.id.tv_yinxiang).performClick();
        // The image button starts WebviewActivity, and the test starts the activity from that
        // intent itself.
        Intent next = shadowOf(a).getNextStartedActivity();
        WebviewActivity w = start(WebviewActivity.class, next);
        WebView web = w.findViewById(R.id.web_view);
        waitFor(() -> web.getUrl() != null);
        // The first row's image is exam E003, loaded from the server's /pacs path.
        assertEquals(server.address() + "/pacs?id=E003", web.getUrl());
        assertEquals(View.GONE, w.findViewById(R.id.tv_err).getVisibility());

        // a detail that can't be had shows none of the exam opened before
        detail.findViewById(R.id.iv_exit).performClick();
        // With the server down, the next detail load fails.
        server.stop();
        list.getChildAt(1).findViewById(R.id.tv_caozuo).performClick();
        waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // detail is the popup content view from before, and its fields must now be empty.
        assertEquals("", text(detail, R.id.tv_num));
        assertEquals("", text(detail, R.id.tv_view));
    }

    @Test
    public void viewerShowsErrorWithoutUrl() {
        // E999 has no exam, so no URL comes back and the error text is shown.
        WebviewActivity unknown = viewer("E999");
        waitFor(() -> unknown.findViewById(R.id.tv_err).getVisibility() == View.VISIBLE);
        server.stop();
        WebviewActivity offline = viewer("E001");
        waitFor(() -> offline.findViewById(R.id.tv_err).getVisibility() == View.VISIBLE);
        // While offline, the viewer shows the error and has never loaded any URL.
        assertEquals(null, ((WebView) offline.findViewById(R.id.web_view)).getUrl());
    }
}
