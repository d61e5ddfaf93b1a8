/*
 * Wraps one name string as a SafeParcelable with a version code, and its identity is the name
 * alone. equals compares mName through bb.a, hashCode passes a one-element array holding mName to
 * bb.a, and toString reports only the name. Because the version code is left out of all three,
 * elements that differ only in version count as equal. Parceling goes through bw, which also
 * serves as CREATOR.
 */
package com.google.android.gms.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.bb;

public class NamedElement implements SafeParcelable {
	public static final Parcelable.Creator<NamedElement> CREATOR = new bw();
	private final int versionCode;
	private final String mName;

	NamedElement(int versionCode, String name) {
		this.versionCode = versionCode;
		mName = name;
	}

	/**
	 * Public construction always uses version code 1. The package constructor takes the version
	 * code from the caller.
	 */
	public NamedElement(String name) {
		versionCode = 1;
		mName = name;
	}

	private boolean equalsElement(NamedElement other) {
		return bb.a(mName, other.mName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof NamedElement)) {
			return false;
		} else {
			return equalsElement((NamedElement) obj);
		}
	}

	public String getName() {
		return mName;
	}

	int getVersionCode() {
		return versionCode;
	}

	@Override
	public int hashCode() {
		Object fields[] = new Object[1];
		fields[0] = mName;
		return bb.a(fields);
	}

	@Override
	public String toString() {
		return bb.a(this).a("name", mName).toString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		bw.a(this, parcel, i);
	}
}
