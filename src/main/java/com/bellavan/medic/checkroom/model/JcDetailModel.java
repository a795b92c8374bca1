/*
 * Plain holder for one examination's detail reply. If a value is never set, total reads 0 and rows
 * reads null.
 */
package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * Detail of one examination (code 1065). Callers read the first row only.
 */
public class JcDetailModel {
    private int total;
    /**
     * Since only the first row is read, check for null and empty first; get(0) on an empty list
     * throws IndexOutOfBoundsException.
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
     * The report. InspectView and Advice are free text and may hold literal "/n" sequences.
     */
    public static class RowsBean {
        private String PatientName;
        private String PacsApplyId;
        private String Position;
        /**
         * "/n" here is the two characters slash and n, not a line break, so a TextView shows
         * "a/nb" literally.
         */
        private String InspectView;
        private String Advice;
        /**
         * Raw text; nothing here parses it as a date.
         */
        private String VerifyDate;
        private String VerifyDoctor;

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

        public String getPosition() {
            return Position;
        }

        public void setPosition(String Position) {
            this.Position = Position;
        }

        public String getInspectView() {
            return InspectView;
        }

        public void setInspectView(String InspectView) {
            this.InspectView = InspectView;
        }

        public String getAdvice() {
            return Advice;
        }

        public void setAdvice(String Advice) {
            this.Advice = Advice;
        }

        public String getVerifyDate() {
            return VerifyDate;
        }

        public void setVerifyDate(String VerifyDate) {
            this.VerifyDate = VerifyDate;
        }

        public String getVerifyDoctor() {
            return VerifyDoctor;
        }

        public void setVerifyDoctor(String VerifyDoctor) {
            this.VerifyDoctor = VerifyDoctor;
        }
    }
}
