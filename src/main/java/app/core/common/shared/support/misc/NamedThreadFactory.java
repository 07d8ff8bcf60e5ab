/*
 * Creates threads through a delegate factory, then optionally renames each one from a format
 * filled with a shared counter and sets its daemon flag.
 */
package app.core.common.shared.support.misc;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Configurable factory for normal threads
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final Boolean daemon;
    public final AtomicLong threadCounter;
    public final ThreadFactory delegate;
    public final String nameFormat;

    public NamedThreadFactory(
            ThreadFactory delegate,
            String nameFormat,
            AtomicLong threadCounter,
            Boolean daemon) {

        this.delegate = delegate;
        this.nameFormat = nameFormat;
        this.threadCounter = threadCounter;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        final Thread thread = delegate.newThread(runnable);

        // A null format keeps the delegate's name and leaves the counter alone; with "worker-%d"
        // and the counter at 3, the thread is named worker-3 and the counter moves to 4.
        if (nameFormat != null) {
            final long currentThreadNumber = threadCounter.getAndIncrement();
            // Locale.ROOT keeps the number's formatting the same on every device locale.
            final String nameAddition = String.format(Locale.ROOT, nameFormat, currentThreadNumber);

            thread.setName(nameAddition);
        }

        // A null flag keeps whatever daemon setting the delegate gave.
        if (daemon != null) {
            thread.setDaemon(daemon);
        }

        return thread;
    }
}
