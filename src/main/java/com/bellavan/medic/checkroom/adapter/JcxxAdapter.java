/*
 * Binds each JcListModel row into a single-layout row and registers two child clicks, on the
 * operate and image views, which the handler tells apart by view id.
 */
package com.bellavan.medic.checkroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.JcListModel;

import java.util.List;

public class JcxxAdapter extends BaseQuickAdapter<JcListModel.RowsBean, BaseViewHolder> {

    public JcxxAdapter(int layoutResId, List<JcListModel.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JcListModel.RowsBean item) {

        // The apply id is shown in tv_time and the ordering location in tv_detail.
        helper.setText(R.id.tv_name, item.getPatientName()).setText(R.id.tv_time, item.getPacsApplyId())
                .setText(R.id.tv_detail, item.getOrderLoc()).setText(R.id.tv_type, item.getApplyTime());
        helper.addOnClickListener(R.id.tv_caozuo).addOnClickListener(R.id.tv_yinxiang);
    }
}
