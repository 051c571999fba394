/*
 * Stores the app's user settings and small cached values in Android SharedPreferences through
 * static getter and setter pairs. Each pair is bound to one string key and returns a built-in
 * default when that key is absent. Two main stores are used: the default preferences, reached
 * through a lazily cached instance in getPreferences, and a named private settings file that
 * getSettingsPreferences opens on each call. A few values go through a multi-process view of that
 * file or into two other named files. Nested classes group related keys, and most setters write
 * with commit, so the value is on disk when the setter returns. A value must be read from the same
 * store and key it was written to, because the default store and the named file are separate.
 */
package com.tortafen.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.account.billing.LoginMethod;
import app.mapdisplay.RoutePlanSetting;
import app.navi.guidance.RoutePlanOption;
import app.navi.guidance.RouteType;
import app.navigation2.RouteConfig;
import app.navi.route.VehicleData;
import app.navi.route.VehicleType;
import app.navi.route.VehicleTypeManager;
import app.promo.FeatureKey;
import com.tortafen.model.Registration;
import com.tortafen.model.UpdateResult;
import com.tortafen.model.UserProfile;
import com.tortafen.model.owner.OwnerServiceList;
import com.tortafen.naviking.telemetrics.R;

public abstract class AppSettings {
    /**
     * Key in the named settings file for the prompt-on-every-start flag, shared by
     * isShowRegisterMemberEveryStart and setShowRegisterMemberEveryStart. It is a non-final
     * package-visible field, so both methods read whatever it holds at call time.
     */
    static String registerPromptKey = "ShowRegisterMemberWhenStratAppEverytime";
    /**
     * Prefix for the checkbox flag key. The app version code is appended at each use, so every app
     * version reads and writes its own key, and a newly installed version starts from the false
     * default.
     */
    static String selectedCheckboxKeyPrefix = "SelectedCheckbokInRegisterMemberEveryteimV";
    /**
     * Holds the default preferences after the first getPreferences call and is returned for every
     * later call, whatever Context is passed then. It is shared by every method that goes through
     * getPreferences, editorOf or newEditor.
     */
    private static SharedPreferences preferencesCache = null;
    /**
     * Key shared by setRecoverySettingsSuccess and both recovery-settings readers, so the three
     * always refer to one entry.
     */
    static String recoverySettingsSuccessKey = "recovery_settings_valuse_success";
    /**
     * Key written by setRecoveryHomeAndOfficeSuccess. It is kept apart from the settings recovery
     * key, so the two outcomes are recorded separately.
     */
    static String recoveryHomeAndOfficeSuccessKey = "recovery_home_and_office_success";

    /**
     * Package-visible route to an editor on the default preferences.
     * VehicleSettings.setSelectedVehicleMarkName uses it, so its value lands in the same store
     * that RouteTypeSettings.getRouteTypeIndex reads back.
     */
    static SharedPreferences.Editor editorOf(Context context) {
        return AppSettings.newEditor(context);
    }

    /**
     * Returns a fresh editor on each call. Edits reach the store only when the caller commits or
     * applies that editor, and discarding it drops them.
     */
    private static SharedPreferences.Editor newEditor(Context context)
    {
        return AppSettings.getPreferences(context).edit();
    }

    /**
     * Opens a named preferences file with mode 0, which is Context.MODE_PRIVATE. It therefore
     * reaches the same file as the direct getSharedPreferences calls with MODE_PRIVATE further
     * down. Unlike getPreferences, nothing is cached here, so the Context passed in each call is
     * the one used.
     */
    public static SharedPreferences getSettingsPreferences(Context context, String name) {
        return context.getSharedPreferences(name, 0);
    }

    /**
     * Opens the named file with MODE_MULTI_PROCESS, which makes the platform reload it from disk
     * when it is fetched, so a value committed by another process can be seen. In this class only
     * the engine pid and the selected download type are written this way.
     */
    public static SharedPreferences getMultiProcessPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    /**
     * The Context matters only on the first call, when it picks the default preferences file.
     * Every later call ignores its argument and returns the cached instance.
     */
    public static SharedPreferences getPreferences(Context applicationContext)
    {

        // Lazy fill with a plain null check. Once it is set, nothing in this class resets the
        // field, so the same instance is used for the life of the process.
        if (preferencesCache == null) {
            preferencesCache = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        }

        return preferencesCache;
    }

    //region 複雜道路增強
    public static boolean isShowComplexRoadView(Context context) {
        // Read from the default preferences. It is true when never written, so the view is on
        // until the user turns it off.
        return getPreferences(context).getBoolean("showComplexRoadView", true);
    }

    public static void setShowComplexRoadView(Context context, Boolean shouldShow) {
        // shouldShow is a boxed Boolean that putBoolean unboxes, so it must not be null or the
        // call throws NullPointerException. The commit writes to the same default store the getter
        // reads.
        AppSettings.newEditor(context).putBoolean("showComplexRoadView", shouldShow).commit();
    }
    //endregion

    //region 複雜路況模擬
    public static boolean isShowComplexSimView(Context context) {
        // Same store and default-true contract as the complex road view pair above, under its own
        // key.
        return getPreferences(context).getBoolean("showComplexSimView", true);
    }

    public static void setShowComplexSimView(Context context, Boolean shouldShow) {
        // Same unboxing precondition as setShowComplexRoadView: a null argument throws before
        // anything is written.
        AppSettings.newEditor(context).putBoolean("showComplexSimView", shouldShow).commit();
    }
    //endregion

    //region 電子狗
    public static boolean isShowCctvView(Context context) {
        // Every boolean flag in this region lives in the default preferences and defaults to true,
        // except the mobile camera and district flags, which default to false.
        return getPreferences(context).getBoolean("showCCTVView", true);
    }
    
    public static boolean isShowNationalBuildingView(Context context) {
        return getPreferences(context).getBoolean("showNationalBuildingView", true);
    }

    public static boolean isShowTrafficLight(Context context) {
        return getPreferences(context).getBoolean("showTrafficLight", true);
    }

    public static boolean isShowTmcView(Context context) {
        return getPreferences(context).getBoolean("showTMCView", true);
    }

    public static boolean isShowRouteTraffic(Context context) {
        return getPreferences(context).getBoolean("showRouteTraffic", true);
    }

    public static boolean isRoadKill(Context context) {
        // Read-only in this class. The key can still be written through the generic
        // setBooleanPref, and it reads true until then.
        return getPreferences(context).getBoolean("roadKill", true);
    }

    public static boolean isShowCameraSectionView(Context context) {
        return getPreferences(context).getBoolean("showCameraSectionView", true);
    }

    public static boolean isShowCameraDistanceView(Context context) {
        return getPreferences(context).getBoolean("showCameraDistanceView", true);
    }

    public static boolean isShowCameraMobileView(Context context) {
        // Off by default, unlike the neighbouring camera flags, so mobile camera alerts show only
        // after setShowCameraMobileView(true).
        return getPreferences(context).getBoolean("showCameraMobileView", false);
    }

    public static boolean isShowCameraFixedView2(Context context) {
        return getPreferences(context).getBoolean("showCameraFixedView2", true);
    }

    public static boolean isShowCameraRedLightFailingView(Context context) {
        // The key is spelled with a lowercase f in failing and must match
        // setShowCameraRedLightFailingView exactly. Changing the spelling in only one of the two
        // leaves the other reading an empty key and falling back to true.
        return getPreferences(context).getBoolean("showCameraRedLightfailingView", true);
    }

    public static void setShowCameraSectionView(Context context, boolean should) {
        // The camera setters call getPreferences(context).edit() directly, the same store the
        // is-methods read, and commit synchronously. The new value is therefore visible to the
        // next getter call and is already on disk.
        getPreferences(context).edit().putBoolean("showCameraSectionView", should).commit();
    }

    public static void setShowCameraDistanceView(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("showCameraDistanceView", should).commit();
    }

    public static void setShowCameraMobileView(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("showCameraMobileView", should).commit();
    }

    public static void setShowCameraFixedView2(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("showCameraFixedView2", should).commit();
    }

    public static void setShowCameraRedLightFailingView(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("showCameraRedLightfailingView", should).commit();
    }

    public static boolean isShowMapMarker(Context context) {
        // Map markers show by default. The setter below writes the same shouldShowMapMarker key.
        return getPreferences(context).getBoolean("shouldShowMapMarker", true);
    }

    public static void setShowMapMarker(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("shouldShowMapMarker", should).commit();
    }

    /**
     * Paired with isShowCameraOverSpeedBeepSound below, which returns true until this writes
     * false.
     */
    public static void setShowCameraOverSpeedBeepSound(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("showCameraOverSpeedBeepSound", should).commit();
    }

    public static boolean isShowCameraOverSpeedBeepSound(Context context) {
        return getPreferences(context).getBoolean("showCameraOverSpeedBeepSound", true);
    }


    /**
     * Landmark and city model flags follow the same pattern: default preferences, commit on write,
     * true when unset.
     */
    public static void setShowLandMark(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("showLandMark", should).commit();
    }

    public static boolean isShowLandMark(Context context) {
        return getPreferences(context).getBoolean("showLandMark", true);
    }

    public static void setShowCitymodel(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("showCitymodel", should).commit();
    }

    public static boolean isShowCitymodel(Context context) {
        return getPreferences(context).getBoolean("showCitymodel", true);
    }

    /**
     * Stores the option as a plain int with no range check. getRoadLimitRuleRingType returns 2
     * until something has been stored.
     */
    public static void setRoadLimitRuleRingType(Context context, int option) {
        getPreferences(context).edit().putInt("showRoadLimitRuleRingType", option).commit();
    }

    public static int getRoadLimitRuleRingType(Context context) {
        return getPreferences(context).getInt("showRoadLimitRuleRingType", 2);
    }

    /**
     * Reads the key showRoadLimitRingType, not showRoadLimitRuleRingType, so values written by
     * setRoadLimitRuleRingType do not show here. It also returns 2 when unset.
     */
    public static int getRoadLimitRingType(Context context) {
        return getPreferences(context).getInt("showRoadLimitRingType", 2);
    }

    public static void setShowDistrict(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("showDistrict", should).commit();
    }

    public static boolean isShowDistrict(Context context) {
        // False until setShowDistrict(true) commits, unlike most flags in this region.
        return getPreferences(context).getBoolean("showDistrict", false);
    }
    //endregion

    public static void setDisplayTravel(Context context, boolean should) {
        // The travel and point-of-interest category toggles from here down to isDisplayOthers
        // share one pattern: default preferences, a key named after the method, commit on write,
        // and true when unset.
        getPreferences(context).edit().putBoolean("displayTravel", should).commit();
    }

