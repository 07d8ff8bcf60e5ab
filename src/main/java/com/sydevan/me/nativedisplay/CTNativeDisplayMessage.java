/*
 * Plain data holder with public fields and no logic; unset strings stay null and displaySeconds
 * starts at 0, the default case.
 */
package com.sydevan.me.nativedisplay;

/** A native-display message (a card shown over the home screen for a few seconds). */
public class CTNativeDisplayMessage {
    public String title;
    public String message;
    /** "top" or "bottom". */
    public String position;
    /** Path of the icon under the home image URL. */
    public String imagePath;
    /** How long the card stays, in seconds; 0 or less uses the default. */
    public long displaySeconds;
}
