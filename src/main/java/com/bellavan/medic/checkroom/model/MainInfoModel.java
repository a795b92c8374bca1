/*
 * Carries four count values as Strings, each with a plain getter and setter; since they are text,
 * a caller doing arithmetic must parse them and handle null, the value before a setter runs.
 */
package com.bellavan.medic.checkroom.model;

public class MainInfoModel {
    private String UAddcount;
    private String UDDcount;
    private String DAddcount;
    private String DDDcount;

    public String getUAddcount() {
        return UAddcount;
    }

    public void setUAddcount(String UAddcount) {
        this.UAddcount = UAddcount;
    }

    public String getUDDcount() {
        return UDDcount;
    }

    public void setUDDcount(String UDDcount) {
        this.UDDcount = UDDcount;
    }

    public String getDAddcount() {
        return DAddcount;
    }

    public void setDAddcount(String DAddcount) {
        this.DAddcount = DAddcount;
    }

    public String getDDDcount() {
        return DDDcount;
    }

    public void setDDDcount(String DDDcount) {
        this.DDDcount = DDDcount;
    }
}
