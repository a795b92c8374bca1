/*
 * Fills a patient row with name, hospital number, bed, nursing level, condition, doctors, ward and
 * age. It colours the nursing-level and condition texts by exact string match and styles the sex
 * badge. Every branch sets a colour, background or image, so a recycled row never keeps a previous
 * patient's styling.
 */
package com.bellavan.medic.checkroom.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.PatientListModel;

import java.util.List;

public class PatinetListAdapter extends BaseQuickAdapter<PatientListModel.RowsBean, BaseViewHolder> {

    public PatinetListAdapter(int layoutResId, List<PatientListModel.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientListModel.RowsBean item) {
        // Fields go to views by their ids, for example the ward number to tv_bq and the nursing
        // level to tv_hljb.
        helper.setText(R.id.tv_name, item.getName()).setText(R.id.tv_zyh, item.getHospitalNum())
                .setText(R.id.tv_bed_num, item.getBedNum()).setText(R.id.tv_hljb, item.getNursing())
                .setText(R.id.tv_zd, item.getCondition()).setText(R.id.tv_zzys, item.getDoctors())
                .setText(R.id.tv_bq, item.getWordNum()).setText(R.id.tv_age , item.getAge());

        // getNursing and getCondition are dereferenced, so neither may be null. Values outside the
        // listed levels get the layout's plain text color.
        if (item.getNursing().equals("三级")){
            // Matches are exact: a value with extra spaces or another wording gets primary_text.
            helper.setTextColor(R.id.tv_hljb,mContext.getResources().getColor(R.color.red));
        }else if (item.getNursing().equals("二级")){
            helper.setTextColor(R.id.tv_hljb,mContext.getResources().getColor(R.color.zy_num));
        }else if (item.getNursing().equals("一级")){
            helper.setTextColor(R.id.tv_hljb,mContext.getResources().getColor(R.color.wz_num));
        }else {
            helper.setTextColor(R.id.tv_hljb,mContext.getResources().getColor(R.color.primary_text));
        }

        // 一般 is black, both 危重 and 危 are red, 重 uses wz_num, and every other value uses
        // primary_text.
        if (item.getCondition().equals("一般")){
            helper.setTextColor(R.id.tv_zd,mContext.getResources().getColor(R.color.black));
        }else if (item.getCondition().equals("危重")){
            helper.setTextColor(R.id.tv_zd,mContext.getResources().getColor(R.color.red));
        }else if (item.getCondition().equals("危")){
            helper.setTextColor(R.id.tv_zd,mContext.getResources().getColor(R.color.red));
        }else if (item.getCondition().equals("重")){
            helper.setTextColor(R.id.tv_zd,mContext.getResources().getColor(R.color.wz_num));
        }else {
            helper.setTextColor(R.id.tv_zd,mContext.getResources().getColor(R.color.primary_text));
        }


        // Comparing with the literal first tolerates a null sex. Any other value gets the plain
        // background and no icon.
        if ("男".equals(item.getSex())) {
            helper.setBackgroundRes(R.id.ll_sex, R.drawable.iv_blue_bg);
            Glide.with(mContext).load(R.drawable.iv_man).into((ImageView) helper.getView(R.id.iv_sex));
        } else if ("女".equals(item.getSex())) {
            helper.setBackgroundRes(R.id.ll_sex, R.drawable.iv_pink_bg);
            Glide.with(mContext).load(R.drawable.iv_faman).into((ImageView) helper.getView(R.id.iv_sex));
        } else {
            helper.setBackgroundRes(R.id.ll_sex, R.drawable.bg_sex_default);
            // Clearing the image removes any sex icon left from the row this view showed before.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_sex));
        }
    }
}
