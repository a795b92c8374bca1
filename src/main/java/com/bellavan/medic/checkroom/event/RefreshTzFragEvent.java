/*
 * Empty marker event; its type alone is the signal.
 */
package com.bellavan.medic.checkroom.event;

public class RefreshTzFragEvent {
    public RefreshTzFragEvent() {
    }
}
