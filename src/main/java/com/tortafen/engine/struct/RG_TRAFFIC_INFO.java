/*
 * Carries three int values across an Android Parcel, with public fields and a no-arg constructor
 * that marks every field as unset with -1. Reading and writing use the same order, r_idx,
 * tf_speed, tf_combine_info, because a Parcel holds values by position.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class RG_TRAFFIC_INFO implements Parcelable {

    public int r_idx;
    public int tf_speed;
    public int tf_combine_info;

    public RG_TRAFFIC_INFO() {
        init();
    }

    /**
     * Every field comes straight from the parcel here, so init is not called and the -1 defaults
     * do not apply.
     */
    protected RG_TRAFFIC_INFO(Parcel in) {
        r_idx = in.readInt();
        tf_speed = in.readInt();
        tf_combine_info = in.readInt();
    }

    public static final Creator<RG_TRAFFIC_INFO> CREATOR = new Creator<RG_TRAFFIC_INFO>() {
        @Override
        public RG_TRAFFIC_INFO createFromParcel(Parcel in) {
            return new RG_TRAFFIC_INFO(in);
        }

        @Override
        public RG_TRAFFIC_INFO[] newArray(int size) {
            return new RG_TRAFFIC_INFO[size];
        }
    };

    void init(){

        r_idx = -1;
        tf_speed = -1;
        tf_combine_info = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(r_idx);
        dest.writeInt(tf_speed);
        dest.writeInt(tf_combine_info);
    }
}
