/*
 * Binder interface with a single call that fetches a list across process boundaries.
 */
package com.galnovik.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public abstract interface IQueryProgress extends IInterface {
	public abstract List getTransferList() throws RemoteException;
}
