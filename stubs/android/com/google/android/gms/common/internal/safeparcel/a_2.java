// Stand-in for Play services' safe-parcel reader (not served by any registry); only what the fitness fragments call.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

/** Reads the format written by {@link c}. */
public final class a_2 {
	private a_2() {
	}

	/** Reads an object header and returns the position where the object ends. */
	public static int b(Parcel p) {
		int mark = p.readInt();
		if (mark != c.MARK) {
			throw new b("Expected object header, got 0x" + Integer.toHexString(mark), p);
		}
		int size = p.readInt();
		int end = p.dataPosition() + size;
		if (size < 0 || end > p.dataSize()) {
			throw new b("Size read is invalid start=" + p.dataPosition() + " end=" + end, p);
		}
		return end;
	}

	/** Reads a field header. */
	public static int a(Parcel p) {
		return p.readInt();
	}

	/** The field id of a header. */
	public static int a(int header) {
		return header >>> 8;
	}

	/** Skips the field whose header was just read. */
	public static void b(Parcel p, int header) {
		int size = p.readInt();
		p.setDataPosition(p.dataPosition() + size);
	}

	public static int g(Parcel p, int header) {
		int end = open(p, header, c.INT);
		int v = p.readInt();
		close(p, end);
		return v;
	}

	public static long i(Parcel p, int header) {
		int end = open(p, header, c.LONG);
		long v = p.readLong();
		close(p, end);
		return v;
	}

	public static String l(Parcel p, int header) {
		int end = open(p, header, c.STRING);
		String v = p.readString();
		close(p, end);
		return v;
	}

	public static <T> T a(Parcel p, int header, Parcelable.Creator<T> creator) {
		int end = open(p, header, c.PARCELABLE);
		T v = element(p, creator);
		close(p, end);
		return v;
	}

	public static <T> T[] b(Parcel p, int header, Parcelable.Creator<T> creator) {
		int end = open(p, header, c.ARRAY);
		int n = p.readInt();
		T[] v = n < 0 ? null : creator.newArray(n);
		for (int i = 0; i < n; i++) {
			v[i] = element(p, creator);
		}
		close(p, end);
		return v;
	}

	public static <T> ArrayList<T> c(Parcel p, int header, Parcelable.Creator<T> creator) {
		T[] v = b(p, header, creator);
		return v == null ? null : new ArrayList<T>(Arrays.asList(v));
	}

	private static <T> T element(Parcel p, Parcelable.Creator<T> creator) {
		return p.readInt() == 0 ? null : creator.createFromParcel(p);
	}

	/** Checks the header's kind and returns where the field ends. */
	private static int open(Parcel p, int header, int kind) {
		if ((header & 0xFF) != kind) {
			throw new b("Field " + a(header) + " has kind " + (header & 0xFF) + ", expected " + kind, p);
		}
		int size = p.readInt();
		return p.dataPosition() + size;
	}

	/** Steps over any bytes a newer writer added to the field; reading past it is an error. */
	private static void close(Parcel p, int end) {
		if (p.dataPosition() > end) {
			throw new b("Overread field end=" + end, p);
		}
		p.setDataPosition(end);
	}
}
