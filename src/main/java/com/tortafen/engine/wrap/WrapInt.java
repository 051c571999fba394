/*
 * Mutable int box that crosses an Android Parcel as exactly one int; the Parcel constructor and
 * CREATOR delegate to readFromParcel, which must read what writeToParcel writes.
 */
package com.tortafen.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapInt implements Parcelable{

	public int value;
	
	public WrapInt() {
		value = 0;
	}
	
	public WrapInt(int v) {
		value = v;
	}
	
	/**
	 * Consumes one int at the Parcel's current position, advancing it for any reads that follow.
	 */
	public WrapInt(Parcel in){
		readFromParcel( in );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel in)
    {
		value = in.readInt();
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt( value );
	}
	
	public static final Parcelable.Creator<WrapInt> CREATOR = new Creator<WrapInt>() {
        public WrapInt createFromParcel(Parcel source) {
            return new WrapInt(source);
        }

        public WrapInt[] newArray(int size) {
            return new WrapInt[size];
        }
    };

}//WrapInt class end.
