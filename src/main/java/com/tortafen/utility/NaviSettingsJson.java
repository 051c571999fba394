/*
 * Converts the app's navigation and display settings to and from a flat JSON object so they can be
 * uploaded, stored and restored. fillSettingsJson reads each preference from NaviSettings,
 * AppSettings, GpsLogHelper and the AI camera list and writes it into a SafeJsonWriter.
 * getSettingsJson and getSettingsJsonOrEmpty turn that writer into a string. applySettings goes
 * the other way: it writes back each key that is present and non-null, and hands the TTS model and
 * AI camera keys to helper methods. storeSetting and getSettingsPayload keep raw JSON text in
 * AppSettings, and every writer must be opened with object() before any put and closed with
 * endObject() afterwards.
 */
package com.tortafen.utility;

import android.app.Application;
import android.content.Context;

import com.tortafen.NaviKingApp;
import com.tortafen.engine.Engine;
import com.tortafen.engine.search.NavigationEngine;
import com.tortafen.engine.struct.AI_Camera_Setting;
import com.tortafen.enums.AutoZoomEnum;
import com.tortafen.model.map.MapDisplayColorMode;
import com.tortafen.navi.NaviSettings;
import com.tortafen.navi.TtsSettings;
import com.tortafen.navi.TtsVoiceModelDispatcher;
import com.tortafen.service.EngineService;

import app.navi.ext.GpsLogHelper;
import app.navi.guidance.RouteType;
import app.navi.route.VehicleTypeManager;
import app.navi2.NaviBridge;

import kotlin.jvm.functions.Function1;
import logging.Logger;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and share no fields, so each call builds its own writer or reads its own
 * JSONObject; because the class is abstract it cannot be instantiated directly.
 */
public abstract class NaviSettingsJson {
    /**
     * Builds a fresh writer on each call and returns the full settings snapshot as text, as filled
     * in by fillSettingsJson.
     */
    static String getSettingsJson(Context context) {
        SafeJsonWriter jo = new SafeJsonWriter();
        return fillSettingsJson(context, jo);
    }

    /**
     * Reads the raw upload text kept in AppSettings, the same slot storeSetting writes, instead of
     * building a snapshot from the current preferences.
     */
    static String getSettingsPayload(Context context) {
        return AppSettings.getUploadSettingsRawData(context);
    }

