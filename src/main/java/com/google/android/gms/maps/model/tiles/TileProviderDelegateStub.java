/*
 * Binder stub for the ITileProviderDelegate descriptor. Subclasses implement a(int, int, int), and
 * onTransact unpacks call code 1 into it and writes the returned Tile back. asInterface returns a
 * local a_2 when queryLocalInterface finds one, and otherwise wraps the binder in a c.
 */
package com.google.android.gms.maps.model.tiles;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.tiles.a_2;
import com.google.android.gms.maps.model.tiles.c;

public abstract class TileProviderDelegateStub extends Binder implements a_2 {

	public TileProviderDelegateStub() {
		// This registration is what lets queryLocalInterface in asInterface return this object
		// directly.
		attachInterface(this, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
	}

	public static a_2 asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}

		IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");

		if ((localInterface != null) && (localInterface instanceof a_2)) {
			return (a_2) localInterface;
		} else {
			return new c(binder);
		}
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		default:
			return super.onTransact(code, parcel, reply, flags);

		case INTERFACE_TRANSACTION:
			reply.writeString("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
			return true;

		case 1:
			parcel.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
			// Java evaluates the three readInt calls left to right, so they fill a's parameters in
			// the order the caller wrote them.
			Tile tile = this.a(parcel.readInt(), parcel.readInt(), parcel.readInt());
			reply.writeNoException();
			// A leading 1 or 0 tells the reader whether a Tile follows. Flag 1 is
			// PARCELABLE_WRITE_RETURN_VALUE.
			if (tile != null) {
				reply.writeInt(1);
				tile.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
	}
}
