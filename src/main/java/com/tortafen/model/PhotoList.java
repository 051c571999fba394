/*
 * Reads a photo listing from a JSON array whose first object holds "max" and a "photo_datas"
 * array. It builds one Photo for each entry in that array. Photo can travel through a Parcel, and
 * its six strings are written and read in the same order. Its fields also carry Gson key names.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

public class PhotoList extends JsonResponse {
	
	public static class Photo implements Parcelable
	{
		@SerializedName("img_url_s")
		String imgUrlS;
		@SerializedName("img_url_l")
		String imgUrlL;
		@SerializedName("remarks")
		String remarks;
		@SerializedName("username")
		String userName;
		@SerializedName("time")
		String time;
		@SerializedName("photo_id")
		String photoId;
		
		/**
		 * The keys are read in a fixed order. A missing key throws, the rest are skipped, and
		 * those fields stay null. A null object leaves all six fields null.
		 */
		public Photo(JSONObject joItem) {
			if(null!=joItem)
			{
				try {
					imgUrlS = joItem.getString("img_url_s");
					imgUrlL = joItem.getString("img_url_l");
					remarks = joItem.getString("remarks");
					userName = joItem.getString("username");
					time = joItem.getString("time");
					photoId = joItem.getString("photo_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Must read in the same order that writeToParcel writes.
		 */
		private Photo(Parcel in) {
			imgUrlS = in.readString();
			imgUrlL = in.readString();
			remarks = in.readString();
			userName = in.readString();
			time = in.readString();
			photoId = in.readString();
		}

		public String getImgUrlL()
		{
			return imgUrlL;
		}

		public String getImgUrlS()
		{
			return imgUrlS;
		}

		public String getPhotoId()
		{
			return photoId;
		}

		public String getRemarks()
		{
			return remarks;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		public String getTime()
		{
			return time;
		}

		public String getUserName()
		{
			return userName;
		}
		
		@Override
		public String toString() {
			return "UserName:"+ userName +",ImgUrl:"+ imgUrlL +",Time:"+ time;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(imgUrlS);
			dest.writeString(imgUrlL);
			dest.writeString(remarks);
			dest.writeString(userName);
			dest.writeString(time);
			dest.writeString(photoId);
		}
		
		public static final Parcelable.Creator<Photo> CREATOR = new Creator<Photo>() {

			@Override
			public Photo createFromParcel(Parcel source) {
				return new Photo(source);
			}

			@Override
			public Photo[] newArray(int size) {
				return new Photo[size];
			}

		}; 
	}
	
	@SerializedName("max")
	private int maxCount;
	@SerializedName("photo_datas")
	private ArrayList<Photo> photos;
	
	public PhotoList(String firstLoad) {
		super(firstLoad);
	}
	
	@Override
	public String toString() {
		return "Max:"+ maxCount;
	}

	public int getMax(){
		return maxCount;
	}
	
	public ArrayList<Photo> getPhotos(){
		return photos;
	}

	@Override
	public void parsingData(JSONArray jsonItems) {
		if(null!= jsonItems)
		{
			try
			{
				// An empty array makes this throw. The exception is caught, so maxCount stays 0
				// and photos stays null.
				JSONObject jo =	jsonItems.getJSONObject(0);
				maxCount = jo.getInt("max");
				// The parameter is reused to hold the inner photo array.
				jsonItems = jo.getJSONArray("photo_datas");
				photos = new ArrayList<PhotoList.Photo>();
				for(int i=0;i<jsonItems.length();i++)
				{
					JSONObject joItem = (JSONObject)jsonItems.get(i);
					photos.add(new Photo(joItem));
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
