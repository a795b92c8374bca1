/*
 * Tests the medical record tab of the patient screen: the count and rows, the popup that shows one
 * record's decoded text, reloading, a row with long values, switching records, and the empty and
 * failed states. Each test opens a patient by id against the test server and waits for the list
 * before reading it.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.frag.EMRFrag;

import org.junit.Test;

public class RecordsTest extends PatientTabTest {
    @Test
    public void listAndDecodedJoinedDetail() {
        PatientInfoActivity a = open("1001", R.id.tv_emr);
        View page = page(a, EMRFrag.class);
        RecyclerView list = page.findViewById(R.id.rv);
        // Both the total label and a row must show before any row is read.
        waitFor(() -> shows(page, "共3条") && shows(list, "病程记录"));
        assertTrue(shows(rows(list).get(0), "2025-03-08 09:00"));
        assertTrue(shows(rows(list).get(0), "BL2025030801"));

        // the rows come URL-encoded: spaces as '+', Chinese text and punctuation as %XX
        View pop = tapRow(list, "病程记录");
        TextView text = pop.findViewById(R.id.tv);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("病程记录", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        // Line breaks come back as CRLF, one before each section.
        assertEquals("\r\n患者胸痛未再发作，夜间睡眠可。\r\n查体：BP 128/76mmHg，心率72次/分，双肺未闻及湿啰音。"
                + "\r\n计划：继续目前治疗，复查血常规及心肌酶。", text.getText().toString());
    }

    @Test
    public void titleTapReloadsTheListWithEachRecordOnce() {
        View page = page(open("1003", R.id.tv_emr), EMRFrag.class);
        RecyclerView list = page.findViewById(R.id.rv);
        // Reloading must replace the ten records, not append another ten.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        page.findViewById(R.id.tv_title).performClick();
        drain();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void longValuesLeaveTheViewButtonWholeToTap() {
        PatientInfoActivity a = open("6001", R.id.tv_emr);
        RecyclerView list = page(a, EMRFrag.class).findViewById(R.id.rv);
        waitFor(() -> rows(list).size() == 1);
        View view = rows(list).get(0).findViewById(R.id.tv_caozuo);
        // The button must be fully on screen before it is touched, however long the row's other
        // values are.
        assertWhole(view);
        touch(view);
        // Once the touch lands, the popup is the topmost window.
        View pop = popup(a);
        TextView text = pop.findViewById(R.id.tv);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("入院记录（肝胆）", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("\r\n主诉：右上腹痛伴皮肤巩膜黄染5天。\r\n初步诊断：梗阻性黄疸，胆总管结石？", text.getText().toString());
    }

    @Test
    public void nextRecordReplacesTextAndListViews() {
        PatientInfoActivity a = open("1001", R.id.tv_emr);
        RecyclerView list = page(a, EMRFrag.class).findViewById(R.id.rv);
        waitFor(() -> shows(list, "病程记录"));
        View pop = tapRow(list, "病程记录");
        TextView text = pop.findViewById(R.id.tv);
        waitFor(() -> text.getText().length() > 0);
        close(pop);
        View next = tapRow(list, "手术记录");
        // The text view from the first popup receives the second record, so the popup's views are
        // reused for the next one.
        waitFor(() -> text.getText().toString().contains("(PCI)"));
        assertEquals("手术记录", ((TextView) next.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("\r\n手术名称：经皮冠状动脉介入术(PCI)。\r\n术中所见：前降支近段闭塞，于病变处植入支架1枚，TIMI血流3级。"
                + "\r\n术后处理：双联抗血小板治疗，监测生命体征。", text.getText().toString());

        View empty = page(open("1002", R.id.tv_emr), EMRFrag.class);
        waitFor(() -> shows(empty, "暂无数据"));
        // With the server stopped, the same patient that loaded before now shows the failure
        // state.
        server.stop();
        View failed = page(open("1001", R.id.tv_emr), EMRFrag.class);
        waitFor(() -> shows(failed, "加载失败"));
    }
}
