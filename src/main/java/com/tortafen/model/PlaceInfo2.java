/*
 * Parcelable place record holding name, category, contact details, coordinates, counters and an id
 * list stored as bracketed text. The regular constructors fill defaults through reset() before
 * overwriting fields. The Parcel constructor and writeToParcel must keep exactly the same field
 * order and types, because a Parcel is read back by position. getIdList parses idsJson into
 * strings each time it is called.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

public class PlaceInfo2 implements Parcelable {
    public String name;
    public int category;
    public String address;
    public String phone;
    public String website;
    public String imageUrl;
    public String memo;

    public double latitude;
    public double longitude;
    public String extra;
    public int level;
    public int count;
    public int score;
    public String title;
    public long timestamp;
    public int status;
    public int flags;
    public int index;
    public int pageNumber;
    public float ratio;
    public int sortOrder;
    public int groupId;
    public int subType;
    public String tag;
    public int visits;
    public int extraCount;
    public int extraFlag;
    /**
     * Holds text such as "[12,34]". reset sets it to "[]", which getIdList turns into an empty
     * list.
     */
    public String idsJson;

    public PlaceInfo2() {
        reset();
    }

    /**
     * count is taken only when hasCount is true, otherwise it stays 0. When isCategory is true,
     * memo, title and location are ignored: memo stays "", coordinates stay 0.0, and title stays
     * null because reset does not set it.
     */
    public PlaceInfo2(String name, String title, double latitude, double longitude, String memo, int count, boolean isCategory, boolean hasCount) {
        reset();
        this.name = name;
        if (hasCount) {
            this.count = count;
        }

        if (!isCategory) {
            this.memo = memo;
            this.title = title;
            this.latitude = latitude;
            this.longitude = longitude;
        }

    }


    /**
     * Reads the fields in the same order writeToParcel writes them. reset() is not called, so
     * every field takes its value from the parcel.
     */
    public PlaceInfo2(Parcel parcel) {
        this.name = parcel.readString();
        this.category = parcel.readInt();
        this.address = parcel.readString();
        this.phone = parcel.readString();
        this.website = parcel.readString();
        this.imageUrl = parcel.readString();
        this.memo = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.extra = parcel.readString();
        this.level = parcel.readInt();
        this.count = parcel.readInt();
        this.score = parcel.readInt();
        this.title = parcel.readString();
        this.timestamp = parcel.readLong();
        this.status = parcel.readInt();
        this.flags = parcel.readInt();
        this.index = parcel.readInt();
        this.pageNumber = parcel.readInt();
        this.ratio = parcel.readFloat();
        this.sortOrder = parcel.readInt();
        this.groupId = parcel.readInt();
        this.subType = parcel.readInt();
        this.tag = parcel.readString();
        this.visits = parcel.readInt();
        this.extraCount = parcel.readInt();
        this.extraFlag = parcel.readInt();
        this.idsJson = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeInt(this.category);
        parcel.writeString(this.address);
        parcel.writeString(this.phone);
        parcel.writeString(this.website);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.memo);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeString(this.extra);
        parcel.writeInt(this.level);
        parcel.writeInt(this.count);
        parcel.writeInt(this.score);
        parcel.writeString(this.title);
        parcel.writeLong(this.timestamp);
        parcel.writeInt(this.status);
        parcel.writeInt(this.flags);
        parcel.writeInt(this.index);
        parcel.writeInt(this.pageNumber);
        parcel.writeFloat(this.ratio);
        parcel.writeInt(this.sortOrder);
        parcel.writeInt(this.groupId);
        parcel.writeInt(this.subType);
        parcel.writeString(this.tag);
        parcel.writeInt(this.visits);
        parcel.writeInt(this.extraCount);
        parcel.writeInt(this.extraFlag);
        parcel.writeString(this.idsJson);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<PlaceInfo2> CREATOR = new Creator() {
        @Override
        public PlaceInfo2 createFromParcel(Parcel parcel) {
            return new PlaceInfo2(parcel);
        }

        @Override
        public PlaceInfo2[] newArray(int size) {
            return new PlaceInfo2[size];
        }
    };

    /**
     * Removes every '[' and ']', then splits on commas. "[12,34]" gives ["12","34"], while "[]"
     * and null both give an empty list. Pieces are not trimmed, so "[1, 2]" gives "1" and " 2".
     */
    private ArrayList splitToList(String text) {
        ArrayList list = new ArrayList();
        if (text != null && !text.isEmpty()) {
            text = text.replace("[", "");
            text = text.replace("]", "");
            String[] parts = text.split(",");
            if (parts.length > 0 && !parts[0].isEmpty()) {
                list = new ArrayList(Arrays.asList(parts));
            }

        }
        return list;
    }

    /**
     * Builds a new list on each call, so changing the result does not change idsJson.
     */
    public ArrayList getIdList() {
        return splitToList(this.idsJson);
    }

    /**
     * category defaults to -1 rather than 0, and timestamp is set to the current time at the
     * moment of the call. title and flags are not assigned here, so a new instance keeps null and
     * 0 for them.
     */
    protected void reset() {
        this.name = "";
        this.category = -1;
        this.address = "";
        this.phone = "";
        this.website = "";
        this.imageUrl = "";
        this.memo = "";
        this.count = 0;
        this.score = 0;
        this.latitude = 0.0D;
        this.longitude = 0.0D;
        this.extra = "";
        this.level = 0;
        this.timestamp = System.currentTimeMillis();
        this.status = 0;
        this.phone = "";
        this.index = 0;
        this.pageNumber = 0;
        this.ratio = 0.0F;
        this.sortOrder = 0;
        this.groupId = 0;
        this.subType = 0;
        this.tag = "";
        this.visits = 0;
        this.extraCount = 0;
        this.extraFlag = 0;
        this.idsJson = "[]";
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * x is stored as latitude and y as longitude.
     */
    public void setLocation(double x, double y) {
        this.latitude = x;
        this.longitude = y;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
