// Stand-in for Play services' fitness Value (not served by any registry); a float, parcelled as RawDataPoint's values.
package com.google.android.gms.fitness;

import android.os.Parcel;
import android.os.Parcelable;

public final class Value implements Parcelable {
	public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
		@Override
		public Value createFromParcel(Parcel p) {
			return new Value(p.readFloat());
		}

		@Override
		public Value[] newArray(int size) {
			return new Value[size];
		}
	};
	/**
	 * Float only; Play services' Value also holds int values.
	 */
	private final float value;

	public Value(float value) {
		this.value = value;
	}

	public float asFloat() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeFloat(value);
	}
}
