/*
 * Immutable carrier for a patient's header values: all nine are Strings fixed in the constructor
 * and exposed only through getters, with no setters.
 */
package com.bellavan.medic.checkroom.event;

/**
 * The patient summary that PatientInfoActivity shows in its header.
 */
public class SetPatientInfoEvent {
    private String name;
    /**
     * Age is kept as text; nothing here checks or converts it to a number.
     */
    private String age;
    private String sex;
    private String nurse;
    private String doctor;
    private String bq;//病情
    private String hldj;//护理等级
    private String zyh;//住院号
    private String cardId;

    /**
     * Parameter order is name, age, sex, nurse, doctor, bq, hldj, zyh, cardId; since all share one
     * type, a misordered call compiles and puts values under the wrong labels.
     */
    public SetPatientInfoEvent(String name, String age, String sex, String nurse, String doctor,
                               String bq, String hldj, String zyh, String cardId) {
        this.name = name;
        this.age = age;
        this.sex = sex;
        this.nurse = nurse;
        this.doctor = doctor;
        this.bq = bq;
        this.hldj = hldj;
        this.zyh = zyh;
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getNurse() {
        return nurse;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getBq() {
        return bq;
    }

    public String getHldj() {
        return hldj;
    }

    public String getZyh() {
        return zyh;
    }

    public String getCardId() {
        return cardId;
    }
}
