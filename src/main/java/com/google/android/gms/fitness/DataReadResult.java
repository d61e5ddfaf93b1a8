/*
 * Groups lists of data sets and data points with one session, without behavior.
 */
package com.google.android.gms.fitness;

import java.util.List;

public class DataReadResult
{
	 List<DataSet> dataSets;
	 List<DataPoint> dataPoints;
	 Session session;
}
