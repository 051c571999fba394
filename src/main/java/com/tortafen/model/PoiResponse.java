/*
 * Holds the parts of a combined place response: summary, detail, photos, reviews, review averages
 * and coupon info. Each field's @SerializedName key names its section. parseJson builds an
 * instance through ResponseParser. isDifferent compares two responses by their raw text.
 */
package com.tortafen.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

import app.json.JsonResponse;
import app.json.ResponseParser;
import coupon.CouponInfo;

public class PoiResponse extends JsonResponse {

	
	@SerializedName("GetPOIInfo")
	private PoiSummary poiInfo;
	@SerializedName("GetPOIDetail")
	private PlaceInfo poiDetail;
	@SerializedName("GetPhotos")
	private PhotoList photos;
	@SerializedName("GetReviews")
	private ReviewsResult reviews;
	@SerializedName("GetReviewAvgInfo")
	private ParkingRecommend reviewAvgInfo;
	@SerializedName("GetPOICPInfo")
	private CouponInfo poiCpInfo;
	
	public static PoiResponse parseJson( String json  ) {
		PoiResponse data;
		// A null input gives an empty instance instead of null, so callers can still call the
		// getters, which then return null.
		if( null != json ) {
			ResponseParser parser = new ResponseParser( json );
			data = (PoiResponse) parser.parse( PoiResponse.class );
		} else {
			data = new PoiResponse();
		}
		return data;
	}
	
	public static boolean isDifferent(PoiResponse lastResponse ,PoiResponse newResponse ){
		
		// A missing response or missing raw text counts as different. Otherwise the result depends
		// only on whether the raw strings are equal.
		if( null == lastResponse || null == newResponse ){
			return true;
		}
		
		String oldData = lastResponse.getRawData();
		String newData = newResponse.getRawData();
		
		if( null == oldData || null == newData ){
			return true;
		}
		
		return ( false == oldData.equals( newData ) );
	}
	
	public ParkingRecommend getReviewAvgInfo()
	{
		return reviewAvgInfo;
	}

	public PlaceInfo getPoiDetail()
	{
		return poiDetail;
	}

	public PoiSummary getPoiInfo()
	{
		return poiInfo;
	}

	public PhotoList getPhotos()
	{
		return photos;
	}

	public ReviewsResult getReviews()
	{
		return reviews;
	}
	
	public CouponInfo getPoiCpInfo()
	{
		return poiCpInfo;
	}
	
	/**
	 * Left empty, so nothing here fills the fields from the array.
	 */
	@Override
	public void parsingData(JSONArray jsonItems) {
	
	}
}
