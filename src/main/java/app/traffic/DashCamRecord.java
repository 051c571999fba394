/*
 * Describes one dash-cam record with url, image, type and record-time fields keyed by their JSON
 * names, and builds one from a response string through ResponseParser.
 */
package app.traffic;

import app.json.JsonResponse;
import app.json.ResponseParser;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class DashCamRecord extends JsonResponse {
    @SerializedName("DC_Url")
    private String dcUrl;
    @SerializedName("DC_Image")
    private String dcImage;
    @SerializedName("DC_Type")
    private String dcType;
    @SerializedName("DC_RecordTime")
    private String dcRecordTime;


    public static DashCamRecord parse(String response) {
        ResponseParser responseParser = new ResponseParser(response);

        // The cast throws ClassCastException if parse returns another type.
        return (DashCamRecord) responseParser.parse(DashCamRecord.class);
    }

    @Override
    public void parsingData(JSONArray jsonResponse) {

    }
}
