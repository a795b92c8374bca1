/*
 * Plain holder for a page of orders with unchecked getters and setters. Codes such as OrderType
 * and Status stay Strings, so compare them with equals, e.g. "1".equals(getStatus()), not with ==.
 */
package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * One page of a patient's orders (code 1031). OrderType is "0" for temporary and "1" for
 * long-term orders. Status is "1" executed, "2" stopped or "3" voided.
 */
public class HISListModel {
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
     * One order. OrderTime is "yyyy-MM-dd HH:mm:ss". Dosage and DosageUnit are shown joined.
     */
    public static class RowsBean {
        /**
         * Stored exactly as received; a value other than "0" or "1", or null, is not rejected
         * here.
         */
        private String OrderType;
        /**
         * Because the pattern is fixed-width and zero-padded with the largest unit first,
         * comparing these strings also orders them by time; e.g. hour "09" sorts before "14".
         */
        private String OrderTime;
        private String DoctorName;
        private String ItemName;
        /**
         * Both the amount and the unit are text, e.g. "0.5" and "g"; no numeric parsing or unit
         * checking happens here.
         */
        private String Dosage;
        private String DosageUnit;
        private String Route;
        /**
         * Frequency text as received; not parsed.
         */
        private String Times;
        /**
         * Kept as received; a code outside "1" to "3", or null, is not rejected here.
         */
        private String Status;

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderType(String OrderType) {
            this.OrderType = OrderType;
        }

        public String getOrderTime() {
            return OrderTime;
        }

        public void setOrderTime(String OrderTime) {
            this.OrderTime = OrderTime;
        }

        public String getDoctorName() {
            return DoctorName;
        }

        public void setDoctorName(String DoctorName) {
            this.DoctorName = DoctorName;
        }

        public String getItemName() {
            return ItemName;
        }

        public void setItemName(String ItemName) {
            this.ItemName = ItemName;
        }

        public String getDosage() {
            return Dosage;
        }

        public void setDosage(String Dosage) {
            this.Dosage = Dosage;
        }

        public String getDosageUnit() {
            return DosageUnit;
        }

        public void setDosageUnit(String DosageUnit) {
            this.DosageUnit = DosageUnit;
        }

        public String getRoute() {
            return Route;
        }

        public void setRoute(String Route) {
            this.Route = Route;
        }

        public String getTimes() {
            return Times;
        }

        public void setTimes(String Times) {
            this.Times = Times;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }
    }
}
