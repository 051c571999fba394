/*
 * Result of matching a position onto a road: x and y as doubles, an int angle and a double
 * distance. The class can be sent between Android components as a Parcelable. readFromParcel and
 * writeToParcel must agree on field order and types. The no-argument constructor zeroes every
 * field through init. The parcel constructor takes every value from the parcel instead.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class MAP_MATCH_ONROAD_RESULT implements Parcelable {
    /**
     * Android finds this through the public static CREATOR field to rebuild instances, including
     * arrays of a given size.
     */
    public static final Parcelable.Creator<MAP_MATCH_ONROAD_RESULT> CREATOR = new Parcelable.Creator<MAP_MATCH_ONROAD_RESULT>() {
        @Override
        public MAP_MATCH_ONROAD_RESULT createFromParcel(Parcel parcel) {
            return new MAP_MATCH_ONROAD_RESULT(parcel);
        }

        @Override
        public MAP_MATCH_ONROAD_RESULT[] newArray(int size) {
            return new MAP_MATCH_ONROAD_RESULT[size];
        }
    };
    public int angle;
    public double distance;
    public double x;
    public double y;

    public MAP_MATCH_ONROAD_RESULT() {
        init();
    }

    public MAP_MATCH_ONROAD_RESULT(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    void init() {
        this.x = 0.0d;
        this.y = 0.0d;
        this.angle = 0;
        this.distance = 0.0d;
    }

    /**
     * Order is x, y, angle, distance; angle is the only int, so reading it as a double would
     * consume the wrong number of bytes and corrupt distance.
     */
    public void readFromParcel(Parcel parcel) {
        this.x = parcel.readDouble();
        this.y = parcel.readDouble();
        this.angle = parcel.readInt();
        this.distance = parcel.readDouble();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must match readFromParcel exactly: double, double, int, double.
        parcel.writeDouble(this.x);
        parcel.writeDouble(this.y);
        parcel.writeInt(this.angle);
        parcel.writeDouble(this.distance);
    }
}
