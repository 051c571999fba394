/*
 * Mutable String box, null by default, that crosses an Android Parcel through writeString and
 * readString, both of which carry null as well as text. The Parcel constructor and CREATOR
 * delegate to readFromParcel.
 */
package com.tortafen.engine.wrap;

import android.os.Parcel;
import android.os.Parcelable;

public class WrapString implements Parcelable{
	public String value;
	
	public WrapString() {
		value = null;
	}
	
	public WrapString(String s) {
		value = s;
	}

	public WrapString(Parcel in) {
		// Cleared before the read; readFromParcel then overwrites it in every case.
		value = null;
		readFromParcel( in );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel in)
    {
		value = in.readString();
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString( value );
	}
	
	public static final Parcelable.Creator<WrapString> CREATOR = new Creator<WrapString>() {
        public WrapString createFromParcel(Parcel source) {
            return new WrapString(source);
        }

        public WrapString[] newArray(int size) {
            return new WrapString[size];
        }
    };

}//WrapString class end.
