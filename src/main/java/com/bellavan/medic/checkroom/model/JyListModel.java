/*
 * Holds one parsed answer listing a patient's lab tests: a total and a list of rows that describe
 * each test, who ordered it and where. A row's ID is what the caller sends on to fetch that test's
 * results. The field names follow the service's JSON keys letter for letter, including their
 * capitals, so a renamed field would stay null after parsing.
 */
package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * One page of a patient's lab tests (code 1041).
 */
public class JyListModel {
    /**
     * The service's own count, set independently of rows.
     */
    private int total;
    /**
     * Null when the answer has no rows key; an empty answer may also arrive as an empty list, so
     * callers check for both.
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
     * One lab test. ID keys the detail request (code 1045). The field spelling CategroryNo
     * matches the service's key.
     */
    public static class RowsBean {
        /**
         * Opaque key passed back unchanged; nothing here checks it or parses it.
         */
        private String ID;
        private String PatientName;
        private String LabItemDesc;
        private String CategroryNo;
        private String ReportType;
        private String OrderLoc;
        private String OrderDoctor;
        /**
         * The service's raw date text; no parsing happens here, so its format is whatever the
         * service sends.
         */
        private String OrderDate;
        private String LabLoc;
        /**
         * Free text as sent; not mapped to any fixed set of values.
         */
        private String SpecimenType;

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

        public String getLabItemDesc() {
            return LabItemDesc;
        }

        public void setLabItemDesc(String LabItemDesc) {
            this.LabItemDesc = LabItemDesc;
        }

        public String getCategroryNo() {
            return CategroryNo;
        }

        public void setCategroryNo(String CategroryNo) {
            this.CategroryNo = CategroryNo;
        }

        public String getReportType() {
            return ReportType;
        }

        public void setReportType(String ReportType) {
            this.ReportType = ReportType;
        }

        public String getOrderLoc() {
            return OrderLoc;
        }

        public void setOrderLoc(String OrderLoc) {
            this.OrderLoc = OrderLoc;
        }

        public String getOrderDoctor() {
            return OrderDoctor;
        }

        public void setOrderDoctor(String OrderDoctor) {
            this.OrderDoctor = OrderDoctor;
        }

        public String getOrderDate() {
            return OrderDate;
        }

        public void setOrderDate(String OrderDate) {
            this.OrderDate = OrderDate;
        }

        public String getLabLoc() {
            return LabLoc;
        }

        public void setLabLoc(String LabLoc) {
            this.LabLoc = LabLoc;
        }

        public String getSpecimenType() {
            return SpecimenType;
        }

        public void setSpecimenType(String SpecimenType) {
            this.SpecimenType = SpecimenType;
        }
    }
}
