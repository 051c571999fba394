/*
 * A plain data holder for a planned point of interest, with public fields read and written
 * directly; the constructor sets the defaults.
 */
package com.tortafen.model;

public class RoutePlanSummary {
    public String poiName, poiImageName, poiPhotoPath, categoryName;
    public String phoneNumber, location;
    public String bufferString, region;
    public String tags;
    public int basicOption, poiImageId, bufferIndex;
    public String uuid;
    public int extraOption, useFrequency, cRoad;

    public double lat = 0;
    public double lon = 0;

    public int version = 0;
    public int distanceBand = 0;
    public long serverUpdateTime = 0;
    public long updateTime = 0;

    /**
     * Set to the creation time, in milliseconds since the epoch, when the object is built.
     */
    public long createTime = System.currentTimeMillis();

    public RoutePlanSummary() {
        useFrequency = 0;
        uuid = "";
        basicOption = 0;
        poiImageId = -1;
        bufferIndex = -1;
        region = "";
        serverUpdateTime = 0;
        updateTime = 0;
        extraOption = 0;
        cRoad = 0;

        // tags starts as the text of an empty JSON array, not as an empty string.
        tags = "[]";
    }
}
