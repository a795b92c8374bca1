/*
 * Binds each JyListModel row into a single-layout row, formats the order date with
 * MyUtils.formatDate2, and registers the operate view as a child click.
 */
package com.bellavan.medic.checkroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.JyListModel;
import com.bellavan.medic.checkroom.utils.MyUtils;

import java.util.List;

public class JyListAdapter extends BaseQuickAdapter<JyListModel.RowsBean, BaseViewHolder> {

    public JyListAdapter(int layoutResId, List<JyListModel.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JyListModel.RowsBean item) {

        // The formatted date is shown in tv_name, the patient in tv_time, the location in tv_ks
        // and the specimen type in tv_type.
        helper.setText(R.id.tv_name, MyUtils.formatDate2(item.getOrderDate())).setText(R.id.tv_time, item.getPatientName())
                .setText(R.id.tv_detail, item .getLabItemDesc()).setText(R.id.tv_ks, item.getOrderLoc())
                .setText(R.id.tv_type, item.getSpecimenType());
        helper.addOnClickListener(R.id.tv_caozuo);
    }
}
