package com.drarivik.mPrivacy.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Interface CryptService.
 */
public interface CryptService extends IInterface {
    
    /**
     * Gets the item count.
     *
     * @return the item count
     * @throws RemoteException the remote exception
     */
    int getItemCount() throws RemoteException;

    /**
     * Adds the item.
     *
     * @param item the item
     * @return true, if successful
     * @throws RemoteException the remote exception
     */
    boolean addItem(CryptItem item) throws RemoteException;

    /**
     * Delete item.
     *
     * @param originalName the original name
     * @return true, if successful
     * @throws RemoteException the remote exception
     */
    boolean deleteItem(String originalName) throws RemoteException;

    /**
     * Checks if is busy.
     *
     * @return true, if is busy
     * @throws RemoteException the remote exception
     */
    boolean isBusy() throws RemoteException;
}
