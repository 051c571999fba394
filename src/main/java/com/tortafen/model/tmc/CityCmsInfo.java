/*
 * Holds one city message-board record: an id, a location, text, an update time, a city id, a point
 * given as two longs, and a road id. It is filled either from a JSON object with DC_-prefixed keys
 * or from a Parcel. It writes itself back to a Parcel in the same field order so it can pass
 * between Android components.
 */
package com.tortafen.model.tmc;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CityCmsInfo extends Holder implements Parcelable {

    String cmsId = "";
    String location = "";
    String content = "";
    String updateTime = "1999-01-01 01:01:01";
    int cityId = 0;
    long pointX = 0;
    long pointY = 0;
    int roadId = 0;

    /**
     * Every key is required. A missing DC_ key throws JSONException, and TrafficInfo's parse loop
     * then stops at this record.
     */
    public CityCmsInfo(JSONObject json) throws JSONException {
        cmsId = json.getString("DC_CMSID");
        location = json.getString("DC_Location");
        content = json.getString("DC_Content");
        updateTime = json.getString("DC_UpdateTime");
        // getInt and getLong accept numbers or numeric strings, because org.json coerces them, but
        // they throw on other text.
        cityId = json.getInt("DC_CityID");
        pointX = json.getLong("DC_px");
        pointY = json.getLong("DC_py");
        roadId = json.getInt("DC_RoadID");
    }

    public String getContent() {
        return this.content;
    }

    public int getRoadId() {
        return this.roadId;
    }

    public long getPointX() {
        return this.pointX;
    }

    public long getPointY() {
        return this.pointY;
    }

    /**
     * Reads four strings, an int, two longs and an int, in exactly the order writeToParcel writes
     * them. Reordering one side without the other shifts every later value.
     */
    public CityCmsInfo(Parcel in) {
        this.cmsId = in.readString();
        this.location= in.readString();
        this.content= in.readString();
        this.updateTime= in.readString();
        this.cityId= in.readInt();
        this.pointX= in.readLong();
        this.pointY= in.readLong();
        this.roadId= in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild objects from a Parcel.
     */
    public static final Parcelable.Creator<CityCmsInfo> CREATOR = new Parcelable.Creator<CityCmsInfo>() {
        @Override
        public CityCmsInfo createFromParcel(Parcel source) {
            return new CityCmsInfo(source);
        }

        @Override
        public CityCmsInfo[] newArray(int size) {
            return new CityCmsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the reads in the Parcel constructor.
        parcel.writeString(this.cmsId);
        parcel.writeString(this.location);
        parcel.writeString(this.content);
        parcel.writeString(this.updateTime);
        parcel.writeInt(this.cityId);
        parcel.writeLong(this.pointX);
        parcel.writeLong(this.pointY);
        parcel.writeInt(this.roadId);
    }
}
