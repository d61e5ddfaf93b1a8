package ly.secret.ping.net;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Equality and hashCode use only id. Two events with the same id match even if their other fields
 * differ, and PingCache relies on this to deduplicate.
 */
public class PingApi$Event
  implements Parcelable {
  public String id;
  public String text;
  public String subText;
  public boolean localRead;
  public String shareUrl;
  public String targetUrl;
  public String shareText;
  public long occurredAt;
  public boolean read;
  String textColor;
  private int mColor;
  
  public PingApi$Event() {}
  
  /**
   * The read order must match writeToParcel exactly. Booleans travel as ints, where 1 means true.
   */
  public PingApi$Event(Parcel in)
  {
    this.id = in.readString();
    this.text = in.readString();
    this.textColor = in.readString();
    this.targetUrl = in.readString();
    this.occurredAt = in.readLong();
    this.localRead = (in.readInt() == 1);
    this.read = (in.readInt() == 1);
    this.mColor = in.readInt();
    this.subText = in.readString();
    this.shareUrl = in.readString();
    this.shareText = in.readString();
  }
  
  public static final Parcelable.Creator<PingApi$Event> CREATOR = new PingApi$Event$1();
  
  public int describeContents()
  {
    return 0;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    PingApi$Event event = (PingApi$Event)o;
    return this.id != null ? this.id.equals(event.id) : event.id == null;
  }
  
  /**
   * mColor == 0 means not parsed yet, so a color that parses to 0 is parsed again on each call. An
   * invalid textColor makes Color.parseColor throw IllegalArgumentException.
   */
  public int getParsedColor()
  {
    if ((hasColor()) && (this.mColor == 0)) {
      this.mColor = Color.parseColor(this.textColor);
    }
    return this.mColor;
  }
  
  public boolean hasColor()
  {
    return !TextUtils.isEmpty(this.textColor);
  }
  
  public int hashCode()
  {
    return this.id != null ? this.id.hashCode() : 0;
  }
  
  /**
   * Clears the cached color so the next getParsedColor call parses the new string.
   */
  public void setColor(String color)
  {
    this.mColor = 0;
    this.textColor = color;
  }
  
  public String toString()
  {
    return this.id + " " + this.text;
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.id);
    dest.writeString(this.text);
    dest.writeString(this.textColor);
    dest.writeString(this.targetUrl);
    dest.writeLong(this.occurredAt);
    dest.writeInt(this.localRead ? 1 : 0);
    dest.writeInt(this.read ? 1 : 0);
    dest.writeInt(this.mColor);
    dest.writeString(this.subText);
    dest.writeString(this.shareUrl);
    dest.writeString(this.shareText);
  }
}
