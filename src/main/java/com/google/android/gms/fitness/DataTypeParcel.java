/*
 * Wraps one DataType with a version code as a SafeParcelable. CREATOR is a cf and writeToParcel
 * delegates to cf.a, so both parcel directions live in cf. The package constructor accepts any
 * version code, while the private ce-based one always sets it to 1.
 */
package com.google.android.gms.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class DataTypeParcel implements SafeParcelable {
	public static final Parcelable.Creator<DataTypeParcel> CREATOR = new cf();
	private final int versionCode;
	private final DataType dataType;

	DataTypeParcel(int versionCode, DataType dataType) {
		this.versionCode = versionCode;
		this.dataType = dataType;
	}

	private DataTypeParcel(ce dataTypeParcelBuilder) {
		this.versionCode = 1;
		this.dataType = dataTypeParcelBuilder.a;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public DataType getDataType() {
		return dataType;
	}

	int getVersionCode() {
		return versionCode;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		cf.a(this, parcel, flags);
	}
}
