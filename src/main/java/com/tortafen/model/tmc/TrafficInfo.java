/*
 * Parses one traffic response into several lookup tables: road speeds, a camera list, city message
 * boards, virtual message boards, notes, road events, city events and accident-prone spots.
 * parsingData hands the array to parseTrafficData, which reads only the first element and fills
 * one map or list per section key, with each entry type parsing its own JSON object. A section
 * absent from the input leaves its field as before (null on a new object), except notes and
 * accident-prone spots, which are always replaced by a possibly empty map.
 */
package com.tortafen.model.tmc;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponse;

public class TrafficInfo extends JsonResponse {

    // 路段流量
    private HashMap roadSpeedMap;

    // 即時影像
    private ArrayList cctvList;

    // 城市電子字幕看板
    private HashMap cityCmsMap;

    // 事件
    private HashMap noteMap;

    // 事件
    private HashMap noteRoadMap;

    // 城市事件
    private HashMap cityEventMap;

    // 事故好發點
    private HashMap accidentProneMap;

    public TrafficInfo(String data) {
        super(data);
    }

    // 路段流量
    public HashMap<Integer, RoadSpeed> getRoadSpeedMap() {
        // The raw map is returned under the declared generic type without a check. Keys are road
        // ids, and only the last record for each road id is kept.
        return roadSpeedMap;
    }

    // 即時影像
    public ArrayList<CameraInfo> getCctvList() {
        // Cameras are kept in input order, with no de-duplication.
        return cctvList;
    }

    // 城市電子字幕看板
    public HashMap<Integer, CityCmsInfo> getCityCmsMap() {
        return cityCmsMap;
    }

    // 城市事件
    public HashMap<Integer, CityEventInfo> getCityEventMap() {
        // Keys are absolute road ids, so events on roads -15 and 15 share one slot.
        return cityEventMap;
    }

    /**
     * Values are TmcJamInfo records keyed by road id. The map is never null once a parse has
     * reached the end of parseTrafficData.
     */
    public HashMap<Integer, TmcJamInfo> getAccidentProneMap() {
        return accidentProneMap;
    }


