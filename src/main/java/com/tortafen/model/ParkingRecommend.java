/*
 * Parking recommendation with four text fields: average cost, coming time, stop hours and the
 * recommendation itself. parsingData fills them from the first data object. The Parcel constructor
 * and writeToParcel carry them in the fixed order avgCost, comingTime, stopHr, recommend, which
 * both sides must keep. comingTime is stored trimmed after parsing.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

public class ParkingRecommend extends JsonResponse implements Parcelable {
    
    @SerializedName("avg_cost")
    private String avgCost;
    @SerializedName("coming_time")
    private String comingTime;
    @SerializedName("stop_hr")
    private String stopHr;
    @SerializedName("recommend")
    private String recommend;
    
    public ParkingRecommend(Parcel in) {
        avgCost = in.readString();
        comingTime = in.readString();
        stopHr = in.readString();
        recommend = in.readString();
    }

    public String getAvgCost() {
        return avgCost;
    }

    /**
     * Trims and stores the result back, so a value that arrived untrimmed by Parcel is also
     * cleaned on first read; " 10:30 " becomes "10:30".
     */
    public String getComingTime() {
        if(comingTime != null) {
            comingTime = comingTime.trim();
        }
        return comingTime;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getStopHr() {
        return stopHr;
    }
    
    /**
     * True only when every field is null or empty; a single non-empty field, such as avgCost "50",
     * makes it false.
     */
    public boolean isAllEmpty() {
        try {
            if ((avgCost == null || avgCost.length() == 0) 
                    && (comingTime == null || comingTime.length() == 0)
                    && (stopHr == null || stopHr.length() == 0) && (recommend == null || recommend.length() == 0)) {
        
                return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }
    
    @Override
    public void parsingData(JSONArray jsonArray) {
        // A null array leaves all fields as they were; an empty one makes getJSONObject(0) throw,
        // which is logged.
        if (jsonArray != null) {
            try {

                JSONObject result = jsonArray.getJSONObject(0);

                // getString throws on a missing key, so fields are set in order up to the first
                // missing one; without stop_hr, avgCost and comingTime change while stopHr and
                // recommend keep their old values.
                this.avgCost = result.getString("avg_cost");
                this.comingTime = result.getString("coming_time");
                this.stopHr = result.getString("stop_hr");
                this.recommend = result.getString("recommend");
                
                if(this.comingTime != null) {
                    this.comingTime = this.comingTime.trim();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } 
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avgCost);
        dest.writeString(comingTime);
        dest.writeString(stopHr);
        dest.writeString(recommend);
    }
    
    public static final Parcelable.Creator<ParkingRecommend> CREATOR = new Creator() {
      public ParkingRecommend createFromParcel(Parcel in) {
          return new ParkingRecommend(in);
      }
      
      public ParkingRecommend[] newArray(int size) {
          return new ParkingRecommend[size];
      }
    };

}
