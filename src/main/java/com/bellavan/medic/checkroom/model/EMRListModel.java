/*
 * Plain holder for a page of medical-record headers, with unchecked getters and setters. If a
 * value is never set, total reads 0 and rows reads null.
 */
package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * One page of a patient's medical records (code 1051). total is the full count on the server,
 * not the size of rows.
 */
public class EMRListModel {
    /**
     * Comparing total with the number of rows loaded so far tells whether more pages remain; e.g.
     * a total of 45 with 20 rows loaded leaves 25.
     */
    private int total;
    /**
     * Null until setRows is called, which is different from an empty page, so check for null
     * before iterating.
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
     * One record header. ID is the key used to fetch its detail rows (code 1055).
     */
    public static class RowsBean {
        /**
         * Held as text; nothing here parses it as a number.
         */
        private String ID;
        private String EMRNo;
        private String EMRName;
        private String PatientName;
        private String ReportDoctor;
        /**
         * Raw text; any formatting of the date, or sorting by it, is left to whoever reads it.
         */
        private String ReportDate;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getEMRNo() {
            return EMRNo;
        }

        public void setEMRNo(String EMRNo) {
            this.EMRNo = EMRNo;
        }

        public String getEMRName() {
            return EMRName;
        }

        public void setEMRName(String EMRName) {
            this.EMRName = EMRName;
        }

        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String PatientName) {
            this.PatientName = PatientName;
        }

        public String getReportDoctor() {
            return ReportDoctor;
        }

        public void setReportDoctor(String ReportDoctor) {
            this.ReportDoctor = ReportDoctor;
        }

        public String getReportDate() {
            return ReportDate;
        }

        public void setReportDate(String ReportDate) {
            this.ReportDate = ReportDate;
        }
    }
}
