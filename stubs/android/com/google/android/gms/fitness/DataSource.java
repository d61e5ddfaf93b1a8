// Stand-in for Play services' fitness DataSource (not served by any registry); only the constructor DataSourceBuilder calls.
package com.google.android.gms.fitness;

public class DataSource {
	/** Nothing in the fragments reads a source back, so the builder's values are not kept. */
	DataSource(DataSourceBuilder builder) {
	}
}
