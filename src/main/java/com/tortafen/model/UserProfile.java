/*
 * Holds a user's profile fields that can be read from JSON and sent through a Parcel. Most getters
 * pass the stored value through AppUtils.emptyIfInvalid. getGender maps the stored sex label to
 * "male", "female" or "other". CREATOR reads the six strings in the same order that writeToParcel
 * writes them, and that order matches the constructor's parameters.
 */
package com.tortafen.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortafen.utility.AppUtils;
import crypto.HashUtils;

@SuppressLint("ParcelCreator")
public class UserProfile implements Parcelable {
	@SerializedName("id")
	private final String userId;

	@SerializedName("imageurl")
	private final String imageUrl;

	@SerializedName("name")
	private final String name;

	@SerializedName("sex")
	private final String sex;

	@SerializedName("email")
	private String email;

	@SerializedName("birthday")
	private final String birthday;

	/**
	 * initialize data object
	 */
	public UserProfile(String userId, String imageUrl, String name, String sex, String email, String birthday) {
		this.userId = userId;
		this.imageUrl = imageUrl;
		this.name = name;
		this.sex = sex;
		this.email = email;
		this.birthday = birthday;
	}

	/**
	 * @return user birthday in string
	 */
	public String getBirthday() {
		return AppUtils.emptyIfInvalid(birthday);
	}

	/**
	 * @return user email address
	 */
	public String getEmail() {
		return AppUtils.emptyIfInvalid(email);
	}

	/**
	 * @return user id
	 */
	public String getUserId() {
		return AppUtils.emptyIfInvalid(userId);
	}
	
	/**
	 * Hashes the stored userId directly, without the emptyIfInvalid filter that getUserId applies.
	 */
	public String getHashedUserId(){
		
		String hashedId = HashUtils.hash(userId);
		
		
		return hashedId;
		
	}
	
	public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>(){

		@Override
		public UserProfile createFromParcel(Parcel in) {
			// The order must stay userId, imageUrl, name, sex, email, birthday to match
			// writeToParcel.
			return new UserProfile(in.readString(), //
					in.readString(), //
					in.readString(), //
					in.readString(), //
					in.readString(), //
					in.readString());
		}

		@Override
		public UserProfile[] newArray(int size) {
			return new UserProfile[size];
		}
		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return profile image url
	 */
	public String getImageUrl() {
		return AppUtils.emptyIfInvalid(imageUrl);
	}

	/**
	 * @return user name
	 */
	public String getName() {
		return AppUtils.emptyIfInvalid(name);
	}

	/**
	 * @return male, female, or other in string
	 */
	
	public String getGender() {
		
		String genderText = AppUtils.emptyIfInvalid(sex);
		// Any label other than the two male or two female spellings, including an empty one, gives
		// "other".
		String gender = "other";
		
		if (genderText.equals("男") || genderText.equals("male")) {
			gender = "male";
		} else if (genderText.equals("女") || genderText.equals("female")) {
			gender = "female";
		}
		
		return gender;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(userId);
		dest.writeString(imageUrl);
		dest.writeString(name);
		dest.writeString(sex);
		dest.writeString(email);
		dest.writeString(birthday);
	}
}
