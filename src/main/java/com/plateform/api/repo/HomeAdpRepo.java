/*
 * Holds the application context of whatever context it is built with, or null for null, so an
 * activity passed in is not kept alive.
 */
package com.plateform.api.repo;

import android.content.Context;

/** Home-screen calls; it holds the application context the home helpers build it with. */
public class HomeAdpRepo {
    private final Context context;

    public HomeAdpRepo(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
