/*
 * Holds one page of measurement rows: a total plus a list in which each row is one record for one
 * patient, with thirty-seven String fields. Every field is read and written through a plain getter
 * and setter, so numbers, dates and times all stay as text and no value is checked. Each row
 * repeats the patient's PatientId, PatientName and CardID, so one row can be shown on its own.
 * Rows have no equals or hashCode, so rows sharing an Id stay distinct objects.
 */
package com.bellavan.medic.checkroom.model;

import java.util.List;

public class TzxxModel {

    /**
     * Set independently of rows; nothing here keeps it equal to rows.size().
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the list held, not a copy, so changes a caller makes to it show up in this model.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Separate from PatientListModel.RowsBean and NoteListModel.RowsBean despite the shared name;
     * each is its own nested class scoped to its outer type.
     */
    public static class RowsBean {
        /**
         * Id and SignsId are separate values and neither is filled from the other; a caller
         * matching rows must know which one it keys on.
         */
        private String Id;
        private String SignsId;
        /**
         * Because these identity values live in each row, correcting a patient's name here changes
         * only this row, not other rows or any PatientInfoModel.
         */
        private String PatientId;
        private String PatientName;
        private String CardID;
        /**
         * A String with no date type, so comparing two rows by it compares characters, which
         * orders correctly only if every value uses the same fixed-width format.
         */
        private String InspectionDate;
        /**
         * Measured values such as BodyTemperature, Pulse and HeartRate are text; parsing them to
         * numbers, and handling null or non-numeric input, is left to the caller.
         */
        private String BodyTemperature;
        private String Pulse;
        private String HeartRate;
        /**
         * BloodPressure is kept alongside SystolicPressure and DiastolicPressure; nothing splits
         * it into or builds it from those two, so all three can disagree.
         */
        private String BloodPressure;
        private String BloodSugar;
        private String BloodOxygen;
        private String BodyWeight;
        private String Height;
        private String SystolicPressure;
        private String Breathe;
        private String DiastolicPressure;
        /**
         * TotalRevenue and InputVolume are stored as given and are not summed from
         * IntravenousInjection or GastrointestinalInjection here.
         */
        private String IntravenousInjection;
        private String TotalRevenue;
        private String GastrointestinalInjection;
        private String InputVolume;
        /**
         * Likewise TotalDischarge is not computed from Poop, UrineOutput, Pee, Diversion or
         * OtherDischarges; updating one part leaves the total unchanged.
         */
        private String Poop;
        private String UrineOutput;
        private String TotalDischarge;
        private String Pee;
        private String Diversion;
        private String OtherDischarges;
        private String Note;
        /**
         * Separate from BodyTemperature; the values it may take are not defined in this class and
         * setBodyTemperatureType accepts any text.
         */
        private String BodyTemperatureType;
        /**
         * DeliveryTime through PhysicalCooling, like the rest, accept any String or null with no
         * format check.
         */
        private String DeliveryTime;
        private String Refusal;
        /**
         * The field and its getIinstrument/setIinstrument accessors share this spelling; renaming
         * means changing all three together.
         */
        private String Iinstrument;
        private String Surgery;
        private String GoOut;
        private String PainIntensity;
        private String DeathTime;
        private String PhysicalCooling;

        /**
         * Getters in RowsBean return the stored reference unchanged; an unset field reads as null.
         */
        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getSignsId() {
            return SignsId;
        }

        public void setSignsId(String SignsId) {
            this.SignsId = SignsId;
        }

        public String getPatientId() {
            return PatientId;
        }

        public void setPatientId(String PatientId) {
            this.PatientId = PatientId;
        }

        public String getPatientName() {
            return PatientName;
        }

        public void setPatientName(String PatientName) {
            this.PatientName = PatientName;
        }

        public String getCardID() {
            return CardID;
        }

        public void setCardID(String CardID) {
            this.CardID = CardID;
        }

        public String getInspectionDate() {
            return InspectionDate;
        }

        public void setInspectionDate(String InspectionDate) {
            this.InspectionDate = InspectionDate;
        }

        public String getBodyTemperature() {
            return BodyTemperature;
        }

        public void setBodyTemperature(String BodyTemperature) {
            this.BodyTemperature = BodyTemperature;
        }

        public String getPulse() {
            return Pulse;
        }

        public void setPulse(String Pulse) {
            this.Pulse = Pulse;
        }

        public String getHeartRate() {
            return HeartRate;
        }

        public void setHeartRate(String HeartRate) {
            this.HeartRate = HeartRate;
        }

        public String getBloodPressure() {
            return BloodPressure;
        }

        public void setBloodPressure(String BloodPressure) {
            this.BloodPressure = BloodPressure;
        }

