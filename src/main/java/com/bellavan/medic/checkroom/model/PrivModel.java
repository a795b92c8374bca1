/*
 * Wraps a single Url string behind a getter and setter; it is null until set.
 */
package com.bellavan.medic.checkroom.model;

public class PrivModel {
    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
