/*
 * Maps the first element of a response array onto a PurchaseInfo with Gson and keeps the result
 * for getGetSubscriptionInfo.
 */
package com.tortafen.model.subscription;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

import app.account.billing.PurchaseInfo;

@Keep
public class GetSubscriptionResult extends JsonResponse {

    private PurchaseInfo mGetSubscriptionInfo;

    public GetSubscriptionResult(String data) {
        super(data);
    }

    public PurchaseInfo getGetSubscriptionInfo() {
        return mGetSubscriptionInfo;
    }

    @Override
    public void parsingData(JSONArray data) {

        // With null or empty data the stored info stays as it was, null on a new object, so
        // callers must handle null.
        if (data == null || data.length() == 0)
            return;

        try {
            JSONObject object = data.getJSONObject(0);
            Gson gson = new Gson();
            // A new Gson is built per call, and fields are matched by PurchaseInfo's own names or
            // annotations.
            mGetSubscriptionInfo = gson.fromJson(object.toString(), PurchaseInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
