package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

/**
 * Body of checkMapVersion: the device id, the installed map version and the app version, under
 * the keys the client-update request uses for them.
 */
public class MapVersionRequest extends ApiResult {

    @SerializedName("HardwareID")
    private final String deviceId;

    @SerializedName("MapVersion")
    private final String mapVersion;

    @SerializedName("ProgramVersion")
    private final String appVersion;

    public MapVersionRequest(String deviceId, String mapVersion, String appVersion) {
        this.deviceId = deviceId;
        this.mapVersion = mapVersion;
        this.appVersion = appVersion;
    }

    @Override
    public String getJSONResult() {
        return new Gson().toJson(this);
    }
}
