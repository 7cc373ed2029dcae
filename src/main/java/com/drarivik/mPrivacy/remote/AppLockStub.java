/*
 * Server side of the app-lock binder interface. A concrete subclass supplies the five
 * AppLockService methods. onTransact checks each incoming Parcel's token, reads the argument,
 * calls the method and writes back the result. asInterface returns the local implementation when
 * the binder lives in the same process and wraps other binders in AppLockProxy. Transaction codes
 * are offsets from FIRST_CALL_TRANSACTION, so both sides must agree on them.
 */
package com.drarivik.mPrivacy.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Class AppLockStub.
 */
public abstract class AppLockStub extends Binder implements AppLockService {

    /** The Constant DESCRIPTOR. */
    private static final String descriptor = "com.drarivik.mPrivacy.remote.AppLock";

    /** The Constant TRANSACTION_lockApp. */
    static final int TRANSACTION_lockApp = (IBinder.FIRST_CALL_TRANSACTION + 0);

    /** The Constant TRANSACTION_unlockApp. */
    static final int TRANSACTION_unlockApp = (IBinder.FIRST_CALL_TRANSACTION + 1);

    /** The Constant TRANSACTION_lockById. */
    static final int TRANSACTION_lockById = (IBinder.FIRST_CALL_TRANSACTION + 2);

    /** The Constant TRANSACTION_unlockById. */
    static final int TRANSACTION_unlockById = (IBinder.FIRST_CALL_TRANSACTION + 3);
    
    /** The Constant TRANSACTION_isAppLocked. */
    static final int TRANSACTION_isAppLocked = (IBinder.FIRST_CALL_TRANSACTION + 4);

    /**
     * Instantiates a new app lock stub.
     */
    public AppLockStub() {
        // Registering this object under the descriptor is what lets queryLocalInterface in
        // asInterface find it in-process.
        this.attachInterface(this, descriptor);
    }

    /**
     * Cast an IBinder object into an AppLock interface.
     * generating a proxy if needed.
     * 
     * @param binder
     *            the binder
     * @return the app lock service
     */
    public static AppLockService asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        // A same-process binder returns the implementation itself, so calls skip Parcel packing.
        // Any other binder gets a new AppLockProxy on every call.
        IInterface iin = binder.queryLocalInterface(descriptor);
        if ((iin != null) && (iin instanceof AppLockService)) {
            return (AppLockService) iin;
        }

        return new AppLockProxy(binder);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.IInterface#asBinder()
     */
    @Override
    public IBinder asBinder() {
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Binder#onTransact(int, android.os.Parcel,
     * android.os.Parcel, int)
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // The framework's descriptor query is answered without a token check.
            case INTERFACE_TRANSACTION:
                reply.writeString(descriptor);
                return true;

            case TRANSACTION_lockApp:{
                // enforceInterface checks the token the proxy wrote first and throws if it names
                // another interface, before any argument is read.
                data.enforceInterface(descriptor);
                boolean _result = this.lockApp(data.readString());
                // writeNoException comes before the result to match the proxy's
                // readException-then-readInt order; booleans are sent as 1 or 0.
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case TRANSACTION_unlockApp:{
                data.enforceInterface(descriptor);
                boolean _result = this.unlockApp(data.readString());
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case TRANSACTION_lockById: {
                data.enforceInterface(descriptor);
                boolean _result = this.lockById(data.readInt());
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }

            case TRANSACTION_unlockById: {
                data.enforceInterface(descriptor);
                boolean _result = this.unlockById(data.readInt());
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            
            case TRANSACTION_isAppLocked: {
                data.enforceInterface(descriptor);
                boolean _result = this.isAppLocked(data.readString());
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
        }
        // Unknown codes fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

}
