// Stand-in for Play services' map Tile (not served by any registry); only what the tile provider binder needs.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Tile implements Parcelable {
	public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
		@Override
		public Tile createFromParcel(Parcel p) {
			return new Tile(p.readInt(), p.readInt(), p.createByteArray());
		}

		@Override
		public Tile[] newArray(int size) {
			return new Tile[size];
		}
	};
	public final int width;
	public final int height;
	public final byte[] data; // encoded image

	public Tile(int width, int height, byte[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(width);
		p.writeInt(height);
		p.writeByteArray(data);
	}
}
