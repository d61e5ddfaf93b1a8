package ly.secret.ping.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an event through its parcel constructor.
 */
final class PingApi$Event$1 implements Parcelable.Creator<PingApi$Event> {
    @Override
    public PingApi$Event createFromParcel(Parcel source) {
        return new PingApi$Event(source);
    }

    @Override
    public PingApi$Event[] newArray(int i) {
        return new PingApi$Event[i];
    }
}
