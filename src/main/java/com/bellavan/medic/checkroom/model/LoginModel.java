/*
 * Holds the outcome of a login as plain fields: seven String profile values for the user, a
 * message and a success flag, each reached through its own getter and setter with no checks,
 * conversion or derived values.
 */
package com.bellavan.medic.checkroom.model;

public class LoginModel {
    private String Userid;
    private String Name;
    private String DepartId;
    private String Depart;
    private String Duty;
    private String Qualification;
    private String Specialty;
    /**
     * Both stay at Java defaults, null and false, until set, so a model that was never filled in
     * reads as unsuccessful with no message.
     */
    private String msg;
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Getters return the stored reference as is; every profile field is null until its setter is
     * called.
     */
    public String getUserid() {
        return Userid;
    }

    public void setUserid(String Userid) {
        this.Userid = Userid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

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

    public String getDuty() {
        return Duty;
    }

    public void setDuty(String Duty) {
        this.Duty = Duty;
    }

    public String getQualification() {
        return Qualification;
    }

    public void setQualification(String Qualification) {
        this.Qualification = Qualification;
    }

    public String getSpecialty() {
        return Specialty;
    }

    public void setSpecialty(String Specialty) {
        this.Specialty = Specialty;
    }
}
