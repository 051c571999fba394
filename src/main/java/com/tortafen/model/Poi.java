/*
 * Holds one point of interest as parsed by PoiParser and passes it between components as a
 * Parcelable. Distance comes from the device's last known location through LocationTracker and
 * AppUtils. sortByDistance stores it in each element's distance field and reorders the list.
 * getDistanceText reuses that stored value when it is positive and otherwise computes one without
 * saving it. The other helpers turn raw string fields into display text or numbers, falling back
 * to empty text or 0. The Parcel constructor and writeToParcel handle the twenty-four fields in
 * one shared order.
 */
package com.tortafen.model;

import android.app.Activity;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.engine.model.KwPosition;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.LocationTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Poi implements Parcelable {

    public String poiId;
    public String name;
    public String location;
    public double latitude;
    public double longitude;
    public String branch; // 分店
    public String poiNo;
    public String mainCategory;
    public String subCategory;
    public String address;
    public String region;
    public String hours;
    public String website;
    public float rating;
    public String commentCount;
    public String detailUrl;
    public String status;
    public int sortIndex;
    public String brandName;
    public String phone;
    public String memo;
    public double distance; // for calculated distance sorting
    public String uniqueKey;
    public String boardNo; // board number

    public Poi() {
    }

    /**
     * Fills distance for every element, then sorts the list in place by ascending distance and
     * returns the same list object. The list must hold only Poi objects and must be modifiable.
     * The last location is fetched again for each element. When it is null, that element keeps its
     * previous distance; when calculateDistance throws IllegalArgumentException, the distance
     * becomes 0. Collections.sort is stable, so equal distances keep their prior order.
     */
    public static ArrayList sortByDistance(Activity activity, ArrayList poisList) {

        if (poisList != null && poisList.size() > 0) {

            for (int i = 0; i < poisList.size(); i++) {

                Location loc = LocationTracker
                        .getBestLastLocation(activity);
                if (loc != null) {
                    double lon1 = loc.getLongitude();
                    double lat1 = loc.getLatitude();
                    double distance = 0;

                    double lon2 = ((Poi) poisList.get(i)).longitude;
                    double lat2 = ((Poi) poisList.get(i)).latitude;

                    try {
                        distance = AppUtils.calculateDistance(lat1, lon1, lat2,
                                lon2);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    ((Poi) poisList.get(i)).distance = distance;
                }

            }

            if (poisList.size() > 0) {

                // warning:This method modifies the specified list directly.
                // The specified list must be modifiable, rather than a
                // fixed-size list.
                Collections.sort(poisList, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {

                        return compareDistance((Poi) lhs, (Poi) rhs);
                    }

                    public int compareDistance(Poi m1, Poi m2) {
                        return Double.compare(m1.distance, m2.distance);
                    }

                });
            }
        }
        return poisList;
    }

    /**
     * When address is empty, falls back to longitude,latitude in that order, e.g. 121.5,25.0.
     */
    public String getAddressOrLatLng() {
        return address.isEmpty() ? longitude + "," + latitude : address;
    }

    /**
     * Returns 0 when boardNo is null or not an integer string.
     */
    public int getBoardNumber() {
        int boardNo = 0;

        try{
            boardNo = Integer.valueOf(this.boardNo);
        } catch (Exception e){
            e.printStackTrace();
        }

        return boardNo;
    }

    /**
     * Joins both categories as main > sub, or returns whichever one is non-empty, or else an empty
     * string; both fields must be non-null.
     */
    public String getCategoryPath() {
        boolean mEmpty = mainCategory.isEmpty();
        boolean sEmpty = subCategory.isEmpty();
        if (!mEmpty && !sEmpty) {
            return mainCategory + " > " + subCategory;
        }
        if (!mEmpty) {
            return mainCategory;
        }
        return !sEmpty ? subCategory : "";
    }

    /**
     * A positive stored distance, as set by sortByDistance, is formatted directly. Otherwise the
     * distance is computed from the last location without being stored. No location gives an empty
     * string, and an IllegalArgumentException gives 0.0m.
     */
    public String getDistanceText(Activity activity) {
        String distance = "";
        if (0 < this.distance) {
            distance = AppUtils.formatDistance(this.distance);
        } else {
            double lon1 = 0.0;
            double lat1 = 0.0;

            Location loc = LocationTracker.getBestLastLocation(activity);
            if (loc != null) {
                lon1 = loc.getLongitude();
                lat1 = loc.getLatitude();

                double lon2 = longitude;
                double lat2 = latitude;

                double d = 0;

                try {
                    d = AppUtils.calculateDistance(lat1, lon1, lat2, lon2);
                    distance = AppUtils.formatDistance(d);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    distance = "0.0m";
                }
            }
        }

        return distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns 0 when poiNo is null or not an integer string.
     */
    public int getPoiNoAsInt() {
        int num = 0;
        try{
            num = Integer.valueOf(this.poiNo);
        } catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Appends branch to name. A space goes in only when branch's first character and name's last
     * character are both below 128: Cafe and Main give Cafe Main, while non-ASCII edges are joined
     * without a space. Both fields must be non-null.
     */
    public String getFullName() {
        String branch = !this.branch.isEmpty() ? this.branch : "";
        String name = !this.name.isEmpty() ? this.name : "";
        if (!this.name.isEmpty() && !this.branch.isEmpty()) {
            try {
                // a space only between two ASCII characters
                char localBranch = branch.substring(0, 1).charAt(0);
                char branchLocal = name.substring(name.length() - 1)
                        .charAt(0);
                if (localBranch < 128 && branchLocal < 128) {
                    name = name + " " + branch;
                } else {
                    name = name + branch;
                }
            } catch (Exception e) {
                e.printStackTrace();
                name = name + branch;
            }
        } else {
            name = name + branch;
        }
        return name;
    }

    /**
     * A null value becomes an empty string; any other value is returned unchanged.
     */
    public String orEmpty(String value) {
        return orDefault(value, "");
    }

    public String orDefault(String value, String defaultString) {
        return value != null ? value : defaultString;
    }

    public String getUniqueKeyOrEmpty() {
        return orEmpty(uniqueKey);
    }

    public KwPosition getPosition() {
        return new KwPosition(this.latitude, this.longitude);
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; a new field must be added at
     * the same position in both.
     */
    public Poi(Parcel in) {
        poiId = in.readString();
        name = in.readString();
        location = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        branch = in.readString();
        poiNo = in.readString();
        mainCategory = in.readString();
        subCategory = in.readString();
        address = in.readString();
        region = in.readString();
        hours = in.readString();
        website = in.readString();
        rating = in.readFloat();
        commentCount = in.readString();
        detailUrl = in.readString();
        status = in.readString();
        sortIndex = in.readInt();
        brandName = in.readString();
        phone = in.readString();
        memo = in.readString();
        distance = in.readDouble();
        uniqueKey = in.readString();
        boardNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(poiId);
        dest.writeString(name);
        dest.writeString(location);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(branch);
        dest.writeString(poiNo);
        dest.writeString(mainCategory);
        dest.writeString(subCategory);
        dest.writeString(address);
        dest.writeString(region);
        dest.writeString(hours);
        dest.writeString(website);
        dest.writeFloat(rating);
        dest.writeString(commentCount);
        dest.writeString(detailUrl);
        dest.writeString(status);
        dest.writeInt(sortIndex);

        dest.writeString(brandName);
        dest.writeString(phone);
        dest.writeString(memo);
        dest.writeDouble(distance);
        dest.writeString(uniqueKey);
        dest.writeString(boardNo);
    }

    public static final Parcelable.Creator<Poi> CREATOR = new Parcelable.Creator<Poi>() {

        @Override
        public Poi createFromParcel(Parcel source) {
            return new Poi(source);
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };

}
