// Stand-in for Play services' fitness DataTypeParcel creator (not served by any registry); only what DataTypeParcel calls.
package com.google.android.gms.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

public class cf implements Parcelable.Creator<DataTypeParcel> {
	static void a(DataTypeParcel parcelable, Parcel p, int flags) {
		// Writes the layout of stub writer c, unlike Play services, whose safe-parcel writer uses
		// a different header encoding.
		int header = c.a(p);
		c.a(p, 1, parcelable.getDataType(), flags, false);
		c.a(p, 1000, parcelable.getVersionCode());
		c.a(p, header);
	}

	@Override
	public DataTypeParcel createFromParcel(Parcel p) {
		int end = a_2.b(p);
		int versionCode = 0;
		DataType dataType = null;
		while (p.dataPosition() < end) {
			int header = a_2.a(p);
			switch (a_2.a(header)) {
			case 1:
				dataType = a_2.a(p, header, DataType.CREATOR);
				break;
			case 1000:
				versionCode = a_2.g(p, header);
				break;
			default:
				a_2.b(p, header);
			}
		}
		if (p.dataPosition() != end) {
			throw new b("Overread allowed size end=" + end, p);
		}
		return new DataTypeParcel(versionCode, dataType);
	}

	@Override
	public DataTypeParcel[] newArray(int size) {
		return new DataTypeParcel[size];
	}
}
