/*
 * Parses a JSON array of place status records into a HashMap keyed by each record's "uk" value.
 * PoiStatus keeps rank and coupon as strings and parses them into numbers only when read. Missing
 * optional keys fall back to 0 or false.
 */
package com.tortafen.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

public class PoiStatusMap extends JsonResponse {
	
	/**
	 * A non-static inner class, so each instance holds a reference to its enclosing PoiStatusMap.
	 */
	public class PoiStatus
	{
		private final String coupon;
		private final String rank;
		private final String reviewsCount;
		private final String uk;
		private final boolean bookingTag;
		private final int congestionLevel;
		private final boolean shouldShowParkPay;

		public PoiStatus(String uk, String rank, String reviewsCount, String coupon, boolean bookingTag, int congestionLevel, boolean shouldShowParkPay) {
			this.uk = uk;
			this.rank = rank;
			this.reviewsCount = reviewsCount;
			this.coupon = coupon;
			this.bookingTag = bookingTag;
			this.congestionLevel = congestionLevel;
			this.shouldShowParkPay = shouldShowParkPay;
		}

		public int getCongestionLevel()
		{
			return congestionLevel;
		}

		public boolean hasCoupon() {
			boolean result = false;
			// Counts as true only for a positive integer string: "3" gives true, while "0", "" or
			// "abc" give false (the last one prints a stack trace).
			if (null != this.coupon && this.coupon.length() > 0) {
				try {
					int number = Integer.parseInt(this.coupon);
					if (number > 0) {
						result = true;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		public float getRank() {
			float result = 0f;
			// "4.5" gives 4.5f. A null, empty or non-numeric rank gives 0.
			if(null != this.rank && this.rank.length()>0) {
				try {
					result = Float.valueOf(this.rank);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			return result;
		}

		public String getReviewsCount() {
			return reviewsCount;
		}

		public boolean isBookingTag() {
			return bookingTag;
		}
	}
	
	private HashMap statusByUk;

	public PoiStatusMap(String firstLoad) {
		super(firstLoad);
	}
	
	public HashMap getStatusMap() {
		return statusByUk;
	}

	@Override
	public void parsingData(JSONArray jsonItems) {
		try {
		if(null!= jsonItems) {
			
			// A new map replaces the old one on each parse, even when the array is empty.
			statusByUk = new HashMap();
			
			for(int i=0;i<jsonItems.length();i++) {
				JSONObject joItem = jsonItems.getJSONObject(i);
				// The four string keys are required. A missing one throws, and the map keeps only
				// the records added before it.
				String uk = joItem.getString("uk");
				String rank = joItem.getString("rank");
				String reviewsCount = joItem.getString("reviews_count");
				String coupon = joItem.getString("coupon");
				// Only the value 1 counts as booked. An absent key or any other value gives false.
				boolean bookingTag = (joItem.optInt("booking_tag", 0) == 1 ) ? true : false;
				int congestionLevel = joItem.optInt("congestionLevel", 0);
				boolean shouldShowParkPay = joItem.optBoolean("shouldShowParkPay", false);
				PoiStatus item = new PoiStatus(uk, rank, reviewsCount, coupon, bookingTag, congestionLevel, shouldShowParkPay);
				// A repeated uk replaces the earlier status.
				statusByUk.put(uk, item);
			}
		}
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
