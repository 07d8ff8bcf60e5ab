/*
 * Declares a binder interface with three calls, plus a client-side Proxy that marshals each call
 * over an IBinder. Each proxy method obtains request and reply parcels, writes the interface token
 * and transacts with its own code. It then rethrows any remote exception through readException,
 * reads an int where non-zero means true, and recycles both parcels in finally. Callers wrap a
 * remote binder in a Proxy and call it like a local object.
 */
package app.core.common.shared.support.misc;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ICustomTabsService extends IInterface {
    boolean newSession(CallbackBinder callback) throws RemoteException;

    boolean mayLaunchUrl(SessionCallback callback, Uri url) throws RemoteException;

    boolean warmup() throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {
        public static final int FLAGS = 0;

        public static final class Proxy implements ICustomTabsService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }


            @Override
            public boolean newSession(CallbackBinder callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    // The token must match the remote side's descriptor, or the remote side
                    // rejects the transaction.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback);
                    // Code 3 selects newSession, and flag 0 makes the call two-way, so it blocks
                    // until the reply arrives.
                    this.remote.transact(3, data, reply, 0);
                    // readException must come before readInt, because the reply begins with the
                    // exception header.
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean mayLaunchUrl(SessionCallback callback, Uri url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The 1 marks the following Uri as present. url must not be null, or
                    // writeToParcel throws NullPointerException.
                    data.writeInt(1);
                    url.writeToParcel(data, 0);
                    // The 0 marks an absent parcelable, which comes before the null list.
                    data.writeInt(0);
                    data.writeTypedList((List<Uri>) null);
                    // Code 4 selects mayLaunchUrl.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean warmup() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // warmup sends a single long of 0 as its only argument.
                    data.writeLong(0L);
                    // Code 2 selects warmup.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
