/*
 * Sends analytics reports about map downloads, route planning, address lookups and unzip failures
 * to a tracking web API. TrackEventReporter is the entry point: each report method builds a JSON
 * string with ReportJsonBuilder and picks an operation name from string resources. It hands both
 * to sendReportAsync, which posts them on a new thread only when the network is working. Route
 * reports take their start, via and goal points from RoutePointProvider, which reads the current
 * route state. Static flags and a list of HTTP response codes on the outer class are shared by all
 * callers, so each kind of download error is reported at most once while the class stays loaded.
 */
package com.tortafen.utility;

import android.content.Context;
import android.os.Build;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.navi.RoutingPlanCode;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.model.PoiInfo2;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviSettings;
import com.tortafen.navi.RouteInfo;
import com.tortafen.navi.TargetPointUtil;
import com.tortafen.naviking.telemetrics.R;

import app.auth.WebApi;
import app.json.OperationRequest;
import app.navi.guidance.RoutePlanOption;
import app.navi.guidance.RouteType;
import app.navi.route.VehicleTypeManager;
import app.navi2.NaviBridge;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONStringer;

public abstract class TrackReporter {
    /**
     * Holds the response codes already sent by reportResponseCode; the list only grows, so each
     * code is sent once while the class stays loaded.
     */
    private static final ArrayList reportedResponseCodes;
    public static final int NO_ERROR_CODE;
    /**
     * Each flag records that a message containing the matching exception name has been reported;
     * reportException sets it before sending and nothing here clears it.
     */
    private static boolean fileNotFoundReported;
    private static boolean httpNullReported;
    private static boolean ioExceptionReported;
    private static boolean socketTimeoutReported;
    private static boolean wrongSizeReported;

    static {
        // All flags start false and the code list starts empty, so the first error of each kind
        // gets through.
        NO_ERROR_CODE = 0;
        wrongSizeReported = false;
        fileNotFoundReported = false;
        socketTimeoutReported = false;
        ioExceptionReported = false;
        httpNullReported = false;
        reportedResponseCodes = new ArrayList();
    }

    /**
     * These package-private accessors are how TrackEventReporter reads and updates the shared
     * flags.
     */
    static boolean isFileNotFoundReported() {
        return fileNotFoundReported;
    }

    static boolean isHttpNullReported() {
        return httpNullReported;
    }

    static boolean isIoExceptionReported() {
        return ioExceptionReported;
    }

    static boolean isSocketTimeoutReported() {
        return socketTimeoutReported;
    }

    static boolean isWrongSizeReported() {
        return wrongSizeReported;
    }

    /**
     * Returns the live list, not a copy, so a caller's additions change the shared record.
     */
    static ArrayList getReportedResponseCodes() {
        return reportedResponseCodes;
    }

    static void setFileNotFoundReported(boolean fileNotFoundReported) {
        TrackReporter.fileNotFoundReported = fileNotFoundReported;
    }

    static void setHttpNullReported(boolean httpNullReported) {
        TrackReporter.httpNullReported = httpNullReported;
    }

    static void setIoExceptionReported(boolean ioExceptionReported) {
        TrackReporter.ioExceptionReported = ioExceptionReported;
    }

    static void setSocketTimeoutReported(boolean socketTimeoutReported) {
        TrackReporter.socketTimeoutReported = socketTimeoutReported;
    }

    static void setWrongSizeReported(boolean wrongSizeReported) {
        TrackReporter.wrongSizeReported = wrongSizeReported;
    }

