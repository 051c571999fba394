/*
 * Turns a reply into a list of ChargingData, one for each entry of the "chargingInfo" array inside
 * the first data element.
 */
package com.tortafen.model;

import app.json.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChargingInfoResult extends JsonResponse {

   private List chargingList;

   public ChargingInfoResult(String source) {
      super(source);
   }

   /**
    * Null until a parsingData call completes; once one does, this is never null.
    */
   public final List getChargingList() {
      return this.chargingList;
   }

   @Override
   public void parsingData(JSONArray jArray) throws JSONException {

      List list;
      // A null array yields an empty list rather than null.
      if (jArray == null) {
         list = kotlin.collections.CollectionsKt.emptyList();
      } else {
         list = new ArrayList();
         // An empty array makes getJSONObject(0) throw, and the JSONException leaves this method,
         // so chargingList keeps its old value.
         JSONArray chargings = jArray.getJSONObject(0).optJSONArray("chargingInfo");

         if (chargings != null) {
            JSONObject chargingObject;
            int iLength = chargings.length();
            for (int index = 0; index < iLength; ++index) {
               chargingObject = chargings.getJSONObject(index);
               // Missing keys fall back to the opt defaults: "" for the strings and 0 for
               // connector_num.
               String ukcode = chargingObject.optString("ukcode");
               int connectorNum = chargingObject.optInt("connector_num");
               String costInfo = chargingObject.optString("cost_info");
               String maxElectricPower = chargingObject.optString("max_electric_power");
               list.add(new ChargingData(ukcode, connectorNum, costInfo, maxElectricPower));
            }
         }
      }

      this.chargingList = list;
   }
}
