/*
 * Turns map-match results, device locations and vehicle categories into comma-separated hex
 * strings for TMC records. buildRecord fills a TripRecord with the position text from
 * formatPosition, the vehicle code, the location's fix time and the formatLocation text.
 * toRecordString then chooses a timestamp and joins the fields through formatRecord.
 * formatSpeedInfo builds a separate line from a speed-collection entry.
 */
package com.tortafen.navi;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;

import app.extensions.VehicleTypeExtensionsKt;
import app.navi.route.RouteSettings;
import app.navi.route.TripRecord;
import app.navi.route.VehicleCategory;
import app.navi.route.VehicleType;
import app.navi.route.VehicleTypeManager;
import app.navi2.NaviBridge;

import com.tortafen.engine.map.MapMatchRoadLineSpeed;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;
import com.tortafen.utility.AppSettings;

/**
 * TMC 資料紀錄格式化工具。
 * 將 MAP_MATCH_RESULT_INFO、位置資訊轉換成 CSV 格式字串。
 */
public abstract class TmcRecordFormatter {

    static class MicroDegreePoint extends Point {
        MicroDegreePoint(double lat, double lon) {
            // Degrees are scaled by one million and truncated toward zero, e.g. 12.3456789 becomes
            // 12345678; x holds latitude and y longitude.
            this.x = (int) (lat * 1E6);
            this.y = (int) (lon * 1E6);
        }

        public int getLatE6() { return this.x; }
        public int getLonE6() { return this.y; }
    }

    /**
     * Build a TripRecord from map-matched data and device location.
     */
    public static TripRecord buildRecord(MAP_MATCH_RESULT_INFO mapMatchedInfo, Location location,
                                          VehicleCategory vehicleType, long timestamp, int smooth) {
        int roadId = getRoadId(mapMatchedInfo);
        TripRecord record = new TripRecord();
        record.setTimestamp(timestamp);

        // A position counts as matched only when is_match is 1; with null info, x and y fall back
        // to 0 and formatPosition uses the device location instead.
        boolean matched = mapMatchedInfo != null && mapMatchedInfo.is_match == 1;
        int x = mapMatchedInfo != null ? (int) mapMatchedInfo.x : 0;
        int y = mapMatchedInfo != null ? (int) mapMatchedInfo.y : 0;

        record.origin = formatPosition(matched, x, y, location, roadId, smooth);
        record.destination = formatVehicleType(vehicleType);
        // The fix time in milliseconds is kept in the distance field, and toRecordString prefers
        // it as the timestamp.
        record.distance = location.getTime();
        record.setName(formatLocation(location));
        return record;
    }

    /**
     * Convert a TripRecord to TMC CSV string format.
     */
    static String toRecordString(TripRecord record) {
        String ts;

        // The fix time is tried first, then the record's own timestamp, then the current clock; a
        // stored value is used only above the fixed threshold, so 0 or an unset time moves on to
        // the next source.
        if (record.distance > 1420070400) {
            ts = "" + toSeconds(record.distance);
        } else {
            if (record.getTimestamp() > 1420070400) {
                ts = "" + toSeconds(record.getTimestamp());
            } else {
                ts = "" + toSeconds(System.currentTimeMillis());
            }
        }

        return formatRecord(record, ts);
    }

    /**
     * Record format: origin,timestamp,vehicleType,location
     */
    public static String formatRecord(TripRecord r, String ts) {
        return r.origin + "," + ts + "," + r.destination + "," + r.getName();
    }

    /**
     * Format vehicle type as hex string.
     */
    private static String formatVehicleType(VehicleCategory vehicleType) {
        // Upper-case hex, e.g. code 26 gives "1A".
        return String.format("%X", vehicleType.getCode());
    }

    /**
     * Convert milliseconds to seconds string.
     */
    private static String toSeconds(long ms) {
        String ts = "";
        try {
            // Integer division drops the remainder, e.g. 5999 ms gives "5".
            ts = String.valueOf(ms / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * Extract road ID from map match result info.
     */
    public static int getRoadId(MAP_MATCH_RESULT_INFO info) {
        if (info == null) {
            return 0;
        } else {
            return info.kwt_roadId;
        }
    }

    /**
     * Format location as hex CSV: lat,lon,bearing
     */
    public static String formatLocation(Location location) {
        try {
            MicroDegreePoint pt = new MicroDegreePoint(location.getLatitude(), location.getLongitude());
            int lat = pt.getLatE6();
            int lon = pt.getLonE6();
            int bearing = (int) location.getBearing();
            // Negative coordinates print as eight-digit two's-complement hex, e.g. -1 as FFFFFFFF,
            // and the bearing is truncated to whole degrees before formatting.
            return String.format("%X,%X,%X", lat, lon, bearing);
        } catch (NullPointerException e) {
            // A null location is reported here and yields null instead of a string.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Format position data as TMC CSV string.
     */
    public static String formatPosition(boolean isMapMatched, int x, int y, Location location,
                                         int roadId, int smoothMode) {
        MicroDegreePoint pt;

        // Matched engine x/y coordinates are converted to latitude and longitude by NaviBridge;
        // unmatched ones use the device fix, and both produce the same four hex fields.
        if (isMapMatched) {
            KwPosition kwPos = NaviBridge.Coordinates.toKwPosition(x, y);
            pt = new MicroDegreePoint(kwPos.getLat(), kwPos.getLon());
            int lat = pt.getLatE6();
            int lon = pt.getLonE6();
            return String.format("%X,%X,%X,%X", lat, lon, roadId, smoothMode);
        } else {
            pt = new MicroDegreePoint(location.getLatitude(), location.getLongitude());
            int lat = pt.getLatE6();
            int lon = pt.getLonE6();
            return String.format("%X,%X,%X,%X", lat, lon, roadId, smoothMode);
        }
    }

    static VehicleCategory getVehicleType(Context context) {
        // The category comes from the route-type setting for the current route plan, mapped to its
        // TMC upload category.
        VehicleType vehicleType = AppSettings.RouteTypeSettings.getRouteTypeCategory(context, RoutePlanConfig.getRoutePlan());
        return toVehicleType(vehicleType);
    }

    public static VehicleCategory toVehicleType(VehicleType type) {
        return VehicleTypeManager.findByUiType(type).getTmcUploadIndex();
    }

    /**
     * Format speed collection info as hex CSV string.
     */
    public static String formatSpeedInfo(MapMatchRoadLineSpeed speedInfo) {
        Object[] hexValues = new Object[1];
        Object[] vehicleHexValues = new Object[1];
        Object[] record = new Object[3];
        RouteSettings speedRecord = VehicleTypeExtensionsKt.toSpeedRecord(speedInfo);
        VehicleCategory vehicleType = VehicleTypeExtensionsKt.toVehicleType(speedInfo.getTmcVehicleType());
        record[0] = speedRecord.primaryValue;
        record[1] = speedRecord.secondaryValue;
        record[2] = speedRecord.tertiaryValue;
        // The three-element array is passed as the varargs of one format call; the timestamp and
        // vehicle code follow in decimal, while flags and lastIndex below are hex. E.g. values 10,
        // 20, 30, code 3, flags 15 and lastIndex 2 give "A,14,1E,<timestamp>,3,F,2".
        String result = String.format("%X,%X,%X", record) + "," + speedRecord.timestamp;
        result += "," + vehicleType.getCode();
        // The one-element arrays only receive the value being formatted; the assignment's result
        // is what gets printed.
        result += "," + String.format("%X", vehicleHexValues[0] = speedRecord.flags);
        result += "," + String.format("%X", hexValues[0] = speedRecord.lastIndex);
        return result;
    }
}
