/*
 * Tests the tile-provider stub both locally and through a binder. A Binder that forwards every
 * transaction to the stub makes asInterface return a proxy, so tile requests and their null
 * results cross real parcels. The local test checks that the stub comes back as itself and that it
 * answers the interface query with its descriptor.
 */
package com.google.android.gms.maps.model.tiles;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.maps.model.Tile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileProviderDelegateStubTest {
	/**
	 * The stub returns null for a negative zoom, and otherwise a tile sized x by y whose data is
	 * the zoom as a single byte.
	 */
	final TileProviderDelegateStub stub = new TileProviderDelegateStub() {
		@Override public Tile a(int x, int y, int zoom) {
			return zoom < 0 ? null : new Tile(x, y, new byte[] {(byte) zoom});
		}
	};

	@Test public void remoteCallsGoThroughProxy() throws RemoteException {
		// No local interface here, so asInterface must wrap it in the proxy c.
		IBinder remote = new Binder() {
			@Override protected boolean onTransact(int code, Parcel d, Parcel r, int f) throws RemoteException {
				// Forwarding through transact sends each call through marshalled parcels, as a
				// remote caller would.
				return stub.transact(code, d, r, f);
			}
		};
		a_2 proxy = TileProviderDelegateStub.asInterface(remote);
		assertTrue(proxy instanceof c);
		Tile t = proxy.a(256, 128, 7);
		assertEquals(256, t.width);
		assertEquals(128, t.height);
		assertArrayEquals(new byte[] {7}, t.data);
		// A zoom of -1 makes the stub return null, and the proxy must carry that null back through
		// the parcel.
		assertNull(proxy.a(1, 1, -1));
	}

	@Test public void localStub() throws RemoteException {
		// asInterface on the stub itself must return that same object, not a proxy.
		assertSame(stub, TileProviderDelegateStub.asInterface(stub));
		assertNull(TileProviderDelegateStub.asInterface(null));
		Parcel reply = Parcel.obtain();
		// INTERFACE_TRANSACTION must be answered with the descriptor string in the reply.
		assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
		assertEquals("com.google.android.gms.maps.model.internal.ITileProviderDelegate", reply.readString());
	}
}
