/*
 * Binds each lab-detail row into a single-layout row and shows the flag, lab number, description,
 * unit, result and range in six text views.
 */
package com.bellavan.medic.checkroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.JyDetailModel;

import java.util.List;

public class JyDetailListAdapter extends BaseQuickAdapter<JyDetailModel.RowsBean, BaseViewHolder> {

    public JyDetailListAdapter(int layoutResId, List<JyDetailModel.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JyDetailModel.RowsBean item) {

        // The up/down flag goes to tv_name and the natural range to tv_caozuo.
        helper.setText(R.id.tv_name, item.getUpDownFlag()).setText(R.id.tv_time, item.getLabNo())
                .setText(R.id.tv_detail, item.getItemDesc()).setText(R.id.tv_ks, item.getUnit())
                .setText(R.id.tv_type, item.getResultValue()).setText(R.id.tv_caozuo, item.getNaturalRange());
        // The clickable view is the same one that shows the natural range text.
        helper.addOnClickListener(R.id.tv_caozuo);
    }
}
