/*
 * Extends TmcEvent with a comma-joined key, a type check and Parcel support. All data lives in
 * fields inherited from TmcEvent and is passed through its constructors.
 */
package com.tortafen.model.tmc;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CityEventInfo extends TmcEvent implements Parcelable {

    public CityEventInfo(String data, int city, long px, long py, String eventtype, int roadid, String date, String updateDate, String rdnm) {

        super(data, city, px, py, eventtype, roadid, date, updateDate, rdnm);
    }

    public CityEventInfo(JSONObject json) throws JSONException {
        super(json);
    }

    /**
     * Joins position, road id and content with commas. For px 121, py 25, roadId 3 and content
     * "A", the result is "121,25,3,A".
     */
    public String toKey() {
        return px + "," + py + "," + roadId + "," + content;
    }

    public boolean matchesKey(String key) {
        // Returns true only when key equals the event type exactly, as a case-sensitive
        // String.equals comparison.
        return getEventType().equals(key);
    }

    public CityEventInfo(Parcel in) {
        // Java evaluates arguments left to right, so the nine reads happen in writeToParcel's
        // order and land in the constructor's parameters by position. The last three strings read
        // go to date, updateDate and rdnm.
        this(in.readString(), in.readInt(), in.readLong(), in.readLong(), in.readString(), in.readInt(), in.readString(), in.readString(),in.readString());
    }

    public static final Parcelable.Creator<CityEventInfo> CREATOR = new Parcelable.Creator<CityEventInfo>() {
        @Override
        public CityEventInfo createFromParcel(Parcel source) {
            return new CityEventInfo(source);
        }

        @Override
        public CityEventInfo[] newArray(int size) {
            return new CityEventInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must stay matched with the reads in the Parcel constructor.
        parcel.writeString(this.content);
        parcel.writeInt(this.cityId);
        parcel.writeLong(this.px);
        parcel.writeLong(this.py);
        parcel.writeString(this.eventType);
        parcel.writeInt(this.roadId);
        parcel.writeString(this.happenTime);
        parcel.writeString(this.updateTime);
        parcel.writeString(this.roadName);
    }
}
