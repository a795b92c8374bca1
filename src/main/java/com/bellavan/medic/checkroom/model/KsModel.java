/*
 * Holds one parsed page of departments, each a key and a display name, spelled as the service's
 * JSON keys so that field-name mapping fills them.
 */
package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * One page of departments (code 1081).
 */
public class KsModel {
    private int total;
    /**
     * Null when the answer has no rows key.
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
     * A department: DepartId is its key and Depart its name.
     */
    public static class RowsBean {
        private String DepartId;
        private String Depart;

        public String getDepartId() {
            return DepartId;
        }

        public void setDepartId(String DepartId) {
            this.DepartId = DepartId;
        }

        public String getDepart() {
            return Depart;
        }

        public void setDepart(String Depart) {
            this.Depart = Depart;
        }
    }
}