    public static abstract class ReportJsonBuilder {
        /**
         * Serialises one successful download into a flat JSON object, with keys in the order of
         * the calls below; memberId is written under hardware_id. Returns null if JSONStringer
         * throws.
         */
        public static String buildDownloadResultJson(int reconnectCount, String appVersion, String osVersion, String deviceModel, String networkType, long elapsedTime, String mapVersion, String executionPath, String downloadWay, String memberId) {
            String json = null;
            try {
                JSONStringer stringer = new JSONStringer();
                stringer.object();
                stringer.key("reconnect_count");
                stringer.value(reconnectCount);
                stringer.key("app_version");
                stringer.value(appVersion);
                stringer.key("os_version");
                stringer.value(osVersion);
                stringer.key("device_model");
                stringer.value(deviceModel);
                stringer.key("network_type");
                stringer.value(networkType);
                stringer.key("elapsed_time_second");
                stringer.value(elapsedTime);
                stringer.key("current_map_version");
                stringer.value(mapVersion);
                stringer.key("download_type");
                stringer.value(downloadWay);
                stringer.key("download_path");
                stringer.value(executionPath);
                stringer.key("hardware_id");
                stringer.value(memberId);
                stringer.endObject();
                json = stringer.toString();

                int code = NO_ERROR_CODE;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * reportException calls this with the device UUID and the phone's IP; returns null if
         * serialisation fails.
         */
        public static String buildDownloadErrorJson(String imei, String ip, String errorMsg, String downloadedUrl) {
            String json = null;
            try {
                JSONStringer stringer = new JSONStringer();
                stringer.object();
                stringer.key("imei");
                stringer.value(imei);
                stringer.key("ip");
                stringer.value(ip);
                stringer.key("errorMsg");
                stringer.value(errorMsg);
                stringer.key("url");
                stringer.value(downloadedUrl);
                stringer.endObject();
                json = stringer.toString();

                int code = NO_ERROR_CODE;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * Builds the same payload as a normal route report, plus route_error_code.
         */
        static String buildRouteErrorJson(int routeErrorCode, PoiInfo2 startPoint, PoiInfo2 viaPoint,
                                          PoiInfo2 goalPoint, int vehicleRoutePlanCode, int routeMethodCode, String apkVersion, String mapVersion, String engineVersion) {
            return buildRouteJsonCore(true, routeErrorCode, startPoint, viaPoint, goalPoint, vehicleRoutePlanCode, routeMethodCode, apkVersion, mapVersion, engineVersion);
        }

        private static String buildRouteJson(PoiInfo2 startPoint, PoiInfo2 viaPoint, PoiInfo2 destPoint,
                                             int vehicleRoutePlanCode, int routeMethodCode, String apkVersion, String mapVersion, String engineVersion) {
            return buildRouteJsonCore(false, 0, startPoint, viaPoint, destPoint, vehicleRoutePlanCode, routeMethodCode, apkVersion, mapVersion, engineVersion);
        }

        /**
         * Writes seven fields for each of the three points in a fixed order, then the route
         * method, the vehicle plan code, the error code when isError is true, and three version
         * strings. Every point must be non-null; RoutePointProvider supplies one in each case,
         * using empty names and zero coordinates when a point is missing. Returns null if
         * serialisation fails.
         */
        private static String buildRouteJsonCore(boolean isError, int errorCode, PoiInfo2 startPoint,
                                                 PoiInfo2 viaPoint, PoiInfo2 destPoint, int vehicleRoutePlanCode, int routeMethodCode, String apkVersion, String mapVersion, String engineVersion) {
            try {
                JSONStringer stringer = new JSONStringer();
                stringer.object();
                stringer.key("start_city");
                stringer.value(startPoint.getCity());
                stringer.key("start_town");
                stringer.value(startPoint.getTown());
                stringer.key("start_lon");
                stringer.value(startPoint.getLatitude());
                stringer.key("start_lat");
                stringer.value(startPoint.getLongitude());
                stringer.key("start_name");
                stringer.value(startPoint.getName());
                stringer.key("start_catg");
                stringer.value(startPoint.getCatg());
                stringer.key("start_ukcode");
                stringer.value(startPoint.getUkCode());
                stringer.key("via1_city");
                stringer.value(viaPoint.getCity());
                stringer.key("via1_town");
                stringer.value(viaPoint.getTown());
                stringer.key("via1_lon");
                stringer.value(viaPoint.getLatitude());
                stringer.key("via1_lat");
                stringer.value(viaPoint.getLongitude());
                stringer.key("via1_name");
                stringer.value(viaPoint.getName());
                stringer.key("via1_catg");
                stringer.value(viaPoint.getCatg());
                stringer.key("via1_ukcode");
                stringer.value(viaPoint.getUkCode());
                stringer.key("goal_city");
                stringer.value(destPoint.getCity());
                stringer.key("goal_town");
                stringer.value(destPoint.getTown());
                stringer.key("goal_lon");
                stringer.value(destPoint.getLatitude());
                stringer.key("goal_lat");
                stringer.value(destPoint.getLongitude());
                stringer.key("goal_name");
                stringer.value(destPoint.getName());
                stringer.key("goal_catg");
                stringer.value(destPoint.getCatg());
                stringer.key("goal_ukcode");
                stringer.value(destPoint.getUkCode());
                stringer.key("route_type");
                stringer.value(routeMethodCode);
                stringer.key("vehicle_type");
                stringer.value(vehicleRoutePlanCode);
                if (isError) {
                    stringer.key("route_error_code");
                    stringer.value(errorCode);
                }
                stringer.key("sw_ver");
                stringer.value(apkVersion);
                stringer.key("map_ver");
                stringer.value(mapVersion);
                stringer.key("engine_ver");
                stringer.value(engineVersion);
                stringer.endObject();
                return stringer.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The start fields are filled from getGoalPoint, which reads the route's start point, and
         * the goal fields from getStartPoint, which reads its destination. The vehicle code sent
         * is the index AppSettings gives for the route type, and the failure flag in routeInfo
         * chooses between the error payload and the normal payload.
         */
        static String buildRouteReportJson(Context context, RouteStatusTrackingInfo routeInfo) {
            PoiInfo2 startPoint = RoutePointProvider.getGoalPoint();
            PoiInfo2 viaPoint = RoutePointProvider.getViaPoint();
            PoiInfo2 destPoint = RoutePointProvider.getStartPoint();

            RouteType vehicleRoutePlanCode = routeInfo.getRoutePlanType();
            RoutePlanOption routeOption = routeInfo.getRouteOption();
            int routePlanCode = AppSettings.RouteTypeSettings.getRouteTypeIndex(context, vehicleRoutePlanCode);
            int routeMethodCode = routeOption.getRouteMethod();
            String apkVersion = UtilityApi.VersionApi.getVersionName(context);
            String mapVersion = MapVersion.getMapVersion(context);
            String nativeVersion = NaviSettings.getEngineVersion();
            String json;
            if (routeInfo.isFail()) {
                json = buildRouteErrorJson(routeInfo.getErrorCode(), startPoint, viaPoint, destPoint, routePlanCode, routeMethodCode, apkVersion, mapVersion, nativeVersion);
            } else {
                json = buildRouteJson(startPoint, viaPoint, destPoint, routePlanCode, routeMethodCode, apkVersion, mapVersion, nativeVersion);
            }
            return json;
        }

        public static String buildLocationErrorJson(String memberId, String apkVersion, String route, String errorMessage) {
            try {
                JSONStringer stringer = new JSONStringer();
                stringer.object();
                stringer.key("imei");
                stringer.value(memberId);
                stringer.key("ip");
                stringer.value(apkVersion);
                stringer.key("device");
                stringer.value(route);
                stringer.key("exceptionMessage");
                stringer.value(errorMessage);
                stringer.endObject();
                return stringer.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        public static String buildAddressErrorJson(String destination, String versionName, String mapVerion, boolean fuzzyResult) {
            try {
                JSONStringer stringer = new JSONStringer();
                stringer.object();
                stringer.key("address");
                stringer.value(destination);
                stringer.key("apkVersion");
                stringer.value(versionName);
                stringer.key("mapVerion");
                stringer.value(mapVerion);
                stringer.key("isfuzzyResult");
                stringer.value(fuzzyResult);
                stringer.endObject();
                return stringer.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static abstract class RoutePointProvider {
        /**
         * Converts the engine's car position, an IPOINT, into a KwPosition.
         */
        private static KwPosition getCurrentLocation() {
            IPOINT pos = NaviBridge.getCarPos();
            return NaviBridge.Coordinates.toKwPosition(pos.x, pos.y);
        }

        /**
         * Reads the route's destination; when none is set it returns a placeholder with empty
         * strings and zero coordinates and kind.
         */
        public static PoiInfo2 getStartPoint() {
            TargetPoint targetPoint = getNavigationState().getDestPoint();
            if (targetPoint != null) {
                KwPosition pos = TargetPointUtil.TargetPointFactory.toKwPosition(targetPoint);
                String destName = targetPoint.getTargetName();
                String startName = destName == null ? "" : destName;
                return new PoiInfo2("", "", pos.getLon(), pos.getLat(), startName, "", "", targetPoint.getKindCode());
            }
            return new PoiInfo2("", "", 0.0d, 0.0d, "", "", "", 0);
        }

        /**
         * Has the same shape as getStartPoint but reads the via point; only one via point is read.
         */
        public static PoiInfo2 getViaPoint() {
            TargetPoint targetPoint = getNavigationState().getViaPoint();
            if (targetPoint == null) {
                return new PoiInfo2("", "", 0.0d, 0.0d, "", "", "", 0);
            }
            KwPosition pos = TargetPointUtil.TargetPointFactory.toKwPosition(targetPoint);
            String viaName2 = targetPoint.getTargetName();
            String viaName = viaName2 == null ? "" : viaName2;
            return new PoiInfo2("", "", pos.getLon(), pos.getLat(), viaName, "", "", targetPoint.getKindCode());
        }

        /**
         * Reads the route's start point and takes its name and kind code; city, town and the other
         * string fields stay empty.
         */
        public static PoiInfo2 getGoalPoint() {
            TargetPoint targetPoint = getNavigationState().getStartPoint();
            if (targetPoint != null) {
                KwPosition pos = TargetPointUtil.TargetPointFactory.toKwPosition(targetPoint);
                String placeName = targetPoint.getTargetName();
                String name = placeName == null ? "" : placeName;
                return new PoiInfo2("", "", pos.getLon(), pos.getLat(), name, "", "", targetPoint.getKindCode());
            }
            // No start point set: fall back to the current car position
            KwPosition pos2 = getCurrentLocation();
            return new PoiInfo2("", "", pos2.getLon(), pos2.getLat(), "", "", "", 0);
        }

        /**
         * All three point readers go through this route state from TargetPointUtil.
         */
        public static RouteInfo getNavigationState() {
            return TargetPointUtil.getRouteState();
        }
    }

    public static abstract class TrackEventReporter {
        /**
         * Does nothing when there is no working network, so reports made offline are dropped. On a
         * new thread it posts the operation and JSON. After a successful post of the crack-device
         * operation it turns off the one-time crack check for the current user id, or for an empty
         * id when there is none. After a successful download-success post it resets the stored
         * elapsed time and reconnect count to zero, so the next download report starts from fresh
         * counters.
         */
        private static void sendReportAsync(final Context context, final String operation, final String log) {
            if (!UtilityApi.isNetworkWorking(context)) {
                return;
            }
            new Thread(() -> {
                boolean isSuccess = WebApi.NaviLogApi.insertNaviKingTracking(context, new OperationRequest(operation, log)).isSuccess();
                if (isSuccess && operation.equals(context.getString(R.string.insert_naviking_track_crack_device_info))) {
                    String hardwareId = MemberNavigationHelper.getUserId(context);
                    AppSettings.CrackCheck.setNeedCheckCrackOnce(context, false, hardwareId == null ? "" : hardwareId);
                } else if (isSuccess && operation.equals(context.getString(R.string.insert_naviking_track_download_map_success))) {
                    AppSettings.MapDownloadStats.setDownloadMapElapsedTime(context, 0L);
                    AppSettings.MapDownloadStats.setReconnectCount(context, 0);
                }
            }).start();
        }

        /**
         * Sends a response code only the first time it is seen: two calls with 404 send one
         * report, and a later 500 sends another. The report goes through reportException as
         * "getResponseCode:404", which contains none of the exception names checked there and so
         * is not blocked.
         */
        public static void reportResponseCode(Context context, int code, String urlToString) {
            String msg = "getResponseCode:" + code;
            boolean reported = false;
            // Scans the whole list; a match only sets the flag and does not stop the loop.
            Iterator it = TrackReporter.getReportedResponseCodes().iterator();
            while (it.hasNext()) {
                if (code == ((Integer) it.next()).intValue()) {
                    reported = true;
                }
            }
            if (!reported) {
                TrackReporter.getReportedResponseCodes().add(code);
                reportException(context, msg, urlToString);
            }
        }

        /**
         * Each known exception name found in the message lets through at most one report: the
         * first such message sets the flag, and later ones return early. A message naming several
         * is sent only if none of them has been reported yet, though flags checked before an
         * already-set one still get set. Messages naming none are always sent.
         */
        public static void reportException(Context context, String e, String url) {
            if (e.contains("HttpURLConnectionIsNull")) {
                if (TrackReporter.isHttpNullReported()) {
                    return;
                } else {
                    TrackReporter.setHttpNullReported(true);
                }
            }
            if (e.contains("WrongSizeException")) {
                if (TrackReporter.isWrongSizeReported()) {
                    return;
                } else {
                    TrackReporter.setWrongSizeReported(true);
                }
            }
            if (e.contains("FileNotFoundException")) {
                if (TrackReporter.isFileNotFoundReported()) {
                    return;
                } else {
                    TrackReporter.setFileNotFoundReported(true);
                }
            }
            if (e.contains("SocketTimeoutException")) {
                if (TrackReporter.isSocketTimeoutReported()) {
                    return;
                } else {
                    TrackReporter.setSocketTimeoutReported(true);
                }
            }
            if (e.contains("IOException")) {
                if (TrackReporter.isIoExceptionReported()) {
                    return;
                } else {
                    TrackReporter.setIoExceptionReported(true);
                }
            }
            // Puts the device UUID in the imei field and the phone's IP in the ip field.
            String json = ReportJsonBuilder.buildDownloadErrorJson(AppUtils.getUuidString(context), UtilityApi.getMobileIpAddress(), e, url);
            String log = context.getString(R.string.insert_naviking_track_download_map_fail);
            sendReportAsync(context, log, json);
        }

        public static void reportDownloadSuccess(Context context, int reconnectCount, long elapsedTime, String executionPath, boolean highSpeedDownload) {
            // The device model is brand and model joined by a space, and the download type is a
            // localised label chosen by highSpeedDownload.
            String json = ReportJsonBuilder.buildDownloadResultJson(reconnectCount, AppUtils.getVersionName(context), Build.VERSION.RELEASE, Build.BRAND + " " + Build.MODEL, UtilityApi.getNetworkType(context), elapsedTime, MapVersion.getMapVersion(context), executionPath, highSpeedDownload ? context.getString(R.string.select_high_speed_download) : context.getString(R.string.selecte_normal_downlad), AppUtils.getUuidString(context));
            String log = context.getString(R.string.insert_naviking_track_download_map_success);
            sendReportAsync(context, log, json);
        }

        public static void reportInvalidAddress(Context context, String destination, boolean fuzzyResult) {
            // Sends the searched destination with the app and map versions and the fuzzyResult
            // flag as a JSON boolean.
            String json = ReportJsonBuilder.buildAddressErrorJson(destination, UtilityApi.VersionApi.getVersionName(context), MapVersion.getMapVersion(context), fuzzyResult);
            String log = context.getString(R.string.insert_naviking_track_invaild_addr);
            sendReportAsync(context, log, json);
        }

        public static void reportRouteStart(Context context, RouteType type) {
            String log = context.getString(R.string.insert_naviking_track_route_start_and_dest);
            // Reports a planned route with failure set to false and error code 0, using the plan
            // option that the vehicle manager gives for the type.
            String json = ReportJsonBuilder.buildRouteReportJson(context, new RouteStatusTrackingInfo(false, 0, type, VehicleTypeManager.getRoutePlanOption(context, type)));
            sendReportAsync(context, log, json);
        }

        public static void reportRouteFailure(Context context, RoutingPlanCode errorCode, RouteType type) {
            String log = context.getString(R.string.insert_naviking_track_route_start_and_dest_fail);
            // Works like reportRouteStart but marks the report as a failure and carries the
            // engine's numeric error code.
            String json = ReportJsonBuilder.buildRouteReportJson(context, new RouteStatusTrackingInfo(true, errorCode.getErrorCode(), type, VehicleTypeManager.getRoutePlanOption(context, type)));
            sendReportAsync(context, log, json);
        }

        public static void reportUnzipFailure(Context context, String e) {
            String log = context.getString(R.string.insert_naviking_track_unzip_map_data_fail);
            // Reuses the location-error layout: UUID under imei, IP under ip, device model under
            // device and the message under exceptionMessage.
            String json = ReportJsonBuilder.buildLocationErrorJson(AppUtils.getUuidString(context), UtilityApi.getMobileIpAddress(), Build.BRAND + " " + Build.MODEL, e);
            sendReportAsync(context, log, json);
        }
    }
}
