// Stand-in for Play services' fitness NamedElement creator (not served by any registry); only what NamedElement calls.
package com.google.android.gms.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

public class bw implements Parcelable.Creator<NamedElement> {
	static void a(NamedElement element, Parcel p, int flags) {
		// Writes the layout of stub writer c, unlike Play services, whose safe-parcel writer uses
		// a different header encoding.
		int header = c.a(p);
		c.a(p, 1, element.getName(), false);
		c.a(p, 1000, element.getVersionCode());
		c.a(p, header);
	}

	@Override
	public NamedElement createFromParcel(Parcel p) {
		int end = a_2.b(p);
		int versionCode = 0;
		String name = null;
		while (p.dataPosition() < end) {
			int header = a_2.a(p);
			switch (a_2.a(header)) {
			case 1:
				name = a_2.l(p, header);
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
		return new NamedElement(versionCode, name);
	}

	@Override
	public NamedElement[] newArray(int size) {
		return new NamedElement[size];
	}
}
