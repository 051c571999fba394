/*
 * Gson-mapped holder for a rating score, review count, minimum rate, score text and booking link,
 * exposed through getters. A field whose key is absent from the JSON keeps its Java default of 0
 * or null.
 */
package com.tortafen.model;

import com.google.gson.annotations.SerializedName;

public class JunctionPoint {

    @SerializedName("score")
    private double score;
    @SerializedName("reviewcount")
    private int reviewCount;
    @SerializedName("minirate")
    private int minirate;
    @SerializedName("score_text")
    private String scoreText;
    @SerializedName("bookingurl")
    private String bookingUrl;


    public JunctionPoint() {

    }


    public int getMinirate() {
        return minirate;
    }

    public double getScore() {
        return score;
    }

    public String getScoreText() {

        return scoreText;

    }


    public String getBookingUrl() {

        return bookingUrl;

    }


}
