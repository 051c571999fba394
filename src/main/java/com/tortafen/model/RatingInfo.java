package com.tortafen.model;

/**
 * A place's booking-site rating, read with Gson from a POI's "booking_info": the score, its
 * wording, the number of reviews and the booking page.
 */
public class RatingInfo {
    private double score;
    private String scoreText;
    private int minirate;
    private String bookingUrl;

    public double getScore() {
        return score;
    }

    public String getScoreText() {
        return scoreText;
    }

    public int getMinirate() {
        return minirate;
    }

    public String getBookingUrl() {
        return bookingUrl;
    }
}
