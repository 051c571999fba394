/*
 * Wraps a single string that can be read from JSON under the key "CreditCard" and can be sent
 * through a Parcel. writeValue and readValue are used so that a null value survives the round
 * trip.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditCard implements Parcelable {

	@SerializedName("CreditCard")
	@Expose
	public String creditCard;

	protected CreditCard(Parcel in) {
		creditCard = (String) in.readValue(String.class.getClassLoader());
	}

	public CreditCard() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(creditCard);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
		@Override
		public CreditCard createFromParcel(Parcel in) {
			return new CreditCard(in);
		}

		@Override
		public CreditCard[] newArray(int size) {
			return new CreditCard[size];
		}
	};
}
