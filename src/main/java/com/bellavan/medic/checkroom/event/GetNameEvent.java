package com.bellavan.medic.checkroom.event;

/**
 * Carries the patient's name that BaseInfoFrag posts after loading patient info.
 */
public class GetNameEvent {
    private String name;

    public GetNameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
