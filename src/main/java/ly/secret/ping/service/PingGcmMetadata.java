/*
 * Holds the fields of a ping push payload, filled by Gson from the Metadata JSON, and can be
 * passed in a Parcel. The colour string is parsed lazily into a cached int, and that cached int is
 * parceled as well.
 */
package ly.secret.ping.service;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PingGcmMetadata implements Parcelable {
  public String id;
  public String url;
  public String text;
  public boolean loud;
  public String color;
  public String subText;

  /**
   * Cached result of parsing color; 0 means not parsed yet.
   */
  private int mColor;

  public PingGcmMetadata() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; changing one side without the
   * other shifts every later field.
   */
  public PingGcmMetadata(Parcel in) {
    id = in.readString();
    url = in.readString();
    text = in.readString();
    loud = in.readInt() == 1;
    color = in.readString();
    mColor = in.readInt();
    subText = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public int getParsedColor() {
    // Because 0 marks the value as not yet parsed, a colour that parses to 0, such as "#00000000",
    // is parsed again on every call. An unknown colour string makes Color.parseColor throw.
    if (hasColor() && mColor == 0) {
      mColor = Color.parseColor(color);
    }
    return mColor;
  }

  public boolean hasColor() {
    return !TextUtils.isEmpty(color);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(url);
    dest.writeString(text);
    dest.writeInt(loud ? 1 : 0);
    dest.writeString(color);
    dest.writeInt(mColor);
    dest.writeString(subText);
  }

  public static final Parcelable.Creator<PingGcmMetadata> CREATOR
      = new Parcelable.Creator<PingGcmMetadata>() {
    public PingGcmMetadata createFromParcel(Parcel in) {
      return new PingGcmMetadata(in);
    }

    public PingGcmMetadata[] newArray(int size) {
      return new PingGcmMetadata[size];
    }
  };
}
