/*
 * Reads an update-check reply: the list of update entries as AppDownloadInfo, optional
 * camera-update and terms objects mapped by Gson, and a count under CheckNewCPInfo. parsingData
 * fills these from the first data element, and the getters either filter the stored list by
 * category or return the parsed objects.
 */
package com.tortafen.model;

import app.download.AppDownloadInfo;
import app.json.JsonResponse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResult extends JsonResponse {
    String requestKey;
    private ArrayList updateItems;
    private TermsInfo terms;

    public UpdateResult(String jsonString) {
        super(jsonString);
        // The raw JSON text is also kept, so isKeyMissing reports whether the result was built
        // from null.
        requestKey = jsonString;
    }

    /**
     * Returns null before any parse, unlike getUpdateItems.
     */
    public ArrayList getUpdatesByTypeOne() {
        return filterByType(updateItems, 1);
    }

    /**
     * Returns null for a null list; otherwise a new list of the non-null entries whose category
     * equals type, with each element cast to AppDownloadInfo.
     */
    ArrayList filterByType(ArrayList sourceList, int type) {
        if (sourceList == null)
            return null;

        ArrayList filteredList = new ArrayList();

        Iterator iterator = sourceList.iterator();
        while (iterator.hasNext()) {
            AppDownloadInfo info = (AppDownloadInfo) iterator.next();
            if (info != null && info.category == type)
                filteredList.add(info);

        }
        return filteredList;
    }


    /** Every item of the last parse, any category; empty before a parse. */
    public ArrayList<AppDownloadInfo> getUpdateItems() {
        return updateItems == null ? new ArrayList<>() : updateItems;
    }

    public ArrayList<AppDownloadInfo> getUpdatesByTypeZero() {
        return filterByType(updateItems, 0);
    }

    public TermsInfo getTerms() {
        return this.terms;
    }

    public boolean isKeyMissing() {
        return requestKey == null;
    }

    private int checkNewCpCount;

    @Override
    public void parsingData(JSONArray jArray) {
        try {
            if (jArray == null || jArray.length() <= 0)
                return;
            JSONObject dataObject = jArray.getJSONObject(0);
            JSONObject clientUpdateObject;
            // The update entries sit in the first element of the ClientUpdate array when that key
            // holds a value; otherwise they are read straight from the data object.
            if (!dataObject.isNull("ClientUpdate")) {
                JSONArray updatesArray = dataObject.getJSONArray("ClientUpdate");
                clientUpdateObject = updatesArray.getJSONObject(0);
            } else clientUpdateObject = dataObject;

            JSONObject cameraUpdateObject = dataObject.optJSONObject("CameraDailyUpdate");

            // Absent sections reset cameraDailyUpdate and terms to null, so values from an earlier
            // parse do not linger.
            if (cameraUpdateObject != null) {
                this.cameraDailyUpdate = new Gson().fromJson(cameraUpdateObject.toString(), CameraDailyUpdate.class);

            } else {
                this.cameraDailyUpdate = null;
            }

            JSONObject termsObject = dataObject.optJSONObject("Terms");

            if (termsObject != null) {
                this.terms = new Gson().fromJson(termsObject.toString(), TermsInfo.class);
            } else {
                this.terms = null;
            }

            // A fresh list replaces the old one at each parse that gets this far; if a later step
            // throws, it holds only the entries added before that point.
            updateItems = new ArrayList();

            if (!clientUpdateObject.isNull("NaviKingUpdate")) {
                JSONArray updateItemsArray = clientUpdateObject.getJSONArray("NaviKingUpdate");
                for (int i = 0; i < updateItemsArray.length(); i++) {
                    JSONObject itemInfo = (JSONObject) updateItemsArray.get(i);

                    // Empty entry objects are skipped.
                    if (itemInfo.length() != 0)
                        updateItems.add(new AppDownloadInfo(itemInfo));
                }
            }
            // Defaults to 0 when the key is missing.
            checkNewCpCount = dataObject.optInt("CheckNewCPInfo", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until a parse finds CameraDailyUpdate.
     */
    public CameraDailyUpdate cameraDailyUpdate;

    /**
     * Gson fills version and url from the reply's keys of the same names.
     */
    public class CameraDailyUpdate {
        @SerializedName("version")
        long version;

        public String getUrl() {
            return url;
        }

        @SerializedName("url")
        String url;

        public long getVersion() {
            return version;
        }
    }

    /**
     * Gson fills these URL fields and the version string from the Terms object's keys.
     */
    public static class TermsInfo {
        @SerializedName("privacyPolicyUrl")
        private String privacyPolicyUrl;

        @SerializedName("navikingTermsUrl")
        private String navikingTermsUrl;


        public String getAltavoTermsUrl() {
            return altavoTermsUrl;
        }

        @SerializedName("altavoTermsUrl")
        private String altavoTermsUrl;

        public String getNaviKingTermsUrl() {
            return navikingTermsUrl;
        }

        public String getPrivacyPolicyUrl() {
            return privacyPolicyUrl;
        }

        public String getTermsVersion() {
            return termsVersion;
        }

        @SerializedName("version")
        private String termsVersion;
    }
}
