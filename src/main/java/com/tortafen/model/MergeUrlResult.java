/*
 * Reads the "mergeUrl" string from the first element of a reply's data array and exposes it
 * through getMergeUrl.
 */
package com.tortafen.model;

import app.json.JsonResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MergeUrlResult extends JsonResponse {
   private String mergeUrl;

   @Override
   public void parsingData(JSONArray jArray) {
      if (jArray != null) {
         if (jArray.length() != 0) {
            try {
               JSONObject rootObject = jArray.getJSONObject(0);
               if (rootObject != null) {
                  // optString yields "" when the key is absent; a null or empty array leaves
                  // mergeUrl null.
                  this.mergeUrl = rootObject.optString("mergeUrl");
                  return;
               }
            } catch (JSONException e) {
                e.printStackTrace();
            }
         }

      }
   }

   public MergeUrlResult(String source) {
      super(source);
   }

   public final String getMergeUrl() {
      return this.mergeUrl;
   }
}
