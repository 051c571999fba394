/*
 * Carries a section's start and end points, type, limit, distances, times, speeds and two flags
 * across an Android Parcel. The Parcel constructor, and through it CREATOR, fills the fields by
 * calling readFromParcel, which must read in exactly the order writeToParcel writes. The doubles
 * sit in the middle of that order, and there enteringTime comes after sectionDistance even though
 * it is declared earlier.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SECTION_CAMERA_GUIDEINFO implements Parcelable {
	public int start_x;
	public int start_y;
	public int end_x;
	public int end_y;
	public int type;
	public int limit;
	public double enteringTime;
	public double remainDistanceToStart;
	public double remainDistanceToEnd;
	public double sectionDistance;
	public int minTravelTime;
	public int legalTravelTime;
	public int travelTime;
	public int averageSpeed;
	public int advisorySpeed;
	public boolean isTunnelMode;
	public boolean isSpeeding;

	public SECTION_CAMERA_GUIDEINFO() {
		this.init();

	}

	/**
	 * Does not call init, because every field is set from the parcel.
	 */
	public SECTION_CAMERA_GUIDEINFO(Parcel in) {
		readFromParcel(in);
	}

	public static final Creator<SECTION_CAMERA_GUIDEINFO> CREATOR = new Creator<SECTION_CAMERA_GUIDEINFO>() {
		@Override
		public SECTION_CAMERA_GUIDEINFO createFromParcel(Parcel in) {
			return new SECTION_CAMERA_GUIDEINFO(in);
		}

		@Override
		public SECTION_CAMERA_GUIDEINFO[] newArray(int size) {
			return new SECTION_CAMERA_GUIDEINFO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Empty, so the no-arg constructor leaves every field at Java's default of 0, 0.0 or false.
	 */
	void init() {

	}

	/**
	 * Being public, this can also refill an existing instance in place from a parcel positioned at
	 * its data.
	 */
	public void readFromParcel(Parcel in) {
		start_x = in.readInt();
		start_y = in.readInt();
		end_x = in.readInt();
		end_y = in.readInt();
		type = in.readInt();
		limit = in.readInt();
		remainDistanceToStart = in.readDouble();
		remainDistanceToEnd = in.readDouble();
		sectionDistance = in.readDouble();
		enteringTime = in.readDouble();
		minTravelTime = in.readInt();
		legalTravelTime = in.readInt();
		travelTime = in.readInt();
		averageSpeed = in.readInt();
		advisorySpeed = in.readInt();
		// Booleans travel as ints, and only 1 reads back as true; writeToParcel writes 1 or 0.
		isTunnelMode = (in.readInt() == 1);
		isSpeeding = (in.readInt() == 1);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(start_x);
		dest.writeInt(start_y);
		dest.writeInt(end_x);
		dest.writeInt(end_y);
		dest.writeInt(type);
		dest.writeInt(limit);
		dest.writeDouble(remainDistanceToStart);
		dest.writeDouble(remainDistanceToEnd);
		dest.writeDouble(sectionDistance);
		dest.writeDouble(enteringTime);
		dest.writeInt(minTravelTime);
		dest.writeInt(legalTravelTime);
		dest.writeInt(travelTime);
		dest.writeInt(averageSpeed);
		dest.writeInt(advisorySpeed);
		dest.writeInt(isTunnelMode ? 1 : 0);
		dest.writeInt(isSpeeding ? 1 : 0);
	}


}
