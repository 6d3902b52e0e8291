/*
 * Service side of the QueryProgress interface: a subclass supplies getTransferList, and onTransact
 * turns code 1 into that call. The reply carries an empty exception marker followed by the typed
 * list. asInterface returns the local object when the binder is in the same process, and otherwise
 * a QueryProgressProxy.
 */
package com.galnovik.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class QueryProgressStub extends Binder implements
		IQueryProgress {
	public QueryProgressStub() {
		// Registers this object under the descriptor so that queryLocalInterface in asInterface
		// can find it in-process.
		attachInterface(this, "com.galnovik.aidl.QueryProgress");
	}

	public static IQueryProgress asInterface(IBinder iBinder) {
		IQueryProgress queryProgress = null;
		// A null binder yields null.
		if (iBinder != null) {
			IInterface localInterface = iBinder
					.queryLocalInterface("com.galnovik.aidl.QueryProgress");
			if (localInterface != null
					&& localInterface instanceof IQueryProgress)
				queryProgress = (IQueryProgress) localInterface;
			else
				queryProgress = new QueryProgressProxy(iBinder);
		}
		return queryProgress;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int what, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean result = true;
		switch (what) {
		default:
			result = super.onTransact(what, data, reply, flags);
			break;
		// IBinder.INTERFACE_TRANSACTION
		case 1598968902:
			reply.writeString("com.galnovik.aidl.QueryProgress");
			break;
		case 1:
			// enforceInterface throws SecurityException when the caller's token does not match
			// this descriptor.
			data.enforceInterface("com.galnovik.aidl.QueryProgress");
			List arrayList = getTransferList();
			reply.writeNoException();
			reply.writeTypedList(arrayList);
		}
		return result;
	}
}
