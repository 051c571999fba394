/*
 * Turns a JSON array of coupon objects into a list of Coupon values that can be passed through a
 * Parcel. Each Coupon also builds its display strings from string resources. parsingData fills the
 * list one object at a time. copyFrom loads a Coupon from a CouponInfo. writeToParcel and CREATOR
 * must keep the same field order.
 */
package com.tortafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking.telemetrics.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

import app.json.JsonResponse;
import coupon.CouponInfo;

public class CouponData extends JsonResponse{
	/**
	 * A coupon record with public fields. Its getters pass the strings through
	 * UtilityApi.adjustNull, and its text builders format dates and counts.
	 */
	public static class Coupon implements Parcelable{
		
		public int cpId;
		public String startDate; //format ex: 2014-03-07 00:00:01
		public String endDate; //format ex: 2014-03-07 00:00:01
		public String title;
		public String marketingTitle;
		public String picUrl;
		public int cpType;
		/**
		 * Defaults to 0, so a coupon whose JSON has no limit shows the days-left text with 0, not
		 * the expired text.
		 */
		public int limitDays = 0;
		public String name;
		public int receiveNum = 0;
		public int leftNum = 0;
		public int price;
		public String priceMsg;
		

		public Coupon() {
		}
		
		public Coupon(int cpId, 
				String startDate, 
				String endDate,
				String title,
				String marketingTitle,
				String picUrl,
				int cpType,
				int limitDays,
				String name,
				int receiveNum,
				int leftNum,
				String priceMsg,
				int price) {
			
			this.cpId = cpId;
			this.startDate = startDate;
			this.endDate = endDate;
			this.title = title;
			this.marketingTitle = marketingTitle;
			this.picUrl = picUrl;
			this.cpType = cpType;
			this.limitDays = limitDays;
			this.name = name;
			this.receiveNum = receiveNum;
			this.leftNum = leftNum;
			this.priceMsg = priceMsg;
			this.price = price;
		}
		
		/**
		 * Reformats "yyyy-MM-dd HH:mm:ss" as "yyyy/MM/dd", so "2014-03-07 00:00:01" becomes
		 * "2014/03/07". If parsing fails (bad text, or null), the exception is swallowed and the
		 * input comes back unchanged.
		 */
		public static String formatDate(String inputStr){
			
			String outputStr = inputStr;
			
			try{
				
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
				Date date = sdf1.parse(inputStr);
				outputStr = sdf2.format(date);
				
			}catch(Exception ex){
				
			}
			
			return outputStr;
		}
		
		public int getLimitDays(){
			return limitDays;
		}
		
		public String getExpiryText(Context context){
		
			String strTemp = "";
			
			// A limit of zero or more days shows the days-left text. A negative limit shows the
			// expired text with the reformatted end date.
			if(getLimitDays() >= 0){
				strTemp = String.format(context.getString(R.string.ui_coupon_left_day), limitDays);
			}else{
				strTemp = String.format(context.getString(R.string.ui_coupon_expired), formatDate(endDate));
			}
			
			return strTemp;
		}
		
		public String getMarketingTitle(){
			return UtilityApi.adjustNull(marketingTitle);
		}
		
