/*
 * Groups app identity, activity type, start and end times, identifier, name and description.
 */
package com.google.android.gms.fitness;

public class SessionInsert {
	a_2 appIdentity;
	int activityType;
	long startTime;
	long endTime;
	String identifier;
	String name;
	String description;

}
