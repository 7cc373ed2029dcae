/*
 * Client side of the app-lock binder interface. Each call writes the interface token and its
 * argument into a Parcel, sends it to the remote binder with the matching AppLockStub code and
 * reads back a boolean. The descriptor, codes and write order must match what
 * AppLockStub.onTransact reads, or the call is rejected or misread. Because the flags are 0, each
 * call blocks until the reply arrives.
 */
package com.drarivik.mPrivacy.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Class AppLockProxy.
 */
final class AppLockProxy implements AppLockService {

    /** The m remote. */
    private IBinder remote;

    /**
     * Instantiates a new app lock proxy.
     * 
     * @param remote
     *            the remote
     */
    AppLockProxy(IBinder remote) {
        // Binder of the serving side; AppLockStub.asInterface builds this proxy only when no local
        // implementation is found.
        this.remote = remote;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.IInterface#asBinder()
     */
    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Interface descriptor.
     * 
     * @return the string
     */
    private static String getDescriptor() {
        // Must equal AppLockStub's descriptor, because the stub's enforceInterface compares the
        // token against it.
        return "com.drarivik.mPrivacy.remote.AppLock";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drarivik.mPrivacy.remote.AppLockService#lockApp(java.lang.String)
     */
    @Override
    final public boolean lockApp(String packageName) throws RemoteException {
        // Both parcels come from the Parcel pool and are recycled in the finally block, even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            data.writeString(packageName);
            
            remote.transact(AppLockStub.TRANSACTION_lockApp, data, reply, 0);

            // readException rethrows an exception the stub reported. Only after it returns is the
            // result read, and any nonzero int counts as true.
            reply.readException();
            return 0 != reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drarivik.mPrivacy.remote.AppLockService#unlockApp(java.lang.String)
     */
    @Override
    final public boolean unlockApp(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            data.writeString(packageName);
            
            remote.transact(AppLockStub.TRANSACTION_unlockApp, data, reply, 0);

            reply.readException();
            return 0 != reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drarivik.mPrivacy.remote.AppLockService#lockById(int)
     */
    @Override
    final public boolean lockById(int id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            // The id variants send an int instead of a package name; the rest of the exchange is
            // the same.
            data.writeInt(id);
            
            remote.transact(AppLockStub.TRANSACTION_lockById, data, reply, 0);

            reply.readException();
            return 0 != reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drarivik.mPrivacy.remote.AppLockService#unlockById(int)
     */
    @Override
    final public boolean unlockById(int id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            data.writeInt(id);

            remote.transact(AppLockStub.TRANSACTION_unlockById, data, reply, 0);

            reply.readException();
            return 0 != reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.drarivik.mPrivacy.remote.AppLockService#isAppLocked(java.lang.String)
     */
    @Override
    final public boolean isAppLocked(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            data.writeString(packageName);
            
            remote.transact(AppLockStub.TRANSACTION_isAppLocked, data, reply, 0);

            reply.readException();
            return 0 != reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
