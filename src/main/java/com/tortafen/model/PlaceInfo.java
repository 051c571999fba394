/*
 * Holds the detail of a place: opening times, guides, equipment, gas-station and parking facts,
 * booking info and congestion. It is filled either by Gson through the SerializedName keys or by
 * parsingData from a JSON data array, and is passed between Android components as a Parcelable.
 * Most getters pass their field through nullIfEmpty, so callers test for null rather than for
 * empty text. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order, and buildGuideText combines the three guide fields into one labelled block.
 */
package com.tortafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.json.JsonResponse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.naviking.telemetrics.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceInfo extends JsonResponse implements Parcelable {
    @SerializedName("time")
    private String time;

    @SerializedName("resttime")
    private String restTime;

    @SerializedName("credit_card_info")
    private String creditCardInfo;

    @SerializedName("url")
    private String url;

    @SerializedName("intro")
    private String intro;

    @SerializedName("shuttleBus_guide")
    private String shuttleBusGuide;

    @SerializedName("drive_guide")
    private String driveGuide;

    @SerializedName("traffic_guide")
    private String trafficGuide;

    @SerializedName("equipment")
    private ArrayList<String> equipment;

    @SerializedName("url_localking")
    private String localKingUrl;
    @SerializedName("gasbrand")
    private String gasBrand;
    @SerializedName("gasbusiness")
    private String gasBusiness;
    @SerializedName("gaspayment")
    private String gasPayment;
    @SerializedName("gasservice")
    private String gasService;
    @SerializedName("gastype")
    private String gasType;
    @SerializedName("gasself")
    private String gasSelf;
    /**
     * 停車場收費資訊 nullable
     */
    @SerializedName("fee")
    private String fee;
    /**
     * 停車場備註資訊 nullable
     */
    @SerializedName("note")
    private String note;
    /**
     * 停車場車位資訊 nullable
     */
    @SerializedName("stallinfo")
    private String stallInfo;
    /**
     * 停車場開放資訊 (nullable)
     */
    @SerializedName("parktype")
    private String parkType;
    @SerializedName("parking_promotion")
    private String parkingPromotion;
    /**
     * A nested object, parsed by parseBookingInfo into a RatingInfo.
     */
    @SerializedName("booking_info")
    private RatingInfo bookingInfo;

    /**
     * Defaults to 0 when the reply read by parsingData omits congestionLevel.
     */
    @SerializedName("congestionLevel")
    private int congestionLevel;

    // Left out of Gson's fields: JsonResponse has a rawData field too, and Gson refuses a class whose
    // fields share a name (a place's detail is read by Gson as a section of its page's reply).
    private transient String rawData;

    /**
     * Reads the fields in the exact order writeToParcel wrote them; bookingInfo and
     * congestionLevel are not in the parcel, so here they stay null and 0.
     */
    public PlaceInfo(Parcel in) {
        time = in.readString();
        restTime = in.readString();
        creditCardInfo = in.readString();
        url = in.readString();
        intro = in.readString();
        shuttleBusGuide = in.readString();
        driveGuide = in.readString();
        trafficGuide = in.readString();
        // equipment is read back as a string list, matching writeStringList.
        equipment = in.createStringArrayList();
        localKingUrl = in.readString();
        gasBrand = in.readString();
        gasBusiness = in.readString();
        gasPayment = in.readString();
        gasService = in.readString();
        gasType = in.readString();
        gasSelf = in.readString();
        fee = in.readString();
        note = in.readString();
        stallInfo = in.readString();
        parkType = in.readString();
        parkingPromotion = in.readString();
    }

    /**
     * An empty instance for Gson or parsingData to fill.
     */
    public PlaceInfo() {
    }


    /**
     * Returns null when booking_info is absent or is not an object; otherwise Gson maps the
     * object's JSON text onto RatingInfo.
     */
    private RatingInfo parseBookingInfo(JSONObject jObj) {
        RatingInfo bookingInfo = null;

        JSONObject object = jObj.optJSONObject("booking_info");

        if (object != null) {
            Gson gson = new Gson();
            bookingInfo = gson.fromJson(object.toString(), RatingInfo.class);
        }

        return bookingInfo;
    }


    /**
     * Copies each array element as a string, and an element that fails getString is logged and
     * skipped, so the list can be shorter than the array. A null array gives an empty list.
     */
    private ArrayList parseEquipment(JSONArray eqInfo) {
        ArrayList eqList = new ArrayList();

        if (eqInfo == null)
            return eqList;


        JSONArray infoArray = eqInfo;

        for (int i = 0; i < infoArray.length(); i++) {
            try {
                eqList.add(infoArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return eqList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Turns only the empty string into null; null and non-empty text pass through unchanged. For
     * example, "" gives null and "abc" gives "abc".
     */
    String nullIfEmpty(String s) {
        return (s == null || s.length() != 0) ? s : null;
    }

    public int getCongestionLevel() {
        return congestionLevel;
    }

    /**
     * Returns this class's transient rawData, not the one JsonResponse holds.
     */
    @Override
    public String getRawData() {
        return rawData;
    }

    public String getCreditCardInfo() {
        return nullIfEmpty(creditCardInfo);
    }

    public String getDriveGuide() {
        return nullIfEmpty(driveGuide);
    }

    /**
     * Joins the items with "/", so ["WiFi", "Toilet"] gives "WiFi/Toilet"; a null list or one with
     * no items gives null.
     */
    public String getEquipmentText() {
        if (equipment == null || equipment.size() <= 0)
            return null;

        StringBuffer sb = new StringBuffer();
        sb.append(equipment.get(0));

        for (int i = 1; i < equipment.size(); i++) {
            sb.append("/" + equipment.get(i));
        }

        return sb.toString();
    }

    public String getGasBusiness() {
        return nullIfEmpty(gasBusiness);
    }

    public String getGasService() {
        if (gasService == null)
            return null;

        // Swaps each ASCII comma for the ideographic comma "、", so "a,b" becomes "a、b"; an empty
        // value then becomes null.
        return nullIfEmpty(gasService.replaceAll(",", "、"));
    }

    public String getGasSelf() {
        return nullIfEmpty(gasSelf);
    }

    public String getGasType() {
        return nullIfEmpty(gasType);
    }

    public String getIntro() {
        return nullIfEmpty(intro);
    }

    @Override
    public void parsingData(JSONArray jArray) {
        // Only the first element is read; an empty array makes getJSONObject(0) throw, and that
        // exception is logged.
        if (jArray == null)
            return;

        try {
            JSONObject obj = jArray.getJSONObject(0);

            // getString throws when a key is missing, so these nine keys and equipment are
            // required; the first missing one ends the parse and leaves the later fields as they
            // were.
            time = obj.getString("time");
            restTime = obj.getString("resttime");
            creditCardInfo = obj.getString("credit_card_info");
            url = obj.getString("url");
            intro = obj.getString("intro");
            shuttleBusGuide = obj.getString("shuttleBus_guide");
            driveGuide = obj.getString("drive_guide");
            trafficGuide = obj.getString("traffic_guide");
            localKingUrl = obj.getString("url_localking");

            equipment = parseEquipment(obj.getJSONArray("equipment"));
            // The remaining keys are optional, and the gas and parking fields default to "", which
            // nullIfEmpty turns into null in the getters that use it.
            gasBrand = obj.optString("gasbrand", "");
            gasBusiness = obj.optString("gasbusiness", "");
            gasPayment = obj.optString("gaspayment", "");
            gasService = obj.optString("gasservice", "");
            gasType = obj.optString("gastype", "");
            gasSelf = obj.optString("gasself", "");
            fee = obj.optString("fee", "");
            note = obj.optString("note", "");
            stallInfo = obj.optString("stallinfo", "");
            parkType = obj.optString("parktype", "");
            bookingInfo = parseBookingInfo(obj);
            congestionLevel = obj.optInt("congestionLevel", 0);
            // Even without a default, optString yields "" for a missing parking_promotion.
            parkingPromotion = obj.optString("parking_promotion");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLocalKingUrl() {
        return nullIfEmpty(localKingUrl);
    }

    public String getFee() {
        return nullIfEmpty(fee);
    }

    public String getParkType() {
        return nullIfEmpty(parkType);
    }

    public RatingInfo getBookingInfo() {
        return bookingInfo;
    }

    /**
     * Shows only the credit card info.
     */
    @Override
    public String toString() {
        return "Credit_card_info:" + creditCardInfo;
    }

    public String getRestTime() {
        return nullIfEmpty(restTime);
    }

    public String getShuttleBusGuide() {
        return nullIfEmpty(shuttleBusGuide);
    }

    public String getTime() {
        return nullIfEmpty(time);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the PlaceInfo(Parcel) constructor field for field, so a new field
        // must be added at the same position in both.
        out.writeString(time);
        out.writeString(restTime);
        out.writeString(creditCardInfo);
        out.writeString(url);
        out.writeString(intro);
        out.writeString(shuttleBusGuide);
        out.writeString(driveGuide);
        out.writeString(trafficGuide);
        // A null equipment list is written as a null marker, which createStringArrayList reads
        // back as null.
        out.writeStringList(equipment);
        out.writeString(localKingUrl);
        out.writeString(gasBrand);
        out.writeString(gasBusiness);
        out.writeString(gasPayment);
        out.writeString(gasService);
        out.writeString(gasType);
        out.writeString(gasSelf);
        out.writeString(fee);
        out.writeString(note);
        out.writeString(stallInfo);
        out.writeString(parkType);
        out.writeString(parkingPromotion);
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<PlaceInfo> CREATOR
            = new Parcelable.Creator<PlaceInfo>() {
        @Override
        public PlaceInfo createFromParcel(Parcel in) {
            return new PlaceInfo(in);
        }

        @Override
        public PlaceInfo[] newArray(int size) {
            return new PlaceInfo[size];
        }
    };

    /**
     * Adds a labelled line for each guide that is neither null nor empty, in the order shuttle
     * bus, drive, transit, each ending in a newline; returns null when none is present.
     */
    public String buildGuideText(Context context) {
        StringBuffer sb = new StringBuffer();

        if (getShuttleBusGuide() != null) {
            sb.append(context.getString(R.string.go_by_shuttle_bus));
            // The label comes from resources, and the raw field text is appended right after it.
            sb.append(shuttleBusGuide + "\n");
        }

        if (getDriveGuide() != null) {
            sb.append(context.getString(R.string.go_by_drive_car));
            sb.append(driveGuide + "\n");
        }

        if (getTrafficGuide() != null) {
            sb.append(context.getString(R.string.go_by_transit));
            sb.append(trafficGuide + "\n");
        }

        return sb.length() > 0 ? sb.toString() : null;
    }

    public String getTrafficGuide() {
        return nullIfEmpty(trafficGuide);
    }

    public String getUrl() {
        return nullIfEmpty(url);
    }
}
