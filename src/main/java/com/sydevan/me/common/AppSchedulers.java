package com.sydevan.me.common;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class AppSchedulers {
    public static final Scheduler io = Schedulers.io();

    private AppSchedulers() {
    }
}
