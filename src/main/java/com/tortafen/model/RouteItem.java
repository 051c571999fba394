/*
 * Extends the engine's route item with the trip state of one road segment: travelled and total
 * distances, time spent, speed and congestion, the range of raw route points it covers, and
 * attached traffic info. Distances start at -1 as an unset mark. addDistance builds them up,
 * isMostlyCovered checks what share was driven, and computeSpeed turns the driven distance and
 * time into km/h. resetDistances returns the distance state to unset, and clone gives a shallow
 * copy.
 */
package com.tortafen.model;

import android.content.Context;
import android.text.TextUtils;

import com.tortafen.engine.num.RouteTurn;
import com.tortafen.engine.struct.ROUTE_ITEM;
import com.tortafen.model.tmc.CityCmsInfo;
import com.tortafen.model.tmc.CityEventInfo;
import com.tortafen.model.tmc.TmcJamInfo;
import com.tortafen.navi.RouteInfo;
import com.tortafen.naviking.telemetrics.R;

import java.util.ArrayList;

/**
 * 將 ROUTE_ITEM 與部分 tmc 資訊結合成物件
 *
 */
public class RouteItem extends ROUTE_ITEM implements Cloneable {

    /**
     * 區分第幾個Item
     * <p/>
     * 非服務器定義
     */
    private int ordinal;
    /**
     * 此路段, 本次行程行走的距離 (繞道行徑的距離, 並非實際路段的長度^)
     */
    private double segmentDistance;
    /**
     * 此路段的總長
     */
    private double totalDistance;
    private double timeSpent;
    private double averageSpeed;
    private int congestionCode;
    /**
     * 路線 raw points 陣列起始 index
     */
    private int rawStartIdx;
    /**
     * 路線 raw points 陣列結束 index
     */
    private int rawEndIdx;
    /**
     * 記錄的 currentPartIdx, for detect changes
     */
    private int currentPartIdx;

    private ArrayList segmentList;

    private CityEventInfo tmcRoadInfo;
    private TmcJamInfo tmcJamInfo;
    private CityCmsInfo tmcEventInfo;

    private RouteTurn routeTurn;

    private String label = "";

    /**
     * -1 marks the ordinal, distances, speed and congestion code as unset; timeSpent starts at 0
     * because addDistance adds to it directly.
     */
    public RouteItem() {
        ordinal = -1;
        segmentDistance = -1;
        totalDistance = -1;
        congestionCode = -1;
        averageSpeed = -1;
        timeSpent = 0;

        rawStartIdx = 0;
        rawEndIdx = 0;
    }

    /**
     * The new item has only its road info set, so hasTmcInfo is true exactly when roadInfo is not
     * null.
     */
    public static RouteItem fromTmcRoadInfo(CityEventInfo roadInfo) {
        RouteItem item = new RouteItem();
        item.setTmcRoadInfo(roadInfo);
        return item;
    }

    public double getSegmentDistance() {
        return segmentDistance;
    }

    public int getImageId() {
        return image_id;
    }

    public int getXpos() {
        return xpos;
    }

    public int getYpos() {
        return ypos;
    }

    /**
     * True as soon as any one of the four traffic fields is set.
     */
    public boolean hasTmcInfo() {
        return !(tmcJamInfo == null
                && tmcEventInfo == null
                && tmcRoadInfo == null
                && segmentList == null);
    }

    /**
     * Compares the index recorded by setCurrentPartIdx with this item's own part_idx; before any
     * such call, the recorded index is 0.
     */
    public boolean isOnCurrentPart() {
        return (currentPartIdx == part_idx);
    }

    /**
     * True when at least 70% of the road's length was actually driven. For example, 700 / 1000 =
     * 0.7 gives true. A totalDistance of 0 or less (the -1 unset value among them) gives false.
     */
    public boolean isMostlyCovered() {
        return totalDistance > 0 && (float) (segmentDistance / totalDistance) >= 0.7f;
    }

    /**
     * Returns the distances to the -1 unset mark and the time to 0, so isMostlyCovered gives false
     * and computeSpeed gives -1 until addDistance runs again; averageSpeed and congestionCode are
     * kept.
     */
    public void resetDistances() {
        totalDistance = -1;
        segmentDistance = -1;
        timeSpent = 0;
    }

    public void setSegmentList(ArrayList segmentList) {
        this.segmentList = segmentList;
    }

    public void setTmcRoadInfo(CityEventInfo tmcRoadInfo) {
        this.tmcRoadInfo = tmcRoadInfo;
    }

    public void setDistFromStart(int dist_from_start) {
        this.dist_from_start = dist_from_start;
    }

