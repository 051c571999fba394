/*
 * Turns a coupon response into a CouponData object and offers display helpers over it. parsingData
 * reads only the first object of the data array and copies each present key into a fresh
 * CouponData. Any JSONException there discards the whole coupon, so getCoupon returns null.
 * CouponData keeps the raw server strings and builds UI text on demand: it reformats dates, turns
 * the intro JSON into bullet lines, and re-parses the pois JSON through PoiParser on every call
 * that needs a POI. writeToParcel and the CREATOR handle the twenty fields in one fixed order,
 * which must stay identical on both sides.
 */
package com.tortafen.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import app.json.JsonResponse;

import com.tortafen.naviking.telemetrics.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coupon response; the coupon is parsed from the first element of the data array.
 */
public class CouponInfo extends JsonResponse {

	private CouponData coupon;
	/**
	 * Holds the exact JSON text given to the constructor, so getRawData can return it unchanged.
	 */
	String rawData;

	public CouponInfo(String json) {
		super(json);
		rawData = json;
	}

	/**
	 * Plain coupon fields, filled either by parsingData or by the Parcel CREATOR; when a key is
	 * absent, numeric fields stay 0 and strings stay null.
	 */
	public static class CouponData implements Parcelable {

		public int cpId;
		public String content;
		public String startDate;
		public String endDate;
		public String activeDate;
		public String title;
		public String forMember; // True/False
		public int leftNum;
		public String note; // paragraphs separated by '@'
		public String intro;
		public String picUrl;
		public int gotCp;
		public String pois;
		public String cpUrl;
		public String name;
		public String btnMsg;
		public int btnType;
		public int price;
		public String priceMsg;
		public String artUrl;

		public static final Parcelable.Creator<CouponData> CREATOR = new Parcelable.Creator<CouponData>() {

			@Override
			public CouponData createFromParcel(Parcel source) {
				// Java evaluates these arguments left to right, so the reads follow
				// writeToParcel's order and the constructor's parameter order; inserting or moving
				// one read shifts every later field.
				return new CouponData(source.readInt(), source.readString(),
						source.readString(), source.readString(),
						source.readString(), source.readString(),
						source.readString(), source.readInt(),
						source.readString(), source.readString(),
						source.readString(), source.readInt(),
						source.readString(), source.readString(),
						source.readString(), source.readString(),
						source.readInt(), source.readInt(),
						source.readString(), source.readString());
			}

			@Override
			public CouponData[] newArray(int size) {
				return new CouponData[size];
			}
		};

		/**
		 * Used by parsingData, which then sets the fields one by one.
		 */
		public CouponData() {
		}

		public CouponData(int cpId, String content, String startDate,
				String endDate, String activeDate, String title,
				String forMember, int leftNum, String note, String intro,
				String picUrl, int gotCp, String pois, String cpUrl,
				String name, String btnMsg, int btnType, int price,
				String priceMsg, String artUrl) {
			super();
			this.cpId = cpId;
			this.content = content;
			this.startDate = startDate;
			this.endDate = endDate;
			this.activeDate = activeDate;
			this.title = title;
			this.forMember = forMember;
			this.leftNum = leftNum;
			this.note = note;
			this.intro = intro;
			this.picUrl = picUrl;
			this.gotCp = gotCp;
			this.pois = pois;
			this.cpUrl = cpUrl;
			this.name = name;
			this.btnMsg = btnMsg;
			this.btnType = btnType;
			this.price = price;
			this.priceMsg = priceMsg;
			this.artUrl = artUrl;
		}

