/*
 * Turns a JSON array of camera objects into a list of CameraItem values, mapping each object's
 * fields by their SerializedName keys through Gson. parsingData fills the list that getCameras
 * returns.
 */
package app.traffic;

import app.json.JsonResponse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraListResponse extends JsonResponse {
    private ArrayList<CameraItem> cameras; // set by parsingData, which the super constructor calls before field initializers run


    public CameraListResponse(String response) {
        super(response);
    }

    @Override
    public void parsingData(JSONArray jsonCameras) {
        // A fresh list is made on every call, so the result is never null after parsingData runs
        // and earlier entries are dropped.
        cameras = new ArrayList<>();
        // A null array counts as zero rows and gives an empty list.
        int cameraCount = (null == jsonCameras ? 0 : jsonCameras.length());

        for(int row = 0; row < cameraCount; row++) {
            try {
                Gson gson = new Gson();
                // A row that is not a JSON object throws JSONException, which is printed, and the
                // row is skipped, so the list can be shorter than the array.
                JSONObject jsonObject = jsonCameras.getJSONObject(row);
                CameraItem camera = gson.fromJson(jsonObject.toString(), CameraItem.class);

                cameras.add(camera);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class CameraItem {
        @SerializedName("Camera_ID")
        private int cameraId;
        @SerializedName("Camera_Name")
        private String cameraName;
        @SerializedName("Lat")
        private float lat;
        @SerializedName("Lon")
        private float lon;
        @SerializedName("DC_Url")
        private String url;
        @SerializedName("DC_Image")
        private String image;
        @SerializedName("DC_Type")
        private String type;
        @SerializedName("DC_RecordTime")
        private String recordTime;


        public int getCameraId() {
            return cameraId;
        }

        public String getCameraName() {
            return cameraName;
        }

        public String getUrl() {
            return url;
        }
    }

    public ArrayList<CameraItem> getCameras() {
        return cameras;
    }
}
