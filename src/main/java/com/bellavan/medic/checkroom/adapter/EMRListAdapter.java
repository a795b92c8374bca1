/*
 * Binds each EMR row into a single-layout list row, formats the report date with
 * MyUtils.formatDate2, and registers the operate view as a child click.
 */
package com.bellavan.medic.checkroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.EMRListModel;
import com.bellavan.medic.checkroom.utils.MyUtils;

import java.util.List;

public class EMRListAdapter extends BaseQuickAdapter<EMRListModel.RowsBean, BaseViewHolder> {

    public EMRListAdapter(int layoutResId, List<EMRListModel.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMRListModel.RowsBean item) {
        // Fields go to views whose ids don't match them: the date goes to tv_name, the EMR number
        // to tv_time and the patient to tv_ks.
        helper.setText(R.id.tv_name, MyUtils.formatDate2(item.getReportDate())).setText(R.id.tv_time, item.getEMRNo())
                .setText(R.id.tv_detail, item.getEMRName()).setText(R.id.tv_ks, item.getPatientName())
                .setText(R.id.tv_type, item.getReportDoctor());
        helper.addOnClickListener(R.id.tv_caozuo);
    }
}
