/*
 * A single public flag, false unless set, with no accessors.
 */
package com.sydevan.me.nativedisplay;

/** A native-display request to check the user's loyalty enrolment on the home screen. */
public class CTCheckLoyaltyModel {
    public boolean showLoyalty;
}
