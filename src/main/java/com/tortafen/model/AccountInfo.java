/*
 * Account identity with Boolean flags for linked Facebook and Apple sign-in, filled by Gson from
 * the keys account, facebook and appleId. It can travel by Java serialization or as an Android
 * Parcel. The flags are boxed, so null marks a key that was absent or null in the JSON rather than
 * false.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountInfo implements Serializable, Parcelable {

  public static final Parcelable.Creator<AccountInfo> CREATOR = new Creator() {
    @Override
    public AccountInfo createFromParcel(Parcel source) {
        return new AccountInfo(source);
    }

    @Override
    public AccountInfo[] newArray(int size) {
        return new AccountInfo[size];
    }
  };

  @Expose
  @SerializedName("account")
  public String account;
  @Expose
  @SerializedName("facebook")
  public Boolean facebookLinked;
  @Expose
  @SerializedName("appleId")
  public Boolean appleLinked;

  protected AccountInfo(Parcel in) {
    // Reads in write order: account, then Facebook, then Apple; readValue restores any null that
    // writeValue stored.
    this.account = (String) in.readValue(String.class.getClassLoader());
    this.facebookLinked = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.appleLinked = (Boolean) in.readValue(Boolean.class.getClassLoader());
  }

  public AccountInfo() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.account);
    dest.writeValue(this.facebookLinked);
    dest.writeValue(this.appleLinked);
  }
}
