// Stand-in for Play services' LocationRequest (not served by any registry); only the equality SensorRequest relies on.
package com.google.android.gms.location;

/** A value with no settings of its own yet, so any two requests are equal. */
public final class LocationRequest {
	@Override
	public boolean equals(Object obj) {
		// Play services' LocationRequest instead compares its settings, such as priority and
		// interval.
		return obj instanceof LocationRequest;
	}

	@Override
	public int hashCode() {
		return LocationRequest.class.getName().hashCode();
	}
}
