// Stand-in for Play services' fitness RawDataSet (not served by any registry); fields and constructor as RawDataSetCreator uses them.
package com.google.android.gms.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public final class RawDataSet implements SafeParcelable {
	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<RawDataSet> CREATOR = new RawDataSetCreator();
	final int yf; // version code
	final int Oy, OA; // data source index, flags
	final List<RawDataPoint> OB;

	RawDataSet(int versionCode, int Oy, int OA, List<RawDataPoint> OB) {
		this.yf = versionCode;
		this.Oy = Oy;
		this.OA = OA;
		this.OB = OB;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		RawDataSetCreator.writeRawDataSet(this, p, flags);
	}
}
