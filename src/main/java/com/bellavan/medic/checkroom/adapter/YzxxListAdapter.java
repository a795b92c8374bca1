/*
 * Fills one row of a RecyclerView list of medical orders: BaseQuickAdapter calls convert for each
 * visible row with that row's RowsBean. convert writes the order-type label, the formatted order
 * time, the doctor, the item with its dosage, and the route with times into the row, then sets the
 * status text and colour. All row data comes from the list given to the constructor.
 */
package com.bellavan.medic.checkroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.HISListModel;
import com.bellavan.medic.checkroom.utils.MyUtils;

import java.util.List;

public class YzxxListAdapter extends BaseQuickAdapter<HISListModel.RowsBean, BaseViewHolder> {
    public YzxxListAdapter(int layoutResId, List<HISListModel.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HISListModel.RowsBean item) {
        // Only order type "0" gets the temporary-order label; every other value gets the
        // long-term-order label.
        if (item.getOrderType().equals("0"))
            helper.setText(R.id.tv_czbz, "临时医嘱");
        else
            helper.setText(R.id.tv_czbz, "长期医嘱");
        helper.setText(R.id.tv_type, MyUtils.formatDate2(item.getOrderTime()));
        // The item cell puts dosage and unit right after each other on a second line, e.g. name X,
        // dosage 5, unit mg gives "X" then "(5mg)"; route and times are joined by one space.
        helper.setText(R.id.tv_time, item.getDoctorName())
                .setText(R.id.tv_docotr, item.getItemName() + "\n(" + item.getDosage() + item.getDosageUnit() + ")")
        .setText(R.id.tv_detail,item.getRoute()+" "+item.getTimes());
        // Status "1" is executed, "2" stopped and "3" voided; any other status clears the text,
        // so a reused row shows no status of its previous order.
        if (item.getStatus().equals("1")){
            helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.green))
                    .setText(R.id.tv_status,"已执行");
        }
        else if (item.getStatus().equals("2")){
            helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.red))
                    .setText(R.id.tv_status,"已停止");
        }
        else if (item.getStatus().equals("3")){
            helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.secondary_text))
                    .setText(R.id.tv_status,"已作废");
        }
        else {
            helper.setText(R.id.tv_status, "");
        }
    }
}
