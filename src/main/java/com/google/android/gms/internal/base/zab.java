/*
 * Wraps a remote binder and the interface descriptor used to build and send parcels to it. a()
 * obtains a parcel headed with the descriptor. Callers write arguments into it, then pass it to b
 * for a two-way call whose reply is checked and discarded, to c for a one-way call, or to a(int,
 * Parcel) for a two-way call whose reply is returned.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab implements IInterface {
    private final IBinder zaa;
    private final String zab;

    protected zab(IBinder iBinder, String str) {
        this.zaa = iBinder;
        this.zab = str;
    }

    protected final Parcel a() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.zab);
        return obtain;
    }

    @Override
    public IBinder asBinder() {
        return this.zaa;
    }

    protected final void b(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.zaa.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    // One-way transaction: no reply parcel is read.
    protected final void c(int i, Parcel parcel) throws RemoteException {
        try {
            this.zaa.transact(i, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    protected final Parcel a(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.zaa.transact(i, parcel, obtain, 0);
            obtain.readException();
            // The caller owns the returned reply and must recycle it; this method recycles it only
            // when a RuntimeException is thrown.
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
