/*
 * Reviews response holding a total count and a list of Review entries. parsingData fills both by
 * hand from the first data object, reading max and reviews_datas and mapping each review object
 * with Gson. fromJson2 instead hands the text to ResponseParser and casts what it returns. Review
 * carries nine string fields through Android Parcels in a fixed order.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;
import app.json.ResponseParser;

public class ReviewsResult extends JsonResponse {

    /**
     * The annotation names match the keys parsingData reads by hand.
     */
    @SerializedName("max")
    private int maxCount;
    @SerializedName("reviews_datas")
    private ArrayList<Review> reviews;

    public static ReviewsResult fromJson2(String jSONAsString) {
        ResponseParser parser = new ResponseParser(jSONAsString);
        // The cast throws ClassCastException if parse returns another type; a null result passes
        // through as null.
        return (ReviewsResult) parser.parse(ReviewsResult.class);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    @Override
    public void parsingData(JSONArray jsonArray) {
        // A null array leaves the fields untouched; an empty one makes getJSONObject(0) throw,
        // which is logged.
        if (jsonArray != null) {
            try {
                JSONObject result = jsonArray.getJSONObject(0);

                // Read before the list, so a missing or non-numeric max aborts parsing with
                // reviews unchanged.
                maxCount = result.getInt("max");

                // getJSONArray throws on a missing key, leaving maxCount set but reviews
                // unchanged.
                JSONArray array = result.getJSONArray("reviews_datas");
                if (array != null) {
                    // The new list is assigned before it is filled, so an element that fails
                    // midway leaves only the earlier reviews; a bad third element yields a list of
                    // two.
                    reviews = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        // A fresh Gson per element maps JSON keys through the Review field
                        // annotations, such as name into reviewerName.
                        ReviewsResult.Review source = new Gson().fromJson(data.toString(), ReviewsResult.Review.class);
                        reviews.add(source);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One review with reviewer name, photo, four ratings, time, content and id, all kept as
     * strings.
     */
    public static class Review implements Parcelable {

        public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator() {
            @Override
            public ReviewsResult.Review createFromParcel(Parcel source) {
                return new ReviewsResult.Review(source);
            }

            @Override
            public ReviewsResult.Review[] newArray(int size) {
                return new ReviewsResult.Review[size];
            }
        };

        @SerializedName("name")
        public String reviewerName;
        @SerializedName("photo")
        public String photo;
        @SerializedName("rating1")
        public String rating1;
        @SerializedName("rating2")
        public String rating2;
        @SerializedName("rating3")
        public String rating3;
        @SerializedName("rating4")
        public String rating4;
        @SerializedName("time")
        public String time;
        @SerializedName("content")
        public String content;
        @SerializedName("reviews_id")
        public String reviewsId;

        /**
         * Reads the nine strings in exactly the order writeToParcel writes them; any change must
         * keep both in step.
         */
        public Review(Parcel in) {
            this.reviewerName = in.readString();
            this.photo = in.readString();
            this.rating1 = in.readString();
            this.rating2 = in.readString();
            this.rating3 = in.readString();
            this.rating4 = in.readString();
            this.time = in.readString();
            this.content = in.readString();
            this.reviewsId = in.readString();
        }

        public String getContent() {
            return this.content;
        }

        public String getReviewerName() {
            return this.reviewerName;
        }

        /**
         * Only rating1 feeds this value; rating2 to rating4 are carried but not read here.
         */
        public float getRating() {
            return PoiSummary.parseRating(this.rating1);
        }

        public String getTime() {
            return this.time;
        }

        public int describeContents() {
            return 0;
        }

        public String getPhoto() {
            return photo;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.reviewerName);
            dest.writeString(this.photo);
            dest.writeString(this.rating1);
            dest.writeString(this.rating2);
            dest.writeString(this.rating3);
            dest.writeString(this.rating4);
            dest.writeString(this.time);
            dest.writeString(this.content);
            dest.writeString(this.reviewsId);
        }

        /**
         * Photo, ratings and review id are left out of this text.
         */
        @Override
        public String toString() {
            return ("Name:" + this.reviewerName + "," + "Content:" + this.content + "," + "Time:" + this.time);
        }
    }
}
