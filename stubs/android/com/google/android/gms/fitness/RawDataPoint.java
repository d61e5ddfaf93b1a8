// Stand-in for Play services' fitness RawDataPoint (not served by any registry); fields and constructor as RawDataPointCreator uses them.
package com.google.android.gms.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class RawDataPoint implements SafeParcelable {
	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<RawDataPoint> CREATOR = new RawDataPointCreator();
	final int yf; // version code
	final long NH, NI; // the two times
	final Value[] NJ;
	final int Oy, Oz; // data source / original source indexes

	RawDataPoint(int versionCode, long NH, long NI, Value[] NJ, int Oy, int Oz) {
		this.yf = versionCode;
		this.NH = NH;
		this.NI = NI;
		this.NJ = NJ;
		this.Oy = Oy;
		this.Oz = Oz;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		RawDataPointCreator.writeRawDataPoint(this, p, flags);
	}
}
