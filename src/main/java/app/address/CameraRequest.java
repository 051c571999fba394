package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

/**
 * 測速照相資料請求物件
 *
 * <p>透過 Camera ID 識別。</p>
 * <p>繼承 ApiResult，以 Gson 序列化為 JSON。</p>
 */
public class CameraRequest extends ApiResult {

    @SerializedName("Camera_ID")
    private final String mCameraId;

    /**
     * 建立測速照相資料查詢請求
     *
     * @param cameraId 測速照相 ID
     */
    public CameraRequest(String cameraId) {
        mCameraId = cameraId;
    }

    /**
     * 取得測速照相 ID
     *
     * @return 測速照相 ID
     */
    public String getCameraId() {
        return mCameraId;
    }

    @Override
    public String getJSONResult() {
        // Serialized as the declared CameraRequest type. A null camera ID drops the "Camera_ID"
        // key, because Gson skips nulls by default.
        return new Gson().toJson(this, CameraRequest.class);
    }

}
