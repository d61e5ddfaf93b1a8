// Stand-in for Play services' internal precondition helper (not served by any registry); only what the fitness fragments call.
package com.google.android.gms.internal;

public final class bf {
	private bf() {
	}

	/** Throws IllegalStateException carrying the message when the check fails. */
	public static void a(boolean ok, Object message) {
		if (!ok) {
			throw new IllegalStateException(String.valueOf(message));
		}
	}
}
