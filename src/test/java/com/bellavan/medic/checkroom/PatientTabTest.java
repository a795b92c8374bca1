package com.bellavan.medic.checkroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellavan.medic.checkroom.activity.PatientInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Opens PatientInfoActivity on one tab and reads that tab's page, rows and popup. */
public abstract class PatientTabTest extends AppTestBase {
    private final List<ActivityController<PatientInfoActivity>> opened = new ArrayList<>();

    /** Destroyed so their pages drop their event-bus subscriptions. */
    @After
    public void closePatients() {
        for (ActivityController<PatientInfoActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    protected PatientInfoActivity open(String id, int tab) {
        ActivityController<PatientInfoActivity> c = Robolectric.buildActivity(PatientInfoActivity.class,
                new Intent(context(), PatientInfoActivity.class).putExtra("id", id)).setup();
        opened.add(c);
        click(c.get(), tab);
        return c.get();
    }

    protected static View page(PatientInfoActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The topmost window: the shown popup, else the activity's own decor view. */
    protected static View popup(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Laid-out list rows (those with a 查看 button). */
    protected static List<View> rows(RecyclerView rv) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.tv_caozuo) != null) {
                rows.add(rv.getChildAt(i));
            }
        }
        return rows;
    }

    /** The first laid-out row showing text, or null. */
    private static View row(RecyclerView rv, String text) {
        for (View row : rows(rv)) {
            if (shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    /** Taps 查看 on the row showing text, scrolled into view if need be; a popup must open. */
    protected static View tapRow(RecyclerView rv, String text) {
        for (int i = 0; row(rv, text) == null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle();
        }
        View row = row(rv, text);
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        row.findViewById(R.id.tv_caozuo).performClick();
        idle();
        View pop = popup((Activity) rv.getContext());
        if (pop == row.getRootView()) {
            throw new AssertionError("no popup for " + text);
        }
        return pop;
    }

    protected static void close(View popup) {
        popup.findViewById(R.id.iv_exit).performClick();
        idle();
    }
}
