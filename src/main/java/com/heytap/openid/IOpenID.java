/*
 * Client side of a Binder interface for one remote call. asInterface returns null for a null
 * binder. It returns the object itself when queryLocalInterface finds an IOpenID under the
 * descriptor string, and a Proxy around the binder otherwise. Proxy.getOpenId writes the
 * descriptor token and three strings, sends transaction code 1 and waits for it, then reads back a
 * single string.
 */
package com.heytap.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenID
        extends IInterface {
    abstract class Stub
            extends Binder
            implements IOpenID {
        public static IOpenID asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if ((localInterface != null) && ((localInterface instanceof IOpenID))) {
                return (IOpenID) localInterface;
            }
            return new Proxy(binder);
        }

        static class Proxy
                implements IOpenID {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }


            @Override
            public IBinder asBinder() {
                return this.remote;
            }


            public String getOpenId(String paramString1, String paramString2, String paramString3)

                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first so the receiving side can check the descriptor before
                    // it reads the three strings in this same order.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(paramString1);
                    data.writeString(paramString2);
                    data.writeString(paramString3);
                    this.remote.transact(1, data, reply, 0);
                    // Throws here if the service wrote an exception into the reply, so the string
                    // is read only after a normal return.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels come from Parcel.obtain and are recycled in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
