/*
 * Retrofit interface for the backend: each method posts its request object as the body to one
 * endpoint and delivers the parsed response asynchronously to its Callback. The nested request and
 * response classes mirror the JSON bodies, with field names as keys. Event is also Parcelable and
 * compares by id alone, which PingCache relies on when deduplicating and merging event lists.
 */
package ly.secret.ping.net;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface PingApi {

    @POST("/_/triggers")
    public void triggers(@Body TriggersRequest t, Callback<TriggersResponse> cb);

    @POST("/_/search")
    public void search(@Body SearchRequest s, Callback<SearchResponse> cb);

    @POST("/_/subscribe")
    public void subscribe(@Body SubscribeRequest s, Callback<SubscribeResponse> cb);

    @POST("/_/unsubscribe")
    public void unsubscribe(@Body UnsubscribeRequest u, Callback<UnsubscribeResponse> cb);

    @POST("/_/pings")
    public void pings(@Body PingsRequest p, Callback<PingsResponse> cb);

    @POST("/_/app-event")
    public void app_event(@Body AppEventRequest ae, Callback<AppEventResponse> cb);

    public abstract static class PingRequest
    {
    }

    public abstract static class PingResponse
    {
    }

    public static class TriggersRequest extends PingRequest {


    }

    public static class TriggersResponse extends PingResponse
    {
        public List<Trigger> triggers;
        public boolean searchDisabled;
    }

    public static class Trigger
    {
        public String text;
        public String id;
        public boolean subscribed;
        public boolean loud;
    }

    public static class SearchRequest extends PingRequest {

        /**
         * Package-private but still written into the body, since Gson serializes fields whatever
         * their access.
         */
        String q;

    }

    public static class SearchResponse extends PingResponse {

        public SearchItem[] results;

    }

    /**
     * The id is matched against Trigger.id in PingCache.updateSearchResults.
     */
    public static class SearchItem {

        public String id;

        public String description;

    }

    public static class SubscribeRequest extends PingRequest {

        boolean loud;

        String trigger;

    }

    public static class SubscribeResponse extends PingResponse {

        public ArrayList<Event> initialPings;

        /**
         * With no initial pings it falls back to the default Object form; otherwise it lists text,
         * color, time, id and target url for each event.
         */
        @Override
        public String toString() {
            if (initialPings == null) {
                return super.toString();
            } else {
                String out = "\n";
                for (Event ping : initialPings) {
                    out += "[";
                    out += "Text: " + ping.text;
                    out += "\nColor: " + ping.textColor;
                    out += "\nOccurredAt: " + ping.occurredAt;
                    out += "\nId: " + ping.id;
                    out += "\nUrl:" + ping.targetUrl + "]";
                }

                return out;
            }
        }
    }

    public static class UnsubscribeRequest extends PingRequest {

        String trigger;

    }

    public static class UnsubscribeResponse extends PingResponse {


    }

    public static class PingsRequest extends PingRequest {

        boolean markRead;

    }

    public static class PingsResponse extends PingResponse {

        public List<Event> events;

    }

    public static class Event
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
        /**
         * Raw color string as received; mColor caches its parsed value, with 0 meaning not yet
         * parsed.
         */
        String textColor;
        private int mColor;

        public Event() {}

        /**
         * Reads in exactly the order writeToParcel writes, with booleans stored as ints 1 and 0;
         * both must change together.
         */
        public Event(Parcel in)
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

        public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
            @Override
            public Event createFromParcel(Parcel source) {
                return new Event(source);
            }

            @Override
            public Event[] newArray(int i) {
                return new Event[i];
            }
        };

        public int describeContents()
        {
            return 0;
        }

        /**
         * Equality uses only id, so two events with the same id but different text are equal, and
         * two events with null ids are equal too.
         */
        public boolean equals(Object o)
        {
            if (this == o) {
                return true;
            }
            if ((o == null) || (getClass() != o.getClass())) {
                return false;
            }
            Event event = (Event)o;
            return this.id != null ? this.id.equals(event.id) : event.id == null;
        }

        public int getParsedColor()
        {
            // Parses lazily and caches the result; a color that parses to 0, such as "#00000000",
            // is parsed again on every call, and an unrecognised string makes Color.parseColor
            // throw IllegalArgumentException.
            if ((hasColor()) && (this.mColor == 0)) {
                this.mColor = Color.parseColor(this.textColor);
            }
            return this.mColor;
        }

        public boolean hasColor()
        {
            return !TextUtils.isEmpty(this.textColor);
        }

        /**
         * Matches equals by hashing only the id, with 0 for a null id, so events behave
         * consistently in contains checks and as keys.
         */
        public int hashCode()
        {
            return this.id != null ? this.id.hashCode() : 0;
        }

        /**
         * Resets the cached value so the next getParsedColor parses the new string.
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
            // The cached parsed color travels too, so a receiver does not need to parse it again.
            dest.writeInt(this.mColor);
            dest.writeString(this.subText);
            dest.writeString(this.shareUrl);
            dest.writeString(this.shareText);
        }
    }

    public static class AppEventRequest extends PingRequest {

        public ClientEvent event;

    }

    public static class AppEventResponse extends PingResponse {

    }

    /**
     * Values sent in AppEventRequest.event.
     */
    public enum ClientEvent {
        /**
         * Gson sends enum constants by name, here "APP_BACKGROUNDED".
         */
        APP_BACKGROUNDED
    }
}
