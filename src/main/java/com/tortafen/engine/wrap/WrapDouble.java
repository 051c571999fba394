/*
 * Mutable double box that can cross an Android Parcel as a single double. The Parcel constructor
 * and CREATOR both route through readFromParcel, so a change to what writeToParcel writes needs a
 * matching change only there.
 */
package com.tortafen.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapDouble implements Parcelable {
	public double value;

	public WrapDouble() {
		value = 0.0;
	}//WrapDouble Construct func end.

	public WrapDouble(double newValue) {
		value = newValue;
	}//WrapDouble Construct func end.

	public WrapDouble(Parcel in)
	{
		readFromParcel( in );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel in) {
		value = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(value);
	}
	
	/**
	 * Parcelable lookup point; newArray returns an array of the requested size holding only nulls.
	 */
	public static final Parcelable.Creator<WrapDouble> CREATOR = new Creator<WrapDouble>() {
        public WrapDouble createFromParcel(Parcel source) {
            return new WrapDouble(source);
        }

        public WrapDouble[] newArray(int size) {
            return new WrapDouble[size];
        }
    };
}//WrapDouble class end.
