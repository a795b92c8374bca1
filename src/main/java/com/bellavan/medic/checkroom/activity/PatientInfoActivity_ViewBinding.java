/*
 * Connects PatientInfoActivity's annotated fields to views in its layout and later clears them.
 * The constructor looks up each id under a source view and assigns the result to the matching
 * field; the lookup fails if a view is missing or has a different class. ButterKnife.bind(this) in
 * the activity reaches this class. unbind reverses the assignments and may run only once.
 */
package com.bellavan.medic.checkroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.weight.NoScrollViewpager;

public class PatientInfoActivity_ViewBinding implements Unbinder {
    private PatientInfoActivity target;

    public PatientInfoActivity_ViewBinding(PatientInfoActivity target) {
        // Searches the window's decor view, so it must run after setContentView has inflated the
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public PatientInfoActivity_ViewBinding(PatientInfoActivity target, View source) {
        this.target = target;

        // The quoted field description appears in the error message when the lookup fails.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
        target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
        target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
        target.tv_zzys = Utils.findRequiredViewAsType(source, R.id.tv_zzys, "field 'tv_zzys'", TextView.class);
        target.tv_zrhs = Utils.findRequiredViewAsType(source, R.id.tv_zrhs, "field 'tv_zrhs'", TextView.class);
        target.tv_hldj = Utils.findRequiredViewAsType(source, R.id.tv_hldj, "field 'tv_hldj'", TextView.class);
        target.tv_bq = Utils.findRequiredViewAsType(source, R.id.tv_bq, "field 'tv_bq'", TextView.class);
        target.tv_zyh = Utils.findRequiredViewAsType(source, R.id.tv_zyh, "field 'tv_zyh'", TextView.class);
        target.tv_jbxx = Utils.findRequiredViewAsType(source, R.id.tv_jbxx, "field 'tv_jbxx'", TextView.class);
        target.tv_yzxx = Utils.findRequiredViewAsType(source, R.id.tv_yzxx, "field 'tv_yzxx'", TextView.class);
        target.tv_jcxx = Utils.findRequiredViewAsType(source, R.id.tv_jcxx, "field 'tv_jcxx'", TextView.class);
        target.tv_jyxx = Utils.findRequiredViewAsType(source, R.id.tv_jyxx, "field 'tv_jyxx'", TextView.class);
        target.tv_emr = Utils.findRequiredViewAsType(source, R.id.tv_emr, "field 'tv_emr'", TextView.class);
        target.tv_tz = Utils.findRequiredViewAsType(source, R.id.tv_tz, "field 'tv_tz'", TextView.class);
        target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
        // The pager field is matched to the id fm, not to a name based on the field.
        target.mNoScrollViewpager = Utils.findRequiredViewAsType(source, R.id.fm, "field 'mNoScrollViewpager'", NoScrollViewpager.class);
        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PatientInfoActivity target = this.target;
        // A null target marks an earlier unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, which leaves this binder in its
        // unbound state.
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.tv_name = null;
        target.tv_age = null;
        target.iv_sex = null;
        target.ll_sex = null;
        target.tv_zzys = null;
        target.tv_zrhs = null;
        target.tv_hldj = null;
        target.tv_bq = null;
        target.tv_zyh = null;
        target.tv_jbxx = null;
        target.tv_yzxx = null;
        target.tv_jcxx = null;
        target.tv_jyxx = null;
        target.tv_emr = null;
        target.tv_tz = null;
        target.tv_note = null;
        target.mNoScrollViewpager = null;
        target.ll_back = null;
    }
}
