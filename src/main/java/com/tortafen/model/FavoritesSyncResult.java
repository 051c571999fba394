package com.tortafen.model;

import com.tortafen.utility.AppConfig;

import app.json.JsonResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class representing result of favorites sync.
 *
 */
public class FavoritesSyncResult extends JsonResponse {
    public static final boolean DEBUG = AppConfig.debugFlag;
    private static final String SYNC_RESULT_PATH = AppConfig.favoritePrefix + "NaviKingFavoritesSyncResult";

    private int version;
    private int serverLastSyncUtc;
    private JSONArray updateList;
    private JSONArray allFavorites;
    private JSONObject doneInfo;
    private JSONObject oldFavoritesInfo;

    private boolean replaceAll;//是否完全覆蓋
    private boolean oldVersion;//是否舊的 API 版本

    public FavoritesSyncResult(String jsonString) {
        super(jsonString);
    }

    public JSONArray getAllFavorites(){
        return allFavorites;
    }

    /**
     * An empty array is returned when "done" is missing or empty. It can still be null when "done"
     * has no "delete" array.
     */
    public JSONArray getDeleteItems(){
        if( doneInfo != null && doneInfo.length() > 0 ){
            return doneInfo.optJSONArray("delete");
        }
        return new JSONArray();
    }

    public int getServerLastSyncUtc(){
        return serverLastSyncUtc;
    }

    /**
     * Get the number of old favorites site. Return 0 if not exist.
     * <br>This is called after parsing this result.
     * @return the number of old favorites site
     */
    public int getOldFavoritesCount(){
        if( oldFavoritesInfo == null ){
            //we may not get 'old_favorites_info' if no old favorites.
            return 0;
        }
        // isNull covers both a missing key and a JSON null. If the value cannot be read as an int,
        // the exception is printed and 0 is returned.
        if( !oldFavoritesInfo.isNull("count") ){
            try {
                return oldFavoritesInfo.getInt("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Get last upload time of old favorites site.<br>
     * Return 0 if not exist.
     * <br>This is called after parsing this result.
     * @return last upload time of old favorites site
     */
    public long getOldFavoritesLastUploadTime(){
        if( oldFavoritesInfo == null ){
            //we may not get 'old_favorites_info' if no old favorites.
            return 0;
        }
        // optLong gives 0 when "lastuploadtime" is missing or cannot be read as a number.
        return oldFavoritesInfo.optLong("lastuploadtime");
    }

    public int getVersion(){
        return version;
    }

    public JSONArray getUpdateList(){
        return updateList;
    }

    /**
     * Same rules as getDeleteItems, but for the "update" array.
     */
    public JSONArray getUpdateItems(){
        if( doneInfo != null && doneInfo.length() > 0 ){
            return doneInfo.optJSONArray("update");
        }
        return new JSONArray();
    }


    /**
     * Only the first array element is read. Missing ints default to 0, and missing arrays or
     * objects stay null.
     */
    @Override
    public void parsingData(JSONArray jArray) {
        try {
            if (jArray == null || jArray.length() <= 0)
                return;

            JSONObject rootObject = jArray.getJSONObject(0);

            if (rootObject == null) {
                return;
            }

            version = rootObject.optInt("version");
            serverLastSyncUtc = rootObject.optInt("server_last_sync_utc");
            updateList = rootObject.optJSONArray("update");
            allFavorites = rootObject.optJSONArray("all_favorites");
            doneInfo = rootObject.optJSONObject("done");
            oldFavoritesInfo = rootObject.optJSONObject("old_favorites_info");

            JSONObject flagsObject = rootObject.optJSONObject("flag");

            // When "flag" is absent, both flags keep their previous values, which start as false.
            if (flagsObject != null) {
                replaceAll = flagsObject.optBoolean("replace_all");
                oldVersion = flagsObject.optBoolean("old_version");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isReplaceAll() {
        return replaceAll;
    }

    public boolean isOldVersion() {
        return oldVersion;
    }
}