    @Override
    public void parsingData(JSONArray data) {

        // Null data is ignored here, and empty data returns inside parseTrafficData.
        if (data == null)
            return;

        // A JSONException stops parsing at the failing record. Sections parsed before it keep
        // their new maps, sections after it keep their old values, and the section being parsed
        // keeps the entries added so far.
        try {
            parseTrafficData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires element 0 to be an object and lets any record constructor's JSONException escape to
     * the caller.
     */
    public void parseTrafficData(JSONArray data) throws JSONException {

        if (data == null || data.length() == 0)
            return;

        // optJSONObject returns null instead of throwing when element 0 is not an object, so such
        // data changes nothing.
        JSONObject json = data.optJSONObject(0);
        if (json != null) {
            // 路段流量
            JSONArray roadJson = json.optJSONArray("View_RoadSpeed");
            if (roadJson != null) {
                // A new map replaces the old one only when this key is present; if the section is
                // absent, the previous map stays.
                roadSpeedMap = new HashMap();
                for (int i = 0; i < roadJson.length(); i++) {
                    RoadSpeed roadSpeed = new RoadSpeed(roadJson.getJSONObject(i));
                    Integer roadId = roadSpeed.getRoadId();
                    // Duplicate road ids overwrite, so the last record for a road wins.
                    roadSpeedMap.put(roadId, roadSpeed);
                }
            }

            // 即時影像
            JSONArray cctvJson = json.optJSONArray("GetCCTVByRoadID");
            if (cctvJson != null) {
                cctvList = new ArrayList();
                for (int i = 0; i < cctvJson.length(); i++) {
                    CameraInfo cctvInfo = new CameraInfo(cctvJson.getJSONObject(i));
                    cctvList.add(cctvInfo);
                }
            }

            // 城市電子字幕看板
            JSONArray cityCMSJson = json.optJSONArray("DT_CityCMS");
            if (cityCMSJson != null) {
                cityCmsMap = new HashMap();
                for (int i = 0; i < cityCMSJson.length(); i++) {
                    CityCmsInfo cityCmsInfo = new CityCmsInfo(cityCMSJson.getJSONObject(i));
                    Integer roadId = cityCmsInfo.getRoadId();
                    cityCmsMap.put(roadId, cityCmsInfo);
                }
            }

            // 虛擬電子看板
            JSONArray virtualCmsJson = json.optJSONArray("DT_VirtualCMS");
            if (virtualCmsJson != null) {
                virtualCmsMap = new HashMap();
                for (int i = 0; i < virtualCmsJson.length(); i++) {
                    // TmcMessage.fromJson takes the element re-serialized as a string.
                    TmcMessage message = TmcMessage.fromJson(virtualCmsJson.getJSONObject(i).toString());
                    // Keyed by the message's default time plus its position, so every message
                    // is kept.
                    String timeKey = message.getDefaultTime() + "#" + i;
                    // For a message at index 2 with default time T, the key is "T#2".
                    virtualCmsMap.put(timeKey, message);
                }
            }

            // 事件
            noteMap = parseNotes(json);

            // 事件
            JSONArray noteRoad = json.optJSONArray("Note_Road");
            if (noteRoad != null) {
                noteRoadMap = new HashMap();
                for (int i = 0; i < noteRoad.length(); i++) {
                    RoadEvent event = new RoadEvent(noteRoad.getJSONObject(i));
                    // The road id is read directly from the event's roadId field, and a later
                    // event on the same road overwrites the earlier one.
                    Integer roadId = event.roadId;
                    noteRoadMap.put(roadId, event);
                }
            }

            // 城市事件
            JSONArray cityEventList = json.optJSONArray("DT_CityEvent");
            if (cityEventList != null) {
                cityEventMap = new HashMap();
                for (int i = 0; i < cityEventList.length(); i++) {
                    TmcEvent cityEvent = new CityEventInfo(cityEventList.getJSONObject(i));
                    // Math.abs folds negative road ids onto positive ones, so -15 and 15 both key
                    // to 15 and the later record wins.
                    Integer roadId = Math.abs(cityEvent.getRoadId());
                    cityEventMap.put(roadId, cityEvent);
                }
            }

            // 事故好發點
            accidentProneMap = parseAccidentProne(json);
        }

    }

    /**
     * Returns a fresh map keyed by road id; when records repeat a road id, only the last one is
     * kept.
     */
    HashMap parseAccidentProne(JSONObject json) throws JSONException {
        HashMap accidentProneMap = new HashMap();
        JSONArray jsonpluser = json.optJSONArray("DT_AccidentProne");
        if (null != jsonpluser) {
            for (int i = 0; i < jsonpluser.length(); i++) {
                TmcEvent accidentProne = new TmcJamInfo(jsonpluser.getJSONObject(i));
                accidentProneMap.put(accidentProne.getRoadId(), accidentProne);
            }
        }
        return accidentProneMap;
    }

    /**
     * Returns a fresh map keyed by note id; when notes repeat an id, only the last one is kept.
     */
    HashMap parseNotes(JSONObject json) throws JSONException {
        JSONArray jsonpluser = json.optJSONArray("Note");
        HashMap noteMap = new HashMap();
        if (null != jsonpluser) {
            for (int i = 0; i < jsonpluser.length(); i++) {
                TrafficNote loneNote = new TrafficNote(jsonpluser.getJSONObject(i));
                noteMap.put(loneNote.getNoteId(), loneNote);
            }
        }
        return noteMap;
    }

    // 虛擬電子看板
    private HashMap virtualCmsMap;

    /**
     * Returns the same constant string for any context passed in.
     */
    public static String getExpiryDate(Context context){
        return "2099-01-11";
    }
}