    /**
     * Writes every current preference into jo as one JSON object and returns jo's text; the caller
     * passes an empty writer. Key names are either string literals or constants from NaviSettings,
     * and applySettings reads the same names, so renaming a key on one side alone breaks the round
     * trip. On a JSONException the stack trace is printed and whatever jo holds at that point is
     * still returned rather than null.
     */
    static String fillSettingsJson(Context context, SafeJsonWriter jo) {
        // The application object must be a NaviKingApp or this cast throws ClassCastException; the
        // cast value is used only for the autoZoom lookup further down.
        NaviKingApp appContext = (NaviKingApp) context.getApplicationContext();
        try {
            // Built once up front so that the ttsModelId field below reads from this same settings
            // object.
            TtsSettings ttsSettings = NaviSettings.buildTtsSettings(context);

            // Opens the JSON object; every put below must come after this call and before
            // endObject.
            jo.object();

            jo.putBoolean("upgradeRTL", NaviSettings.BackgroundSettings.isUpgradeRtl(context));

            //Button
            jo.putBoolean("showTMCView", NaviSettings.TrafficDisplaySettings.isTmcShown(context));
            // Key names taken from NaviSettings constants are shared with applySettings, so both
            // directions stay in step when a constant changes.
            jo.putBoolean(NaviSettings.TrafficDisplaySettings.cctvKey, NaviSettings.TrafficDisplaySettings.isCctvShown(context));
            jo.putBoolean("showRouteTraffic", NaviSettings.TrafficDisplaySettings.isRouteTrafficShown(context));
            jo.putBoolean("showTrafficLight", NaviSettings.isTrafficLightShown(context));

            // Map
            jo.putBoolean("enableHSR", NaviSettings.RoadViewSettings.isHsrEnabled(context));
            jo.putBoolean(NaviSettings.RoadViewSettings.complexSimKey, NaviSettings.RoadViewSettings.isComplexSimShown(context));
            jo.putBoolean("showComplexRoadView", NaviSettings.RoadViewSettings.isComplexRoadShown(context));

            // Map -> Monitor
            jo.putBoolean("showCameraFixedView2", NaviSettings.CameraSettings.isFixedCameraShown(context));
            jo.putBoolean("showCameraFixedView", NaviSettings.CameraSettings.isFixedCameraShown(context));
            jo.putBoolean("showCameraMobileView", NaviSettings.CameraSettings.isMobileCameraShown(context));
            jo.putBoolean("showCameraDistanceView", NaviSettings.CameraSettings.isDistanceCameraShown(context));
            jo.putBoolean("showCameraRedLightfailingView", NaviSettings.CameraSettings.isRedLightCameraShown(context));
            jo.putBoolean("showCameraSectionView", NaviSettings.CameraSettings.isSectionCameraShown(context));
            jo.putBoolean("showCameraOverSpeedBeepSound", NaviSettings.CameraSettings.isOverSpeedBeepEnabled(context));
            // Ring types are written as the plain ints NaviSettings returns, and applySettings
            // passes them back unchanged to setRingType and setRuleRingType.
            jo.putInt("showRoadLimitRingType", NaviSettings.RoadLimitSettings.getRingType(context));
            jo.putInt("showRoadLimitRuleRingType", NaviSettings.RoadLimitSettings.getRuleRingType(context));

            //Map -> Map Display
            jo.putBoolean("showRoadDirectionView", NaviSettings.RoadViewSettings.isRoadDirectionShown(context));
            jo.putBoolean("showMultiRoadDirectionView", NaviSettings.RoadViewSettings.isMultiRoadDirectionShown(context));
            jo.putBoolean(NaviSettings.RoadViewSettings.buildingKey, NaviSettings.RoadViewSettings.isBuildingShown(context));
            jo.putBoolean("destinationLineView", NaviSettings.RoadViewSettings.isDestinationLineShown(context));
            jo.putBoolean("displayGovernment", NaviSettings.PoiDisplaySettings.isGovernmentShown(context));
            jo.putBoolean("displayFinance", NaviSettings.PoiDisplaySettings.isFinanceShown(context));
            jo.putBoolean("displayEducation", NaviSettings.PoiDisplaySettings.isEducationShown(context));
            jo.putBoolean("displayFood", NaviSettings.PoiDisplaySettings.isFoodShown(context));
            jo.putBoolean(NaviSettings.PoiDisplaySettings.transitKey, NaviSettings.PoiDisplaySettings.isTransitShown(context));
            jo.putBoolean(NaviSettings.PoiDisplaySettings.gasStationKey, NaviSettings.PoiDisplaySettings.isGasStationShown(context));
            jo.putBoolean(NaviSettings.PoiDisplaySettings.parkingKey, NaviSettings.PoiDisplaySettings.isParkingShown(context));
            jo.putBoolean(NaviSettings.PoiDisplaySettings.carServiceKey, NaviSettings.PoiDisplaySettings.isOtherCarServiceShown(context));
            jo.putBoolean(NaviSettings.PoiDisplaySettings.shoppingKey, NaviSettings.PoiDisplaySettings.isShoppingShown(context));
            jo.putBoolean(NaviSettings.PoiDisplaySettings.medicalKey, NaviSettings.PoiDisplaySettings.isMedicalShown(context));
            jo.putBoolean(NaviSettings.PoiDisplaySettings.travelKey, NaviSettings.PoiDisplaySettings.isTravelShown(context));
            jo.putBoolean(NaviSettings.PoiDisplaySettings.othersKey, NaviSettings.PoiDisplaySettings.isOthersShown(context));
            // The color mode is flattened to its int value here; applySettings maps it back with
            // MapDisplayColorMode.findByValue.
            jo.putInt("naviColorType", NaviSettings.MapColorSettings.getColorMode(context).getValue());
            jo.putInt("mapThemeIndex", NaviSettings.MapThemeSettings.getThemeIndex(context));
            jo.putBoolean("showCitymodel", NaviSettings.LandmarkSettings.isCityModelShown(context));
            jo.putBoolean(NaviSettings.LandmarkSettings.landmarkKey, NaviSettings.LandmarkSettings.isLandMarkShown(context));

            // Voice
            jo.putInt("volume", NaviSettings.VolumeSettings.getVolume(context));
            // The iOSMediaPlayerType key carries the other-media volume level, which applySettings
            // feeds back through setOtherMediaVolumeLow.
            jo.putInt("iOSMediaPlayerType", NaviSettings.MediaVolumeSettings.getOtherMediaVolumeLevel(context));
            jo.putInt(NaviSettings.MediaPlayerSettings.playerTypeKey, NaviSettings.MediaPlayerSettings.getPlayerType(context));
            jo.putBoolean("naviInBackground", NaviSettings.BackgroundSettings.isNaviInBackground(context));

            // Route
            jo.putInt("vehicleType", NaviSettings.RouteOptionSettings.getRouteMethodValue(context, RouteType.ROUTE_TYPE_PLAN_0));
            jo.putInt("routingMode", NaviSettings.RouteOptionSettings.getRouteMethod(context, RouteType.ROUTE_TYPE_PLAN_0));
            jo.putInt("vehicleType1", NaviSettings.RouteOptionSettings.getRouteMethodValue(context, RouteType.ROUTE_TYPE_PLAN_1));
            jo.putInt("routingMode1", NaviSettings.RouteOptionSettings.getRouteMethod(context, RouteType.ROUTE_TYPE_PLAN_1));
            jo.putInt("vehicleType2", NaviSettings.RouteOptionSettings.getRouteMethodValue(context, RouteType.ROUTE_TYPE_PLAN_2));
            jo.putInt("routingMode2", NaviSettings.RouteOptionSettings.getRouteMethod(context, RouteType.ROUTE_TYPE_PLAN_2));

            // Favorite Car Select
            int markCar = AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(context, VehicleTypeManager.carType.getAppIndex());
            int markScooter = AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(context, VehicleTypeManager.scooterType.getAppIndex());
            int markBigBike = AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(context, VehicleTypeManager.bigBikeType.getAppIndex());
            int markTruck = AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(context, VehicleTypeManager.truckType.getAppIndex());
            int markBigTruck = AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(context, VehicleTypeManager.bigTruckType.getAppIndex());

            jo.putInt("markCar", markCar);
            jo.putInt("markScooter", markScooter);
            jo.putInt("markBigBike", markBigBike);
            jo.putInt("markTruck", markTruck);
            jo.putInt("markBigTruck", markBigTruck);

            // Other Setting

            jo.putInt("vrBeepSoundType", AppSettings.VrBeepSoundSettings.getVrBeepSoundType(context));
            jo.putBoolean("playReroutingVoice", NaviSettings.ReroutingVoiceSettings.isReroutingVoiceEnabled(context));
            jo.putInt("keyboardType", NaviSettings.KeyboardSettings.getKeyboardType(context));
            // Reads the model id from the TtsSettings built at the start of this method.
            jo.putString("ttsModelId", ttsSettings.getTtsModelManager().getTtsModelId());
            jo.putInt("AndroidGpsLocationMethod", AppSettings.SystemLocation.getSystemLocationIndex(context));
            jo.putBoolean("androidBackgroundReceiveGpsSignal", AppSettings.isBackgroundReceiveGpsSignal(context));
            jo.putBoolean("recordGpsLog", GpsLogHelper.isLogEnabled(context));

            // mute and enableNavigationVoice are both written from the same checkVoiceEnabled
            // call, so they always hold the same value in the output.
            jo.putBoolean("mute", NaviSettings.VoiceSettings.checkVoiceEnabled(context));
            jo.putBoolean("enableNavigationVoice", NaviSettings.VoiceSettings.checkVoiceEnabled(context));

            jo.putInt("naviViewMode", NaviSettings.getNaviViewMode(context));
            jo.putInt("mapZoomLevel", NaviSettings.MapZoomSettings.getZoomLevel(context));
            // Always written as true; applySettings reads no shouldShowMapMarker key.
            jo.putBoolean("shouldShowMapMarker", true);

            jo.putString("favoriteCarId", AppSettings.FavoriteCar.getFavoriteCarId(context));
            // Uses the NaviKingApp cast from the start of the method; the AutoZoomEnum is written
            // as its int value and decoded again with AutoZoomEnum.fromValue.
            jo.putInt("autoZoom", NaviSettings.AutoZoomSettings.getAutoZoom(appContext).getValue());

            jo.putBoolean("showDistrict", AppSettings.isShowDistrict(context));
            jo.putInt("keyboardTypeV2", NaviSettings.ViewModeSettings.getViewMode(context));
            jo.putBoolean("showWelcomeSearchHint", AppSettings.WelcomeHint.isShowWelcomeSearchHint(context));

            jo.putBoolean("enableAnXinYaHolidayVoice", AppSettings.isAnXinYaHolidayVoice(context));

            // AI camera flags are added last, but the call must stay before endObject so that they
            // land inside the same object.
            fillAiCameraSettings(context, jo);

            jo.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Adds one boolean per AI camera setting reported by NaviBridge, keyed showCameraAi_ plus the
     * setting id, so a setting with id 3 becomes showCameraAi_3. Unlike applyAiCameraSettings,
     * this method does not check whether the AI camera is available.
     */
    private static void fillAiCameraSettings(Context context, SafeJsonWriter jo) {
        ArrayList<AI_Camera_Setting> list = NaviBridge.AiCamera.getAiCameraSettings();
        // An empty list adds no AI camera keys to the output.
        if (!list.isEmpty()) {
            for (AI_Camera_Setting item : list) {
                jo.putBoolean("showCameraAi_" + item.getSettingId(), item.getEnable());
            }
        }
    }

    /**
     * Saves the given JSON text in AppSettings as it is; nothing here parses or checks it.
     */
    static void storeSetting(Context context, String settingsJson) {
        AppSettings.setUploadSettingsRawData(context, settingsJson);
    }

    /**
     * Writes each setting found in obj back into the preferences and returns true, or returns
     * false for a null obj. Each key is tested with isNull, which is true both for a missing key
     * and for a JSON null, so absent fields leave the current setting untouched. A value of the
     * wrong type makes getBoolean or getInt throw a JSONException that escapes this method;
     * settings applied before that key stay applied and later ones are skipped. isTest is passed
     * only to the HSR, ring type and AI camera setters.
     */
    static boolean applySettings(Context context, JSONObject obj, boolean isTest) throws JSONException {
        if (obj == null)
            return false;

        // appContext is used only by the autoZoom step.
        Application appContext = (Application)context.getApplicationContext();
        // The engine may be null, in which case navigationEngine is null too and the autoZoom key
        // is not applied.
        Engine engine = NaviSettings.getEngine(context);
        NavigationEngine navigationEngine = (engine == null) ? null : engine.getNavigationEngine();

        // Button
        if (!obj.isNull("upgradeRTL")) {
            NaviSettings.BackgroundSettings.setUpgradeRtl(context, obj.getBoolean("upgradeRTL"));
        }

        if (!obj.isNull("showTMCView")) {
            NaviSettings.TrafficDisplaySettings.setTmcShown(context, obj.getBoolean("showTMCView"));
        }

        if (!obj.isNull(NaviSettings.TrafficDisplaySettings.cctvKey)) {
            NaviSettings.TrafficDisplaySettings.setCctvShown(context, obj.getBoolean(NaviSettings.TrafficDisplaySettings.cctvKey));
        }

        // roadKill is read here but is not among the keys fillSettingsJson writes.
        if (!obj.isNull("roadKill")) {
            NaviSettings.RoadKillSettings.setRoadKillEnabled(context, obj.getBoolean("roadKill"));
        }

        if (!obj.isNull("enableHSR")) {
            NaviSettings.RoadViewSettings.setHsrEnabled(context, obj.getBoolean("enableHSR"), isTest);
        }

        if (!obj.isNull(NaviSettings.RoadViewSettings.complexSimKey)) {
            NaviSettings.RoadViewSettings.setComplexSimShown(context, obj.getBoolean(NaviSettings.RoadViewSettings.complexSimKey));
        }

        if (!obj.isNull("showComplexRoadView")) {
            NaviSettings.RoadViewSettings.setComplexRoadShown(context, obj.getBoolean("showComplexRoadView"));
        }

        // 監視器開關
        if (!obj.isNull("showCameraFixedView2")) {
            // Only showCameraFixedView2 restores the fixed-camera flag; the showCameraFixedView
            // key that fillSettingsJson also writes is not read.
            NaviSettings.CameraSettings.setFixedCameraShown(context, obj.getBoolean("showCameraFixedView2"));
        }

        if (!obj.isNull("showCameraMobileView")) {
            NaviSettings.CameraSettings.setMobileCameraShown(context, obj.getBoolean("showCameraMobileView"));
        }

        if (!obj.isNull("showCameraDistanceView")) {
            NaviSettings.CameraSettings.setDistanceCameraShown(context, obj.getBoolean("showCameraDistanceView"));
        }

        if (!obj.isNull("showCameraRedLightfailingView")) {
            NaviSettings.CameraSettings.setRedLightCameraShown(context, obj.getBoolean("showCameraRedLightfailingView"));
        }

        if (!obj.isNull("showCameraSectionView")) {
            NaviSettings.CameraSettings.setSectionCameraShown(context, obj.getBoolean("showCameraSectionView"));
        }

        if (!obj.isNull("showCameraOverSpeedBeepSound")) {
            NaviSettings.CameraSettings.setOverSpeedBeepEnabled(context, obj.getBoolean("showCameraOverSpeedBeepSound"));
        }

        if (!obj.isNull("showRoadLimitRingType")) {
            NaviSettings.RoadLimitSettings.setRingType(context, obj.getInt("showRoadLimitRingType"), isTest);
        }

        if (!obj.isNull("showRoadLimitRuleRingType")) {
            NaviSettings.RoadLimitSettings.setRuleRingType(context, obj.getInt("showRoadLimitRuleRingType"));
        }

        // 地圖
        if (!obj.isNull("showRoadDirectionView")) {
            NaviSettings.RoadViewSettings.setRoadDirectionShown(context, obj.getBoolean("showRoadDirectionView"));
        }

        if (!obj.isNull("showMultiRoadDirectionView")) {
            NaviSettings.RoadViewSettings.setMultiRoadDirectionShown(context, obj.getBoolean("showMultiRoadDirectionView"));
        }

        if (!obj.isNull(NaviSettings.RoadViewSettings.buildingKey)) {
            NaviSettings.RoadViewSettings.setBuildingShown(context, obj.getBoolean(NaviSettings.RoadViewSettings.buildingKey));
        }

        if (!obj.isNull("destinationLineView")) {
            NaviSettings.RoadViewSettings.setDestinationLineShown(context, obj.getBoolean("destinationLineView"));
        }

        if (!obj.isNull("displayGovernment")) {
            NaviSettings.PoiDisplaySettings.setGovernmentShown(context, obj.getBoolean("displayGovernment"));
        }

        if (!obj.isNull("displayFinance")) {
            NaviSettings.PoiDisplaySettings.setFinanceShown(context, obj.getBoolean("displayFinance"));
        }

        if (!obj.isNull("displayEducation")) {
            NaviSettings.PoiDisplaySettings.setEducationShown(context, obj.getBoolean("displayEducation"));
        }

        if (!obj.isNull("displayFood")) {
            NaviSettings.PoiDisplaySettings.setFoodShown(context, obj.getBoolean("displayFood"));
        }

        if (!obj.isNull(NaviSettings.PoiDisplaySettings.transitKey)) {
            NaviSettings.PoiDisplaySettings.setTransitShown(context, obj.getBoolean(NaviSettings.PoiDisplaySettings.transitKey));
        }

        if (!obj.isNull(NaviSettings.PoiDisplaySettings.gasStationKey)) {
            NaviSettings.PoiDisplaySettings.setGasStationShown(context, obj.getBoolean(NaviSettings.PoiDisplaySettings.gasStationKey));
        }

        if (!obj.isNull(NaviSettings.PoiDisplaySettings.parkingKey)) {
            NaviSettings.PoiDisplaySettings.setParkingShown(context, obj.getBoolean(NaviSettings.PoiDisplaySettings.parkingKey));
        }

        if (!obj.isNull(NaviSettings.PoiDisplaySettings.carServiceKey)) {
            NaviSettings.PoiDisplaySettings.setOtherCarServiceShown(context, obj.getBoolean(NaviSettings.PoiDisplaySettings.carServiceKey));
        }

        if (!obj.isNull(NaviSettings.PoiDisplaySettings.shoppingKey)) {
            NaviSettings.PoiDisplaySettings.setShoppingShown(context, obj.getBoolean(NaviSettings.PoiDisplaySettings.shoppingKey));
        }

        if (!obj.isNull(NaviSettings.PoiDisplaySettings.medicalKey)) {
            NaviSettings.PoiDisplaySettings.setMedicalShown(context, obj.getBoolean(NaviSettings.PoiDisplaySettings.medicalKey));
        }

        if (!obj.isNull(NaviSettings.PoiDisplaySettings.travelKey)) {
            NaviSettings.PoiDisplaySettings.setTravelShown(context, obj.getBoolean(NaviSettings.PoiDisplaySettings.travelKey));
        }

        if (!obj.isNull(NaviSettings.PoiDisplaySettings.othersKey)) {
            NaviSettings.PoiDisplaySettings.setOthersShown(context, obj.getBoolean(NaviSettings.PoiDisplaySettings.othersKey));
        }

        if (!obj.isNull("naviColorType")) {
            int colorMode = obj.getInt("naviColorType");
            // The stored int is turned back into a MapDisplayColorMode before saving, so the
            // setter receives the enum rather than the raw number.
            NaviSettings.MapColorSettings.setColorMode(context, MapDisplayColorMode.Companion.findByValue(colorMode));
        }

        if (!obj.isNull("mapThemeIndex")) {
            NaviSettings.MapThemeSettings.setThemeIndex(context, obj.getInt("mapThemeIndex"));
        }

        if (!obj.isNull("showCitymodel")) {
            NaviSettings.LandmarkSettings.setCityModelShown(context, obj.getBoolean("showCitymodel"));
        }
        if (!obj.isNull(NaviSettings.LandmarkSettings.landmarkKey)) {
            NaviSettings.LandmarkSettings.setLandMarkShown(context, obj.getBoolean(NaviSettings.LandmarkSettings.landmarkKey));
        }

        if (!obj.isNull("volume")) {
            NaviSettings.VolumeSettings.setVolume(context, obj.getInt("volume"));
        }

        if (!obj.isNull("iOSMediaPlayerType")) {
            // Reads the key that fillSettingsJson fills from getOtherMediaVolumeLevel and stores
            // it through setOtherMediaVolumeLow.
            NaviSettings.MediaVolumeSettings.setOtherMediaVolumeLow(context, obj.getInt("iOSMediaPlayerType"));
        }

        if (!obj.isNull(NaviSettings.MediaPlayerSettings.playerTypeKey)) {
            NaviSettings.MediaPlayerSettings.setPlayerType(context, obj.getInt(NaviSettings.MediaPlayerSettings.playerTypeKey));
        }

        if (!obj.isNull("naviInBackground")) {
            NaviSettings.BackgroundSettings.setNaviInBackground(context, obj.getBoolean("naviInBackground"));
        }

        if (!obj.isNull("vehicleType")) {
            int vehicleType = obj.getInt("vehicleType");
            // JsonVehicleType.Finder.fromCode turns the JSON code into a vehicle type; the second
            // argument is the plan index, 0 here for the unsuffixed keys.
            NaviSettings.RouteOptionSettings.setVehicleType(context, 0, VehicleTypeManager.JsonVehicleType.Finder.fromCode(vehicleType));
        }
        if (!obj.isNull("routingMode")) {
            NaviSettings.RouteOptionSettings.setRoutePlanMethod(context, 0, obj.getInt("routingMode"));
        }

        if (!obj.isNull("vehicleType1")) {
            int vehicleType = obj.getInt("vehicleType1");
            NaviSettings.RouteOptionSettings.setVehicleType(context, 1, VehicleTypeManager.JsonVehicleType.Finder.fromCode(vehicleType));
        }
        if (!obj.isNull("routingMode1")) {
            NaviSettings.RouteOptionSettings.setRoutePlanMethod(context, 1, obj.getInt("routingMode1"));
        }

        if (!obj.isNull("vehicleType2")) {
            int vehicleType = obj.getInt("vehicleType2");
            NaviSettings.RouteOptionSettings.setVehicleType(context, 2, VehicleTypeManager.JsonVehicleType.Finder.fromCode(vehicleType));
        }
        if (!obj.isNull("routingMode2")) {
            NaviSettings.RouteOptionSettings.setRoutePlanMethod(context, 2, obj.getInt("routingMode2"));
        }

        // Each mark is saved against the VehicleTypeManager type object, and the int comes
        // straight from the JSON with no range check in this method.
        if (!obj.isNull("markCar")) {
            AppSettings.VehicleSettings.setUserSelectedVehicleMarkIndex(context, VehicleTypeManager.carType, obj.getInt("markCar"));
        }
        if (!obj.isNull("markScooter")) {
            AppSettings.VehicleSettings.setUserSelectedVehicleMarkIndex(context, VehicleTypeManager.scooterType, obj.getInt("markScooter"));
        }
        if (!obj.isNull("markBigBike")) {
            AppSettings.VehicleSettings.setUserSelectedVehicleMarkIndex(context, VehicleTypeManager.bigBikeType, obj.getInt("markBigBike"));
        }
        if (!obj.isNull("markTruck")) {
            AppSettings.VehicleSettings.setUserSelectedVehicleMarkIndex(context, VehicleTypeManager.truckType, obj.getInt("markTruck"));
        }
        if (!obj.isNull("markBigTruck")) {
            AppSettings.VehicleSettings.setUserSelectedVehicleMarkIndex(context, VehicleTypeManager.bigTruckType, obj.getInt("markBigTruck"));
        }

        if (!obj.isNull("vrBeepSoundType")) {
            AppSettings.VrBeepSoundSettings.setVrBeepSoundType(context, obj.getInt("vrBeepSoundType"));
        }

        if (!obj.isNull("playReroutingVoice")) {
            NaviSettings.ReroutingVoiceSettings.setReroutingVoiceEnabled(context, obj.getBoolean("playReroutingVoice"));
        }

        if (!obj.isNull("keyboardType")) {
            NaviSettings.KeyboardSettings.setKeyboardType(context, obj.getInt("keyboardType"));
        }

        // applyTtsModel reads the id itself and catches its own JSONException, so a problem with
        // ttsModelId does not stop the remaining keys.
        if (!obj.isNull("ttsModelId")) {
            applyTtsModel(context, obj);
        }

        if (!obj.isNull("AndroidGpsLocationMethod")) {
            int typeIndex = obj.getInt("AndroidGpsLocationMethod");
            // The int is used as an ordinal into LocationTracker.GpsMode. An index below zero, or
            // at least the number of modes, throws ArrayIndexOutOfBoundsException, which is
            // unchecked and also propagates out of applySettings.
            AppSettings.SystemLocation.setSystemLocationType(context, LocationTracker.GpsMode.values()[typeIndex]);
        }

        if (!obj.isNull("androidBackgroundReceiveGpsSignal")) {
            AppSettings.setBackgroundReceiveGpsSignal(context, obj.getBoolean("androidBackgroundReceiveGpsSignal"));
        }

        if (!obj.isNull("recordGpsLog")) {
            GpsLogHelper.setLogEnabled(context, obj.getBoolean("recordGpsLog"));
        }

        // "mute" is only read when "enableNavigationVoice" is absent
        if (!obj.isNull("enableNavigationVoice")) {
            NaviSettings.VoiceSettings.setNavigationVoice(context, obj.getBoolean("enableNavigationVoice"));
        } else if (!obj.isNull("mute")) {
            NaviSettings.VoiceSettings.setNavigationVoice(context, obj.getBoolean("mute"));
        }

        if (!obj.isNull("mapZoomLevel")) {
            NaviSettings.MapZoomSettings.setZoomLevel(context, obj.getInt("mapZoomLevel"));
        }

        if (!obj.isNull("naviViewMode")) {
            NaviSettings.setViewMode(context, obj.getInt("naviViewMode"), false);
        }

        if (!obj.isNull("showRouteTraffic")) {
            NaviSettings.TrafficDisplaySettings.setRouteTrafficShown(context, obj.getBoolean("showRouteTraffic"));
        }

        if (!obj.isNull("showTrafficLight")) {
            NaviSettings.saveTrafficLight(context, obj.getBoolean("showTrafficLight"));
        }

        // The value is read even when there is no engine, but it is only logged and applied when
        // navigationEngine exists; otherwise this method leaves autoZoom unchanged.
        if (!obj.isNull("autoZoom")) {
            int autoZoomValue = obj.getInt("autoZoom");
            if (navigationEngine != null) {
                Logger.e("AutoZoomType: %s", autoZoomValue);
                NaviSettings.AutoZoomSettings.applyAutoZoom(appContext, navigationEngine, AutoZoomEnum.Companion.fromValue(autoZoomValue));
            }
        }

        if (!obj.isNull("showDistrict")) {
            AppSettings.setShowDistrict(context, obj.getBoolean("showDistrict"));
        }

        // keyboardTypeV2 goes to ViewModeSettings.setViewMode, matching fillSettingsJson, which
        // writes it from ViewModeSettings.getViewMode.
        if (!obj.isNull("keyboardTypeV2")) {
            NaviSettings.ViewModeSettings.setViewMode(context, obj.getInt("keyboardTypeV2"));
        }

        if (!obj.isNull("showWelcomeSearchHint")) {
            AppSettings.WelcomeHint.setShowWelcomeSearchHint(context, obj.getBoolean("showWelcomeSearchHint"));
        }

        if (!obj.isNull("enableAnXinYaHolidayVoice")) {
            AppSettings.setAnXinYaHolidayVoice(context, obj.getBoolean("enableAnXinYaHolidayVoice"));
        }

        // AI camera flags are applied last and, unlike the keys above, each entry catches its own
        // JSONException.
        applyAiCameraSettings(context, obj, isTest);

        // Reached whenever obj is non-null and no exception escaped, even if obj held none of the
        // known keys.
        return true;
    }

    /**
     * Restores AI camera flags only when EngineService reports the AI camera as available;
     * otherwise every AI camera key in obj is ignored. The key for each setting comes from
     * NaviSettings.AiCameraSettings.aiShowKey. A non-boolean value for one entry is printed and
     * skipped without affecting the others.
     */
    private static void applyAiCameraSettings(Context context, JSONObject obj, boolean isTest) {
        if (EngineService.Companion.isAiCameraAvailable()) {
            ArrayList<AI_Camera_Setting> list = NaviBridge.AiCamera.getAiCameraSettings();
            if (!list.isEmpty()) {
                for (AI_Camera_Setting item : list) {
                    String key = NaviSettings.AiCameraSettings.aiShowKey(item.getSettingId());
                    if (!obj.isNull(key)) {
                        try {
                            boolean enable = obj.getBoolean(key);
                            NaviSettings.AiCameraSettings.setAiEnabled(context, item.getSettingId(), enable, isTest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads ttsModelId and passes TtsVoiceModelDispatcher.launchBlock a Function1 that takes a
     * Continuation, the shape Kotlin uses for suspend lambdas, so persistTtsModel can suspend and
     * receives the dispatcher's context. A JSONException is logged and nothing is launched.
     */
    private static void applyTtsModel(Context context, JSONObject obj) {
        try {
            final String ttsModelId = obj.getString("ttsModelId");
            TtsVoiceModelDispatcher.INSTANCE.launchBlock(new Function1<Continuation<? super kotlin.Unit>, Object>() {
                // Builds a new TtsSettings from context when invoked and asks its model manager to
                // persist ttsModelId, passing through the dispatcher context and the continuation.
                public Object applyModel(Continuation continuation) {
                    return NaviSettings.buildTtsSettings(context).getTtsModelManager().persistTtsModel(
                            context, ttsModelId, TtsVoiceModelDispatcher.INSTANCE.getDispatcherContext(), continuation
                    );
                }

                // Entry point the dispatcher calls; it only casts the continuation to the raw type
                // and forwards it to applyModel.
                @Override
                public Object invoke(Continuation<? super kotlin.Unit> o) {
                    return applyModel((Continuation) o);
                }
            });
        } catch (JSONException e) {
            Logger.d(e, "setTtsModelId error");
        }

    }


    /**
     * Returns an empty JSON object when settingsFileExistsBeforeLoad is true, and otherwise the
     * full snapshot from fillSettingsJson. A JSONException while building the empty object is
     * printed, and the writer's current text is returned anyway.
     */
    public static String getSettingsJsonOrEmpty(Context context, boolean settingsFileExistsBeforeLoad){
        SafeJsonWriter safeJsonWriter = new SafeJsonWriter();

        if (settingsFileExistsBeforeLoad) {
            try {
                safeJsonWriter.object();
                safeJsonWriter.endObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            NaviSettingsJson.fillSettingsJson(context, safeJsonWriter);
        }

        return safeJsonWriter.toString();
    }
}
