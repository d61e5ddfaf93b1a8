package com.google.android.gms.fitness;

import com.google.android.gms.internal.bb;
import com.google.android.gms.location.LocationRequest;

/**
 * Simple data class for requests for sensors.
 */
public class SensorRequest {
	/**
	 * This field and the six below all take part in equals and hashCode.
	 */
	private DataSource dataSource;
	private DataType dataType;
	private long samplingRateMicros;
	private long fastestRateMicros;
	private long deliveryLatencyMicros;
	private int accuracyMode;
	private LocationRequest locationRequest;

	/**
	 * Matches on every field: the object fields through bb.a, and the three longs and accuracyMode
	 * with ==.
	 */
	private boolean equalsRequest(SensorRequest other) {
		return bb.a(dataSource, other.dataSource) && bb.a(dataType, other.dataType)
				&& samplingRateMicros == other.samplingRateMicros
				&& fastestRateMicros == other.fastestRateMicros
				&& deliveryLatencyMicros == other.deliveryLatencyMicros
				&& accuracyMode == other.accuracyMode
				&& bb.a(locationRequest, other.locationRequest);
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public DataType getDataType() {
		return dataType;
	}

	public long getSamplingRateMicros() {
		return samplingRateMicros;
	}

	public long getFastestRateMicros() {
		return fastestRateMicros;
	}

	public long getDeliveryLatencyMicros() {
		return deliveryLatencyMicros;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// instanceof is false for null, so equals(null) returns false.
		if (!(obj instanceof SensorRequest)) {
			return false;
		} else {
			return equalsRequest((SensorRequest) obj);
		}
	}

	public int getAccuracyMode() {
		return accuracyMode;
	}

	@Override
	public int hashCode() {
		// Passes to bb.a the same seven fields that equals compares.
		return bb.a(dataSource, dataType, samplingRateMicros, fastestRateMicros, deliveryLatencyMicros, accuracyMode, locationRequest);
	}

	@Override
	public String toString() {
		// Reports only dataSource, dataType, samplingRateMicros and deliveryLatencyMicros.
		// fastestRateMicros, accuracyMode and locationRequest are left out of the text.
		return bb.a(this).a("dataSource", dataSource)
				.a("dataType", dataType)
				.a("samplingRateMicros", samplingRateMicros)
				.a("deliveryLatencyMicros", deliveryLatencyMicros).toString();
	}
}
