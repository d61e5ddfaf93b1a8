// Stand-in for Play services' tile provider delegate proxy (not served by any registry); only what TileProviderDelegateStub needs.
package com.google.android.gms.maps.model.tiles;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

/** Calls a remote TileProviderDelegateStub through its binder. */
public class c implements a_2 {
	private static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.ITileProviderDelegate";
	private final IBinder remote;

	public c(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public Tile a(int x, int y, int zoom) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(x);
			data.writeInt(y);
			data.writeInt(zoom);
			remote.transact(1, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? Tile.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
