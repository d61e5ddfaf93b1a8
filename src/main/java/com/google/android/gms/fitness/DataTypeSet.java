/*
 * Pairs an array of DataTypes with an int array of type codes.
 */
package com.google.android.gms.fitness;

public class DataTypeSet
{
	DataType[] dataTypes;
	int[] typeCodes;
}
