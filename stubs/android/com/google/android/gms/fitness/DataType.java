// Stand-in for Play services' fitness DataType (not served by any registry); a named Parcelable, as DataTypeParcel carries it.
package com.google.android.gms.fitness;

import android.os.Parcel;
import android.os.Parcelable;

public class DataType implements Parcelable {
	public static final Parcelable.Creator<DataType> CREATOR = new Parcelable.Creator<DataType>() {
		@Override
		public DataType createFromParcel(Parcel p) {
			return new DataType(p.readString());
		}

		@Override
		public DataType[] newArray(int size) {
			return new DataType[size];
		}
	};
	private final String name;

	public DataType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only the name is written; Play services' DataType also parcels its fields.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(name);
	}

	/** Named by DataTypeDefinition only. */
	public static class Field {
	}
}
