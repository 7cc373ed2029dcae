/*
 * Server side of the crypt-work binder interface. A concrete subclass supplies getItemCount,
 * addItem, deleteItem and isBusy. onTransact checks each call's token, reads the arguments in the
 * order CryptServiceProxy wrote them, calls the method and replies with no-exception followed by
 * the result. asInterface returns the implementation directly in-process and wraps other binders
 * in CryptServiceProxy.
 */
package com.drarivik.mPrivacy.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Class CryptServiceStub.
 */
public abstract class CryptServiceStub extends Binder implements CryptService {

    /** The Constant DESCRIPTOR. */
    private static final String descriptor = "com.drarivik.mPrivacy.remote.Transact";

    /** The Constant TRANSACTION_getItemCount. */
    static final int TRANSACTION_getItemCount = (IBinder.FIRST_CALL_TRANSACTION + 0);

    /** The Constant TRANSACTION_addItem. */
    static final int TRANSACTION_addItem = (IBinder.FIRST_CALL_TRANSACTION + 1);

    /** The Constant TRANSACTION_deleteItem. */
    static final int TRANSACTION_deleteItem = (IBinder.FIRST_CALL_TRANSACTION + 2);

    /** The Constant TRANSACTION_isBusy. */
    static final int TRANSACTION_isBusy = (IBinder.FIRST_CALL_TRANSACTION + 3);

    /**
     * Instantiates a new crypt service base.
     */
    public CryptServiceStub() {
        // Attaching under the descriptor is what lets queryLocalInterface in asInterface return
        // this object without a proxy.
        this.attachInterface(this, descriptor);
    }

    /**
     * Cast an IBinder object into an CryptService interface.
     * generating a proxy if needed.
     * 
     * @param binder
     *            the binder
     * @return the crypt service
     */
    public static CryptService asInterface(IBinder binder) {
        // A null binder yields null.
        if (binder == null) {
            return null;
        }
        // A same-process binder skips Parcel packing entirely; any other binder is wrapped in a
        // new CryptServiceProxy on every call.
        IInterface iin = binder.queryLocalInterface(descriptor);
        if ((iin != null) && (iin instanceof CryptService)) {
            return (CryptService) iin;
        }

        return new CryptServiceProxy(binder);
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
            case INTERFACE_TRANSACTION:
                // The framework's descriptor query is answered without checking a token.
                reply.writeString(descriptor);
                return true;

            case TRANSACTION_getItemCount:{
                // enforceInterface throws if the caller's token names another interface, before
                // the method runs.
                data.enforceInterface(descriptor);
                int _result = this.getItemCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case TRANSACTION_addItem:{
                data.enforceInterface(descriptor);
                CryptItem arg;
                // The 1-or-0 flag written by the proxy decides whether an item follows; 0 passes
                // null to addItem without reading further.
                if (0 != data.readInt()) {
                    arg = (CryptItem) CryptItem.CREATOR.createFromParcel(data);
                }
                else {
                    arg = null;
                }
                boolean _result = this.addItem(arg);
                // The no-exception header goes first so the proxy's readException passes before it
                // reads the result.
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }

            case TRANSACTION_deleteItem: {
                data.enforceInterface(descriptor);
                boolean _result = this.deleteItem(data.readString());
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }

            case TRANSACTION_isBusy: {
                data.enforceInterface(descriptor);
                boolean _result = this.isBusy();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
        }
        // Unknown codes fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

}
