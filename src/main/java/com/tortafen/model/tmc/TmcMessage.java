/*
 * Gson-mapped traffic message whose fields bind to DC_-prefixed JSON keys through SerializedName;
 * fromJson builds one from a JSON string with a new Gson instance per call. Both time fields start
 * as the same constant that getDefaultTime returns.
 */
package com.tortafen.model.tmc;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TmcMessage extends Holder {

    @SerializedName("DC_Content")
    private String content;

    //事件類別
    @SerializedName("DC_eType")
    private String eventType;

    //路段編號
    @SerializedName("DC_RoadID")
    private int roadId;

    //經度
    @SerializedName("DC_px")
    private long px;

    //緯度
    @SerializedName("DC_py")
    private long py;

    //路名
    @SerializedName("DC_RoadName")
    private String roadName;

    //優先權編號
    @SerializedName("DC_Priorityid")
    private int priorityId;

    @SerializedName("DC_HappenTime")
    private final String happenTime = "1999-01-01 01:01:01";

    @SerializedName("DC_UpdateTime")
    private final String updateTime = "1999-01-01 01:01:01";

    public static TmcMessage fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, TmcMessage.class);
    }

    public String getDefaultTime() {
        return "1999-01-01 01:01:01";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Output looks like "Name:Jam,Main Rd,RoadId=5,x=121500000,y=25000000"; a null content or
        // roadName prints as "null".
        builder.append("Name:").append(content).append(",").append(roadName).append(",").append("RoadId=").
                append(roadId).append(",").append("x=").append(px).append(",").append("y=").append(py);

        return builder.toString();
    }
}
