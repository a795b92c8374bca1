/*
 * Single-layout list adapter that shows only each row's department text in tv_ks and registers no
 * click listeners.
 */
package com.bellavan.medic.checkroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.KsModel;

import java.util.List;

public class KsAdapter  extends BaseQuickAdapter<KsModel.RowsBean, BaseViewHolder> {

    public KsAdapter(int layoutResId, List<KsModel.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KsModel.RowsBean item) {
        helper.setText(R.id.tv_ks,item.getDepart());
    }
}
