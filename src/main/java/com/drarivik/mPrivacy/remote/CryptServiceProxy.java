/*
 * Client side of the crypt-work binder interface, using the same pattern as AppLockProxy. Each
 * call writes the token and its arguments, transacts synchronously with a CryptServiceStub code,
 * rethrows any reported exception and reads the result. Its descriptor differs from the app-lock
 * one, so this proxy's calls fail the token check on an AppLockStub.
 */
package com.drarivik.mPrivacy.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Class CryptServiceProxy.
 */
final class CryptServiceProxy implements CryptService {

    /** The m remote. */
    private IBinder remote;

    /**
     * Instantiates a new crypt service proxy.
     * 
     * @param remote
     *            the remote
     */
    CryptServiceProxy(IBinder remote) {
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
        // Must equal CryptServiceStub's descriptor for its enforceInterface check to pass.
        return "com.drarivik.mPrivacy.remote.Transact";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drarivik.mPrivacy.remote.CryptService#getItemCount()
     */
    @Override
    final public int getItemCount() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());

            remote.transact(CryptServiceStub.TRANSACTION_getItemCount, data, reply, 0);

            reply.readException();
            // The count comes back as a raw int, not a 1-or-0 flag.
            return reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drarivik.mPrivacy.remote.CryptService#addItem(com.drarivik.
     * mPrivacy.remote.CryptItem)
     */
    @Override
    final public boolean addItem(CryptItem item) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            // A leading 1 or 0 marks whether an item follows, which lets null cross the binder.
            // The stub reads this flag before deciding to rebuild a CryptItem.
            if (null != item) {
                data.writeInt(1);
                // Flags 0 marks an ordinary write rather than a return value.
                item.writeToParcel(data, 0);
            }
            else {
                data.writeInt(0);
            }

            remote.transact(CryptServiceStub.TRANSACTION_addItem, data, reply, 0);

            reply.readException();
            return 0 != reply.readInt();
        }
        finally {
            // Parcels are recycled on every path, including when the remote side throws.
            reply.recycle();
            data.recycle();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.drarivik.mPrivacy.remote.CryptService#deleteItem(java.lang.String)
     */
    @Override
    final public boolean deleteItem(String originalName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());
            // The name is written as a Parcel string, which can carry null.
            data.writeString(originalName);

            remote.transact(CryptServiceStub.TRANSACTION_deleteItem, data, reply, 0);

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
     * @see com.drarivik.mPrivacy.remote.CryptService#isBusy()
     */
    @Override
    final public boolean isBusy() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getDescriptor());

            remote.transact(CryptServiceStub.TRANSACTION_isBusy, data, reply, 0);

            reply.readException();
            return 0 != reply.readInt();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
