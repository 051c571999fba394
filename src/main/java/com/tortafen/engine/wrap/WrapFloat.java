/*
 * Mutable float box parcelled as one float. The protected Parcel constructor reads the float
 * itself instead of calling readFromParcel, so a change to writeToParcel must be mirrored in both
 * readers.
 */
package com.tortafen.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapFloat implements Parcelable{
	public float value;
	
	public WrapFloat() {
		value = 0.0f;
	}
	
	public WrapFloat(float v) {
		value = v;
	}
	
	protected WrapFloat(Parcel in) {
		value = in.readFloat();
	}

	public static final Creator<WrapFloat> CREATOR = new Creator<WrapFloat>() {
		@Override
		public WrapFloat createFromParcel(Parcel in) {
			return new WrapFloat(in);
		}

		@Override
		public WrapFloat[] newArray(int size) {
			return new WrapFloat[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Refills an existing instance; the Parcel must be positioned at a float written by
	 * writeToParcel.
	 */
	public void readFromParcel(Parcel in) {
		value = in.readFloat();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(value);
	}
}//WrapFloat class end.
