package app.parse;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponse;
import com.tortafen.utility.DistanceFormatter;

public final class DataParser extends JsonResponse {
   private String data;
   private JSONArray jsonArray;

   public final String getData() {
      return this.data;
   }

   @Override
   public void parsingData(JSONArray data) {
      // A null or empty array leaves both fields unchanged.
      if (data != null && data.length() != 0) {
         this.jsonArray = data;
         JSONObject jsonObject = data.optJSONObject(0);
         String data1 = null;
         if (jsonObject != null) {
            String str = jsonObject.optString("data");
            if (str != null) {
               // A missing or blank "data" value is stored as null, never as an empty string.
               if (!DistanceFormatter.isBlank((String)str)) {
                  data1 = str;
               }
            }
         }

         this.data = data1;
      }

   }

   public DataParser(String rawData) {
      super(rawData);
   }
}
