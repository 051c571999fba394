/*
 * Builds a road query that Gson serializes with a comma-joined RoadID string and three update
 * timestamps. Each timestamp falls back to one fixed default when its argument is null.
 */
package app.address;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.json.ApiResult;

/**
 * 道路查詢請求物件
 *
 * <p>包含筆記、事故與交通事件的更新時間。</p>
 * <p>RoadID 為道路識別碼，多個時以逗號分隔。</p>
 * <p>繼承 ApiResult，以 Gson 序列化為 JSON。</p>
 */
public class RoadRequest extends ApiResult {

    @SerializedName("Note_UDT")
    private String mNote_UDT;
    @SerializedName("Acc_UDT")
    private String mAcc_UDT;
    @SerializedName("Event_UDT")
    private String mEvent_UDT;

    @SerializedName("RoadID")
    private final String mRoadId;

    /**
     * 建立道路查詢請求
     * <p>RoadID 陣列會轉換為逗號分隔的字串</p>
     * <p>若時間戳記為 null 則使用預設值</p>
     *
     * @param roadIds 道路 ID 陣列
     * @param note_UDT 筆記更新時間戳記（null 則使用預設值："2014-01-01 01:01:01"）
     * @param acc_UDT 事故更新時間戳記（null 則使用預設值："2014-01-01 01:01:01"）
     * @param event_UDT 事件更新時間戳記（null 則使用預設值："2014-01-01 01:01:01"）
     */
    public RoadRequest(int[] roadIds, String note_UDT, String acc_UDT, String event_UDT) {
        // Defaults are set first and then overwritten only by non-null arguments, so an empty
        // string still replaces the default.
        mNote_UDT = "2014-01-01 01:01:01";
        mAcc_UDT = "2014-01-01 01:01:01";
        mEvent_UDT = "2014-01-01 01:01:01";
        // This runs before the timestamp checks, and the array must be non-null because roadIds
        // reads its length.
        mRoadId = roadIds(roadIds);
        if (note_UDT != null) {
            mNote_UDT = note_UDT;
        }
        if (acc_UDT != null) {
            mAcc_UDT = acc_UDT;
        }
        if (event_UDT != null) {
            mEvent_UDT = event_UDT;
        }
    }

    /**
     * Joins the ids with commas and no trailing comma; for example, {12, 7, 30} gives "12,7,30",
     * and an empty array gives an empty string.
     */
    private String roadIds(int[] ids) {
        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i != ids.length - 1) {
                idsBuilder.append(ids[i]);
                idsBuilder.append(",");
            } else {
                idsBuilder.append(ids[i]);
            }
        }
        return idsBuilder.toString();
    }

    @Override
    public String getJSONResult() {
        return new Gson().toJson(this);
    }
}
