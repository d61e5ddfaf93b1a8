/*
 * Pairs a list of DataType fields with a name, without behavior.
 */
package com.google.android.gms.fitness;

import java.util.List;

public class DataTypeDefinition
{
	List<DataType.Field> fields;
	String name;
}
