package com.tortafen.model.tmc;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One accident-prone ("DT_AccidentProne") traffic record, read like the other TMC events. It goes
 * into intents the way CityEventInfo does.
 */
public class TmcJamInfo extends TmcEvent implements Parcelable {

    public TmcJamInfo(JSONObject json) throws JSONException {
        super(json);
    }

    public TmcJamInfo(Parcel in) {
        // The reads follow writeToParcel's order.
        super(in.readString(), in.readInt(), in.readLong(), in.readLong(), in.readString(), in.readInt(), in.readString(), in.readString(), in.readString());
    }

    public static final Parcelable.Creator<TmcJamInfo> CREATOR = new Parcelable.Creator<TmcJamInfo>() {
        @Override
        public TmcJamInfo createFromParcel(Parcel source) {
            return new TmcJamInfo(source);
        }

        @Override
        public TmcJamInfo[] newArray(int size) {
            return new TmcJamInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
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
