/*
 * Parses a purchase receipt from the first element of a response array. parsingData turns that
 * element back into a JSON string and lets Gson map it onto a fresh instance of this class by the
 * @SerializedName keys. It then copies all eight fields into this object, and only the purchase
 * token is exposed through a getter.
 */
package com.tortafen.model.subscription;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

@Keep
public class GetOfficialBillingReceipt extends JsonResponse {

    /**
     * The JSON key orderId is read into a long named order.
     */
    @SerializedName("orderId") @Expose
    private long order;

    @SerializedName("packageName") @Expose
    private String packageName;

    @SerializedName("productId") @Expose
    private String productId;

    @SerializedName("purchaseTime") @Expose
    private String purchaseTime;

    @SerializedName("purchaseToken") @Expose
    private String purchaseToken;

    @SerializedName("purchaseState") @Expose
    private int purchaseState;

    @SerializedName("acknowledged") @Expose
    private boolean acknowledged;

    @SerializedName("autoRenewing") @Expose
    private boolean autoRenewing;

    public GetOfficialBillingReceipt(String data) {
        super(data);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public void parsingData(JSONArray data) {

        // Null or empty data leaves every field at its default or earlier value.
        if (data == null || data.length() == 0)
            return;

        try {
            JSONObject object = data.getJSONObject(0);
            Gson gson = new Gson();
            // A key missing from the element comes back as null, 0 or false on the temporary
            // object and is still copied over, which clears any earlier value.
            GetOfficialBillingReceipt info = gson.fromJson(object.toString(), GetOfficialBillingReceipt.class);
            order = info.order;
            packageName = info.packageName;
            productId = info.productId;
            purchaseTime = info.purchaseTime;
            purchaseToken = info.purchaseToken;
            purchaseState = info.purchaseState;
            acknowledged = info.acknowledged;
            autoRenewing = info.autoRenewing;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



}
