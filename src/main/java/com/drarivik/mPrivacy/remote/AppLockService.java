/*
 * Binder interface for locking, unlocking and querying apps by package name or by int id;
 * AppLockStub serves it and AppLockProxy calls it.
 */
package com.drarivik.mPrivacy.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Interface AppLock.
 */
public interface AppLockService extends IInterface {

    boolean lockApp(String packageName) throws RemoteException;

    boolean unlockApp(String packageName) throws RemoteException;

    boolean lockById(int id) throws RemoteException;

    boolean unlockById(int id) throws RemoteException;
    
    boolean isAppLocked(String packageName) throws RemoteException;
}
