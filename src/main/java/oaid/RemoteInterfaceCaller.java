package oaid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One vendor's id service: its interface descriptor and the transaction code that asks for the id.
 */
public final class RemoteInterfaceCaller {
    public final String descriptor;
    public final int code;

    /**
     * The descriptor must be the one the service checks with enforceInterface, or the call fails
     * there.
     */
    public RemoteInterfaceCaller(String descriptor, int code) {
        this.descriptor = descriptor;
        this.code = code;
    }

    /**
     * Asks the bound service for the id: a transact with the caller's descriptor, then the id read
     * from the reply. An exception the service wrote into the reply is thrown here.
     */
    public static String callRemote(RemoteInterfaceCaller caller, IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(caller.descriptor);
            // Flags 0 make a two-way call that waits for the reply.
            binder.transact(caller.code, data, reply, 0);
            // The exception header comes first in the reply, so it must be read before the id.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels are recycled even when the call throws.
            reply.recycle();
            data.recycle();
        }
    }
}
