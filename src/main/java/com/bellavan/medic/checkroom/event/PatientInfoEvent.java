/*
 * Immutable holder for three patient identifiers, set once in the constructor and read only
 * through getters.
 */
package com.bellavan.medic.checkroom.event;

/**
 * 卡号、姓名、病人id, posted by BaseInfoFrag after loading patient info.
 */
public class PatientInfoEvent {
    private String cardId;
    private String patientName;
    private String patientId;

    /**
     * Argument order is card id, name, patient id; all three are Strings, so a swapped call still
     * compiles.
     */
    public PatientInfoEvent(String cardId, String patientName, String patientId) {
        this.cardId = cardId;
        this.patientName = patientName;
        this.patientId = patientId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientId() {
        return patientId;
    }
}
