package com.tortafen.model;

public class RoutePlanSummary {
    public String name, nameText, roadName, title;
    public String soundFile, type;
    public String guideText, speakText;
    public String jsonPayload;
    public int sequence, lastIdx, targetIdx;
    public String tag;
    public int flags, errorCode, status;

    public double lat = 0;
    public double lng = 0;

    public int repeatCount = 0;
    public int distanceBand = 0;
    public long startTime = 0;
    public long endTime = 0;

    /**
     * Set when the object is built, not when it is filled in.
     */
    public long createdTime = System.currentTimeMillis();

    public RoutePlanSummary() {
        errorCode = 0;
        tag = "";
        sequence = 0;
        // A value of -1 marks these indexes as not yet assigned.
        lastIdx = -1;
        targetIdx = -1;
        speakText = "";
        startTime = 0;
        endTime = 0;
        flags = 0;
        status = 0;

        // An empty JSON array rather than null.
        jsonPayload = "[]";
    }
}
