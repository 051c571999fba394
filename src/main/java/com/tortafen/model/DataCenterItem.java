/*
 * Holds one data-center entry read by ResponseParser, with SerializedName mapping the DC_ reply
 * keys onto its fields.
 */
package com.tortafen.model;

import app.json.JsonResponse;
import app.json.ResponseParser;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class DataCenterItem extends JsonResponse {
    @SerializedName("DC_Type")
    private final int dcType = -1;

    @SerializedName("DC_RecordTime")
    private final String dcRecordTime = "";

    @SerializedName("DC_Image")
    private String dcImage;

    public String getDcUrl() {
        return dcUrl;
    }

    @SerializedName("DC_Url")
    private String dcUrl;

    /**
     * Casts the parser's result to DataCenterItem, so the parser must return an instance of the
     * class it is given.
     */
    public static DataCenterItem fromJson(String jsonString) {
        ResponseParser responseParser = new ResponseParser(jsonString);
        DataCenterItem item = (DataCenterItem) responseParser.parse(DataCenterItem.class);
        return item;
    }

    @Override
    public void parsingData(JSONArray jArray) {

    }
}
