/*
 * Gives the search screen the AppHolder singleton; every call returns AppHolder.getInstance().
 */
package com.sydevan.me.common;

import app.core.common.shared.support.misc.AppHolder;

/** The app's shared objects, as the search screen asks for them. */
public final class DependencyProvider {
    private DependencyProvider() {
    }

    public static AppHolder getInstance() {
        return AppHolder.getInstance();
    }
}
