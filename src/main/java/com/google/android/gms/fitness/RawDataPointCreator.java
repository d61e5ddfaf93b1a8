/*
 * Writes and reads RawDataPoint as id-tagged fields in a Parcel and serves as its
 * Parcelable.Creator. Ids 1 and 2 carry longs, 3 a Value array, 4 and 5 ints, and 1000 the version
 * code. writeRawDataPoint and readRawDataPoint must keep these ids in step.
 */
package com.google.android.gms.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

public class RawDataPointCreator implements Parcelable.Creator {
	static void writeRawDataPoint(RawDataPoint instance, Parcel parcel, int flags) {
		// The value returned here is handed to the closing c.a call, so every field write must sit
		// between the two.
		int headerPosition = c.a(parcel);
		c.a(parcel, 1, instance.NH);
		c.a(parcel, 1000, instance.yf);
		c.a(parcel, 2, instance.NI);
		c.a(parcel, 3, instance.NJ, flags, false);
		c.a(parcel, 4, instance.Oy);
		c.a(parcel, 5, instance.Oz);
		c.a(parcel, headerPosition);
	}

	public RawDataPoint readRawDataPoint(Parcel parcel) {
		long longField2 = 0L;
		int versionCode = 0;
		int end = a_2.b(parcel);
		Value values[] = null;
		int intField5 = 0;
		int intField4 = 0;
		long longField1 = 0L;
		// Fields may arrive in any order because each is matched by its id. An absent field keeps
		// its default of 0 or null.
		while (parcel.dataPosition() < end) {
			int header = a_2.a(parcel);
			switch (a_2.a(header)) {
			case 1:
				longField1 = a_2.i(parcel, header);
				break;

			case 2:
				longField2 = a_2.i(parcel, header);
				break;

			case 3:
				values = a_2.b(parcel, header, Value.CREATOR);
				break;

			case 4:
				intField4 = a_2.g(parcel, header);
				break;

			case 5:
				intField5 = a_2.g(parcel, header);
				break;

			case 1000:
				versionCode = a_2.g(parcel, header);
				break;

			default:
				a_2.b(parcel, header);
				break;
			}
		}
		// Stopping anywhere other than exactly at end throws b instead of returning a point.
		if (parcel.dataPosition() != end) {
			throw new b((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
		} else {
			return new RawDataPoint(versionCode, longField1, longField2, values, intField4, intField5);
		}
	}

	public RawDataPoint[] newRawDataPointArray(int size) {
		return new RawDataPoint[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readRawDataPoint(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newRawDataPointArray(size);
	}
}
