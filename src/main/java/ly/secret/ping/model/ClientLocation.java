/*
 * Parcelable holder of a location as five public doubles, with a no-argument constructor for
 * direct use and a Parcel constructor used by CREATOR.
 */
package ly.secret.ping.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientLocation implements Parcelable {

    public double Latitude;

    public double Longitude;

    public double Elevation;

    public double VerticalAccuracy;

    public double HorizontalAccuracy;


    public static final Creator<ClientLocation> CREATOR = new Creator<ClientLocation>() {
        @Override
        public ClientLocation createFromParcel(Parcel source) {
            return new ClientLocation(source);
        }

        @Override
        public ClientLocation[] newArray(int i) {
            return new ClientLocation[i];
        }
    };

    public ClientLocation() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them; adding or reordering a field means
     * changing both, or values shift into the wrong fields.
     */
    public ClientLocation(Parcel parcel) {
        Latitude = parcel.readDouble();
        Longitude = parcel.readDouble();
        Elevation = parcel.readDouble();
        VerticalAccuracy = parcel.readDouble();
        HorizontalAccuracy = parcel.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(Latitude);
        parcel.writeDouble(Longitude);
        parcel.writeDouble(Elevation);
        parcel.writeDouble(VerticalAccuracy);
        parcel.writeDouble(HorizontalAccuracy);
    }
}
