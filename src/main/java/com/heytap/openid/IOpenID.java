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
        public static IOpenID asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            // If the binder is in this process, the local object is returned directly. The
            // descriptor must match the interface token written in getOpenId.
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if ((localIInterface != null) && ((localIInterface instanceof IOpenID))) {
                return (IOpenID) localIInterface;
            }
            // Otherwise calls cross processes through the proxy.
            return new Proxy(paramIBinder);
        }

        static class Proxy
                implements IOpenID {
            public IBinder remote;

            public Proxy(IBinder paramIBinder) {
                this.remote = paramIBinder;
            }


            @Override
            public IBinder asBinder() {
                return this.remote;
            }


            public String getOpenId(String paramString1, String paramString2, String paramString3)

                    throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.heytap.openid.IOpenID");
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    localParcel1.writeString(paramString3);
                    // Code 1 with flag 0 is a blocking call. The three strings must stay in this
                    // order.
                    this.remote.transact(1, localParcel1, localParcel2, 0);
                    // Rethrows any exception the remote side wrote ahead of the result.
                    localParcel2.readException();
                    paramString1 = localParcel2.readString();
                    return paramString1;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
        }
    }
}
