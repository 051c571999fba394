/*
 * Describes a POI summary whose fields carry Gson SerializedName keys for the server's JSON names,
 * and which can be passed through a Parcel. Numbers such as rating and review count are kept as
 * strings and converted when read, with 0 on bad input. openType drives both the status text and
 * isOpen. The Parcel constructor and writeToParcel move all seventeen fields in one order.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

import app.json.JsonResponse;

public class PoiSummary extends JsonResponse implements Parcelable {

    @SerializedName("poiid")
    private final String poiId;
    @SerializedName("name")
    private final String name;
    @SerializedName("mcn")
    private final String mainCategoryName;
    @SerializedName("cn")
    private final String categoryName;
    @SerializedName("rating")
    private final String rating;
    @SerializedName("reviews_count")
    private final String reviewsCount;
    @SerializedName("tel")
    private final String tel;
    @SerializedName("address")
    private final String address;
    @SerializedName("lat")
    private final String lat;
    @SerializedName("lon")
    private final String lon;

    @SerializedName("cp_content")
    private final String cpContent;

    /**
     * Status code read by getOpenTypeText and isOpen; unlike the other fields, it is not final.
     */
    @SerializedName("openType")
    int openType;

    @SerializedName("Description")
    private final String description;
    @SerializedName("poi_no")
    private final String poiNo;
    @SerializedName("brd_no")
    private final String boardNo;
    @SerializedName("uk")
    private final String uniqueKey;
    @SerializedName("LocalKingRegister")
    private final int localKingRegister;

    /**
     * Reads in writeToParcel's order. The two ints, openType and localKingRegister, sit at
     * positions twelve and seventeen and must stay there on both sides.
     */
    public PoiSummary(Parcel source) {
        poiId = source.readString();
        name = source.readString();
        mainCategoryName = source.readString();
        categoryName = source.readString();
        rating = source.readString();
        reviewsCount = source.readString();
        tel = source.readString();
        address = source.readString();
        lat = source.readString();
        lon = source.readString();
        cpContent = source.readString();
        openType = source.readInt();
        description = source.readString();
        poiNo = source.readString();
        boardNo = source.readString();
        uniqueKey = source.readString();
        localKingRegister = source.readInt();
    }

    /**
     * Null or empty text gives 0 and 4.5 gives 4.5f; text that is not a number prints the stack
     * trace and gives 0.
     */
    public static float parseRating(String rating) {
        try {
            return rating != null && rating.length() > 0 ? Float.valueOf(rating) : 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCpContent() {
        return cpContent;
    }

    public int getOpenType() {
        return openType;
    }

    /**
     * Codes 1, -1, 0, 2 and 3 each map to a fixed status text. Any other code keeps the initial
     * no-data text, the same as code 0.
     */
    public String getOpenTypeText() {
        String text = "無資料";
        switch (openType) {
            case 1:
                text = "營業中";
                break;
            case -1:
                text = "歇業中";
                break;
            case 0:
                text = "無資料";
                break;
            case 2:
                text = "休息中";
                break;
            case 3:
                text = "暫停營業";
                break;
        }
        return text;
    }

    public float getRatingValue() {
        return parseRating(this.rating);
    }

    /**
     * A null or non-numeric reviewsCount makes Integer.valueOf throw NumberFormatException, which
     * gives 0.
     */
    public int getReviewsCount() {
        int reviewsCount;

        try {
            reviewsCount = Integer.valueOf(this.reviewsCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            reviewsCount = 0;
        }

        return reviewsCount;
    }

    public String getTelOrEmpty() {
        return tel != null ? tel : "";
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    /**
     * Only openType 0 gives false; every other code gives true.
     */
    public boolean isOpen() {
        return openType != 0;
    }

    /**
     * A null or empty tel both count as absent.
     */
    public boolean hasTel() {
        return tel != null && tel.length() > 0;
    }

    @Override
    public void parsingData(JSONArray dataArr) {

    }

    @Override
    public String toString() {
        // Lists lon, then lat, then the address.
        return "Lon:" + lon + "," + "Lat:" + lat + "," + "Address:" + address;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor read for read.
        dest.writeString(this.poiId);
        dest.writeString(this.name);
        dest.writeString(this.mainCategoryName);
        dest.writeString(this.categoryName);
        dest.writeString(this.rating);
        dest.writeString(this.reviewsCount);
        dest.writeString(this.tel);
        dest.writeString(this.address);
        dest.writeString(this.lat);
        dest.writeString(this.lon);
        dest.writeString(this.cpContent);
        dest.writeInt(this.openType);
        dest.writeString(this.description);
        dest.writeString(this.poiNo);
        dest.writeString(this.boardNo);
        dest.writeString(this.uniqueKey);
        dest.writeInt(this.localKingRegister);
    }

    public static final Parcelable.Creator<PoiSummary> CREATOR = new Parcelable.Creator<PoiSummary>() {
        @Override
        public PoiSummary createFromParcel(Parcel source) {
            return new PoiSummary(source);
        }

        @Override
        public PoiSummary[] newArray(int size) {
            return new PoiSummary[size];
        }
    };
}
