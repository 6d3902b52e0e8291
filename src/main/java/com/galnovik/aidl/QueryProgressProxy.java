/*
 * Client side of the QueryProgress interface. It sends transaction code 1 with the interface token
 * and rethrows any exception the service wrote. It then reads the reply as a typed list of
 * TransferData.
 */
package com.galnovik.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class QueryProgressProxy implements IQueryProgress {
	private IBinder remote;

	QueryProgressProxy(IBinder iBinder) {
		this.remote = iBinder;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final List getTransferList() throws RemoteException {
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		List arrayList = null;
		try {
			parcel.writeInterfaceToken("com.galnovik.aidl.QueryProgress");
			this.remote.transact(1, parcel, reply, 0);
			reply.readException();
			arrayList = reply.createTypedArrayList(TransferData.CREATOR);
			return arrayList;
		} finally {
			// Both parcels are recycled in finally, so they go back to the pool even when transact
			// or readException throws.
			reply.recycle();
			parcel.recycle();
		}
	}
}