		public String getPicUrl(){
			return UtilityApi.adjustNull(picUrl);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {

			@Override
			public Coupon createFromParcel(Parcel source) {
				
				// The reads must follow writeToParcel's order exactly. That order matches this
				// constructor's parameter list, which puts priceMsg before price.
				return new Coupon(source.readInt(), 
						source.readString(), 
						source.readString(),
						source.readString(),
						source.readString(),
						source.readString(),
						source.readInt(),
						source.readInt(),
						source.readString(),
						source.readInt(),
						source.readInt(),
						source.readString(),
						source.readInt());
			}

			@Override
			public Coupon[] newArray(int size) {
				return new Coupon[size];
			}
		};
		
		public String getPriceMsg(){
			return UtilityApi.adjustNull(priceMsg);
		}
		
		public String getReceiveText(Context context){
		
			String strTemp = "";
			
			// The counts text is used only when both counts are zero or more. If either is
			// negative, the expired text with the end date is shown instead.
			if(receiveNum >= 0 && leftNum >=0){
				strTemp = String.format(context.getString(R.string.ui_coupon_received_and_leftnum), receiveNum, leftNum);
			}else{
				strTemp = String.format(context.getString(R.string.ui_coupon_expired), formatDate(endDate));
			}
			
			return strTemp;
		}
		
		/**
		 * If either date is null or empty, the result is "".
		 */
		public String getDateRange(){
			
			String strTemp = "";
			
			// Both dates are reformatted separately, so "2014-03-07 00:00:01" and "2014-04-07
			// 23:59:59" give "2014/03/07 ~ 2014/04/07".
			if(startDate != null && endDate != null && !startDate.isEmpty() && !endDate.isEmpty()){
				strTemp = formatDate(startDate)+" ~ "+formatDate(endDate);
			}
			
			return strTemp;
		}
		
		public String getTitle(){
			return UtilityApi.adjustNull(title);
		}
		
		/**
		 * Copies every field one for one. The only rename is couponName, which goes into name.
		 */
		public void copyFrom(CouponInfo couponInfo){
			
			cpId = couponInfo.cpId;
			startDate = couponInfo.startDate;
			endDate = couponInfo.endDate;
			title = couponInfo.title;
			marketingTitle = couponInfo.marketingTitle;
			picUrl = couponInfo.picUrl;
			cpType = couponInfo.cpType;
			limitDays = couponInfo.limitDays;
			name = couponInfo.couponName;
			receiveNum = couponInfo.receiveNum;
			leftNum = couponInfo.leftNum;
			priceMsg = couponInfo.priceMsg;
			price = couponInfo.price;
			
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flag) {
			dest.writeInt(cpId);
			dest.writeString(startDate);
			dest.writeString(endDate);
			dest.writeString(title);
			dest.writeString(marketingTitle);
			dest.writeString(picUrl);
			dest.writeInt(cpType);
			dest.writeInt(limitDays);
			dest.writeString(name);
			dest.writeInt(receiveNum);
			dest.writeInt(leftNum);
			dest.writeString(priceMsg);
			dest.writeInt(price);
		}
	}
	
	/**
	 * Raw list of Coupon objects. It stays null until parsingData sees a non-empty array.
	 */
	ArrayList coupons;
	String rawData;
	
	public CouponData(String rawData) {
		super(rawData);
		this.rawData = rawData;
	}

	public ArrayList getCoupons(){
		return coupons;
	}
	
	@Override
	public String getRawData(){
		return rawData;
	}
	
	@Override
	public void parsingData(JSONArray jsonItems) {
		
		try {
			if(jsonItems != null && jsonItems.length()>0){
				
				// A null or empty array skips this, so coupons keeps its previous value, which is
				// null at first.
				coupons = new ArrayList();
				
				for(int i=0; i<jsonItems.length(); i++){
					
					Coupon data = new Coupon();
					
					// Each key is copied only when checkObjNotEmpty accepts it. Otherwise the
					// field keeps its default: null for strings, 0 for ints.
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "cpid")){
						data.cpId = jsonItems.getJSONObject(i).getInt("cpid");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "startdt")){
						data.startDate = jsonItems.getJSONObject(i).getString("startdt");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "enddt")){
						data.endDate = jsonItems.getJSONObject(i).getString("enddt");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "title")){
						data.title = jsonItems.getJSONObject(i).getString("title");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "marketingtitle")){
						data.marketingTitle = jsonItems.getJSONObject(i).getString("marketingtitle");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "picurl")){
						data.picUrl = jsonItems.getJSONObject(i).getString("picurl");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "cptype")){
						data.cpType = jsonItems.getJSONObject(i).getInt("cptype");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "limitdays")){
						data.limitDays = jsonItems.getJSONObject(i).getInt("limitdays");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "name")){
						data.name = jsonItems.getJSONObject(i).getString("name");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "receivenum")){
						data.receiveNum = jsonItems.getJSONObject(i).getInt("receivenum");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "leftnum")){
						data.leftNum = jsonItems.getJSONObject(i).getInt("leftnum");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "price_msg")){
						data.priceMsg = jsonItems.getJSONObject(i).getString("price_msg");
					}
					if(checkObjNotEmpty(jsonItems.getJSONObject(i), "price")){
						data.price = jsonItems.getJSONObject(i).getInt("price");
					}
					
					coupons.add(data);
				}
				
			}
		} catch (Exception e) {
			// If a lookup throws mid-loop, the loop stops and coupons keeps only the entries added
			// before that object.
			e.printStackTrace();
		}
	}

}
