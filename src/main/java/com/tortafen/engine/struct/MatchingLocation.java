/*
 * Carries one matched position (latitude, longitude, speed, angle, road id), fixed at construction
 * with no setters, and passes it through an Android Parcel using writeToParcel and CREATOR.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class MatchingLocation implements Parcelable {

	private double mLat;
	private double mLon;
	private int mAngle;
	private int mSpeed;
	private int mRoadId;

	/**
	 * Speed comes before angle here, so callers passing two ints must not swap them.
	 */
	public MatchingLocation(double lat, double lon, int speed, int angle, int roadId) {
		mLat = lat;
		mLon = lon;
		mSpeed = speed;
		mAngle = angle;
		mRoadId = roadId;
	}

	public MatchingLocation(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
	 * the other shifts the values, for example speed would land in angle.
	 */
	private void readFromParcel(Parcel source) {
		mLat = source.readDouble();
		mLon = source.readDouble();
		mSpeed = source.readInt();
		mAngle = source.readInt();
		mRoadId = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getAngle() {
		return mAngle;
	}

	public double getLatitude() {
		return mLat;
	}

	public double getLongitude() {
		return mLon;
	}

	public int getRoadId() {
		return mRoadId;
	}

	public int getSpeed() {
		return mSpeed;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(mLat);
		dest.writeDouble(mLon);
		dest.writeInt(mSpeed);
		dest.writeInt(mAngle);
		dest.writeInt(mRoadId);
	}

	/**
	 * Android looks up this static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<MatchingLocation> CREATOR = new Parcelable.Creator<MatchingLocation>() {

		@Override
		public MatchingLocation createFromParcel(Parcel source) {
			return new MatchingLocation(source);
		}

		@Override
		public MatchingLocation[] newArray(int size) {
			return new MatchingLocation[size];
		}
	};
}