		/**
		 * Converts text in the form yyyy-MM-dd HH:mm to yyyy/MM/dd and drops the time. On any
		 * failure, including null or a value with no time part, it prints the stack trace and
		 * returns the input as given.
		 */
		public static String formatDate(String inDate) {
			try {
				DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				DateFormat outFormat = new SimpleDateFormat("yyyy/MM/dd");
				Date inputDate = inFormat.parse(inDate);
				outFormat.format(inputDate);
				inDate = outFormat.format(inputDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return inDate;
		}

		/**
		 * Only the exact, case-sensitive text True gives true; null, False and any other value
		 * give false.
		 */
		public boolean isForMember() {
			boolean isForMember = false;
			if (null != forMember) {
				if (forMember.equals("True")) {
					isForMember = true;
				} else if (forMember.equals("False")) {
					isForMember = false;
				}
			}
			return isForMember;
		}

		/**
		 * Prefers a non-empty artUrl, then a non-empty cpUrl, and returns an empty string when
		 * neither has text.
		 */
		public String getArtOrCpUrl() {
			if (artUrl != null && !artUrl.equals(null) && artUrl.length() > 0) {
				return artUrl;
			}
			if (cpUrl != null && !cpUrl.equals(null) && cpUrl.length() > 0) {
				return cpUrl;
			}
			return "";
		}

		/**
		 * Expects intro to be a JSON array of strings and renders each item as a bullet followed
		 * by a blank line, so ["a","b"] becomes "● a\n\n● b\n\n". Text that is not a JSON array is
		 * returned unchanged, and a null or empty intro gives an empty string.
		 */
		public String getIntroBullets() {
			String bullets = "";
			if (intro != null && !intro.isEmpty()) {
				try {
					JSONArray json = new JSONArray(intro);
					for (int i = 0; i < json.length(); i++) {
						String bullet = "●";
						bullets += bullet + " " + json.getString(i) + "\n\n";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return intro;
				}
			}
			return bullets;
		}

		/**
		 * Parses pois on every call. The returned list is PoiParser's shared list, so a later
		 * parse anywhere clears and refills it. Returns null when pois is null or empty.
		 */
		public ArrayList getPoiList() {
			if (null != pois && !pois.isEmpty()) {
				return PoiParser.parsePois(pois);
			} else {
				return null;
			}
		}

		public String getPriceText() {
			return priceMsg != null ? priceMsg : "";
		}

		public String getNoteText() {
			// Each @ separator becomes a blank line; a null note gives an empty string.
			return note != null ? note.replaceAll("@", "\n\n") : "";
		}

		/**
		 * btnType 1 selects the highlight drawable; 0 and every other value fall through to the
		 * disabled drawable.
		 */
		public int getButtonIcon() {
			int drawable;
			switch (btnType) {
			case 1:
				drawable = R.drawable.button_selector_highlight_1;
				break;
			case 0:
			default:
				drawable = R.drawable.button_disable;
			}

			return drawable;
		}

		public String getButtonText() {
			return btnMsg != null && btnMsg.length() > 0 ? btnMsg : "";
		}

		/**
		 * Only a null cpUrl falls back to the address string resource; an empty cpUrl is returned
		 * as is.
		 */
		public String getCpUrlOrAddress(Activity activity) {
			return cpUrl != null ? cpUrl : activity
					.getString(R.string.ui_tv_localking_address);
		}

		/**
		 * Both dates must be present and non-empty, otherwise the range is empty; each side goes
		 * through formatDate, giving start ~ end.
		 */
		public String getDateRange() {
			if (startDate == null || endDate == null || startDate.isEmpty() || endDate.isEmpty()) {
				return "";
			} else {
				return formatDate(startDate) + " ~ " + formatDate(endDate);
			}
		}

		// 包含商家名、優惠文字、使用期限、商家網址/公司地址
		public String getFullDescription(Activity activity) {
			// Each part ends with a newline. The title comes first, prefixed with the first POI's
			// name in brackets when there is one, then the date range and the content if they are
			// non-empty, then the URL or address. getPoiList re-parses pois on each call here, up
			// to three times for the title line.
			String description = "";

			if (null != getPoiList() && getPoiList().size() > 0
					&& ((Poi) getPoiList().get(0)).name != null) {
				description = "[" + ((Poi) getPoiList().get(0)).name + "] "
						+ title + "\n";
			} else {
				description = title + "\n";
			}
			if (!getDateRange().isEmpty()) {
				description += getDateRange() + "\n";
			}
			if (content != null && !content.isEmpty()) {
				description += content + "\n";
			}
			description += getCpUrlOrAddress(activity) + "\n";

			return description;
		}

		/**
		 * Uses the same bracketed first-POI-name prefix as getFullDescription but adds no newline;
		 * with a POI named Cafe and the title Deal, the result is [Cafe] Deal.
		 */
		public String getDisplayTitle() {
			if (null != getPoiList() && getPoiList().size() > 0
					&& ((Poi) getPoiList().get(0)).name != null) {
				return "[" + ((Poi) getPoiList().get(0)).name + "] " + title;
			} else {
				return title;
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order must match the CREATOR's read order field for field.
			dest.writeInt(cpId);
			dest.writeString(content);
			dest.writeString(startDate);
			dest.writeString(endDate);
			dest.writeString(activeDate);
			dest.writeString(title);
			dest.writeString(forMember);
			dest.writeInt(leftNum);
			dest.writeString(note);
			dest.writeString(intro);
			dest.writeString(picUrl);
			dest.writeInt(gotCp);
			dest.writeString(pois);
			dest.writeString(cpUrl);
			dest.writeString(name);
			dest.writeString(btnMsg);
			dest.writeInt(btnType);
			dest.writeInt(price);
			dest.writeString(priceMsg);
			dest.writeString(artUrl);
		}

	}

	public CouponData getCoupon() {
		return coupon;
	}

	/**
	 * Only index 0 is read. An empty array makes getJSONObject throw, which sets coupon back to
	 * null, as any failed getInt or getString does. A null array leaves coupon unchanged. A key
	 * that fails checkObjNotEmpty leaves its field at the default.
	 */
	@Override
	public void parsingData(JSONArray dataArr) {

		if (dataArr != null) {
			try {
				coupon = new CouponData();
				JSONObject raw_data = dataArr.getJSONObject(0);

				if (checkObjNotEmpty(raw_data, "cpid"))
					coupon.cpId = raw_data.getInt("cpid");
				if (checkObjNotEmpty(raw_data, "content"))
					coupon.content = raw_data.getString("content");
				if (checkObjNotEmpty(raw_data, "startdt"))
					coupon.startDate = raw_data.getString("startdt");
				if (checkObjNotEmpty(raw_data, "enddt"))
					coupon.endDate = raw_data.getString("enddt");
				if (checkObjNotEmpty(raw_data, "activedt"))
					coupon.activeDate = raw_data.getString("activedt");
				if (checkObjNotEmpty(raw_data, "title"))
					coupon.title = raw_data.getString("title");
				if (checkObjNotEmpty(raw_data, "formember"))
					coupon.forMember = raw_data.getString("formember");
				if (checkObjNotEmpty(raw_data, "leftnum"))
					coupon.leftNum = raw_data.getInt("leftnum");
				if (checkObjNotEmpty(raw_data, "note"))
					coupon.note = raw_data.getString("note");
				if (checkObjNotEmpty(raw_data, "intro"))
					coupon.intro = raw_data.getString("intro");
				if (checkObjNotEmpty(raw_data, "picurl"))
					coupon.picUrl = raw_data.getString("picurl");
				if (checkObjNotEmpty(raw_data, "gotcp"))
					coupon.gotCp = raw_data.getInt("gotcp");
				if (checkObjNotEmpty(raw_data, "pois"))
					coupon.pois = raw_data.getString("pois");
				if (checkObjNotEmpty(raw_data, "cpurl"))
					coupon.cpUrl = raw_data.getString("cpurl");
				if (checkObjNotEmpty(raw_data, "name"))
					coupon.name = raw_data.getString("name");
				if (checkObjNotEmpty(raw_data, "btn_msg"))
					coupon.btnMsg = raw_data.getString("btn_msg");
				if (checkObjNotEmpty(raw_data, "btn_type"))
					coupon.btnType = raw_data.getInt("btn_type");
				if (checkObjNotEmpty(raw_data, "price_msg"))
					coupon.priceMsg = raw_data.getString("price_msg");
				if (checkObjNotEmpty(raw_data, "price"))
					coupon.price = raw_data.getInt("price");
				if (checkObjNotEmpty(raw_data, "arturl"))
					coupon.artUrl = raw_data.getString("arturl");

			} catch (JSONException e) {
				coupon = null;
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getRawData() {
		return rawData;
	}

}
