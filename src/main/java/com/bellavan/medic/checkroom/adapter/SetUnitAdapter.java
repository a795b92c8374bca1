/*
 * Single-layout list adapter that puts each plain string into the tv_ks text view.
 */
package com.bellavan.medic.checkroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;

import java.util.List;

public class SetUnitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SetUnitAdapter(int layoutResId, List<String> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_ks, item);
    }
}
