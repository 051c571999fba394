package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

/**
 * Body of GetOnlineCPInfo: a keyword and the position in degrees scaled to integer millionths.
 */
public class CouponRequest extends ApiResult {

    @SerializedName("keyword")
    private final String keyword;

    @SerializedName("lat")
    private final int lat;

    @SerializedName("lon")
    private final int lon;

    public CouponRequest(String keyword, int lat, int lon) {
        this.keyword = keyword;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public String getJSONResult() {
        return new Gson().toJson(this);
    }
}
