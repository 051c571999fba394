package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

/**
 * Body of GetCPContentByCPID: the custom placement id and the position as text (empty strings
 * when the caller has no position).
 */
public class CpContentRequest extends ApiResult {

    @SerializedName("cpid")
    private final String customPlacementId;

    @SerializedName("lat")
    private final String lat;

    @SerializedName("lon")
    private final String lon;

    public CpContentRequest(String customPlacementId, String lat, String lon) {
        this.customPlacementId = customPlacementId;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public String getJSONResult() {
        return new Gson().toJson(this);
    }
}