        public String getBloodSugar() {
            return BloodSugar;
        }

        public void setBloodSugar(String BloodSugar) {
            this.BloodSugar = BloodSugar;
        }

        public String getBloodOxygen() {
            return BloodOxygen;
        }

        public void setBloodOxygen(String BloodOxygen) {
            this.BloodOxygen = BloodOxygen;
        }

        public String getBodyWeight() {
            return BodyWeight;
        }

        public void setBodyWeight(String BodyWeight) {
            this.BodyWeight = BodyWeight;
        }

        public String getHeight() {
            return Height;
        }

        public void setHeight(String Height) {
            this.Height = Height;
        }

        public String getSystolicPressure() {
            return SystolicPressure;
        }

        public void setSystolicPressure(String SystolicPressure) {
            this.SystolicPressure = SystolicPressure;
        }

        public String getBreathe() {
            return Breathe;
        }

        public void setBreathe(String Breathe) {
            this.Breathe = Breathe;
        }

        public String getDiastolicPressure() {
            return DiastolicPressure;
        }

        public void setDiastolicPressure(String DiastolicPressure) {
            this.DiastolicPressure = DiastolicPressure;
        }

        public String getIntravenousInjection() {
            return IntravenousInjection;
        }

        public void setIntravenousInjection(String IntravenousInjection) {
            this.IntravenousInjection = IntravenousInjection;
        }

        public String getTotalRevenue() {
            return TotalRevenue;
        }

        public void setTotalRevenue(String TotalRevenue) {
            this.TotalRevenue = TotalRevenue;
        }

        public String getGastrointestinalInjection() {
            return GastrointestinalInjection;
        }

        public void setGastrointestinalInjection(String GastrointestinalInjection) {
            this.GastrointestinalInjection = GastrointestinalInjection;
        }

        public String getInputVolume() {
            return InputVolume;
        }

        public void setInputVolume(String InputVolume) {
            this.InputVolume = InputVolume;
        }

        public String getPoop() {
            return Poop;
        }

        public void setPoop(String Poop) {
            this.Poop = Poop;
        }

        public String getUrineOutput() {
            return UrineOutput;
        }

        public void setUrineOutput(String UrineOutput) {
            this.UrineOutput = UrineOutput;
        }

        public String getTotalDischarge() {
            return TotalDischarge;
        }

        public void setTotalDischarge(String TotalDischarge) {
            this.TotalDischarge = TotalDischarge;
        }

        public String getPee() {
            return Pee;
        }

        public void setPee(String Pee) {
            this.Pee = Pee;
        }

        public String getDiversion() {
            return Diversion;
        }

        public void setDiversion(String Diversion) {
            this.Diversion = Diversion;
        }

        public String getOtherDischarges() {
            return OtherDischarges;
        }

        public void setOtherDischarges(String OtherDischarges) {
            this.OtherDischarges = OtherDischarges;
        }

        public String getNote() {
            return Note;
        }

        public void setNote(String Note) {
            this.Note = Note;
        }

        public String getBodyTemperatureType() {
            return BodyTemperatureType;
        }

        public void setBodyTemperatureType(String BodyTemperatureType) {
            this.BodyTemperatureType = BodyTemperatureType;
        }

        public String getDeliveryTime() {
            return DeliveryTime;
        }

        public void setDeliveryTime(String DeliveryTime) {
            this.DeliveryTime = DeliveryTime;
        }

        public String getRefusal() {
            return Refusal;
        }

        public void setRefusal(String Refusal) {
            this.Refusal = Refusal;
        }

        public String getIinstrument() {
            return Iinstrument;
        }

        public void setIinstrument(String Iinstrument) {
            this.Iinstrument = Iinstrument;
        }

        /**
         * This Surgery value belongs to the row and is not linked to the Surgery field of
         * PatientInfoModel.
         */
        public String getSurgery() {
            return Surgery;
        }

        public void setSurgery(String Surgery) {
            this.Surgery = Surgery;
        }

        public String getGoOut() {
            return GoOut;
        }

        public void setGoOut(String GoOut) {
            this.GoOut = GoOut;
        }

        public String getPainIntensity() {
            return PainIntensity;
        }

        public void setPainIntensity(String PainIntensity) {
            this.PainIntensity = PainIntensity;
        }

        public String getDeathTime() {
            return DeathTime;
        }

        public void setDeathTime(String DeathTime) {
            this.DeathTime = DeathTime;
        }

        public String getPhysicalCooling() {
            return PhysicalCooling;
        }

        /**
         * Final accessor pair; it stores whatever is passed, including null, like every setter in
         * this row type.
         */
        public void setPhysicalCooling(String PhysicalCooling) {
            this.PhysicalCooling = PhysicalCooling;
        }
    }
}
