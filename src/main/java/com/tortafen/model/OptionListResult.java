/*
 * Splits a reply's first data element into its option sections: the last-favorites check, the two
 * download option objects and the plan list.
 */
package com.tortafen.model;

import app.json.JsonResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionListResult extends JsonResponse {
    private final String resultName = "BackupSettingValueResult";

    public OptionListResult(String source) {
        super(source);
    }

    /**
     * The whole first element of the last parse.
     */
    private JSONObject rootObject;

    private JSONObject lastFavoritesInfo;

    public JSONObject getHacDownloadOptions() {
        return hacDownloadOptions;
    }

    private JSONArray planList;

    public JSONObject getDownloadOptions() {
        return downloadOptions;
    }

    private JSONObject hacDownloadOptions;
    private JSONObject downloadOptions;

    @Override
    public void parsingData(JSONArray jArray) {
        try {
            // A null or empty array returns at once and keeps every section from any earlier
            // parse.
            if (jArray == null || jArray.length() <= 0)
                return;
            rootObject = jArray.getJSONObject(0);

            if (rootObject == null) {
                return;
            }

            // Each opt call gives null when its key is missing or holds another type, so
            // getDownloadOptions and getHacDownloadOptions may return null.
            this.lastFavoritesInfo = rootObject.optJSONObject("CheckLastFavorites");
            this.downloadOptions = rootObject.optJSONObject("NaviKingOption_Download");
            this.hacDownloadOptions = rootObject.optJSONObject("NaviKingOption_HAC_Download");
            this.planList = rootObject.optJSONArray("GetPlanList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
