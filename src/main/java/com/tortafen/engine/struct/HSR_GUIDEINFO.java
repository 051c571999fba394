/*
 * Carries one guidance segment: an id, a type, start and end points, a limit, a length, distances
 * to the start and end, and a return-to-main-road flag. The Parcelable implementation lets Android
 * copy it across process or component boundaries. writeToParcel and readFromParcel must list the
 * same fields in the same order with the same types. Otherwise every later field is read from the
 * wrong bytes.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class HSR_GUIDEINFO implements Parcelable {
    /**
     * Android calls this to rebuild objects from a parcel, so it must stay a public static field
     * named CREATOR.
     */
    public static final Parcelable.Creator<HSR_GUIDEINFO> CREATOR = new Parcelable.Creator<HSR_GUIDEINFO>() {
        @Override
        public HSR_GUIDEINFO createFromParcel(Parcel parcel) {
            return new HSR_GUIDEINFO(parcel);
        }

        @Override
        public HSR_GUIDEINFO[] newArray(int size) {
            return new HSR_GUIDEINFO[size];
        }
    };
    public int distanceToEnd;
    public int distanceToStart;
    public double endX;
    public double endY;
    public int length;
    public int limit;
    public boolean shouldReturnToMainRoad;
    public double startX;
    public double startY;
    public int type;
    public int uid;

    public HSR_GUIDEINFO() {
        init();
    }

    /**
     * Reads every field directly and skips init; that is harmless only while init stays empty.
     */
    public HSR_GUIDEINFO(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty, so the no-argument constructor leaves all fields at Java defaults: zeros and false.
     */
    void init() {
    }

    /**
     * Order is uid, type, four doubles (startX, startY, endX, endY), then limit, length,
     * distanceToStart, distanceToEnd and the flag, matching writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        this.uid = parcel.readInt();
        this.type = parcel.readInt();
        this.startX = parcel.readDouble();
        this.startY = parcel.readDouble();
        this.endX = parcel.readDouble();
        this.endY = parcel.readDouble();
        this.limit = parcel.readInt();
        this.length = parcel.readInt();
        this.distanceToStart = parcel.readInt();
        this.distanceToEnd = parcel.readInt();
        // Only exactly 1 becomes true; any other stored int, including 2 or -1, reads as false.
        this.shouldReturnToMainRoad = parcel.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.uid);
        parcel.writeInt(this.type);
        parcel.writeDouble(this.startX);
        parcel.writeDouble(this.startY);
        parcel.writeDouble(this.endX);
        parcel.writeDouble(this.endY);
        parcel.writeInt(this.limit);
        parcel.writeInt(this.length);
        parcel.writeInt(this.distanceToStart);
        parcel.writeInt(this.distanceToEnd);
        // The boolean is written as 1 or 0, the encoding readFromParcel decodes.
        parcel.writeInt(this.shouldReturnToMainRoad ? 1 : 0);
    }
}
