/*
 * Holds one parsed answer of lab-result rows: a total plus a list of rows, each row giving one
 * measured item with its value, unit, flag and reference range. The fields are spelled exactly
 * like the service's JSON keys, because a mapper that matches by field name, such as Gson, leaves
 * a renamed field unset.
 */
package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * One page of result rows of a lab test (code 1045).
 */
public class JyDetailModel {
    /**
     * The count the service reports. It is not computed from rows, so the two can differ.
     */
    private int total;
    /**
     * Stays null when the answer carries no rows key, so callers must check before iterating.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One result. UpDownFlag marks a value above or below NaturalRange.
     */
    public static class RowsBean {
        private String LabNo;
        private String ItemDesc;
        /**
         * Kept as text, so results that are not numbers pass through unchanged.
         */
        private String ResultValue;
        private String Unit;
        private String UpDownFlag;
        private String NaturalRange;

        public String getLabNo() {
            return LabNo;
        }

        public void setLabNo(String LabNo) {
            this.LabNo = LabNo;
        }

        public String getItemDesc() {
            return ItemDesc;
        }

        public void setItemDesc(String ItemDesc) {
            this.ItemDesc = ItemDesc;
        }

        public String getResultValue() {
            return ResultValue;
        }

        public void setResultValue(String ResultValue) {
            this.ResultValue = ResultValue;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public String getUpDownFlag() {
            return UpDownFlag;
        }

        public void setUpDownFlag(String UpDownFlag) {
            this.UpDownFlag = UpDownFlag;
        }

        public String getNaturalRange() {
            return NaturalRange;
        }

        public void setNaturalRange(String NaturalRange) {
            this.NaturalRange = NaturalRange;
        }
    }
}
