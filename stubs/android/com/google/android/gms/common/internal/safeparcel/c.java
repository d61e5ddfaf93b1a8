// Stand-in for Play services' safe-parcel writer (not served by any registry); only what the fitness fragments call.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Own format: an object is MARK, size, then fields; a field is header (id << 8 | kind), size,
 * then its payload. Every size counts the bytes after it, so readers can skip or bound anything.
 */
public final class c {
	static final int MARK = 0x53504F42;
	static final int INT = 1, LONG = 2, STRING = 3, PARCELABLE = 4, ARRAY = 5;

	private c() {
	}

	private static int begin(Parcel p, int header) {
		p.writeInt(header);
		p.writeInt(0); // size, patched by end()
		return p.dataPosition();
	}

	private static int field(Parcel p, int id, int kind) {
		return begin(p, id << 8 | kind);
	}

	private static void end(Parcel p, int start) {
		int now = p.dataPosition();
		p.setDataPosition(start - 4);
		p.writeInt(now - start);
		p.setDataPosition(now);
	}

	/** Begins an object; pass the result to a(Parcel, int) to finish it. */
	public static int a(Parcel p) {
		return begin(p, MARK);
	}

	/** Finishes the object begun at headerPosition, recording its size. */
	public static void a(Parcel p, int headerPosition) {
		end(p, headerPosition);
	}

	public static void a(Parcel p, int id, int value) {
		int s = field(p, id, INT);
		p.writeInt(value);
		end(p, s);
	}

	public static void a(Parcel p, int id, long value) {
		int s = field(p, id, LONG);
		p.writeLong(value);
		end(p, s);
	}

	/** skipNull: a null value writes no field at all (readers then keep their default). */
	public static void a(Parcel p, int id, String value, boolean skipNull) {
		if (value == null && skipNull) {
			return;
		}
		int s = field(p, id, STRING);
		p.writeString(value);
		end(p, s);
	}

	public static void a(Parcel p, int id, Parcelable value, int flags, boolean skipNull) {
		if (value == null && skipNull) {
			return;
		}
		int s = field(p, id, PARCELABLE);
		element(p, value, flags);
		end(p, s);
	}

	/** A null array is written as count -1; each element carries a 1/0 presence flag. */
	public static void a(Parcel p, int id, Parcelable[] values, int flags, boolean skipNull) {
		if (values == null && skipNull) {
			return;
		}
		int s = field(p, id, ARRAY);
		p.writeInt(values == null ? -1 : values.length);
		for (int i = 0; values != null && i < values.length; i++) {
			element(p, values[i], flags);
		}
		end(p, s);
	}

	/** Lists share the array layout. */
	public static void c(Parcel p, int id, List<? extends Parcelable> values, boolean skipNull) {
		a(p, id, values == null ? null : values.toArray(new Parcelable[0]), 0, skipNull);
	}

	private static void element(Parcel p, Parcelable value, int flags) {
		p.writeInt(value == null ? 0 : 1);
		if (value != null) {
			value.writeToParcel(p, flags);
		}
	}
}
