package ly.secret.ping.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ClientLocation through its parcel constructor. The field order is set there.
 */
final class ClientLocation$1 implements Parcelable.Creator<ClientLocation> {
    @Override
    public ClientLocation createFromParcel(Parcel source) {
        return new ClientLocation(source);
    }

    @Override
    public ClientLocation[] newArray(int i) {
        return new ClientLocation[i];
    }
}
