/*
 * Calls b on the held installations object with flag as its argument; the constructor always sets
 * flag to false.
 */
package app.core.common.shared.support.misc;

public final class InstallationTask implements Runnable {
    public final com.google.firebase.installations.a installations;
    public final boolean flag;

    public InstallationTask(com.google.firebase.installations.a installations) {
        this.installations = installations;
        this.flag = false;
    }

    @Override
    public final void run() {
        this.installations.b(this.flag);
    }
}
