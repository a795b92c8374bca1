/*
 * Checks PatientInfoActivity's header, base-information fields and tab bar against the test
 * server's patient records, as well as the header colours and the fragments left from a closed
 * screen. open starts the screen for an id and treats the record as loaded once the
 * admission-number label is filled. The other helpers read a TextView's text or colour, resolve a
 * colour resource, and find the drawable resource the sex badge came from. TABS lists the tab
 * buttons in pager order, so index i is page i of the ViewPager.
 */
package com.bellavan.medic.checkroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellavan.medic.checkroom.activity.PatientInfoActivity;
import com.bellavan.medic.checkroom.frag.EMRFrag;
import com.bellavan.medic.checkroom.frag.JcxxFrag;
import com.bellavan.medic.checkroom.frag.JyxxFrag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class PatientDetailTest extends AppTestBase {
    /**
     * The order of the tab buttons matches the ViewPager's page order, which headerBaseInfoAndTabs
     * asserts.
     */
    private static final int[] TABS = {R.id.tv_jbxx, R.id.tv_yzxx, R.id.tv_jcxx, R.id.tv_jyxx, R.id.tv_emr, R.id.tv_tz, R.id.tv_note};

    private static PatientInfoActivity open(String id) {
        PatientInfoActivity a = start(PatientInfoActivity.class, new Intent(context(), PatientInfoActivity.class).putExtra("id", id));
        // Loading is taken as done once the label starts with its prefix followed by ZY.
        waitFor(() -> text(a, R.id.tv_zyh).startsWith("住院号:ZY"));
        return a;
    }

    private static String text(PatientInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int color(PatientInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    private static int res(int colorId) {
        // Resolves the colour resource to an ARGB int so it can be compared with
        // getCurrentTextColor.
        return context().getResources().getColor(colorId);
    }

    private static int sexBackground(PatientInfoActivity a) {
        // The badge is compared by the resource id its background drawable was loaded from, not by
        // pixels.
        return shadowOf(a.findViewById(R.id.ll_sex).getBackground()).getCreatedFromResId();
    }

    @Test
    public void headerBaseInfoAndTabs() {
        PatientInfoActivity a = open("1001");
        assertEquals("王建国", text(a, R.id.tv_name));
        assertEquals("66岁", text(a, R.id.tv_age));
        assertEquals(R.drawable.iv_blue_bg, sexBackground(a));
        assertEquals("张伟", text(a, R.id.tv_zzys));
        assertEquals("李娜", text(a, R.id.tv_zrhs));
        assertEquals("特级", text(a, R.id.tv_hldj));
        assertEquals("危重", text(a, R.id.tv_bq));
        assertEquals("住院号:ZY20251001", text(a, R.id.tv_zyh));
        // ids and values are parallel arrays of the same length. The money fields are consistent:
        // 30000.00 paid plus 8650.20 owed gives the 38650.20 total.
        int[] ids = {R.id.tv_ks, R.id.tv_room_num, R.id.tv_bed_num, R.id.tv_zysj, R.id.tv_mz, R.id.tv_birth,
                R.id.tv_id_num, R.id.tv_marry, R.id.tv_food, R.id.tv_ssqk, R.id.tv_address, R.id.tv_yzbm, R.id.tv_tel,
                R.id.tv_tel_person, R.id.tv_relationship, R.id.tv_lxrdh, R.id.tv_mzzd, R.id.tv_zyzd, R.id.tv_qzzd,
                R.id.tv_total_pay, R.id.tv_yjj, R.id.tv_dbje, R.id.tv_qfje};
        String[] values = {"心血管内科", "A3病区", "01", "2025-03-06 10:20:00", "汉族", "1958-03-12",
                "320106195803121001", "已婚", "低盐低脂饮食", "经皮冠状动脉介入术",
                "江苏省-南京市-鼓楼区-中国-湖南路街道-湖南路12号3栋201室", "210009", "13805171234", "王丽", "女儿",
                "13913845678", "胸痛待查", "急性冠脉综合征", "急性前壁心肌梗死", "¥38650.20", "¥30000.00", "¥0.00",
                "¥8650.20"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(a, ids[i]));
        }
        ViewPager pager = a.findViewById(R.id.fm);
        // Going from the last tab down means the first click already moves the pager away from its
        // starting page.
        for (int i = TABS.length - 1; i >= 0; i--) {
            click(a, TABS[i]);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < TABS.length; j++) {
                // After each click exactly one tab, the clicked one, is selected.
                assertEquals(i == j, a.findViewById(TABS[j]).isSelected());
            }
        }
    }

    @Test
    public void closedPatientsPagesTakeNoLaterPatientsName() {
        // Built directly so the controller can be kept and the screen destroyed later.
        ActivityController<PatientInfoActivity> closed = Robolectric.buildActivity(PatientInfoActivity.class,
                new Intent(context(), PatientInfoActivity.class).putExtra("id", "1001")).setup();
        List<Fragment> pages = new ArrayList<>();
        for (Fragment page : closed.get().getSupportFragmentManager().getFragments()) {
            // These three page types hold the patient's name in a field called name, which is read
            // by reflection.
            if (page instanceof EMRFrag || page instanceof JcxxFrag || page instanceof JyxxFrag) {
                pages.add(page);
            }
        }
        assertEquals(3, pages.size());
        // Waits until all three pages have received the first patient's name.
        waitFor(() -> pages.stream().allMatch(page -> "王建国".equals(ReflectionHelpers.getField(page, "name"))));
        // The first screen is paused, stopped and destroyed before patient 1002 opens, and its old
        // pages must still hold the first name.
        closed.pause().stop().destroy();
        open("1002");
        for (Fragment page : pages) {
            // The page's class name is the failure message, so a failure shows which page took the
            // new name.
            assertEquals(page.getClass().getSimpleName(), "王建国", ReflectionHelpers.getField(page, "name"));
        }
    }

    @Test
    public void longNameAndAdmissionNumberShowWholeInTheHeader() {
        // Patient 6001 has a four-character name and a ten-digit admission number, and both labels
        // must show unclipped.
        PatientInfoActivity a = open("6001");
        assertEquals("司马长青", text(a, R.id.tv_name));
        assertEquals("住院号:ZY2025021501", text(a, R.id.tv_zyh));
        assertWhole(a.findViewById(R.id.tv_name));
        assertWhole(a.findViewById(R.id.tv_zyh));
    }

    @Test
    public void headerColoursFollowConditionAndNursingLevel() {
        // a is replaced by each open. In these cases the condition 重 and the nursing level 一级 use
        // wz_num, 危 uses red, 一般 uses black, 二级 uses zy_num and 三级 uses red. The sex badge for
        // 1002 is the pink drawable.
        PatientInfoActivity a = open("1002");
        assertEquals("重", text(a, R.id.tv_bq));
        assertEquals(res(R.color.wz_num), color(a, R.id.tv_bq));
        assertEquals("一级", text(a, R.id.tv_hldj));
        assertEquals(res(R.color.wz_num), color(a, R.id.tv_hldj));
        assertEquals(R.drawable.iv_pink_bg, sexBackground(a));
        a = open("1005");
        assertEquals("危", text(a, R.id.tv_bq));
        assertEquals(res(R.color.red), color(a, R.id.tv_bq));
        a = open("1003");
        assertEquals("一般", text(a, R.id.tv_bq));
        assertEquals(res(R.color.black), color(a, R.id.tv_bq));
        assertEquals("二级", text(a, R.id.tv_hldj));
        assertEquals(res(R.color.zy_num), color(a, R.id.tv_hldj));
        a = open("1006");
        assertEquals("三级", text(a, R.id.tv_hldj));
        assertEquals(res(R.color.red), color(a, R.id.tv_hldj));
    }
}
