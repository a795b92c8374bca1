package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * Decoded detail of one medical record. Callers usually parse the decoded array straight into
 * a list of RowsBean.
 */
public class EmrDetailModel {
    private int total;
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
     * One section of the record: EMRName is the record title and Value the section text.
     */
    public static class RowsBean {
        private String EMRName;
        private String Value;

        public String getEMRName() {
            return EMRName;
        }

        public void setEMRName(String EMRName) {
            this.EMRName = EMRName;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }
}
