/*
 * Holds one page of patient summaries: a total and a list of rows. Each row carries thirteen
 * String fields, all named like fields in PatientInfoModel, but nothing here converts between the
 * two types. Unlike NoteListModel rows, these rows do not implement MultiItemEntity, so they offer
 * no per-row view type.
 */
package com.bellavan.medic.checkroom.model;

import java.util.List;

public class PatientListModel {
    /**
     * Kept apart from rows, so it can differ from rows.size(); code that pages through results
     * should not assume they match.
     */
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
     * Only getters and setters; no equals or hashCode is defined, so two rows with the same Id are
     * still distinct objects in sets and list lookups.
     */
    public static class RowsBean {
        private String Id;
        private String PatientId;
        private String Name;
        private String HospitalNum;
        private String Nursing;
        private String Condition;
        private String Doctors;
        private String DoctorsId;
        private String WordNum;
        private String BedNum;
        private String BeHospitalTime;
        /**
         * Age is a String here too, so sorting rows by it compares text: "9" sorts after "10".
         */
        private String Age;
        private String Sex;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getPatientId() {
            return PatientId;
        }

        public void setPatientId(String PatientId) {
            this.PatientId = PatientId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getHospitalNum() {
            return HospitalNum;
        }

        public void setHospitalNum(String HospitalNum) {
            this.HospitalNum = HospitalNum;
        }

        public String getNursing() {
            return Nursing;
        }

        public void setNursing(String Nursing) {
            this.Nursing = Nursing;
        }

        public String getCondition() {
            return Condition;
        }

        public void setCondition(String Condition) {
            this.Condition = Condition;
        }

        public String getDoctors() {
            return Doctors;
        }

        public void setDoctors(String Doctors) {
            this.Doctors = Doctors;
        }

        public String getDoctorsId() {
            return DoctorsId;
        }

        public void setDoctorsId(String DoctorsId) {
            this.DoctorsId = DoctorsId;
        }

        public String getWordNum() {
            return WordNum;
        }

        public void setWordNum(String WordNum) {
            this.WordNum = WordNum;
        }

        public String getBedNum() {
            return BedNum;
        }

        public void setBedNum(String BedNum) {
            this.BedNum = BedNum;
        }

        public String getBeHospitalTime() {
            return BeHospitalTime;
        }

        public void setBeHospitalTime(String BeHospitalTime) {
            this.BeHospitalTime = BeHospitalTime;
        }

        public String getAge() {
            return Age;
        }

        public void setAge(String Age) {
            this.Age = Age;
        }

        /**
         * Sex is passed through unchanged; no set of allowed values is enforced.
         */
        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }
    }
}
