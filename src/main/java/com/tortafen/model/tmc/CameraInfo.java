/*
 * Holds one camera record read from a JSON object and lets it be passed between Android components
 * as a Parcelable. The JSON constructor fills the road, camera, coordinate and name fields and
 * always resets status to 0; status changes only through setStatus. The Parcel constructor reads
 * fields in the same order writeToParcel writes them, so the two must change together.
 */
package com.tortafen.model.tmc;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraInfo extends Holder implements Parcelable {
    private int roadId = 0;
    private int cameraId = 0;
    private long lat = 0;
    private long lon = 0;

    private String cameraName = "";

    private int status = 0;

    public CameraInfo(JSONObject json) throws JSONException {
        // With a null JSON object every field keeps its default: ids and coordinates 0, name
        // empty, status 0. Any missing key makes the getters below throw JSONException.
        if (json == null) return;
        roadId = json.getInt("RoadID");
        cameraId = json.getInt("CameraID");
        lat = json.getLong("Lat");
        lon = json.getLong("Lon");
        cameraName = json.getString("Camera_Name");
        status = 0;
    }


    public int getCameraId() {
        return cameraId;
    }

    public String getCameraName() {
        return cameraName;
    }

    public long getLat() {
        return lat;
    }

    public long getLon() {
        return lon;
    }

    /**
     * The read order int, int, long, long, String, int must match writeToParcel exactly, or fields
     * get values meant for their neighbours.
     */
    public CameraInfo(Parcel in) {
        roadId = in.readInt();
        cameraId = in.readInt();
        lat = in.readLong();
        lon = in.readLong();
        cameraName = in.readString();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roadId);
        dest.writeInt(cameraId);
        dest.writeLong(lat);
        dest.writeLong(lon);
        dest.writeString(cameraName);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<CameraInfo> CREATOR = new Parcelable.Creator() {

        @Override
        public CameraInfo createFromParcel(Parcel source) {

            return new CameraInfo(source);
        }

        @Override
        public CameraInfo[] newArray(int size) {

            return new CameraInfo[size];
        }


    };

    public int getRoadId() {
        return roadId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