    public void setNextExitNum(String next_exit_num) {
        this.next_exit_num = next_exit_num;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Stores the values as given; they take no part in computeSpeed, which derives its speed from
     * addDistance.
     */
    public void setSpeedInfo(double avgSpeed, int congestionCode) {
        averageSpeed = avgSpeed;
        this.congestionCode = congestionCode;
    }

    public void setPartIdx(int part_idx) {
        this.part_idx = part_idx;
    }

    /**
     * @param start 路線 raw points 陣列起始 index
     * @param end   路線 raw points 陣列結束 index
     */
    public void setRawRange(int start, int end) {
        this.rawStartIdx = start;
        this.rawEndIdx = end;
    }

    public void setRoadId(int road_id){
        this.road_id = road_id;
    }

    public void setNextRoadName(String next_road_name) {
        this.next_road_name = next_road_name;
    }

    public void resolveNextRoadName(Context context, RouteInfo state, int turn, String nextRoadName) {
        // Turn 8 replaces the name with the destination's name, or with a resource fallback when
        // the route has no destination point.
        if (turn == 8) {
            TargetPoint destPoint = state.getDestPoint();
            nextRoadName = destPoint != null ? destPoint.getTargetName() : context.getString(R.string.route_item_destination);
        }

        // 如果是途經點，名稱換成途經點名稱
        if (turn == 7) {
            TargetPoint viaPoint = state.getViaPoint();
            nextRoadName = viaPoint != null ? viaPoint.getTargetName() : context.getString(R.string.route_item_mid_point);
        }

        // A null or empty name at this point, including that of a target with no name, becomes the
        // normal-road label.
        this.next_road_name = (nextRoadName == null || nextRoadName.isEmpty()) ?
                context.getString(R.string.route_item_normal_road) : nextRoadName;
    }

    public void setRouteTurn(RouteTurn routeTurn) {
        this.routeTurn = routeTurn;
    }

    public void setCurrentPartIdx(int currentPartIdx) {
        this.currentPartIdx = currentPartIdx;
    }

    /**
     * Every call with a known distance adds to totalDistance. segmentDistance and timeSpent grow only when neither speed
     * nor distance is -1.
     */
    public void addDistance(int speed, double distance) {
        // The first call turns the -1 marks into 0, so the sums start cleanly even if this call
        // adds nothing.
        if (totalDistance == -1) {
            totalDistance = 0;
        }

        if (segmentDistance == -1) {
            segmentDistance = 0;
        }

        if (distance != -1) {
            totalDistance += distance;
        }

        if (speed == -1 || distance == -1) {
            return;
        }

        segmentDistance += distance;

        // hours spent: km / (km/h)
        float hours = (float) (distance / 1000f / (float) speed);
        timeSpent += hours;
    }

    public void setImageId(int imageId){
        this.image_id = imageId;
    }

    public void setXpos(int xpos){
        this.xpos = xpos;
    }

    public void setYpos(int ypos){
        this.ypos = ypos;
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares segmentList, the traffic objects
     * and routeTurn with the original.
     */
    @Override
    public RouteItem clone() throws CloneNotSupportedException {
        return (RouteItem) super.clone();
    }

    // ---------------------------------------------- get methods

    public TmcJamInfo getTmcJamInfo() {
        return tmcJamInfo;
    }

    public ArrayList getSegmentList() {
        return segmentList;
    }

    public CityCmsInfo getTmcEventInfo() {
        return tmcEventInfo;
    }

    public CityEventInfo getTmcRoadInfo() {
        return tmcRoadInfo;
    }

    public int getDistFromStart() {
        return dist_from_start;
    }

    public CharSequence getExitNumber() {
        // Returns "" rather than null when there is no exit number.
        if (next_exit_num == null || TextUtils.isEmpty(next_exit_num)) {
            return "";
        }

        // 多個出口編號時只取第一個
        if (next_exit_num.indexOf(' ') >= 1) {
            return next_exit_num.split(" ")[0];
        } else {
            return next_exit_num;
        }
    }

    public int getOrdinal() {
        return ordinal;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public int getPartIdx() {
        return part_idx;
    }

    /**
     * @return 路線 raw points 陣列結束 index
     */
    public int getRawEndIdx() {
        return rawEndIdx;
    }

    /**
     * @return 路線 raw points 陣列起始 index
     */
    public int getRawStartIdx() {
        return rawStartIdx;
    }

    public int getRoadId(){
        return road_id;
    }

    public CharSequence getNextRoadName() {
        return next_road_name;
    }

    @Override
    public String toString() {
        // The speed shows -1 whenever the segment is not mostly covered.
        return "RouteItem:" + getNextRoadName() + ",rawIdx:[" + rawStartIdx + "-" + rawEndIdx + "],id:" + getRoadId() + ",targetIdx:" + getPartIdx() +
                ",distance:" + getDistFromStart() + ",speed:" + computeSpeed();
    }

    public RouteTurn getRouteTurn() {
        return routeTurn;
    }

    public int getCurrentPartIdx() {
        return currentPartIdx;
    }

    public double getTimeSpent() {
        return timeSpent;
    }

    /**
     * Returns -1 unless isMostlyCovered holds; otherwise it divides km by hours, so 1000 metres
     * driven in 0.02 hours gives 1 / 0.02 = 50 km/h, truncated to an int.
     */
    public int computeSpeed() {
        if (! isMostlyCovered())
            return -1;

        // (km/h)

        float speed = (float) (segmentDistance / 1000f / timeSpent);
        return (int) speed;
    }

    public int getCongestionCode() {
        return congestionCode;
    }

    /**
     * -1 until the first addDistance call, and again after resetDistances.
     */
    public double getTotalDistance() {
        return totalDistance;
    }

}
