/*
 * Single-layout list adapter that shows only each row's item name in the tv view and registers no
 * click listeners.
 */
package com.bellavan.medic.checkroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.HisItemModel;

import java.util.List;

public class HisItemAdapter extends BaseQuickAdapter<HisItemModel.RowsBean, BaseViewHolder> {

    public HisItemAdapter(int layoutResId, List<HisItemModel.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HisItemModel.RowsBean item) {
        helper.setText(R.id.tv, item.getItemName());

    }
}
