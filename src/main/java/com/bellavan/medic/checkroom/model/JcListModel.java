/*
 * Plain holder for a page of examination headers, with unchecked getters and setters. If a value
 * is never set, total reads 0 and rows reads null.
 */
package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * One page of a patient's examinations (code 1061).
 */
public class JcListModel {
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
     * One examination. ID keys the detail request (code 1065) and the image page (code 1069).
     */
    public static class RowsBean {
        /**
         * Text, so compare it with equals; if it is never set it reads null, which leaves both
         * follow-up requests without a key.
         */
        private String ID;
        private String PatientName;
        private String PacsApplyId;
        /**
         * Kept as received, with no checks.
         */
        private String OrderLoc;
        /**
         * Raw text in whatever format the server sends; nothing here parses it.
         */
        private String ApplyTime;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String PatientName) {
            this.PatientName = PatientName;
        }

        public String getPacsApplyId() {
            return PacsApplyId;
        }

        public void setPacsApplyId(String PacsApplyId) {
            this.PacsApplyId = PacsApplyId;
        }

        public String getOrderLoc() {
            return OrderLoc;
        }

        public void setOrderLoc(String OrderLoc) {
            this.OrderLoc = OrderLoc;
        }

        public String getApplyTime() {
            return ApplyTime;
        }

        public void setApplyTime(String ApplyTime) {
            this.ApplyTime = ApplyTime;
        }
    }
}
