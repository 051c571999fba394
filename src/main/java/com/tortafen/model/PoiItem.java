/*
 * Mutable list entry for a place, built from explicit name, address, label and phone values or
 * from a PlaceInfo2 record, then enriched with route, parking or charging data. Each apply method
 * stores its payload, sets dataType to 7, 8 or 9 and marks the item modified; every constructor
 * leaves dataType at -1 until then. The boolean flags are plain state that callers set or toggle,
 * and countStarred tallies starred entries across a list.
 */
package com.tortafen.model;

import com.tortafen.utility.DistanceFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PoiItem {
    public int dataType;
    String name;
    String address;
    String label;
    String phone;
    String memo;
    int type;
    int distance;
    int duration;
    int score;
    int rank;
    int level;
    long timestamp;
    int priority;
    boolean selected;
    boolean starred;
    boolean confirmed;
    boolean ready;
    /**
     * Starts true in every constructor; isDone reports its negation, and markDone is the only
     * shown way to clear it.
     */
    boolean pending;
    boolean checked;
    boolean modified;
    boolean favorite;
    /**
     * The initializer keeps index at -1 for constructors that do not set it.
     */
    int index = -1;
    /**
     * Raw list whose element type the class does not check; null until setItems.
     */
    List items;
    String chargingNote;

    private PoiStatusMap.PoiStatus category;
    private RouteDetail routeDetail;
    private ParkingData parkingData;
    private ChargingData chargingData;

    /**
     * Default entry: type 0, empty name, address, label and phone, and -1 for distance, duration
     * and rank.
     */
    public PoiItem() {
        index = -1;
        dataType = -1;
        type = 0;
        duration = -1;
        distance = -1;
        rank = -1;
        timestamp = 0;
        items = null;
        name = "";
        address = "";
        label = "";
        phone = "";
        level = 0;
        priority = 0;
        memo = null;
        chargingNote = "";
        pending = true;
        modified = false;
        checked = false;
        ready = false;
        selected = false;
        favorite = false;
        confirmed = false;
        starred = false;
        score = 0;

        category = null;
        routeDetail = null;
        parkingData = null;
        chargingData = null;
    }

    /**
     * Copies a record into an entry. A null memo or title on the record is replaced with "" on the
     * record itself, so the caller's object is changed. phone is never assigned here, so it stays
     * null.
     */
    public PoiItem(PlaceInfo2 record) {

        type = -1;
        duration = -1;
        distance = -1;
        rank = -1;
        timestamp = 0;
        level = 0;
        priority = 0;
        memo = null;
        chargingNote = "";
        pending = true;
        modified = false;
        checked = false;
        ready = false;
        selected = false;
        favorite = false;
        confirmed = false;
        starred = false;
        score = 0;

        category = null;
        routeDetail = null;
        parkingData = null;
        chargingData = null;
        items = null;
        dataType = -1;

        if (record.memo == null) {
            record.memo = "";
        }
        if (record.title == null) {
            record.title = "";
        }

        this.type = record.sortOrder;
        name = record.name;
        // The ratio is truncated to an int before formatting, so 12.9 is formatted as 12.
        label = DistanceFormatter.formatDistanceText((int) record.ratio);

        // Records of kind 6 prefer the title as address, all others the memo
        if (record.count == 6) {
            address = record.title.isEmpty() ? record.memo : record.title;
        } else {
            address = record.memo.isEmpty() ? record.title : record.memo;
        }

        // When both memo and title are empty, the address falls back to formatted coordinates,
        // passed longitude first.
        if (address.isEmpty()) {
            address = DistanceFormatter.formatCoordinates(record.longitude, record.latitude);
        }

        // Record fields map under different names: subType to distance, groupId to rank, status to
        // level, and the record's score to priority, not to score.
        distance = record.subType;
        rank = record.groupId;
        timestamp = record.timestamp;
        level = record.status;
        priority = record.score;

        // extra is read only for kind 4 records and must then be non-null; a non-empty extra marks
        // the new entry modified.
        if (record.count == 4 && !record.extra.isEmpty()) {
            markModified();
        }
    }

    /**
     * Same as the six-argument constructor with type 0.
     */
    public PoiItem(String name, String address, String label, String phone, int distance) {
        this(0, name, address, label, phone, distance);
    }

    /**
     * index keeps its -1 initializer; duration and rank start at -1.
     */
    public PoiItem(int type, String name, String address, String label, String phone, int distance) {
        duration = -1;
        rank = -1;
        timestamp = 0;
        level = 0;
        priority = 0;
        memo = null;
        chargingNote = "";
        pending = true;
        modified = false;
        checked = false;
        ready = false;
        selected = false;
        favorite = false;
        confirmed = false;
        starred = false;
        score = 0;

        category = null;
        routeDetail = null;
        parkingData = null;
        chargingData = null;

        items = null;
        dataType = -1;
        this.type = type;
        this.name = name;
        this.label = label;
        this.address = address;
        this.phone = phone;
        this.distance = distance;
    }

    public void confirm() {
        confirmed = true;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void markReady() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void markDone() {
        pending = false;
    }

    public boolean isDone() {
        return !pending;
    }

    public void markModified() {
        modified = true;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * The only shown way to clear modified after any mark or apply call.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public int getDistance() {
        return distance;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLabel() {
        return label;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Changing the category also marks the entry modified, even when the same value is set again.
     */
    public void setCategory(PoiStatusMap.PoiStatus category) {
        this.modified = true;
        this.category = category;
    }

    public PoiStatusMap.PoiStatus getCategory() {
        return category;
    }

    public RouteDetail getRouteDetail() {
        return routeDetail;
    }

    public ParkingData getParkingData() {
        return parkingData;
    }

    public int getLevel() {
        return level;
    }

    public int getPriority() {
        return priority;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Apply methods do not clear other payloads: applyParking after applyRouteDetail leaves
     * routeDetail set while dataType becomes 8.
     */
    public void applyRouteDetail(RouteDetail routeDetail) {
        this.modified = true;
        this.routeDetail = routeDetail;
        this.dataType = 7;
    }

    public void applyParking(ParkingData data) {
        this.modified = true;
        this.parkingData = data;
        this.dataType = 8;
    }

    /**
     * disclosure replaces chargingNote outright, so a null argument makes getChargingNote return
     * null.
     */
    public void applyCharging(ChargingData data, String disclosure) {
        this.modified = true;
        this.chargingData = data;
        this.chargingNote = disclosure;
        this.dataType = 9;
    }

    public String getChargingNote() {
        return chargingNote;
    }

    public void toggleStarred() {
        starred = !starred;
    }

    public boolean isStarred() {
        return starred;
    }

    /**
     * Counts starred entries and returns 0 for a null list; a list with two starred entries out of
     * three gives 2. Each element is cast to PoiItem, so a foreign element throws
     * ClassCastException and a null one throws NullPointerException.
     */
    public static int countStarred(ArrayList pois) {
        if (pois == null) {
            return 0;
        }

        int result = 0;
        Iterator iterator = pois.iterator();
        while (iterator.hasNext()) {
            PoiItem poi = (PoiItem) iterator.next();
            if (poi.isStarred()) {
                result++;
            }
        }
        return result;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * null unless setMemo was called, as every constructor sets memo to null.
     */
    public String getMemo() {
        return memo;
    }

    public void setName(String str) {
        name = str;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void toggleSelected() {
        selected = !selected;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
