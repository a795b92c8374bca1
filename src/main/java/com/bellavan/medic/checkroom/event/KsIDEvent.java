/*
 * Event carrying a department id; BaseInfoFrag posts it on RxBus with the patient's department.
 */
package com.bellavan.medic.checkroom.event;

public class KsIDEvent {
    private String ksId;

    public KsIDEvent(String ksId) {
        this.ksId = ksId;
    }

    public String getKsId() {
        return ksId;
    }

    public void setKsId(String ksId) {
        this.ksId = ksId;
    }
}
