package app.traffic;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponse;

/**
 * Reply of SpeedFusionAllNaviTimeLevel: the VD info (the data's update time in milliseconds, 0 when
 * missing) and the speed and time-level data, each a base64 protobuf text. A missing key leaves
 * the text null.
 */
public class SpeedFusionTimeLevelResult extends JsonResponse {

    private long vdInfo;
    private String speedPbf;
    private String timeLevelPbf;

    public SpeedFusionTimeLevelResult(String jsonData) {
        super(jsonData);
    }

    public long getVdInfo() {
        return vdInfo;
    }

    public String getSpeedPbf() {
        return speedPbf;
    }

    public String getTimeLevelPbf() {
        return timeLevelPbf;
    }

    @Override
    public void parsingData(JSONArray dataArray) {
        JSONObject data = dataArray != null ? dataArray.optJSONObject(0) : null;
        if (data == null) {
            return;
        }
        vdInfo = data.optLong("vdinfo");
        speedPbf = data.isNull("speedpbf") ? null : data.optString("speedpbf");
        timeLevelPbf = data.isNull("timelevelpbf") ? null : data.optString("timelevelpbf");
    }
}
