package com.sydevan.me.common;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the RxJava schedulers the app subscribes on; background and io are the same
 * Schedulers.io() instance.
 */
public final class AppSchedulers {
    public static final Scheduler io = Schedulers.io();
    /** The background scheduler, under the name the location dispatcher uses. */
    public static final Scheduler background = io;

    private AppSchedulers() {
    }
}
