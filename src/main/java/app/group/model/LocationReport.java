/*
 * Carries one position report and turns it into JSON with a default Gson, using each field's
 * serialized name as its key.
 */
package app.group.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

public final class LocationReport extends ApiResult {
    @Expose
    @SerializedName("lat")
    private Double latitude;
    @Expose
    @SerializedName("lon")
    private Double longitude;
    @Expose
    @SerializedName("speed")
    private Integer speed;
    /**
     * The JSON key is "angel", so renaming this field leaves the key unchanged.
     */
    @Expose
    @SerializedName("angel")
    private Integer angle;
    @Expose
    @SerializedName("dataTime")
    private Integer dataTime;

    public LocationReport() {
    }

    public LocationReport(Double latitude, Double longitude, Integer speed, Integer angle, Integer dataTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.angle = angle;
        this.dataTime = dataTime;
    }

    @Override
    public String getJSONResult() {
        // A default Gson leaves out null fields, so a report from the no-argument constructor
        // carries none of these five keys.
        return new Gson().toJson(this);
    }
}
