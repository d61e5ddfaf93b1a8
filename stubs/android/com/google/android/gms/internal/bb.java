// Stand-in for Play services' internal equality/hash/toString helper (not served by any registry); only what the fitness fragments call.
package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class bb {
	private bb() {
	}

	/** Null-safe equality. */
	public static boolean a(Object x, Object y) {
		return x == null ? y == null : x.equals(y);
	}

	/** Hash of several values, null-safe and order-sensitive. */
	public static int a(Object... values) {
		return Arrays.hashCode(values);
	}

	/** Starts a "ClassName{name=value, ...}" string for the given object. */
	public static ToStringHelper a(Object owner) {
		return new ToStringHelper(owner.getClass().getSimpleName());
	}

	public static final class ToStringHelper {
		private final String owner;
		private final List<String> parts = new ArrayList<String>();

		private ToStringHelper(String owner) {
			this.owner = owner;
		}

		public ToStringHelper a(String name, Object value) {
			parts.add(name + "=" + value);
			return this;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(owner).append('{');
			for (int i = 0; i < parts.size(); i++) {
				sb.append(i == 0 ? "" : ", ").append(parts.get(i));
			}
			return sb.append('}').toString();
		}
	}
}
