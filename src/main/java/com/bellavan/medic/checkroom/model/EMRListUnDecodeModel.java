package com.bellavan.medic.checkroom.model;

/**
 * Answer to a medical-record detail request (code 1055) before decoding. rows is one URL-encoded
 * string that decodes to a JSON array of {@link EmrDetailModel.RowsBean}.
 */
public class EMRListUnDecodeModel {
    private int total;
    private String rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
