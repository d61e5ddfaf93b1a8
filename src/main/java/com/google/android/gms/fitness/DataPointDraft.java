/*
 * Groups a data source, data type, timestamp and field index, without behavior.
 */
package com.google.android.gms.fitness;

public class DataPointDraft
{
	DataSource dataSource;
	DataType dataType;
	long timestampNanos;
	int fieldIndex;
}
