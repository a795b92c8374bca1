/*
 * Fills a vital-signs row: temperature, pulse, heart rate and breathing get their unit suffix only
 * when they are non-empty, and the inspection date is formatted with MyUtils.formatDate2.
 */
package com.bellavan.medic.checkroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.TzxxModel;
import com.bellavan.medic.checkroom.utils.MyUtils;

import java.util.List;

public class TzxxListAdapter extends BaseQuickAdapter<TzxxModel.RowsBean, BaseViewHolder> {

    public TzxxListAdapter(int layoutResId, List<TzxxModel.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TzxxModel.RowsBean item) {
        // Each getter is dereferenced, so none may return null. An empty value is shown empty with
        // no unit, and a value such as 36.5 becomes 36.5°C.
        if (!item.getBodyTemperature().equals("")){
            helper.setText(R.id.tv_temp, item.getBodyTemperature() +"°C");
        }else {
            helper.setText(R.id.tv_temp, item.getBodyTemperature() );
        }
        if (!item.getPulse().equals("")){
            // Pulse 80 is shown as 80次, while heart rate and breathing get 次/分.
            helper.setText(R.id.tv_time, item.getPulse() +"次");
        }else {
            helper.setText(R.id.tv_time, item.getPulse());
        }
        if (!item.getHeartRate().equals("")){
            helper.setText(R.id.tv_detail, item.getHeartRate() +"次/分");
        }else {
            helper.setText(R.id.tv_detail, item.getHeartRate());
        }
        if (!item.getBreathe().equals("")){
            helper.setText(R.id.tv_type, item.getBreathe() +"次/分");
        }else {
            helper.setText(R.id.tv_type, item.getBreathe());
        }
        // The date goes to tv_name, and the operate view is then registered as the only child
        // click.
        helper.setText(R.id.tv_name, MyUtils.formatDate2(item.getInspectionDate()));

        helper.addOnClickListener(R.id.tv_caozuo);
    }
}
