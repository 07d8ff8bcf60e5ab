/*
 * Names the three destinations an analytics event can be routed to.
 */
package com.plateform.notificationcenter.enums;

/** Where an analytics event goes. */
public enum EventServiceType {
    FIREBASE, CLEVERTAP, ADJUST
}
