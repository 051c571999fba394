package app.address;

import android.content.Context;

import com.tortafen.utility.NaviSettingsJson;

import app.json.ApiResult;

/**
 * 設定資訊請求物件
 *
 * <p>包含序列化的設定資訊 JSON 字串。</p>
 * <p>繼承 ApiResult，直接返回設定 JSON 字串作為結果。</p>
 */
public class DeviceInfoRequest extends ApiResult {

    private final String result;


    /**
     * 建立設定資訊請求
     *
     * @param result 設定 JSON 字串
     */
    public DeviceInfoRequest(String result) {
        this.result = result;
    }

    /**
     * Reads the settings JSON at call time and passes singleSet through unchanged.
     */
    public static DeviceInfoRequest create(Context context, boolean singleSet) {
        String retVal = NaviSettingsJson.getSettingsJsonOrEmpty(context, singleSet);

        return new DeviceInfoRequest(retVal);
    }

    @Override
    public String getJSONResult() {
        // Returns the stored string exactly as given, without Gson or any JSON building.
        return result;
    }
}
