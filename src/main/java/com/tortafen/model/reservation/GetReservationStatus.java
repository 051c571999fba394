/*
 * Turns a response array into a list of status entries, one per usable element. Each entry holds
 * display texts, a color, a congestion level and a road id. parsingData builds the list by hand
 * with org.json, and getList hands that same list out.
 */
package com.tortafen.model.reservation;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

@Keep
public class GetReservationStatus extends JsonResponse {

    ArrayList<ReservationStatusInfo> mInfoList;

    public GetReservationStatus(String data) {
        super(data);
    }

    public ArrayList<ReservationStatusInfo> getList() {
        return mInfoList;
    }

    @Override
    public void parsingData(JSONArray data) {
        // The list is created before the empty check, so after any parse getList returns a list,
        // empty when data is null or empty. Any earlier results are discarded.
        mInfoList = new ArrayList<ReservationStatusInfo>();
        if (data == null || data.length() == 0)
            return;

        for (int i = 0 ; i < data.length(); i++) {
            // The try sits inside the loop, so an element missing displayText, color,
            // shortDisplayText or congestionLevel is skipped on its own. With three elements where
            // the second lacks color, the list ends with two.
            try {
                JSONObject obj = data.getJSONObject(i);
                ReservationStatusInfo info = new ReservationStatusInfo();
                info.displayText = obj.getString("displayText");
                info.color = obj.getString("color");
                info.shortDisplayText = obj.getString("shortDisplayText");
                info.congestionLevel = obj.getInt("congestionLevel");
                // optInt gives 0 when roadId is absent or not a number, so this key never causes
                // an element to be skipped.
                info.roadId = obj.optInt("roadId");
                mInfoList.add(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is an inner (non-static) class, so it can only be created with an enclosing instance.
     * Its Gson names repeat the keys that parsingData reads by hand.
     */
    public class ReservationStatusInfo {

        @SerializedName("displayText") @Expose
        public String displayText;

        @SerializedName("color") @Expose
        public String color;

        @SerializedName("shortDisplayText") @Expose
        public String shortDisplayText;

        @SerializedName("congestionLevel") @Expose
        public int congestionLevel;

        @SerializedName("roadId") @Expose
        public int roadId;
    }
}
