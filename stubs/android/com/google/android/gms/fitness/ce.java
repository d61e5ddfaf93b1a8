// Stand-in for Play services' fitness DataTypeParcel builder (not served by any registry); only the field DataTypeParcel reads.
package com.google.android.gms.fitness;

class ce {
	DataType a;
}
