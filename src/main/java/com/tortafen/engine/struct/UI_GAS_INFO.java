/*
 * Holds one entry's index, brand, kind, position and selected flag, and carries them across an
 * Android Parcel. Reading and writing share the order idx, brand, kind, xpos, ypos, selected.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class UI_GAS_INFO implements Parcelable {
	public int idx;
	public int brand;
	public int kind;
	public int xpos;
	public int ypos;
	public boolean selected;

	public UI_GAS_INFO() {
		init();
	}

	protected UI_GAS_INFO(Parcel in) {
		idx = in.readInt();
		brand = in.readInt();
		kind = in.readInt();
		xpos = in.readInt();
		ypos = in.readInt();
		// selected is stored as an int; only 1 reads back as true, and writeToParcel writes 1 or
		// 0.
		selected = (in.readInt() == 1);
	}

	public static final Creator<UI_GAS_INFO> CREATOR = new Creator<UI_GAS_INFO>() {
		@Override
		public UI_GAS_INFO createFromParcel(Parcel in) {
			return new UI_GAS_INFO(in);
		}

		@Override
		public UI_GAS_INFO[] newArray(int size) {
			return new UI_GAS_INFO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(idx);
		dest.writeInt(brand);
		dest.writeInt(kind);
		dest.writeInt(xpos);
		dest.writeInt(ypos);
		dest.writeInt(selected ? 1 : 0);

	}

	/**
	 * Empty, so new instances keep the zero and false defaults.
	 */
	void init() {

	}
}