    public static boolean isDisplayTravel(Context context) {
        return getPreferences(context).getBoolean("displayTravel", true);
    }

    public static boolean isDestinationLineView(Context context) {
        // This class writes destinationLineView only through the generic setBooleanPref. An unset
        // key reads true.
        return getPreferences(context).getBoolean("destinationLineView", true);
    }

    public static void setDisplayGasStation(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayGasStation", should).commit();
    }

    public static boolean isDisplayGasStation(Context context) {
        return getPreferences(context).getBoolean("displayGasStation", true);
    }

    public static void setDisplayParking(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayParking", should).commit();
    }

    public static boolean isDisplayParking(Context context) {
        return getPreferences(context).getBoolean("displayParking", true);
    }

    public static void setDisplayFood(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayFood", should).commit();
    }

    public static boolean isDisplayFood(Context context) {
        return getPreferences(context).getBoolean("displayFood", true);
    }

    public static void setDisplayTransit(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayTransit", should).commit();
    }

    public static boolean isDisplayTransit(Context context) {
        return getPreferences(context).getBoolean("displayTransit", true);
    }

    public static void setDisplayShopping(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayShopping", should).commit();
    }

    public static boolean isDisplayShopping(Context context) {
        return getPreferences(context).getBoolean("displayShopping", true);
    }

    public static void setDisplayFinance(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayFinance", should).commit();
    }

    public static boolean isDisplayFinance(Context context) {
        return getPreferences(context).getBoolean("displayFinance", true);
    }

    public static void setDisplayMedicalService(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayMedicalService", should).commit();
    }

    public static boolean isDisplayMedicalService(Context context) {
        return getPreferences(context).getBoolean("displayMedicalService", true);
    }

    public static void setDisplayGovernment(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayGovernment", should).commit();
    }

    public static boolean isDisplayGovernment(Context context) {
        return getPreferences(context).getBoolean("displayGovernment", true);
    }

    public static void setDisplayOtherCarService(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayOtherCarService", should).commit();
    }

    public static boolean isDisplayOtherCarService(Context context) {
        return getPreferences(context).getBoolean("displayOtherCarService", true);
    }

    public static void setDisplayEducation(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayEducation", should).commit();
    }

    public static boolean isDisplayEducation(Context context) {
        return getPreferences(context).getBoolean("displayEducation", true);
    }

    public static void setDisplayOthers(Context context, boolean should) {
        getPreferences(context).edit().putBoolean("displayOthers", should).commit();
    }

    public static boolean isDisplayOthers(Context context) {
        return getPreferences(context).getBoolean("displayOthers", true);
    }

    public static boolean isHsrEnabled(Context context) {
        // Read-only flag here, true when unset. Another caller can change it through
        // setBooleanPref with the same key.
        return getPreferences(context).getBoolean("enableHSR", true);
    }

    public static void disableShowMarketingPromo(Context context) {
        // One-way switch that only ever writes true to the key isIgnoreNotificationAlert reads.
        // Turning it back off needs setBooleanPref on ignoreNotificationAlert.
        getPreferences(context).edit().putBoolean("ignoreNotificationAlert", true).commit();
    }

    public static boolean isIgnoreNotificationAlert(Context context) {
        // False until disableShowMarketingPromo has run.
        return getPreferences(context).getBoolean("ignoreNotificationAlert", false);
    }

    public static void setAndroidMediaPlayerTypeSwitch(Context context, boolean value) {
        // Written and read under the same key in the default store. The getter returns true when
        // nothing has been stored.
        getPreferences(context).edit().putBoolean("androidMediaPlayerTypeSwitch", value).commit();
    }

    public static boolean isAndroidMediaPlayerTypeSwitch(Context context) {
        return getPreferences(context).getBoolean("androidMediaPlayerTypeSwitch", true);
    }

    public static void setOtherMediaVolumeLow(Context context, boolean value) {
        // The key starts with set but holds a boolean flag. It reads true until this setter writes
        // false.
        getPreferences(context).edit().putBoolean("setOtherMediaVolumeLow", value).commit();
    }

    public static boolean isOtherMediaVolumeLow(Context context) {
        return getPreferences(context).getBoolean("setOtherMediaVolumeLow", true);
    }

