/*
 * Writes and reads RawDataSet as id-tagged fields in a Parcel and serves as its
 * Parcelable.Creator. Ids 1 and 2 are ints, 3 is a list of RawDataPoint read through
 * RawDataPoint.CREATOR, and 1000 is the version code. Writer and reader must agree on these ids.
 */
package com.google.android.gms.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

import java.util.ArrayList;

public class RawDataSetCreator implements Parcelable.Creator {
	static void writeRawDataSet(RawDataSet instance, Parcel parcel, int flags) {
		int headerPosition = c.a(parcel);
		c.a(parcel, 1, instance.Oy);
		c.a(parcel, 1000, instance.yf);
		c.a(parcel, 2, instance.OA);
		// The list is written with c.c, which pairs with the a_2.c read that uses
		// RawDataPoint.CREATOR in case 3.
		c.c(parcel, 3, instance.OB, false);
		c.a(parcel, headerPosition);
	}

	public RawDataSet readRawDataSet(Parcel parcel) {
		int versionCode = 0;
		int end = a_2.b(parcel);
		// Stays null when id 3 is absent, and that null is then passed to the RawDataSet
		// constructor.
		ArrayList points = null;
		int intField2 = 0;
		int intField1 = 0;
		while (parcel.dataPosition() < end) {
			int header = a_2.a(parcel);
			switch (a_2.a(header)) {
			case 1:
				intField1 = a_2.g(parcel, header);
				break;

			case 2:
				intField2 = a_2.g(parcel, header);
				break;

			case 3:
				points = a_2.c(parcel, header, RawDataPoint.CREATOR);
				break;

			case 1000:
				versionCode = a_2.g(parcel, header);
				break;

			default:
				a_2.b(parcel, header);
				break;
			}
		}
		if (parcel.dataPosition() != end) {
			throw new b((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
		} else {
			return new RawDataSet(versionCode, intField1, intField2, points);
		}
	}

	public RawDataSet[] newRawDataSetArray(int size) {
		return new RawDataSet[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readRawDataSet(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newRawDataSetArray(size);
	}
}
