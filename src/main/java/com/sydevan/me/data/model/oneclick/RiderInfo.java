/*
 * Two public strings with no accessors, read and written directly.
 */
package com.sydevan.me.data.model.oneclick;

/** The rider of a one-click order, as the order payload gives it (see OneClickDataInfo.rider). */
public class RiderInfo {
    public String name;
    public String phone;
}
