package com.google.android.gms.fitness;

import com.google.android.gms.internal.bf;

/**
 * Builder for creating a {@link DataSource}.
 */
public final class DataSourceBuilder {


	/**
	 * Sets the data type of the data source.
	 *
	 * @param dataType
	 *            The data type.
	 * @return The builder.
	 */
	public DataSourceBuilder setDataType(DataType dataType) {
		this.dataType = dataType;
		return this;
	}

	/**
	 * Sets the data source type.
	 *
	 * @param dataSourceType
	 *            The data source type.
	 * @return The builder.
	 */
	public DataSourceBuilder setDataSourceType(int dataSourceType) {
		this.dataSourceType = dataSourceType;
		return this;
	}

	/**
	 * Sets the name of the data source. Optional.
	 *
	 * @param name
	 *            The name of the data source.
	 * @return The builder.
	 */
	public DataSourceBuilder setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Builds the data source.
	 *
	 * @return The built {@link DataSource}.
	 */
	public DataSource build() {
		bf.a(dataType != null, "Must set data type");
		// A negative type fails the check, so the default of -1 means "not set" and forces callers
		// to choose a type before building.
		bf.a(dataSourceType >= 0, "Must set data source type");
		return new DataSource(this);
	}

	DataType dataType;
	/**
	 * Starts at -1 so that build() can tell an unset type from any valid one, which is zero or
	 * more.
	 */
	int dataSourceType = -1;
	String dataStreamId = "";
	String name;
	Device device;
	a_2 appIdentity;
	boolean active = false;
}
