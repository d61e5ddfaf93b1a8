/*
 * Holds an include flag, time bounds, source and type lists, and a session id and name.
 */
package com.google.android.gms.fitness;

import java.util.List;

public class SessionReadRequest
{
	boolean includeSessions;
	long startTimeMillis;
	long endTimeMillis;
	List<DataSource> dataSources;
	List<DataType> dataTypes;
	String sessionId;
	String sessionName;
}
