/*
 * Turns an integer id into a decimal string and serializes itself with Gson, where the value
 * appears under the key Camera_ID.
 */
package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

public class CameraIdResult extends ApiResult {
	public CameraIdResult(int id) {
		cameraId = toCameraId(id);
	}

	@SerializedName("Camera_ID")
	private final String cameraId;

	private String toCameraId(int id) {
		try {
			return String.valueOf(id);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "-1";
		}
	}

	@Override
	public String getJSONResult() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
