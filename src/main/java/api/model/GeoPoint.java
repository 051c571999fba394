package api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place handed to the app from outside (a shared address or coordinates), kept until the map
 * can route to it.
 */
public class GeoPoint implements Parcelable {
    public String address;
    public String name;
    public double latitude;
    public double longitude;
    public int type;

    public GeoPoint(String address, String name, double latitude, double longitude) {
        this.address = address;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoPoint(double latitude, double longitude) {
        this(null, null, latitude, longitude);
    }

    public GeoPoint(double latitude, double longitude, int type, String name) {
        this(null, name, latitude, longitude);
        this.type = type;
    }

    protected GeoPoint(Parcel in) {
        address = in.readString();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        type = in.readInt();
    }

    public String getAddress() {
        return address;
    }

    /** False while either coordinate is unset (0). */
    public boolean hasCoordinates() {
        return latitude != 0 && longitude != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {
        @Override
        public GeoPoint createFromParcel(Parcel in) {
            return new GeoPoint(in);
        }

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };
}
