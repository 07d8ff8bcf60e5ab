package app.core.common.shared.support.misc;

import io.grpc.internal.ManagedChannelImpl;

public final class ChannelShutdownRunnable implements Runnable {
    public final ManagedChannelImpl channel;
    public ChannelShutdownRunnable(ManagedChannelImpl channel) {
        this.channel = channel;
    }
    @Override
    public final void run() {
        ManagedChannelImpl managedChannelImpl = this.channel;
        if (managedChannelImpl.I) {
            return;
        }
        // The flag is set before y0 is called, so any later run of this runnable returns at the
        // check above.
        managedChannelImpl.I = true;
        ManagedChannelImpl.y0(managedChannelImpl);
    }
}
