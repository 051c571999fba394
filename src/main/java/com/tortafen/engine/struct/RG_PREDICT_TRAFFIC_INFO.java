/*
 * Holds two int values, pidx and tf_speed, which are set at construction and carried through an
 * Android Parcel. A Parcel stores values by position and not by name, so writeToParcel and the
 * Parcel constructor must use the same field order.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class RG_PREDICT_TRAFFIC_INFO implements Parcelable {

    private int pidx;
    private int tf_speed;


    public RG_PREDICT_TRAFFIC_INFO(int pidx, int tf_speed) {

        this.pidx = pidx;
        this.tf_speed = tf_speed;
    }

    /**
     * Reads in the order writeToParcel writes them, pidx first and then tf_speed.
     */
    protected RG_PREDICT_TRAFFIC_INFO(Parcel in) {
        pidx = in.readInt();
        tf_speed = in.readInt();
    }

    public static final Creator<RG_PREDICT_TRAFFIC_INFO> CREATOR = new Creator<RG_PREDICT_TRAFFIC_INFO>() {
        @Override
        public RG_PREDICT_TRAFFIC_INFO createFromParcel(Parcel in) {
            return new RG_PREDICT_TRAFFIC_INFO(in);
        }

        @Override
        public RG_PREDICT_TRAFFIC_INFO[] newArray(int size) {
            return new RG_PREDICT_TRAFFIC_INFO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pidx);
        dest.writeInt(tf_speed);
    }
}
