/*
 * Runs disk work on the calling thread.
 */
package com.sydevan.me.common;

import java.util.concurrent.Executor;

/** Where the search runs its database work (on the calling thread here). */
public class AppExecutors {
    /**
     * Runs each task synchronously, so the work is finished when execute returns.
     */
    public final Executor diskIO = Runnable::run;
}