    // Generic access to the default shared preferences
    public static void setBooleanPref(Context context, String key, boolean value) {
        // setBooleanPref and putDefaultBoolean do the same thing: both commit to the default
        // preferences. Either one can be paired with getPreferenceBoolean or readDefaultBoolean,
        // which are equally interchangeable.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putDefaultBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
        // The caller's default applies only when the key is absent. A stored false is returned as
        // false whatever default is passed.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static boolean readDefaultBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static boolean getBooleanPrefDefaultFalse(Context context, String key) {
        // Shorthand for a default-store read whose default is false.
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setIntPref(Context context, String key, int value) {
        // Generic int write to the default preferences. getIntPref reads it back.
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getIntPref(Context context, String key) {
        // Returns 0 for a missing key, so callers cannot tell an unset value from a stored 0.
        return getPreferences(context).getInt(key, 0);
    }

    public static void setStringPref(Context context, String key, String value) {
        // Used by LoginState for its string entries. It commits to the default preferences, not
        // the named settings file.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getRoutingModeVehicleType(Context context, String key) {
        // The caller supplies the key, and the fallback comes from a string resource, so the
        // default follows the resource set chosen for the device configuration.
        return getPreferences(context).getString(key, context.getString(R.string.default_setting_value_routing_mode_vehicle_type));
    }

    public static void clearSettings(Context context) {
        // Wipes every key in the named settings file, including account, location, terms,
        // smart-trip and restart entries. It leaves the default preferences, the DB update file
        // and the register-origin file alone. The in-memory RestartState flags and
        // preferencesCache are untouched too.
        getSettingsPreferences(context, "NaviKing2_Settings").edit().clear().commit();
    }

    public static boolean isUserCheckboxSelected(Context context) {
        // Builds the version-specific key at every call. For example, with version code 42 the key
        // is the prefix followed by 42; after an update to 43 a different key is read and the
        // answer is false again.
        String tag = selectedCheckboxKeyPrefix + AppUtils.getVersionCode(context);
        return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(tag, false);
    }

    public static void setUserCheckboxSelected(Context context, boolean isSelected) {
        String tag = selectedCheckboxKeyPrefix + AppUtils.getVersionCode(context);
        // Must build the key exactly as isUserCheckboxSelected does, or a written value would
        // never be read back.
        getSettingsPreferences(context, "NaviKing2_Settings").edit().putBoolean(tag, isSelected).commit();
    }

    public static boolean isShowRegisterMemberEveryStart(Context context) {
        // True when unset, so the registration prompt shows on every start until
        // setShowRegisterMemberEveryStart(false) commits.
        return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(registerPromptKey, true);
    }

    public static void setShowRegisterMemberEveryStart(Context context, boolean value) {
        getSettingsPreferences(context, "NaviKing2_Settings").edit().putBoolean(registerPromptKey, value).commit();
    }

    public static void setShowRegisterMemberWhenFirstTimeUse(Context context, boolean value) {
        SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
        // This key is spelled differently from registerPromptKey and is a separate entry. This
        // class writes it and never reads it.
        editor.putBoolean("ShowRegisterMemeberWhenFirstTimeUse", value);
        editor.commit();
    }

    public static void setUploadSettingsRawData(Context context, String key) {
        // Despite its name, the key parameter is the stored value; the entry key is fixed.
        // getUploadSettingsRawData returns an empty string when nothing was stored.
        getSettingsPreferences(context, "NaviKing2_Settings").edit().putString("upload_settings_values_raw_data", key).commit();
    }

    public static String getUploadSettingsRawData(Context context) {
        return getSettingsPreferences(context, "NaviKing2_Settings").getString("upload_settings_values_raw_data", "");
    }

    public static void setUploadHomeAndOfficeRawData(Context context, String key) {
        // As with the settings raw data, the key argument is the value stored under a fixed entry
        // key. The getter below defaults to an empty string.
        getSettingsPreferences(context, "NaviKing2_Settings").edit().putString("upload_home_and_office_raw_data", key).commit();
    }

    public static String getUploadHomeAndOfficeRawData(Context context) {
        return getSettingsPreferences(context, "NaviKing2_Settings").getString("upload_home_and_office_raw_data", "");
    }

    public static void setEnginePid(Context context, int enginePid) {
        // Committed through the multi-process view, so another process that fetches the file
        // afterwards reads the new pid. resetEnginePid writes -1 through this same path.
        getMultiProcessPreferences(context, "NaviKing2_Settings").edit().putInt("EnginePid", enginePid).commit();
    }

    //清除EnginePID
    public static void resetEnginePid(Context context) { setEnginePid(context, -1); }

    public static String getAndroidAutoDisplayInfo(Context context) {
        // Returns null when unset, unlike most string getters here, which default to an empty
        // string. Callers must check for null.
        return getSettingsPreferences(context, "NaviKing2_Settings")
                .getString("android_auto_display_info", null);
    }
    public static void setAndroidAutoDisplayInfo(Context context, String value) {
        getSettingsPreferences(context, "NaviKing2_Settings").edit()
                .putString("android_auto_display_info", value)
                .commit();
    }

    public static String getAndroidAutoCarModelInfo(Context context) {
        // Also returns null when unset. It is written only by the setter that follows, with
        // commit.
        return getSettingsPreferences(context, "NaviKing2_Settings")
                .getString("android_auto_car_model_info", null);
    }
    public static void setAndroidAutoCarModelInfo(Context context, String value) {
        getSettingsPreferences(context, "NaviKing2_Settings").edit()
                .putString("android_auto_car_model_info", value)
                .commit();
    }

    public static void setBackgroundReceiveGpsSignal(Context context, boolean value) {
        // Goes straight to getSharedPreferences with MODE_PRIVATE, which opens the same named file
        // as getSettingsPreferences. The reader below therefore sees this write.
        context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit()
                .putBoolean("androidBackgroundReceiveGpsSignal", value).commit();
    }

    public static boolean isBackgroundReceiveGpsSignal(Context context) {
        // Background GPS reception is on by default.
        return context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE)
                .getBoolean("androidBackgroundReceiveGpsSignal", true);
    }

    public static void setRecordGpsLog(Context context, boolean value) {
        context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit()
                .putBoolean("recordGpsLog", value).commit();
    }

    public static boolean isRecordGpsLog(Context context) {
        // GPS logging reads true until setRecordGpsLog(false) commits.
        return context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getBoolean("recordGpsLog", true);
    }

    public static void setLastLocation(Context context, double lat, double lon) {
        // Both coordinates are stored as strings and committed together. Double.toString
        // round-trips exactly, so setLastLocation with 24.5 stores "24.5" and the getters read
        // back 24.5.
        SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putString("preflastlocationlat", Double.toString(lat));
        editor.putString("preflastlocationlon", Double.toString(lon));
        editor.commit();
    }

    public static double getLastLocationLat(Context context) {
        // A built-in default string is returned when nothing is stored. The string is then parsed
        // like a stored one.
        String value = getSettingsPreferences(context, "NaviKing2_Settings").getString("preflastlocationlat", "25.02696");
        try {
            // Double.valueOf yields a boxed Double, which is unboxed for the primitive return.
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A stored value that is not a number prints its stack trace and returns 0.0, not the
            // built-in default, so callers see 0.0 instead of an exception.
            return 0.0;
        }
    }

    public static double getLastLocationLon(Context context) {
        // Same parsing and 0.0 fallback as getLastLocationLat, applied to the longitude key with
        // its own built-in default.
        String value = getSettingsPreferences(context, "NaviKing2_Settings").getString("preflastlocationlon", "121.52252");
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Rebuilds a RouteConfig from the seven keys setHomeLocation writes. Type goes to mode,
     * address to code, region to tag, name to label, lon to width, lat to height, and road id to
     * index. A mode of -1 means nothing was ever stored, and the other fields are then empty
     * strings or 0.
     */
    public static RouteConfig getHomeLocation(Context context) {
        RouteConfig location = new RouteConfig();
        SharedPreferences preferences = getSettingsPreferences(context, "NaviKing2_Settings");
        location.setMode(preferences.getInt("SetHomeLocationType", -1));
        location.setCode(preferences.getString("SetHomeLocationAddr", ""));
        location.setTag(preferences.getString("SetHomeLocationRegion", ""));
        location.setLabel(preferences.getString("SetHomeLocationName", ""));
        location.setWidth(preferences.getInt("SetHomeLocationLon", 0));
        // The key is spelled with a lowercase lat and must match setHomeLocation character for
        // character.
        location.setHeight(preferences.getInt("SetHomeLocationlat", 0));
        location.setIndex(preferences.getInt("SetHomeRoadId", 0));
        return location;
    }

    /**
     * The name parameter comes before region in the signature, but the two go to their own keys.
     * All seven entries commit in one editor, so a reader sees either the old set or the new set,
     * never a mix.
     */
    public static void setHomeLocation(Context context, int type, String address, String name, String region, int lon, int lat, int roadId) {
        SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putInt("SetHomeLocationType", type);
        editor.putString("SetHomeLocationAddr", address);
        editor.putString("SetHomeLocationRegion", region);
        editor.putString("SetHomeLocationName", name);
        editor.putInt("SetHomeLocationLon", lon);
        editor.putInt("SetHomeLocationlat", lat);
        editor.putInt("SetHomeRoadId", roadId);
        editor.commit();
    }

    /**
     * Same field mapping and -1 unset mode as getHomeLocation, under the Office keys that
     * setOfficeLocation writes.
     */
    public static RouteConfig getOfficeLocation(Context context) {
        RouteConfig location = new RouteConfig();
        SharedPreferences preferences = getSettingsPreferences(context, "NaviKing2_Settings");
        location.setMode(preferences.getInt("SetOfficeLocationType", -1));
        location.setCode(preferences.getString("SetOfficeLocationAddr", ""));
        location.setTag(preferences.getString("SetOfficeLocationRegion", ""));
        location.setLabel(preferences.getString("SetOfficeLocationName", ""));
        location.setWidth(preferences.getInt("SetOfficeLocationLon", 0));
        location.setHeight(preferences.getInt("SetOfficeLocationlat", 0));
        location.setIndex(preferences.getInt("SetOfficeRoadId", 0));
        return location;
    }

    /**
     * Mirrors setHomeLocation for the office entry. Coordinates and road id are ints, so
     * fractional degrees must already be scaled by the caller.
     */
    public static void setOfficeLocation(Context context, int type, String address, String name, String region, int lon, int lat, int roadId) {
        SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putInt("SetOfficeLocationType", type);
        editor.putString("SetOfficeLocationAddr", address);
        editor.putString("SetOfficeLocationRegion", region);
        editor.putString("SetOfficeLocationName", name);
        editor.putInt("SetOfficeLocationLon", lon);
        editor.putInt("SetOfficeLocationlat", lat);
        editor.putInt("SetOfficeRoadId", roadId);
        editor.commit();
    }

    /**
     * Same mapping for the receipt location. Its keys are written only by setReceiptLocation.
     */
    public static RouteConfig getReceiptLocation(Context context) {
        RouteConfig location = new RouteConfig();
        SharedPreferences preferences = getSettingsPreferences(context, "NaviKing2_Settings");
        location.setMode(preferences.getInt("SetReceiptLocationType", -1));
        location.setCode(preferences.getString("SetReceiptLocationAddr", ""));
        location.setTag(preferences.getString("SetReceiptLocationRegion", ""));
        location.setLabel(preferences.getString("SetReceiptLocationName", ""));
        location.setWidth(preferences.getInt("SetReceiptLocationLon", 0));
        location.setHeight(preferences.getInt("SetReceiptLocationlat", 0));
        location.setIndex(preferences.getInt("SetReceiptRoadId", 0));
        return location;
    }

    /**
     * All seven receipt fields commit together under the Receipt keys.
     */
    public static void setReceiptLocation(Context context, int type, String address, String name, String region, int lon, int lat, int roadId) {
        SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putInt("SetReceiptLocationType", type);
        editor.putString("SetReceiptLocationAddr", address);
        editor.putString("SetReceiptLocationRegion", region);
        editor.putString("SetReceiptLocationName", name);
        editor.putInt("SetReceiptLocationLon", lon);
        editor.putInt("SetReceiptLocationlat", lat);
        editor.putInt("SetReceiptRoadId", roadId);
        editor.commit();
    }

    public static void setCheckCouponCount(Context context, int count) {
        SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
        // Stores the count as an int with no range check. The getter returns 0 when unset.
        editor.putInt("CheckCouponCount", count);
        editor.commit();
    }

    public static int getCheckCouponCount(Context context) {
        return getSettingsPreferences(context, "NaviKing2_Settings").getInt("CheckCouponCount", 0);
    }

    public static void setCheckCouponTime(Context context, String time) {
        SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putString("CheckCouponTime", time);
        editor.commit();
    }

    public static String getCheckCouponTime(Context context) {
        // Returns a fixed built-in string when unset. The text is not parsed here, so its format
        // is up to the caller.
        return getSettingsPreferences(context, "NaviKing2_Settings").getString("CheckCouponTime", "2014-06-01");
    }

    public static void setCheckCouponEpochTime(Context context, long time) {
        SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putLong("CheckCouponEpochTime", time);
        editor.commit();
    }

    public static long getCheckCouponEpochTime(Context context) {
        // Returns 0 when unset, the epoch itself, so a never-checked state compares as older than
        // any real check time.
        return getSettingsPreferences(context, "NaviKing2_Settings").getLong("CheckCouponEpochTime", 0L);
    }

    public static void setMapUpdateNotification(Context context, String updateNotificationType) {
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        // The key starts with is but holds a string. Reading it with getBoolean would throw
        // ClassCastException, so every reader must use getString, as getMapUpdateNotification
        // does.
        editor.putString("isShowMapUpdateNotification", updateNotificationType);
        editor.commit();
    }

    public static String getMapUpdateNotification(Context context) {
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getString("isShowMapUpdateNotification", "");
    }


    public static void setAppUpdateNotification(Context context, int updateNotificationType) {
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        // A similarly named key, but it holds an int and returns 0 when unset. It is a separate
        // entry from the map notification string.
        editor.putInt("isShowAppUpdateNotification", updateNotificationType);
        editor.commit();
    }

    public static int getAppUpdateNotification(Context context) {
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getInt("isShowAppUpdateNotification", 0);
    }

    public static void setMapUpdateCheck(Context context, Boolean value) {
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        // value is unboxed by putBoolean, so null throws before the commit.
        editor.putBoolean("MapUpdateCheck", value);
        editor.commit();
    }

    public static Boolean isMapUpdateCheck(Context context) {
        // Returns a boxed Boolean, true when unset, so map update checks run until turned off.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("MapUpdateCheck", true);
    }

    /**
     * isPoi picks between two keys, both true when unset. Point-of-interest search and address
     * search therefore each track their own first use.
     */
    public static boolean isFirstTimeUseSearch(Context context, boolean isPoi) {
        if (isPoi) {
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("FirstTimeUsePoilSearch", true);
        } else {
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("FirstTimeUseAddressSearch", true);
        }
    }

    /**
     * Must choose the same key for a given isPoi as isFirstTimeUseSearch, so that each search type
     * clears only its own flag.
     */
    public static void setFirstTimeUseSearch(Context context, boolean isPoi, boolean value) {
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        if (isPoi) {
            editor.putBoolean("FirstTimeUsePoilSearch", value);
        } else {
            editor.putBoolean("FirstTimeUseAddressSearch", value);
        }
        editor.commit();
    }

    public static int getFirstUseFav(Context context) {
        // Stored as an int, not a boolean, with 0 when unset. Callers decide what the stored
        // values stand for.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getInt("FirstUseFav", 0);
    }

    public static void setFirstUseFav(Context context, int value) {
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putInt("FirstUseFav", value);
        editor.commit();
    }

    public static boolean isFirstUsePoleId(Context context) {
        // Reads true until setFirstUsePoleId writes this exact key; the setter builds the same
        // literal locally.
        String key = "FirstUsePoleIDv2";
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, true);
    }

    public static void setFirstUsePoleId(Context context, boolean value) {
        String key = "FirstUsePoleIDv2";
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setVersionUpdateTmAutoFunction(Context context, String value) {
        String key = "VersionUpdateTmAutoFunction";
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getVersionUpdateTmAutoFunction(Context context) {
        String key = "VersionUpdateTmAutoFunction";
        // Returns null when unset, so callers can tell "never stored" from any stored string.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getString(key, null);
    }

    public static void setFirstUseVrHelp(Context context, Boolean value) {
        String key = "firstusevrhelp";
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean isFirstUseVrHelp(Context context) {
        String key = "firstusevrhelp";
        // Defaults to false, while isShowVrIntroduce below defaults to true.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, false);
    }

    public static void setShowVrIntroduce(Context context, Boolean value) {
        String key = "showvrintroduce";
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean isShowVrIntroduce(Context context) {
        String key = "showvrintroduce";
        // The introduction shows until setShowVrIntroduce(false) commits.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, true);
    }

    public static void setAnXinYaHolidayVoice(Context context, boolean value) {
        String key = "setAnXinYaHolidayVoice";
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean isAnXinYaHolidayVoice(Context context) {
        String key = "setAnXinYaHolidayVoice";
        // True when unset. The getter and setter share the same literal key.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, true);
    }

    public static String getUserBirthday(Context context) {
        String key = "setUserBirthday";
        // Returns an empty string when no birthday was stored. The text is kept as given, with no
        // format check.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getString(key, "");
    }

    public static void setUserBirthday(Context context, String value) {
        String key = "setUserBirthday";
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setBluetoothReceiver(Context context, boolean value) {
        String key = "setBluetoothReceiver";
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean isBluetoothReceiverEnabled(Context context) {
        String key = "setBluetoothReceiver";
        // Off until setBluetoothReceiver(true) commits.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, false);
    }

    public static int getFavSortType(Context context) {
        String key = "FavSortType";
        // The sort type is an int, 0 when unset, with no range check on write.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getInt(key, 0);
    }

    public static void setFavSortType(Context context, int type) {
        String key = "FavSortType";
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putInt(key, type);
        editor.commit();
    }

    public static boolean isEngineSoundLogEnabled(Context context) {
        String key = "engineSoundLogEnable";
        // Engine sound logging is off by default.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, false);
    }

    public static void setEngineSoundLogEnable(Context context, boolean value) {
        String key = "engineSoundLogEnable";
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getLocationSearchSelTag(Context context) {
        String key = "LocationSearchSelTag";
        // Returns a fixed tab tag when unset. The tag is compared by callers as text.
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getString(key, "tab_wgs84deg");
    }

    public static void setLocationSearchSelTag(Context context, String value) {
        String key = "LocationSearchSelTag";
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putString(key, value);
        editor.commit();
    }


    public static void setRecoverySettingsSuccess(Context context, boolean value) {
        // Shares recoverySettingsSuccessKey with both readers below, so whatever this writes is
        // what they return.
        String key = recoverySettingsSuccessKey;
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static void setRecoveryHomeAndOfficeSuccess(Context context, boolean value) {
        // The only method here that touches its key. Nothing in this class reads the
        // home-and-office result back.
        String key = recoveryHomeAndOfficeSuccessKey;
        SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * isRecoverySettingsValid and isRecoverySettingsSuccess read the same key with the same
     * default of true, so they always agree. Both return true until
     * setRecoverySettingsSuccess(false) commits.
     */
    public static boolean isRecoverySettingsValid(Context context) {
        String key = recoverySettingsSuccessKey;
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, true);
    }

    public static boolean isRecoverySettingsSuccess(Context context) {
        String key = recoverySettingsSuccessKey;
        return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, true);
    }

    /**
     * Returns the integer before the first dot, or -1 for null, blank or non-numeric input. For
     * example, "2.1" gives 2, " 10.0.3 " gives 10 after trimming, and "3" gives 3. Both "v2.0" and
     * ".5" give -1, because the major part is not a number or is empty.
     */
    private static int parseMajorVersion(String value) {
        if (!hasText(value)) {
            return -1;
        }

        String trimmed = value.trim();
        // With no dot, the whole trimmed string counts as the major part.
        int separator = trimmed.indexOf('.');
        String major = separator >= 0 ? trimmed.substring(0, separator) : trimmed;
        try {
            // parseInt accepts a leading sign, so "+2.0" gives 2 and "-1.0" gives -1. The caller
            // treats -1 like an unparsable version.
            return Integer.parseInt(major);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean hasText(String value) {
        // Null-safe non-blank test used by every terms method. A whitespace-only string counts as
        // empty.
        return value != null && !value.trim().isEmpty();
    }

    public static boolean isDeclareScreenAgreed(Context context) {
        // Agreement is stored under DeclareScreen in the named file and is false until
        // setDeclareScreenAgreed(true) commits.
        return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("DeclareScreen", false);
    }

    public static void setDeclareScreenAgreed(Context context, boolean agreed) {
        SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
        editor.putBoolean("DeclareScreen", agreed);
        if (agreed) {
            // Records the terms version in force at agreement time as the baseline for
            // shouldShowDeclareUpdate. When no terms were ever saved, this records "0.0".
            editor.putString("DeclareVersion", getDeclareTermsVersion(context));
            editor.putLong("DeclareAgreedAt", System.currentTimeMillis());
            // Marks the baseline as set, so a later saveDeclareTerms call leaves DeclareVersion
            // alone.
            editor.putBoolean("DeclareUpdateBaselineInitialized", true);
        } else {
            // Withdrawing agreement removes the version, timestamp and baseline flag. The next
            // agreement therefore records a fresh baseline.
            editor.remove("DeclareVersion");
            editor.remove("DeclareAgreedAt");
            editor.remove("DeclareUpdateBaselineInitialized");
        }
        editor.commit();
    }

    // True when the stored terms have a higher major version than the one the user agreed to
    public static boolean shouldShowDeclareUpdate(Context context) {
        // With no agreement there is nothing to update against, so this returns false.
        if (!isDeclareScreenAgreed(context)) {
            return false;
        }
        SharedPreferences preferences = getSettingsPreferences(context, "NaviKing2_Settings");
        String termsVersion = preferences.getString("DeclareTermsVersion", "");
        // With no terms version saved, no comparison is possible, so the result is false.
        if (!hasText(termsVersion)) {
            return false;
        }
        int agreedMajor = parseMajorVersion(preferences.getString("DeclareVersion", ""));
        int termsMajor = parseMajorVersion(termsVersion);
        // Only a higher major version triggers the prompt. Agreed "1.4" against terms "2.0" gives
        // 2 > 1, which is true; against terms "1.9" it gives 1 > 1, which is false. A missing or
        // unparsable agreed version gives -1 and the result is false.
        return agreedMajor >= 0 && termsMajor > agreedMajor;
    }

    public static String getDeclareTermsVersion(Context context) {
        // Falls back to "0.0" when nothing usable is stored. setDeclareScreenAgreed records
        // exactly this value.
        return getStringOrDefault(context, "DeclareTermsVersion", "0.0");
    }

    public static String getAltavoTermsUrl(Context context) {
        // Returns the URL stored by saveDeclareTerms, or the bundled resource URL when the entry
        // is unset or blank.
        return getStringOrDefault(
                context,
                "DeclareAltavoTermsUrl",
                context.getString(R.string.tortafen_terms_url)
        );
    }

    public static String getPrivacyPolicyUrl(Context context) {
        // Same fallback rule as the other terms URLs, using its own key and resource.
        return getStringOrDefault(
                context,
                "DeclarePrivacyPolicyUrl",
                context.getString(R.string.tortafen_privacy_policy_url)
        );
    }

    public static String getNaviKingTermsUrl(Context context) {
        // The stored URL wins only when it has text. Otherwise the string resource is returned.
        return getStringOrDefault(
                context,
                "DeclareNaviKingTermsUrl",
                context.getString(R.string.naviking_terms_url)
        );
    }

    private static String getStringOrDefault(Context context, String key, String defaultValue) {
        // Unlike a plain getString, a stored blank value also falls back to the default, so a
        // blank entry never replaces it.
        String value = getSettingsPreferences(context, "NaviKing2_Settings").getString(key, defaultValue);
        return hasText(value) ? value : defaultValue;
    }

    public static void saveDeclareTerms(Context context, UpdateResult.TermsInfo termsInfo) {
        // A null TermsInfo is ignored, and nothing is written.
        if (termsInfo == null) {
            return;
        }

        // All-or-nothing: if any of the four fields is null or blank, nothing is written. The
        // stored version and its three URLs therefore always come from a single TermsInfo.
        if (!hasText(termsInfo.getTermsVersion()) || !hasText(termsInfo.getPrivacyPolicyUrl()) || !hasText(termsInfo.getNaviKingTermsUrl()) || !hasText(termsInfo.getAltavoTermsUrl())) {
            return;
        }

        SharedPreferences preferences = getSettingsPreferences(context, "NaviKing2_Settings");
        SharedPreferences.Editor editor = preferences.edit();
        // The version is trimmed before storing, so parseMajorVersion and DeclareVersion see the
        // same clean text.
        String currentTermsVersion = termsInfo.getTermsVersion().trim();
        editor.putString("DeclareTermsVersion", currentTermsVersion);
        editor.putString("DeclarePrivacyPolicyUrl", termsInfo.getPrivacyPolicyUrl().trim());
        editor.putString("DeclareNaviKingTermsUrl", termsInfo.getNaviKingTermsUrl().trim());
        editor.putString("DeclareAltavoTermsUrl", termsInfo.getAltavoTermsUrl().trim());

        // Both values are read from the preferences, not the editor, so they reflect the state
        // before this call's writes.
        boolean hasAgreedBefore = preferences.getBoolean("DeclareScreen", false);
        boolean baselineInitialized = preferences.getBoolean("DeclareUpdateBaselineInitialized", false);
        // Covers users who agreed while no baseline flag was set. Their agreed version becomes the
        // terms version just received, so shouldShowDeclareUpdate stays false until a later save
        // brings a higher major version. Users who agree after this point get their baseline from
        // setDeclareScreenAgreed instead.
        if (hasAgreedBefore && !baselineInitialized) {
            editor.putString("DeclareVersion", currentTermsVersion);
            editor.putBoolean("DeclareUpdateBaselineInitialized", true);
        }

        // One commit writes the terms, the URLs and any baseline change together.
        editor.commit();
    }

    /**
     * Account and login details kept in the named settings file: phone, account name, member id
     * and password, login type, profile fields and a JSON array of deleted favourites.
     * clearSettings wipes all of these along with the rest of that file.
     */
    public abstract static class AccountSettings {
        public static String getUserPhone(Context context) {
            String key = "user_phone";
            // Returns an empty string when no phone is stored.
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getString(key, "");
        }

        public static void setUserPhone(Context context, String phone) {
            String key = "user_phone";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putString(key, phone);
            editor.commit();
        }

        /**
         * Resets each account entry to an empty value rather than removing its key. Strings become
         * empty, the login type returns to DEVICE, and the deleted-favourites cache becomes an
         * empty JSON array.
         */
        public static void clearAccountData(Context context) {
            AccountSettings.setAccount(context, "");
            AccountSettings.setFacebookProfile(context, "", "", "", "", "", "");
            AccountSettings.setLocalkingMember(context, "", "");
            AccountSettings.setFacebookProfile(context, "", "", "", "", "", "");
            AccountSettings.setLoginType(context, LoginMethod.DEVICE);
            AccountSettings.setCacheDeleteFavJson(context, "[]");
        }

        //region 功能帳號
        public static boolean isShowAutoLogoutDialog(Context context) {
            String key = "showDialogIfautomaticLogout";
            // The dialog flag is false until enableAutoLogoutDialog writes true.
            // disableAutoLogoutDialog writes false to the same key.
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, false);
        }

        public static void enableAutoLogoutDialog(Context context) {
            String key = "showDialogIfautomaticLogout";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean(key, true);
            editor.commit();
        }

        public static void disableAutoLogoutDialog(Context context) {
            String key = "showDialogIfautomaticLogout";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean(key, false);
            editor.commit();
        }

        /**
         * Only the member id and password come from storage. They are passed as the first and
         * third Registration arguments, and the other four arguments are empty strings.
         */
        public static Registration getLocalkingMember(Context context) {
            String memberIdkey = "localking_member_id";
            String memberPasswordkey = "localking_member_password";
            SharedPreferences sp = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings");
            String memberId = sp.getString(memberIdkey, "");
            String memberPassword = sp.getString(memberPasswordkey, "");
            return new Registration(memberId, "", memberPassword, "", "", "");
        }

        public static void setLocalkingMember(Context context, String memberId, String memberPassword) {
            String memberIdkey = "localking_member_id";
            String memberPasswordkey = "localking_member_password";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putString(memberIdkey, memberId);
            editor.putString(memberPasswordkey, memberPassword);
            editor.commit();
        }

        public static LoginMethod getLoginType(Context context) {
            String key = "MEMBER_LOGIN_TYPE";
            SharedPreferences sp = getSettingsPreferences(context, "NaviKing2_Settings");
            // The login type is stored by its string value. The default is DEVICE's value, so an
            // unset entry maps back to DEVICE through fromValue.
            String type = sp.getString(key, LoginMethod.DEVICE.getValue());

            return LoginMethod.Companion.fromValue(type);
        }

        public static void setLoginType(Context context, LoginMethod loginMethod) {
            String key = "MEMBER_LOGIN_TYPE";
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            // loginMethod must be non-null, because getValue is called on it before anything is
            // written.
            editor.putString(key, loginMethod.getValue());
            editor.commit();
        }

        public static void clearFavCacheJson(Context context) {
            // Same effect as setCacheDeleteFavJson(context, "[]"), leaving an empty JSON array.
            AppSettings.AccountSettings.setCacheDeleteFavJson(context, "[]");
        }

        public static String getCacheDeleteFavJson(Context context) {
            String key = "cacheDeleteFavJSONArray";
            SharedPreferences sp = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings");
            // Returns "[]" when unset, so callers always receive text that parses as a JSON array.
            return sp.getString(key, "[]");
        }

        public static void setCacheDeleteFavJson(Context context, String value) {
            String key = "cacheDeleteFavJSONArray";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putString(key, value);
            editor.commit();
        }

        public static String getAccount(Context context) {
            String key = "account";
            SharedPreferences sp = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings");
            // The account key lives in the named file and is separate from LoginState's
            // login_account entry in the default preferences.
            return sp.getString(key, "");
        }

        public static void setAccount(Context context, String value) {
            String key = "account";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putString(key, value);
            editor.commit();
        }

        //endregion

        //region 交通參與
        public static void setSendNewsletters(Context mContext, String value) {
            // This class only writes the newsletter preference; nothing here reads it back.
            String sendNewslettersKey = "send_newsletters";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").edit();
            editor.putString(sendNewslettersKey, value);
            editor.commit();
        }
        //endregion

        //region 帳號管理
        public static UserProfile getFacebookProfile(Context context) {
            // Reads six profile strings, each empty when unset. They are passed to UserProfile in
            // the order id, image URL, name, sex, email and birthday.
            SharedPreferences sp = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings");
            String fbIDkey = "facebook_id";
            String fbImageUrlkey = "facebook_imageurl";
            String fbNameKey = "facebook_name";
            String fbSeckey = "facebook_sex";
            String fbEmailKey = "facebook_email";
            String fbBirthDayKey = "facebook_birthday";
            String fbID = sp.getString(fbIDkey, "");
            String fbImageUrl = sp.getString(fbImageUrlkey, "");
            String fbName = sp.getString(fbNameKey, "");
            String fbSex = sp.getString(fbSeckey, "");
            String fbEmail = sp.getString(fbEmailKey, "");
            String fbBirthDay = sp.getString(fbBirthDayKey, "");
            return new UserProfile(fbID, fbImageUrl, fbName, fbSex, fbEmail, fbBirthDay);
        }

        /**
         * The image URL is the last argument here, while the getter above passes it second to
         * UserProfile. The key mapping, not the argument position, is what keeps the two in step.
         */
        public static void setFacebookProfile(Context context, String fbId, String name, String sex, String email, String birthDay, String imgUrl) {
            SharedPreferences.Editor editor;
            // prepare preferance to store facebook account info
            String fbIDkey = "facebook_id";
            String fbImageUrlkey = "facebook_imageurl";
            String fbNameKey = "facebook_name";
            String fbSeckey = "facebook_sex";
            String fbEmailKey = "facebook_email";
            String fbBirthDayKey = "facebook_birthday";
            editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putString(fbIDkey, fbId);
            editor.putString(fbNameKey, name);
            editor.putString(fbSeckey, sex);
            editor.putString(fbEmailKey, email);
            editor.putString(fbImageUrlkey, imgUrl);
            editor.putString(fbBirthDayKey, birthDay);
            editor.commit();
        }
        //endregion
    }

    /** The stored login: account, token, display name and the remember/verified flags. */
    public abstract static class LoginState {
        /**
         * Every LoginState entry goes to the default preferences through setStringPref or
         * setBooleanPref, not the named settings file, so clearSettings leaves it in place.
         */
        public static void setAccount(Context context, String value) {
            setStringPref(context, "login_account", value);
        }

        public static void setToken(Context context, String value) {
            setStringPref(context, "login_token", value);
        }

        public static void setDisplayName(Context context, String value) {
            setStringPref(context, "login_display_name", value);
        }

        public static void setRememberLogin(Context context, boolean value) {
            setBooleanPref(context, "login_remember", value);
        }

        public static void setLoginVerified(Context context, boolean value) {
            setBooleanPref(context, "login_verified", value);
        }
    }

    /**
     * Vehicle dimensions and marker choices, keyed per vehicle type. The dimension setters use
     * apply: the new value is visible in this process at once and reaches disk later.
     */
    public abstract static class VehicleSettings {

        public static float getVehicleHeight(Context context) {
            SharedPreferences sharedPreferences = getSettingsPreferences(context, "NaviKing2_Settings");

            // Returns 0.0f when unset, so callers cannot tell an unset dimension from a stored
            // zero.
            return sharedPreferences.getFloat("vehicle_height", 0.0f);
        }

        public static float getVehicleWidth(Context context) {
            SharedPreferences sharedPreferences = getSettingsPreferences(context, "NaviKing2_Settings");

            return sharedPreferences.getFloat("vehicle_width", 0.0f);
        }

        public static float getVehicleWeight(Context context) {
            SharedPreferences sharedPreferences = getSettingsPreferences(context, "NaviKing2_Settings");
            return sharedPreferences.getFloat("vehicle_weight", 0.0f);
        }

        public static void setVehicleHeight(Context context, float height) {
            SharedPreferences sharedPreferences = getSettingsPreferences(context, "NaviKing2_Settings");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat("vehicle_height", height);
            // apply returns without waiting for the disk write. A getter called right after in the
            // same process still sees the new value.
            editor.apply();
        }

        public static void setVehicleWidth(Context context, float width) {
            SharedPreferences sharedPreferences = getSettingsPreferences(context, "NaviKing2_Settings");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat("vehicle_width", width);
            editor.apply();
        }

        public static void setVehicleWeight(Context context, float weight) {
            SharedPreferences sharedPreferences = getSettingsPreferences(context, "NaviKing2_Settings");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat("vehicle_weight", weight);
            editor.apply();
        }


        /**
         * The key comes from vehicle.getAppIndex(), which buildVehicleMarkKey takes as a
         * VehicleType. Each vehicle type keeps its own mark choice, and vehicle must be non-null.
         */
        public static void setUserSelectedVehicleMarkIndex(Context context, VehicleData vehicle, int type) {
            String key = buildVehicleMarkKey(vehicle.getAppIndex());
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt(key, type);
            editor.commit();
        }

        public static int getUserSelectedVehicleMarkIndex(Context context, VehicleType routeType) {

            int defaultValue;
            // The default mark depends on the type: 3 for CAR and 0 for every other type.
            if (routeType == VehicleType.CAR) {
                defaultValue = 3;
            } else {
                defaultValue = 0;
            }

            // Built by the same helper as the setter, so a mark written for a type is read back
            // for that type.
            String key = buildVehicleMarkKey(routeType);
            return getSettingsPreferences(context, "NaviKing2_Settings").getInt(key, defaultValue);
        }

        static String buildVehicleMarkKey(VehicleType routeType) {
            // The key is the fixed prefix followed by the type's value; a type whose value is 1
            // yields the prefix plus 1.
            return "UserSelectedVehiclemarkIndex" + routeType.getValue();
        }

        /**
         * Stores the display name, not the index, under the key RoutePlanSetting gives for
         * routeType, in the default preferences. getRouteTypeIndex turns the name back into an
         * index. vehicleTypeIndex must be a valid index into the display names, or the array
         * access throws before any write.
         */
        public static void setSelectedVehicleMarkName(Context context, RouteType routeType, int vehicleTypeIndex) {
            RoutePlanSetting setting = new RoutePlanSetting(routeType);
            String[] vehicleTypeNames = VehicleTypeManager.getDisplayNames(context);
            // editorOf targets the default preferences, the store getRouteTypeIndex reads with
            // getPreferences.
            AppSettings.editorOf(context).putString(setting.getVehicleTypeKey(), vehicleTypeNames[vehicleTypeIndex]).commit();
        }
    }

    /**
     * Reads route and vehicle choices per RouteType. Descriptions and plan options are delegated
     * to RoutePlanUtils, and the vehicle index is recovered from the name stored by
     * VehicleSettings.
     */
    public abstract static class RouteTypeSettings {

        public static String getRouteType(Context context, RouteType routeType) {
            // Delegates the description text to RoutePlanUtils. Nothing is read from preferences
            // here directly.
            return RoutePlanUtils.INSTANCE.describeRoutePlan(context, routeType);
        }

        public static RoutePlanOption getRoutePlanOption(Context context, RouteType routeType) {
            return RoutePlanUtils.INSTANCE.buildRoutePlanInfo(context, routeType);
        }

        /**
         * Maps the stored display name back to its position in the current name list from
         * VehicleTypeManager.
         */
        public static int getRouteTypeIndex(Context context, RouteType routeType) {
            int index = 0;

            try {
                RoutePlanSetting plan = new RoutePlanSetting(routeType);
                String vehicleTypeKey = plan.getVehicleTypeKey();
                String[] vehicleTypeNames = VehicleTypeManager.getDisplayNames(context);

                SharedPreferences p = getPreferences(context);
                // When unset, the first name is the default, which gives index 0.
                String str = p.getString(vehicleTypeKey, vehicleTypeNames[0]);

                // A linear scan without break: if a name appears twice, the last match wins, and a
                // stored name missing from the list leaves index 0. For example, names A, B and C
                // with C stored return 2.
                for (int i = 0; i < vehicleTypeNames.length; i++) {
                    if (vehicleTypeNames[i].equals(str)) {
                        index = i;
                    }
                }
            } catch (Exception e) {
                // Any failure is printed and 0 is returned. One example is an empty name list,
                // which makes the default lookup at index 0 throw.
                e.printStackTrace();
            }

            return index;
        }

        public static VehicleType getRouteTypeCategory(Context context, RouteType routeType) {
            // Treats the index as a VehicleType value, so the display-name order must line up with
            // the values fromValue accepts.
            return VehicleType.Companion.fromValue(getRouteTypeIndex(context, routeType));
        }
    }

    /**
     * Smart trip data in the named file: an on-off setting, a stored trip string, and several sync
     * markers.
     */
    public abstract static class SmartTrip2 {
        public static boolean isSmartTripSettingEnabled(Context context) {
            // On by default; this class has no setter for the key.
            boolean isOn = context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getBoolean("smartTripSettingEnable", true);
            return isOn;
        }

        public static String getSmartTrip(Context context) {
            // Returns null when no trip is stored.
            return context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getString("smartTrip", null);
        }

        public static void setSmartTrip(Context context, String smartTrip) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit().
                    putString("smartTrip", smartTrip).commit();
        }

        public static void clearSmartTrip(Context context) {
            // SharedPreferences treats putting a null string as removing the key, so getSmartTrip
            // returns null afterwards.
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit()
                    .putString("smartTrip", null).commit();
        }

        /**
         * The trip sync setters from here on only write with commit. This class never reads their
         * keys back.
         */
        public static void setTripHasServerSuggestList(Context context, boolean hasServerSuggestList) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit()
                    .putBoolean("trip_has_get_server_suggest_list", hasServerSuggestList).commit();
        }

        public static void setTripMemberRedownloadPlanId(Context context, String planId) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit()
                    .putString("trip_member_redownload_planId", planId).commit();
        }

        public static void setTripSuggestRedownloadPlanId(Context context, String planId) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit()
                    .putString("trip_suggest_redownload_planId", planId).commit();
        }

        public static void setTripMemberNeedUploadPlanId(Context context, String id) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit()
                    .putString("trip_member_need_upload_planId", id).commit();
        }

        public static void setTripHasSyncMemberOnce(Context context, boolean hasSyncMemberOnce) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit()
                    .putBoolean("trip_has_sync_member_trip_once", hasSyncMemberOnce).commit();
        }
    }

    //route preferances
    public abstract static class RouteSettings {
        public static int getResolutionMode(Context context) {
            // The resolution mode is an int, 0 when unset, with no range check on write.
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getInt("resolutionMode", 0);
        }

        public static void setResolutionMode(Context context, int resolutionMode) {
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt("resolutionMode", resolutionMode);
            editor.commit();
        }

        public static void setDestTargetPoint(Context context, String destTargetPoint) {
            // Written with a direct MODE_PRIVATE lookup, which reaches the same named file as
            // getSettingsPreferences.
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit().
                    putString("destTargetPoint", destTargetPoint).commit();
        }

        public static String getDestTargetPoint(Context context) {
            // Returns null when no destination point is stored.
            return context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).
                    getString("destTargetPoint", null);
        }

        public static boolean isUseCarLocationGps(Context context) {
            // Reads and writes go through BoolPrefReader and BoolPrefWriter, which open the same
            // named file in private mode, so a value written here is what isUseCarLocationGps
            // returns. The default is false.
            return BoolPrefReader.readBoolean(context, "useCarLocationGps", false);
        }

        public static void setUseCarLocationGps(Context context, boolean useCarLocationGps) {
            BoolPrefWriter.writeBoolean(context, "useCarLocationGps", useCarLocationGps);
        }
    }

    /**
     * Private helper that commits a boolean to the named settings file. It is used only by
     * RouteSettings.
     */
    private abstract static class BoolPrefWriter {
        public static void writeBoolean(Context context, String key, boolean value) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
        }
    }

    /**
     * Private helper that reads from the same file BoolPrefWriter writes, with the caller's
     * default.
     */
    private abstract static class BoolPrefReader {
        public static boolean readBoolean(Context context, String key, boolean defaultValue) {
            return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, defaultValue);
        }
    }

    //停車時長相關
    public abstract static class ParkingNormal {

        public static void setSettingParkingNormal(Context context, int SettingParkingNormal) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit().
                    putInt("SettingParkingNormal", SettingParkingNormal).commit();
        }

        /**
         * Returns 0 when unset; the setter above commits any int unchanged.
         */
        public static int getSettingParkingNormal(Context context) {
            return context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).
                    getInt("SettingParkingNormal", 0);
        }
    }

    public abstract static class TmcUpdate {
        /**
         * Read-only in this class. It returns 0 when the TMC update time was never stored.
         */
        public static long getTmcUpdateTime(Context context) {
            return context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).
                    getLong("TMC_UPDATE_TIME", 0);
        }
    }

    public abstract static class NaviGuideVolume {

        public static void setNaviGuideVolume(Context context, int navi_guide_volume) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit().
                    putInt("navi_guide_volume", navi_guide_volume).commit();
        }

        public static int getNaviGuideVolume(Context context) {
            // Returns 10 when unset. The setter stores any int with no range check.
            return context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).
                    getInt("navi_guide_volume", 10);
        }
    }

    public abstract static class OwnerServices {

        /**
         * Serialises through serviceList.toJsonString before storing, so serviceList must be
         * non-null.
         */
        public static void setOwnerServiceList(Context context, OwnerServiceList serviceList) {
            String jsonStr = serviceList.toJsonString();
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit().
                    putString("owner_app_service_list", jsonStr).commit();
        }

        public static OwnerServiceList getOwnerServiceList(Context context) {
            String jsonStr = context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).
                    getString("owner_app_service_list", null);

            // Null or empty stored text returns null without calling the parser, so callers must
            // handle a null list.
            if (jsonStr == null || jsonStr.isEmpty()) {
                return null;
            }
            return OwnerServiceList.OwnerServiceListParser.parse(jsonStr);
        }
    }

    public abstract static class MapDownloadStats {

        /**
         * Elapsed time and reconnect count are plain counters in the named file, both 0 when
         * unset.
         */
        public static void setDownloadMapElapsedTime(Context context, long downloadMapElapsedTime) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit().
                    putLong("DownloadMapElapsedTime", downloadMapElapsedTime).commit();
        }

        public static long getDownloadMapElapsedTime(Context context) {
            return context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).
                    getLong("DownloadMapElapsedTime", 0);
        }

        public static void setReconnectCount(Context context, int reconnectCount) {
            context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).edit().putInt("ReconnectCount", reconnectCount).commit();
        }

        public static int getReconnectCount(Context context) {
            return context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getInt("ReconnectCount", 0);
        }
    }

    public abstract static class MapDbDownload {

        /**
         * Removes the key instead of writing false. isUseCdnFallback then returns its default of
         * false, the same as a stored false.
         */
        public static void clearCdnFallback(Context context) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.remove("use_cdn_fallback");
            editor.commit();
        }

        public static boolean isDownloadingMapDb(Context context) {
            // False when unset, and set only through setDownloadingMapDb.
            return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("isDownloadingMapDB", false);
        }

        public static int getSelectedDownloadSdcard(Context context) {
            // Returns -1 when no card index was stored.
            return getSettingsPreferences(context, "NaviKing2_Settings").getInt("selected_download_sdcard", -1);
        }

        public static boolean isUseCdnFallback(Context context) {
            return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("use_cdn_fallback", false);
        }

        public static void setDownloadingMapDb(Context context, boolean downloading) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("isDownloadingMapDB", downloading);
            editor.commit();
        }

        public static void setSelectedDownloadSdcard(Context context, int sdcard) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt("selected_download_sdcard", sdcard);
            editor.commit();
        }

        public static void setSelectedDownloadType(Context context, int type) {
            // Committed through the multi-process view, like the engine pid, so another process
            // that fetches the file sees the new type.
            SharedPreferences.Editor editor = getMultiProcessPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt("selected_download_type", type);
            editor.commit();
        }

        public static void setUseCdnFallback(Context context, boolean useCdnFallback) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("use_cdn_fallback", useCdnFallback);
            editor.commit();
        }
    }

    /**
     * Map and voice data update flags, kept in a file of their own, separate from the main
     * settings.
     */
    public abstract static class DbUpdateFlags {

        public static boolean hasNewMapData(Context context) {
            // Because this is a separate file, clearSettings does not reset these flags.
            SharedPreferences sharedPreferences = getSettingsPreferences(context, "NaviKing2_DBUpdate");
            return sharedPreferences.getBoolean("hasNewMapData", false);
        }

        public static void setHasNewMapData(Context context, boolean hasNewMapData) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_DBUpdate").edit();
            editor.putBoolean("hasNewMapData", hasNewMapData);
            editor.commit();
        }


        public static boolean hasNewVrData(Context context) {
            SharedPreferences sharedPreferences = getSettingsPreferences(context, "NaviKing2_DBUpdate");
            // The key uses uppercase VR and must match setHasNewVrData exactly.
            return sharedPreferences.getBoolean("hasNewVRData", false);
        }

        public static void setHasNewVrData(Context context, boolean hasNewVrData) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_DBUpdate").edit();
            editor.putBoolean("hasNewVRData", hasNewVrData);
            editor.commit();
        }
    }

    /**
     * Cached strings stored as text in the named file. The list id entries are keyed per source
     * number.
     */
    public abstract static class KmptCache {

        //region KMPTCache for More
        public static String getKmptRouteListId(Context c, int from) {
            // The key ends with the from number, so each source keeps its own cached list id. It
            // returns null when unset.
            String key = "pref_kmpt_cache_route_list_id_" + from;
            return getSettingsPreferences(c, "NaviKing2_Settings").getString(key, null);
        }

        public static void setKmptRouteListId(Context c, int from, String cache) {
            String key = "pref_kmpt_cache_route_list_id_" + from;
            SharedPreferences.Editor editor = getSettingsPreferences(c, "NaviKing2_Settings").edit();
            editor.putString(key, cache);
            editor.commit();
        }

        public static String getKmptUrbanRoadListId(Context c, int from) {
            // Same per-source keying as the route list id, under the urbanroad prefix.
            String key = "pref_kmpt_cache_urbanroad_list_id_" + from;
            return getSettingsPreferences(c, "NaviKing2_Settings").getString(key, null);
        }

        public static void setKmptUrbanRoadListId(Context c, int from, String cache) {
            String key = "pref_kmpt_cache_urbanroad_list_id_" + from;
            SharedPreferences.Editor editor = getSettingsPreferences(c, "NaviKing2_Settings").edit();
            editor.putString(key, cache);
            editor.commit();
        }

        public static String getKmptRoadInfo(Context c) {
            // Passes null as the default, so an unset cache returns null.
            return getKmptRoadInfoOrDefault(c, null);
        }

        public static String getKmptRoadInfoOrDefault(Context c, String def) {
            // def is returned only when the key is absent. A stored empty string comes back as it
            // is.
            String result = getSettingsPreferences(c, "NaviKing2_Settings").getString("KmptCacheForRoadInfo", def);
            return result;
        }

        public static void setKmptRoadInfo(Context c, String json) {
            SharedPreferences.Editor editor = getSettingsPreferences(c, "NaviKing2_Settings").edit();
            editor.putString("KmptCacheForRoadInfo", json);
            editor.commit();
        }

        public static String getKmptCityRoadInfo(Context c) {
            // Null-default shorthand for the city road info cache.
            return getKmptCityRoadInfoOrDefault(c, null);
        }

        public static String getKmptCityRoadInfoOrDefault(Context c, String def) {
            String result = getSettingsPreferences(c, "NaviKing2_Settings").getString("KmptCacheForCityRoadInfo", def);
            return result;
        }

        public static void setKmptCityRoadInfo(Context c, String json) {
            SharedPreferences.Editor editor = getSettingsPreferences(c, "NaviKing2_Settings").edit();
            editor.putString("KmptCacheForCityRoadInfo", json);
            editor.commit();
        }
        //endregion
    }

    /**
     * Stores one key string under its own entry in the named settings file. The getter returns
     * null when nothing is stored.
     */
    public abstract static class GroqKey {
      public static void setGroqKey(Context context, String key) {
          SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
          editor.putString("groq_key", key);
          editor.commit();
      }

      public static String getGroqKey(Context context) {
          return getSettingsPreferences(context, "NaviKing2_Settings").getString("groq_key", null);
      }
    }

    // Whether the user chose to ignore moving the database
    public abstract static class MovingDbSettings {
        /**
         * Both methods use this constant, so the read and the write cannot drift apart.
         */
        private static final String MOVING_DB_LAG_SETTINGS_KEY = "android11_ignore_moving_db";

        /**
         * One-way switch that only writes true. In this class, only clearSettings removes it.
         */
        public static void setIgnoreMovingDb(Context context) {
            getSettingsPreferences(context, "NaviKing2_Settings").edit()
                    .putBoolean(MOVING_DB_LAG_SETTINGS_KEY, true).commit();
        }

        public static boolean isIgnoreMovingDb(Context context) {
            return getSettingsPreferences(context, "NaviKing2_Settings")
                    .getBoolean(MOVING_DB_LAG_SETTINGS_KEY, false);
        }
    }

    public abstract static class AdExpiry {
        /**
         * Joins the base and the feature key's value. For example, the start prefix with a key
         * whose value is X gives the start prefix followed by X. Start and expiry use different
         * bases, so each feature has two separate entries.
         */
        private static String buildAdKey(String base, FeatureKey key) {
            return base + key.getValue();
        }

        public static void setAdActivityStart(Context context, FeatureKey key, long timestamp) {
            // Stores the timestamp as a long under the feature's start key. This class has no
            // reader for it.
            getSettingsPreferences(context, "NaviKing2_Settings").edit()
                    .putLong(buildAdKey("adActivityStartPrefix", key), timestamp).commit();
        }

        public static void setAdActivityExpired(Context context, FeatureKey key, long timestamp) {
            getSettingsPreferences(context, "NaviKing2_Settings").edit()
                    .putLong(buildAdKey("adActivityExpiredPrefix", key), timestamp).commit();
        }
    }

    /**
     * Theme flags in the named file. The open flag defaults to true, and the recreate flag is
     * write-only here.
     */
    public abstract static class ThemeSettings {

        public static void setThemeOpen(Context context, boolean value) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("airwaves20171127_theme_open", value);
            editor.commit();
        }

        public static boolean isThemeOpen(Context context) {
            // The theme counts as open until setThemeOpen(false) commits.
            return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("airwaves20171127_theme_open", true);
        }

        public static void setThemeHomeNeedRecreate(Context context, boolean value) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("airwaves20171127_theme_home_need_recreate_to_change", value);
            editor.commit();
        }
    }

    public abstract static class OilPrice {

        public static long getOilPriceLastUpdated(Context context) {
            String key = "oil_price_data_last_updated";
            // Returns -1 when never updated, so any real timestamp compares as newer.
            return getSettingsPreferences(context, "NaviKing2_Settings").getLong(key, -1);
        }

        public static void setOilPriceLastUpdated(Context context, long time) {
            String key = "oil_price_data_last_updated";
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putLong(key, time);
            editor.commit();
        }

        public static void setOilPriceData(Context context, String data) {
            String key = "oil_price_data";
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putString(key, data);
            editor.commit();
        }

        public static String getOilPriceData(Context context) {
            String key = "oil_price_data";
            // Returns an empty string when no price data has been cached.
            return getSettingsPreferences(context, "NaviKing2_Settings").getString(key, "");
        }
    }

    /**
     * Each viewed flag starts false. The mark methods only ever write true, and nothing here sets
     * a flag back.
     */
    public abstract static class ViewedNotices {

        public static boolean hasViewedNewTts(Context context) {
            return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("hasViewNewTTS", false);
        }

        public static void markNewTtsViewed(Context context) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("hasViewNewTTS", true);
            editor.commit();
        }


        public static boolean hasViewedSettingNews(Context context) {
            return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("hasViewSettingNews", false);
        }

        public static void markSettingNewsViewed(Context context) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("hasViewSettingNews", true);
            editor.commit();
        }
    }

    public abstract static class WelcomeHint {

        public static boolean isShowWelcomeSearchHint(Context context) {
            // The hint shows until setShowWelcomeSearchHint(false) commits.
            return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("showWelcomeSearchHint", true);
        }

        public static void setShowWelcomeSearchHint(Context context, boolean show) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("showWelcomeSearchHint", show);
            editor.commit();
        }
    }

    public abstract static class SystemLocation {

        public static int getSystemLocationIndex(Context context) {
            // Stores the enum ordinal, with SYSTEM's ordinal as the default. Reordering the
            // GpsMode constants changes which mode a stored number maps to.
            return getSettingsPreferences(context, "NaviKing2_Settings").getInt("systemLocationIndex", LocationTracker.GpsMode.SYSTEM.ordinal());
        }

        public static void setSystemLocationType(Context context, LocationTracker.GpsMode source) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            // source must be non-null, because ordinal() is called on it.
            editor.putInt("systemLocationIndex", source.ordinal());
            editor.commit();
        }
    }

    public abstract static class VrBeepSoundSettings {

        public static int getVrBeepSoundType(Context context) {
            // The beep sound type is an int, 0 when unset.
            return getSettingsPreferences(context, "NaviKing2_Settings").getInt("vr_beep_sound_type", 0);
        }

        public static void setVrBeepSoundType(Context context, int type) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt("vr_beep_sound_type", type);
            editor.commit();
        }
    }

    public abstract static class CityFilter {

        public static String getCityFilterCityName(Context mContext) {
            String key = "cityFilterCityName";
            // The default name comes from a string resource and the default index is -1. An unset
            // filter therefore reads as that resource name with index -1.
            return AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").getString(key, mContext.getString(R.string.all_city_town));
        }

        public static int getCityFilterCityIdx(Context mContext) {
            String key = "cityFilterCityIdx";
            return AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").getInt(key, -1);
        }

        /**
         * Writes the name and index in one commit, so the pair stays consistent.
         */
        public static void setCityFilter(Context mContext, String cityName, int cityIdx) {
            String cityNameKey = "cityFilterCityName";
            String cityIdxKey = "cityFilterCityIdx";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").edit();
            editor.putString(cityNameKey, cityName);
            editor.putInt(cityIdxKey, cityIdx);
            editor.commit();
        }

        //回報地址或地址有誤用到城鎮
        public static String getUploadInvalidAddressCityTown(Context mContext) {
            String uploadInvalidAddressCityTownKey = "uploadInvalidAddressCityTown";
            // Falls back to the same string resource as the city filter name when nothing is
            // stored.
            return AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").getString(uploadInvalidAddressCityTownKey, mContext.getString(R.string.all_city_town));
        }

        public static void setUploadInvalidAddressCityTown(Context mContext, String uploadInvalidAddressCityTown) {
            String uploadInvalidAddressCityTownKey = "uploadInvalidAddressCityTown";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").edit();
            editor.putString(uploadInvalidAddressCityTownKey, uploadInvalidAddressCityTown);
            editor.commit();
        }
    }

    public abstract static class InputMethod {
        /**
         * The system input flag defaults to false, while the quick pin flag below defaults to
         * true.
         */
        public static void setSearchInputSystem(Context context, boolean setSearchInputSystem) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("SearchInputIsSystem", setSearchInputSystem);
            editor.commit();
        }

        public static boolean isSearchInputSystem(Context context) {
            return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("SearchInputIsSystem", false);
        }

        public static void setQuickPinInputMethod(Context context, boolean isQuickPinInputMethod) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("isQuickPinInputMethod", isQuickPinInputMethod);
            editor.commit();
        }

        public static boolean isQuickPinInputMethod(Context context) {
            return getSettingsPreferences(context, "NaviKing2_Settings").getBoolean("isQuickPinInputMethod", true);
        }
    }

    public abstract static class KeyboardType {
        public static void setKeyboardType(Context context, int keyboardType) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            // Stored under a key with a V2 suffix, 0 when unset.
            editor.putInt("keyboardTypeV2", keyboardType);
            editor.commit();
        }

        public static int getKeyboardType(Context context) {
            return getSettingsPreferences(context, "NaviKing2_Settings").getInt("keyboardTypeV2", 0);
        }
    }

    public abstract static class CrackCheck {
        public static void setNeedCheckCrackOnce(Context context, boolean needCheckCrackOnce, String random) {
            SharedPreferences.Editor editor = getSettingsPreferences(context, "NaviKing2_Settings").edit();
            // The flag key is the random argument followed by a fixed suffix, so a reader must
            // pass the same string to find it.
            editor.putBoolean(random + "need_check_crack_once", needCheckCrackOnce);
            editor.commit();
        }
    }

    public abstract static class ParkingFee {
        public static void setSelLicensePlate(Context context, String selLicensePlate) {
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putString("SelLicensePlate", selLicensePlate);
            editor.commit();
        }

        public static String getSelLicensePlate(Context context) {
            String key = "SelLicensePlate";
            // Returns null when no plate is selected. The parking city index defaults to 0.
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getString(key, null);
        }

        public static void setParkingFeeCity(Context context, int parkingFeeCity) {
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt("ParkingFeeCity", parkingFeeCity);
            editor.commit();
        }

        public static int getParkingFeeCity(Context context) {
            String key = "ParkingFeeCity";
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getInt(key, 0);
        }
    }

    // Smart Path Planning
    public abstract static class SmartPathFirst {
        /**
         * The argument is unboxed by putBoolean, so null throws. The key spelling Planing must
         * match the getter below.
         */
        public static void setFirstSmartPathPlanning(Context context, Boolean isFirstSmartPathPlanning) {
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("isFirstSmartPathPlaning", isFirstSmartPathPlanning);
            editor.commit();
        }

        public static Boolean isFirstSmartPathPlanning(Context context) {
            String key = "isFirstSmartPathPlaning";
            // Returns a boxed Boolean that is true until the setter writes false.
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, true);
        }
    }

    public abstract static class GroupState {
        /**
         * The group flags default to false and the notification time to 0. Each getter shares its
         * literal key with its setter.
         */
        public static Boolean hasGroup(Context mContext) {
            String hasGroupKey = "hasGroup";
            return AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").getBoolean(hasGroupKey, false);
        }

        public static void setHasGroup(Context mContext, Boolean hasGroup) {
            String hasGroupKey = "hasGroup";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").edit();
            editor.putBoolean(hasGroupKey, hasGroup);
            editor.commit();
        }


        public static Boolean shouldUpdateLocation(Context mContext) {
            String shouldUpdateLocationKey = "shouldUpdateLocation";
            return AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").getBoolean(shouldUpdateLocationKey, false);
        }

        public static void setShouldUpdateLocation(Context mContext, Boolean shouldUpate) {
            String shouldUpdateLocationKey = "shouldUpdateLocation";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").edit();
            editor.putBoolean(shouldUpdateLocationKey, shouldUpate);
            editor.commit();
        }


        public static long getLastNotificationShowTime(Context mContext) {
            String lastNotificationShowTimeKey = "lastNotificationShowTime";
            return AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").getLong(lastNotificationShowTimeKey, 0);
        }

        public static void setLastNotificationShowTime(Context mContext, long time) {
            String lastNotificationShowTimeKey = "lastNotificationShowTime";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").edit();
            editor.putLong(lastNotificationShowTimeKey, time);
            editor.commit();
        }
    }

    public abstract static class BusinessUser {
        /**
         * The argument is unboxed, so a null Boolean throws before the commit.
         */
        public static void setBusinessUser(Context mContext, Boolean isBusinessUser) {
            String isBusinessUserKey = "isBusinessUser";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").edit();
            editor.putBoolean(isBusinessUserKey, isBusinessUser);
            editor.commit();
        }

        public static Boolean isBusinessUser(Context mContext) {
            String isBusinessUserKey = "isBusinessUser";
            return AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").getBoolean(isBusinessUserKey, false);
        }
    }

    public abstract static class FavoriteCar {
        /**
         * True when unset. The favourite car id below has no setter in this class and returns an
         * empty string when unset.
         */
        public static boolean isCurrentCarType(Context mContext) {
            String currentIsCarTypeKey = "currentIsCarType";
            return AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").getBoolean(currentIsCarTypeKey, true);
        }

        public static void setCurrentIsCarType(Context mContext, boolean currentIsCarType) {
            String currentIsCarTypeKey = "currentIsCarType";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").edit();
            editor.putBoolean(currentIsCarTypeKey, currentIsCarType);
            editor.commit();
        }


        public static String getFavoriteCarId(Context mContext) {
            String favoriteCarIdKey = "favoriteCarId";
            return AppSettings.getSettingsPreferences(mContext, "NaviKing2_Settings").getString(favoriteCarIdKey, "");
        }
    }

    /**
     * Four int markers for public and private news, latest and current, all 0 when unset, plus one
     * stored private news string.
     */
    public abstract static class  NewsState {

        public static int getLatestPublicNews(Context context){
            String isLatestPublicNewsKey = "isLatestPublicNews";
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getInt(isLatestPublicNewsKey, 0);
        }

        public static void setLatestPublicNews(Context context, int isLatestPublicNews){
            String isLatestPublicNewsKey = "isLatestPublicNews";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt(isLatestPublicNewsKey, isLatestPublicNews);
            editor.commit();
        }


        //-----------------------------------
        //目前場景最新的消息
        public static int getCurrentPublicNews(Context context){
            String isCurrentPublicNewsKey = "isCurrentPublicNews";
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getInt(isCurrentPublicNewsKey, 0);
        }
        public static void setCurrentPublicNews(Context context, int isCurrentPublicNews){
            String isCurrentPublicNewsKey = "isCurrentPublicNews";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt(isCurrentPublicNewsKey, isCurrentPublicNews);
            editor.commit();
        }


        public static int getLatestPrivateNews(Context context){
            String isLatestPrivateNewsKey = "isLatestPrivateNews";
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getInt(isLatestPrivateNewsKey, 0);
        }

        public static void setLatestPrivateNews(Context context, int isLatestPrivateNews){
            String isLatestPrivateNewsKey = "isLatestPrivateNews";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt(isLatestPrivateNewsKey, isLatestPrivateNews);
            editor.commit();
        }


        //-----------------------------------
        //目前場景最新的消息
        public static int getCurrentPrivateNews(Context context){
            String isCurrentPrivateNewsKey = "isCurrentPrivateNews";
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getInt(isCurrentPrivateNewsKey, 0);
        }
        public static void setCurrentPrivateNews(Context context, int isCurrentPrivateNews){
            String isCurrentPrivateNewsKey = "isCurrentPrivateNews";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt(isCurrentPrivateNewsKey, isCurrentPrivateNews);
            editor.commit();
        }
        //-----------------------------------
        public static String getPrivateNewsData(Context context){
            // Returns an empty string when no private news data is stored.
            String privateNewsDataKey = "privateNewsData";
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getString(privateNewsDataKey, "");
        }
        public static void setPrivateNewsData(Context context, String privateNewsData){
            String privateNewsDataKey = "privateNewsData";
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putString(privateNewsDataKey, privateNewsData);
            editor.commit();
        }
    }

    /**
     * Arrival prompt state: a count, the last cancel time and a never-prompt flag, defaulting to
     * 0, 0 and false.
     */
    public abstract static class ArrivalPrompt {
        public static void setArrivalCount(Context context, int arrivalCount) {
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putInt("arrivalCount", arrivalCount);
            editor.commit();
        }

        public static int getArrivalCount(Context context) {
            String key = "arrivalCount";
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getInt(key, 0);
        }

        public static void setLastCancelTimestamp(Context context, long lastCancelTimestamp) {
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putLong("lastCancelTimestamp", lastCancelTimestamp);
            editor.commit();
        }

        public static long getLastCancelTimestamp(Context context) {
            String key = "lastCancelTimestamp";
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getLong(key, 0L);
        }

        public static void setNeverPrompt(Context context, boolean neverPrompt) {
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putBoolean("neverPrompt", neverPrompt);
            editor.commit();
        }

        public static boolean isNeverPrompt(Context context) {
            String key = "neverPrompt";
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getBoolean(key, false);
        }
    }

    public abstract static class WebCachePoi {

        /**
         * Uses apply, so the entry is visible at once and reaches disk later. Each distinct URL
         * gets its own key, so the named file gains one entry per URL.
         */
        public static void setWebCachePoi(Context context, String url, String json) {
            String key = buildWebCachePoiKey(url);
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").edit();
            editor.putString(key, json);
            editor.apply();
        }

        private static String buildWebCachePoiKey(String url) {
            // The key is a prefix plus the full URL, so the identical URL string must be passed to
            // read the entry back.
            return "WebCachePOI_" + url;
        }

        public static String getWebCachePoi(Context context, String url) {
            String key = buildWebCachePoiKey(url);
            return AppSettings.getSettingsPreferences(context, "NaviKing2_Settings").getString(key, null);
        }
    }

    public abstract static class RegisterOrigin {
        public static void setRegisterComeFromWhere(Context context, int registerComeFromWhere) {
            // Uses a file of its own, named like its key, so clearSettings does not touch it.
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences(context, "RegisterComeFromWhere").edit();
            editor.putInt("RegisterComeFromWhere", registerComeFromWhere);
            editor.commit();
        }
    }

    /**
     * Combines two volatile in-memory flags, which last only as long as the process, with one
     * pending flag in the named file that survives a restart.
     */
    public abstract static class RestartState {
        private static volatile boolean restartChecked;
        private static volatile boolean restartRequested;

        /**
         * Clears both memory flags and also consumes the stored pending flag, discarding whether
         * it was set.
         */
        public static void reset(Context context) {
            restartChecked = false;
            restartRequested = false;
            // Called only for its side effect of clearing key_restart_pending; the returned value
            // is ignored.
            checkRestartPending(context);
        }

        public static void setRestartRequested() {
            restartRequested = true;
        }

        public static boolean consumeRestartRequest() {
            // Read then clear: the first call after setRestartRequested returns true, and later
            // calls return false until another request is made.
            boolean state = restartRequested;
            restartRequested = false;
            return state;
        }

        // Returns the pending flag and clears it
        public static boolean checkRestartPending(Context context) {
            SharedPreferences userSetting = context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE);
            boolean restartPending = userSetting.getBoolean("key_restart_pending", false);

            // A write happens only when the flag was true, so a false read leaves the file
            // unchanged.
            if (restartPending) {
                userSetting.edit().putBoolean("key_restart_pending", false).commit();
            }

            return restartPending;
        }

        public static void markRestartPending(Context context) {
            SharedPreferences userSetting = context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE);
            // Commits before returning, so the flag is on disk for checkRestartPending in a later
            // process.
            userSetting.edit().putBoolean("key_restart_pending", true).commit();
        }
    }
}
