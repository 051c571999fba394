/*
 * Holds one coupon's server data and turns some of it into display text. The fields are filled
 * either by Gson through the SerializedName keys or by parsingData, which reads the first object
 * of a JSON array. Both text helpers choose between a normal message and an expired message. The
 * expired message shows the end date after toSlashDate reformats it.
 */
package coupon;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking.telemetrics.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

public class CouponInfo extends JsonResponse implements Parcelable {
    /**
     * CouponID
     */
    @SerializedName("cpid")
    public int cpId = 0;

    /**
     * Coupon Title
     */
    @SerializedName("title")
	public String title;

    @SerializedName("marketingtitle")
	public String marketingTitle;

    @SerializedName("name")
	public String couponName;

    /**
     * imgUrl
     */
    @SerializedName("picurl")
    public String picUrl;

    @SerializedName("cptype")
    public int cpType;

    /**
     * limitDays, the day still validated
     */
    @SerializedName("limitdays")
    public int limitDays;

    /**
     * receiveNum
     */
    @SerializedName("receivenum")
    public int receiveNum;

    /**
     * leftnum
     */
    @SerializedName("leftnum")
    public int leftNum;

    @SerializedName("price")
    public int price;

    /**
     * Start date
     */
    @SerializedName("startdt")
    public String startDate;

    /**
     * End date
     */
    @SerializedName("enddt")
    public String endDate;

    @SerializedName("price_msg")
    public String priceMsg;

    @SerializedName("limitdays_msg")
    public String limitDaysMsg;

    @SerializedName("receivenum_msg")
    public String receiveNumMsg;

    /**
     * Shows the received and remaining counts only when both are non-negative. If either one is
     * negative, it shows the expired message instead; for example, receiveNum 3 with leftNum -1
     * gives the expired text with the end date.
     */
    public String getReceivedText(Context context) {
        if (receiveNum >= 0 && leftNum >= 0)
            return String.format(context.getString(R.string.ui_coupon_received_and_leftnum), receiveNum, leftNum);
        else
            return String.format(context.getString(R.string.ui_coupon_expired), toSlashDate(endDate));
    }

    /**
     * A limitDays of 0 still counts as valid and shows the days-left text; only a negative value
     * shows the expired message.
     */
    public String getLimitDaysText(Context context) {
        if (getLimitDays() >= 0)
            return String.format(context.getString(R.string.ui_coupon_left_day), limitDays);
        else
            return String.format(context.getString(R.string.ui_coupon_expired), toSlashDate(endDate));
    }

    /**
     * Rewrites a "yyyy-MM-dd HH:mm:ss" string as "yyyy/MM/dd", keeping only the date part. If
     * parsing fails for any reason, including a null or badly shaped input, the exception is
     * swallowed and the input comes back unchanged.
     */
    public static String toSlashDate(String tmpDate) {
        try {
            String oldstring = tmpDate;
            // Fresh formatter objects are built on each call, because SimpleDateFormat keeps
            // internal state and is not thread-safe.
            SimpleDateFormat formatter1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd");

            Date date = formatter1.parse(oldstring);

            String newstring = formatter2.format(date);

            tmpDate = formatter2.format(date);
        } catch (Exception e) {
        }

        return tmpDate;
    }

    public String getPriceMsg() {
        return priceMsg;
    }

    public int getLimitDays() {
        return limitDays;
    }

    public String getCouponName() {
        return couponName;
    }

    /**
     * Unlike the other getters, which return fields as stored, this one passes the value through
     * UtilityApi.adjustNull.
     */
    public String getMarketingTitle() {
        return UtilityApi.adjustNull(marketingTitle);
    }

    public String getCouponTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public void parsingData(JSONArray jArrayData) {
        try {
            if (jArrayData == null || jArrayData.length() == 0) return;

            JSONObject jObject = jArrayData.getJSONObject(0);
            cpId = jObject.isNull("cpid") ? 0 : jObject.getInt("cpid");
            couponName = jObject.isNull("name") ? null : jObject.getString("name");
            startDate = jObject.isNull("startdt") ? null
                    : jObject.getString("startdt");
            endDate = jObject.isNull("enddt") ? null
                    : jObject.getString("enddt");
            title = jObject.isNull("title") ? null
                    : jObject.getString("title");
            marketingTitle = jObject.isNull("marketingtitle") ? null
                    : jObject.getString("marketingtitle");
            picUrl = jObject.isNull("picurl") ? null : jObject
                    .getString("picurl");
            cpType = jObject.isNull("cptype") ? 0
                    : jObject.getInt("cptype");
            limitDays = jObject.isNull("limitdays") ? 0
                    : jObject.getInt("limitdays");
            receiveNum = jObject.isNull("receivenum") ? 0
                    : jObject.getInt("receivenum");
            leftNum = jObject.isNull("leftnum") ? 0
                    : jObject.getInt("leftnum");
            price = jObject.isNull("price") ? 0
                    : jObject.getInt("price");
            priceMsg = jObject.isNull("price_msg") ? null
                    : jObject.getString("price_msg");
            limitDaysMsg = jObject.isNull("limitdays_msg") ? null : jObject.getString("limitdays_msg");

            receiveNumMsg = jObject.isNull("receivenum_msg") ? null : jObject.getString("receivenum_msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the coupon carries no file descriptors.
        return 0;
    }

}
