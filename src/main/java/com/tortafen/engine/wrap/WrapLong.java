/*
 * Mutable long box parcelled as one long. The protected Parcel constructor and readFromParcel each
 * read the long on their own, so both must stay in step with writeToParcel.
 */
package com.tortafen.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapLong implements Parcelable {
	public long value;

	public WrapLong() {
		value = 0;
	}

	public WrapLong(long v) {
		value = v;
	}

	protected WrapLong(Parcel in) {
		value = in.readLong();
	}

	public static final Creator<WrapLong> CREATOR = new Creator<WrapLong>() {
		@Override
		public WrapLong createFromParcel(Parcel in) {
			return new WrapLong(in);
		}

		@Override
		public WrapLong[] newArray(int size) {
			return new WrapLong[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lets a caller refill an existing box from the next long in the Parcel.
	 */
	public void readFromParcel(Parcel in) {
		value = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong( value );
	}
}//WrapLong class end.
