// Stand-in for Play services' tile provider delegate interface (not served by any registry); only what TileProviderDelegateStub needs.
package com.google.android.gms.maps.model.tiles;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public interface a_2 extends IInterface {
	Tile a(int x, int y, int zoom) throws RemoteException;
}
