/*
 * Connects BaseInfoFrag's annotated TextView fields to the views of its layout and disconnects
 * them again. ButterKnife.bind builds this object with the fragment and its root view, the
 * constructor looks up each id and assigns the cast view to the matching field, and unbind later
 * sets every field back to null. A second unbind throws because the target reference has already
 * been cleared.
 */
package com.bellavan.medic.checkroom.frag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellavan.medic.checkroom.R;

public class BaseInfoFrag_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; it is set to null by unbind, which marks the bindings as
     * cleared.
     */
    private BaseInfoFrag target;

    public BaseInfoFrag_ViewBinding(BaseInfoFrag target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view is not
        // a TextView, using the given field description in the message, so a layout without one of
        // these ids fails at bind time and not later.
        target.tv_ssqk = Utils.findRequiredViewAsType(source, R.id.tv_ssqk, "field 'tv_ssqk'", TextView.class);
        target.tv_room_num = Utils.findRequiredViewAsType(source, R.id.tv_room_num, "field 'tv_room_num'", TextView.class);
        target.tv_bed_num = Utils.findRequiredViewAsType(source, R.id.tv_bed_num, "field 'tv_bed_num'", TextView.class);
        target.tv_zysj = Utils.findRequiredViewAsType(source, R.id.tv_zysj, "field 'tv_zysj'", TextView.class);
        target.tv_ks = Utils.findRequiredViewAsType(source, R.id.tv_ks, "field 'tv_ks'", TextView.class);
        target.tv_mz = Utils.findRequiredViewAsType(source, R.id.tv_mz, "field 'tv_mz'", TextView.class);
        target.tv_birth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tv_birth'", TextView.class);
        target.tv_id_num = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'tv_id_num'", TextView.class);
        target.tv_marry = Utils.findRequiredViewAsType(source, R.id.tv_marry, "field 'tv_marry'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.tv_yzbm = Utils.findRequiredViewAsType(source, R.id.tv_yzbm, "field 'tv_yzbm'", TextView.class);
        target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
        target.tv_tel_person = Utils.findRequiredViewAsType(source, R.id.tv_tel_person, "field 'tv_tel_person'", TextView.class);
        target.tv_relationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'tv_relationship'", TextView.class);
        target.tv_lxrdh = Utils.findRequiredViewAsType(source, R.id.tv_lxrdh, "field 'tv_lxrdh'", TextView.class);
        target.tv_mzzd = Utils.findRequiredViewAsType(source, R.id.tv_mzzd, "field 'tv_mzzd'", TextView.class);
        target.tv_qzzd = Utils.findRequiredViewAsType(source, R.id.tv_qzzd, "field 'tv_qzzd'", TextView.class);
        target.tv_zyzd = Utils.findRequiredViewAsType(source, R.id.tv_zyzd, "field 'tv_zyzd'", TextView.class);
        target.tv_food = Utils.findRequiredViewAsType(source, R.id.tv_food, "field 'tv_food'", TextView.class);
        target.tv_total_pay = Utils.findRequiredViewAsType(source, R.id.tv_total_pay, "field 'tv_total_pay'", TextView.class);
        target.tv_yjj = Utils.findRequiredViewAsType(source, R.id.tv_yjj, "field 'tv_yjj'", TextView.class);
        target.tv_dbje = Utils.findRequiredViewAsType(source, R.id.tv_dbje, "field 'tv_dbje'", TextView.class);
        target.tv_qfje = Utils.findRequiredViewAsType(source, R.id.tv_qfje, "field 'tv_qfje'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseInfoFrag target = this.target;
        // Guards against a second unbind: target is null after the first call, so the second one
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means any later call to unbind fails at the guard above.
        this.target = null;

        // Setting each field to null drops the fragment's references to the old view hierarchy;
        // any code that reads these fields after unbind gets null.
        target.tv_ssqk = null;
        target.tv_room_num = null;
        target.tv_bed_num = null;
        target.tv_zysj = null;
        target.tv_ks = null;
        target.tv_mz = null;
        target.tv_birth = null;
        target.tv_id_num = null;
        target.tv_marry = null;
        target.tv_address = null;
        target.tv_yzbm = null;
        target.tv_tel = null;
        target.tv_tel_person = null;
        target.tv_relationship = null;
        target.tv_lxrdh = null;
        target.tv_mzzd = null;
        target.tv_qzzd = null;
        target.tv_zyzd = null;
        target.tv_food = null;
        target.tv_total_pay = null;
        target.tv_yjj = null;
        target.tv_dbje = null;
        target.tv_qfje = null;
    }
}
