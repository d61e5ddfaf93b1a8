// Stand-in for Play services' SafeParcelable marker (not served by any registry); only what the fitness fragments need.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
