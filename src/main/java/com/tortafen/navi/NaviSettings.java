/*
 * Keeps navigation and map-display preferences in the default SharedPreferences and pushes them
 * into the native map engine through NaviBridge. A lazily cached SharedPreferences instance backs
 * most of the nested settings groups. Their getters read a key with a built-in default, and their
 * setters commit the key; many setters also forward the value to NaviBridge at once.
 * applyAllSettings replays the stored values group by group into a running engine and then raises
 * the camera and traffic ready flags. resetNavigation clears the preferences and app settings,
 * flushes the bridge, and runs that same replay, so the engine receives the defaults and they are
 * written back. A boolean passed down through the apply methods gates several engine calls: when
 * it is false, ring values go out as 0 and the HSR mode and AI camera settings go out as off,
 * while the stored preferences keep the user's choice.
 */
package com.tortafen.navi;

import kotlin.jvm.functions.Function1;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.mapdisplay.MapDisplayOptions;
import app.navi.ext.GpsLogHelper;
import app.navi.guidance.RouteType;
import app.navi.guidance.RoutePlanOption;
import app.navi.route.VehicleType;
import app.navi.route.VehicleTypeManager;
import app.navi2.NaviBridge;
import app.startup.AppInitializer;
import com.tortafen.NaviKingApp;
import com.tortafen.engine.Engine;
import com.tortafen.engine.search.NavigationEngine;
import com.tortafen.engine.struct.AI_Camera_Setting;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.enums.AutoZoomEnum;
import com.tortafen.model.DistanceConverter;
import com.tortafen.model.map.MapDisplayColorMode;
import com.tortafen.model.route.RoutePlanMethod;
import com.tortafen.navi.jni.engine.camera.NetCameraType;
import com.tortafen.service.EngineService;
import com.tortafen.utility.AppSettings;
import com.tortafen.utility.MapIconLoader;
import com.tortafen.utility.MemberNavigationHelper;
import com.tortafen.utility.StrictModeHelper;

import identity.ContextProvider;
import kotlin.Pair;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Iterator;

public class NaviSettings {

    /**
     * Writes showRoadLimitView (default true) to native slot (4,0). It then sends the stored ring
     * type to slot (4,1) through setRingValue, so slot (4,1) receives 0 whenever flag is false.
     */
    private static void applyRoadLimit(Context context, boolean flag) {
        boolean showRoadLimit = getSharedPrefs(context).getBoolean("showRoadLimitView", true);

        setNativeFlag(4, 0, showRoadLimit);
        setRingValue(4, 1, RoadLimitSettings.getRingType(context), flag);

        // The rule ring type has its own key, separate from the ring type sent just above. With
        // the default 2, applyRingType sends 10 to the engine.
        RoadLimitSettings.applyRingType(getSharedPrefs(context).getInt("showRoadLimitRuleRingType", 2));

    }


    /**
     * Reads showRouteTraffic and writes it back through the setter. The setter's
     * NaviBridge.setTmcEnable call is what carries the stored value to the engine; the commit
     * rewrites the key unchanged, or stores true on first run.
     */
    private static void applyRouteTraffic(Context context) {
        boolean routeTraffic = TrafficDisplaySettings.isRouteTrafficShown(context);
        TrafficDisplaySettings.setRouteTrafficShown(context, routeTraffic);
    }

    /**
     * Pushes the current vehicle's route plan into the engine's navigation controller.
     */
    private static void applyEngineStyle(Context context) {
        // The vehicle state is loaded before the engine check, so loadVehicleState runs even when
        // no engine is available and the route plan is then discarded.
        RoutePlanOption routeOption = VehicleTypeManager.loadVehicleState(context).getVehicle().getRoutePlan();

        Engine engine = getEngine(context);
        if (engine == null) {
            return;
        }
        // Hands the vehicle's route plan to the controller obtained for this particular engine
        // instance.
        NaviController.INSTANCE.getInstance(engine).applyRoutePlan(engine, routeOption);
    }

    /**
     * Only rewrites showTrafficLight with its own current value; no engine call happens here. On
     * first run, the default true becomes a stored key.
     */
    private static void applyTrafficLight(Context context) {
        boolean trafficLight = isTrafficLightShown(context);
        saveTrafficLight(context, trafficLight);
    }

    /**
     * Sends showTrafficStatus (default true) to NaviBridge.showLocPolyline without rewriting the
     * preference, unlike TrafficDisplaySettings.setTrafficStatusShown.
     */
    public static void applyTrafficStatus(Context context) {
        boolean isTrafficStatusShow = TrafficDisplaySettings.isTrafficStatusShown(context);
        NaviBridge.showLocPolyline(isTrafficStatusShow);
    }

    /**
     * The object returned by loadModel is passed back to the dispatcher unchanged.
     */
    private static void runInBackground(final TtsSettings tts, final Context context, final ContextProvider callback) {
        // Java form of a Kotlin suspend block. The dispatcher calls invoke with a Continuation,
        // invoke delegates to loadModel, and loadModel hands that continuation to loadTtsModel.
        // The TTS settings, context and callback are captured as final locals.
        TtsVoiceModelDispatcher.INSTANCE.launchBlock(new Function1<Continuation<? super kotlin.Unit>, Object>() {
            public Object loadModel(Continuation continuation) {
                return tts.getTtsModelManager().loadTtsModel(context, callback, continuation);
            }

            @Override
            public Object invoke(Continuation<? super kotlin.Unit> o) {
                return loadModel(o);
            }
        });
    }

    /**
     * Filled on first use by getSharedPrefs from whichever context arrives first. Every later call
     * reuses it, whatever context is passed.
     */
    private static SharedPreferences preferences;
    /**
     * Evaluated once, during class initialization.
     */
    public static final boolean utilityFlag = StrictModeHelper.isDebugEnabled();

    private static final boolean defaultFlag = false;

    /**
     * Default is true, so a missing key means traffic lights are shown.
     */
    public static boolean isTrafficLightShown(Context context) {
        return getSharedPrefs(context).getBoolean("showTrafficLight", true);
    }

    /**
     * Both flags are set together by markAllReady at the end of applyAllSettings and cleared
     * separately by clearCameraReady and clearTrafficReady. Being public, they can also be written
     * directly.
     */
    public static boolean cameraReady = false;
    public static boolean trafficReady = false;

    public static void markAllReady() {
        cameraReady = true;
        trafficReady = true;
    }

    /**
     * Pushes the five network camera toggles and the over-speed beep to the engine, reading them
     * through AppSettings getters. It then sends the road limit ring type to slot (4,1) and
     * replays the AI camera settings. Unlike applyCameraView, it does not write native slot (3,0).
     */
    public static void applyCameraSettings(Context context, boolean flag) {
        boolean show_flag = AppSettings.isShowCameraFixedView2(context);
        setNetCamera(NetCameraType.FIXED, show_flag, flag);
        show_flag = AppSettings.isShowCameraMobileView(context);
        setNetCamera(NetCameraType.MOBILE, show_flag, flag);
        show_flag = AppSettings.isShowCameraDistanceView(context);
        setNetCamera(NetCameraType.DISTANCE, show_flag, flag);
        show_flag = AppSettings.isShowCameraRedLightFailingView(context);
        setNetCamera(NetCameraType.RED_LIGHT, show_flag, flag);
        show_flag = AppSettings.isShowCameraSectionView(context);
        setNetCamera(NetCameraType.SECTION, show_flag, flag);

        show_flag = AppSettings.isShowCameraOverSpeedBeepSound(context);
        applyAlertMode(show_flag, flag);

        // Same ring value call as in applyRoadLimit, so with flag false slot (4,1) is zeroed here
        // as well.
        setRingValue(4, 1, RoadLimitSettings.getRingType(context), flag);

        AiCameraSettings.applyAiCameraFlag(context, flag);
    }


    /**
     * Copies the HSR choice from AppSettings into the enableHSR key. setHsrEnabled then turns the
     * engine mode on only if flag is true as well.
     */
    public static void applyHighSpeedRoad(Context context, boolean flag) {
        boolean show_flag = AppSettings.isHsrEnabled(context);
        RoadViewSettings.setHsrEnabled(context, show_flag, flag);
    }

    /**
     * Calls executeAction14 ten times, then executeAction15 once, always in that order.
     * resetNavigation calls this after clearing stored settings and before replaying them.
     */
    public static void flushBuffers() {
        int flash_test_count = 10;
        for (int i = 0; i < flash_test_count; i++) {
            NaviBridge.ProxyActions.executeAction14();
        }

        NaviBridge.ProxyActions.executeAction15();
    }

    /**
     * The order matters. Preferences and AppSettings are cleared before applyAllSettings runs, so
     * every getter inside the replay falls back to its default, and the setters it calls write
     * those defaults back. For example, showTrafficLight is absent, reads as true, and is
     * committed as true.
     */
    public static void resetNavigation(Context context, boolean flag) {

        AppInitializer initializer = new AppInitializer();
        initializer.initialize(context);

        MemberNavigationHelper.logout(context);
        // Wipes every key in the default preferences file, not only the keys named in this class.
        clearPreferences(context);
        AppSettings.clearSettings(context);
        NaviSettings.flushBuffers();
        // If no engine service or engine is available, this replay returns early and the cleared
        // preferences stay empty until the next replay.
        NaviSettings.applyAllSettings(context, flag);
    }

    /**
     * Example: setRingValue(4, 1, 2, true) sends 2 to slot (4,1), while setRingValue(4, 1, 2,
     * false) sends 0 and the stored value is untouched.
     */
    public static void setRingValue(int field_index, int field_index2, int value, boolean flag) {
        NaviBridge.MapSettings.setExtInfo(field_index, field_index2, flag ? value : 0);
    }


    /**
     * Writes the ring flag into native slot (2,1), next to slot (2,0), which setNativeRoadFlag
     * uses for the road flag.
     */
    private static void applyTmcRing(boolean flag) {
        int field_index = 2;
        int field_index2 = 1;
        setNativeFlag(field_index, field_index2, flag);

    }

    /**
     * Replays stored settings into the running engine, in the order below. Several steps use
     * setters that also re-commit the value they just read. The flag argument reaches the camera,
     * AI camera, road limit and HSR steps, where false suppresses the engine-side feature.
     */
    public static void applyAllSettings(Context context, final boolean flag) {
        // The result is discarded. The call only makes sure the cached preferences exist, built
        // from this context, before either early return below.
        getSharedPrefs(context);

        // Assumes the application context is the app's own Application subclass; any other type
        // throws ClassCastException here.
        final EngineService service = ((NaviKingApp) context.getApplicationContext()).getEngineService();
        // With no service or no engine, nothing is applied and the ready flags keep their previous
        // values.
        if (service == null) {
            return;
        }

        final Engine engine = service.getEngine();
        if (engine == null) {
            return;
        }

        //--- Road related ---
        final boolean flagTmc = TrafficDisplaySettings.isTmcShown(context);
        // Both road flags are read before any engine write. TMC goes to slot (2,0) and the ring to
        // slot (2,1).
        final boolean flagTmcRing = isTmcRingShown(context);

        // Same slot (2,0) as DisplayFlagSettings.setDisplayFlag, so whichever of them runs later
        // decides the engine value.
        TrafficDisplaySettings.setNativeRoadFlag(flagTmc);
        applyTmcRing(flagTmcRing);
        applyRouteTraffic(context);
        applyTrafficLight(context);
        // Re-commits the roadKill preference and sends it to NaviBridge.setRoadkillAlarm.
        RoadKillSettings.applyRoadKill(context);


        applySimView(context);
        ComplexRoadViewSettings.applyComplexRoadFlag(ComplexRoadViewSettings.isComplexRoadShown(context));

        // applyCameraView does not touch AI cameras, so those are replayed separately on the next
        // line.
        applyCameraView(context, flag);         //all camera options
        AiCameraSettings.applyAiCameraFlag(context, flag);
        applyRoadLimit(context, flag);

        // Road sign usage and lane info are switched on unconditionally; no preference is read for
        // either.
        applyNativeOn();
        applyDefaultOn();

        // National building view and the city model further down both end in
        // NaviBridge.MapSettings.setBuildingVisible, so the city model value, sent later, is the
        // last one the engine receives.
        applyNationalBuilding(context);         //building views
        DestinationLineSettings.applyDestinationLine(context);
        applyHsrSetting(context, flag);

        ReroutingVoiceSettings.applyReroutingVoice(context);

        applyPoiIcons(context);
        MapColorSettings.applyStoredColorMode(context);
        MapThemeSettings.applyStoredTheme(context);
        // Sends showCitymodel with checkPrivilege true, after the building view call above.
        LandmarkSettings.applyCityModel(context);                  //CityModel
        LandmarkSettings.applyLandMark(context);

        applyEngineStyle(context);

        TtsSettings ttsSettings = buildTtsSettings(context);
        // Hands model loading to TtsVoiceModelDispatcher.launchBlock, passing the dispatcher's own
        // context as the callback argument.
        runInBackground(ttsSettings, context, TtsVoiceModelDispatcher.INSTANCE.getDispatcherContext());

        // The ready flags rise here, before view mode, keyboard, route, GPS log, traffic status
        // and auto zoom are applied. A caller polling isCameraReady can therefore see true while
        // those later steps are still running.
        markAllReady();

        NaviSettings.applyNavDisplay();

        KeyboardSettings.applyKeyboardType(context);

        // Route settings are applied only after the route plan from applyEngineStyle has been
        // sent.
        VehicleTypeManager.applyRouteSettings(context, engine);

        applyEngineExtras(context, engine);
        applyTrafficStatus(context);

        // Reads the stored auto zoom mode, sets it on the navigation engine, and commits it again.
        applyAutoZoomSetting(context);
        VehicleTypeManager.refreshMapForVehicle(context);
    }

    /**
     * Default true, so the TMC ring is on until it is explicitly stored as false.
     */
    private static boolean isTmcRingShown(Context context) {
        return getSharedPrefs(context).getBoolean("showTMCRing", true);
    }


    /**
     * Creates a fresh NaviSettings instance for each call; every member of this class is static,
     * so the instance carries no state of its own.
     */
    public static TtsSettings buildTtsSettings(final Context context) {
        return TtsSettings.Companion.create(new NaviSettings(), getSharedPrefs(context));
    }

    private static void applyNativeOn() {
        setNativeDisplayFlag(true);
    }

    /**
     * showCameraView (default true) goes to native slot (3,0), which
     * RoadLimitSettings.isRingFlagSet reads back.
     */
    private static void applyCameraView(Context context, boolean flag) {
        boolean showCameraView = getSharedPrefs(context).getBoolean("showCameraView", true);
        setNativeFlag(3, 0, showCameraView);

        // Reads the camera toggles through CameraSettings. Mobile cameras default to off and the
        // other types to on.
        boolean show_flag = CameraSettings.isFixedCameraShown(context);
        setNetCamera(NetCameraType.FIXED, show_flag, flag);
        show_flag = CameraSettings.isMobileCameraShown(context);
        setNetCamera(NetCameraType.MOBILE, show_flag, flag);
        show_flag = CameraSettings.isDistanceCameraShown(context);
        setNetCamera(NetCameraType.DISTANCE, show_flag, flag);
        show_flag = CameraSettings.isRedLightCameraShown(context);
        setNetCamera(NetCameraType.RED_LIGHT, show_flag, flag);
        show_flag = CameraSettings.isSectionCameraShown(context);
        setNetCamera(NetCameraType.SECTION, show_flag, flag);

        show_flag = CameraSettings.isOverSpeedBeepEnabled(context);
        applyAlertMode(show_flag, flag);
    }


    /**
     * Holds only static helpers; being abstract, it is never instantiated.
     */
    public abstract static class AutoZoomSettings {
        public static AutoZoomEnum getAutoZoom(Application context) {
            // When the key is missing, the stored value defaults to the integer of
            // AUTO_ZOOM_BY_GUIDE, and fromValue turns the integer back into the enum.
            int value = getPreferences(context).getInt("AutoZoom", AutoZoomEnum.AUTO_ZOOM_BY_GUIDE.getValue());

            return AutoZoomEnum.Companion.fromValue(value);
        }

        public static void applyAutoZoom(Application context, NavigationEngine engine, AutoZoomEnum autoZoomEnum) {
            // The engine is updated before the preference is committed, so the engine keeps the
            // new mode even if the commit fails. The engine argument must not be null.
            engine.setAutoZoom(autoZoomEnum);

            SharedPreferences.Editor editor = openEditor(context);
            editor.putInt("AutoZoom", autoZoomEnum.getValue());
            editor.commit();
        }
    }

    /**
     * Returns quietly when no engine is available. Otherwise it re-applies the stored mode, which
     * also rewrites the same key.
     */
    public static void applyAutoZoomSetting(Context context) {
        Application app = (NaviKingApp) context.getApplicationContext();
        Engine engine = getEngine(context);
        if (engine == null) {
            return;
        }
        AutoZoomSettings.applyAutoZoom(app, engine.getNavigationEngine(), AutoZoomSettings.getAutoZoom(app));
    }

    /**
     * Per-profile route and vehicle preferences. Profile index 0 uses the bare key names, and
     * indexes 1 and 2 add their number as a suffix.
     */
    public abstract static class RouteOptionSettings {
        /**
         * Only 1 and 2 get a suffix. Any other index, including 0 or negative values, maps to
         * vehicleType.
         */
        private static String vehicleKey(int index) {
            switch (index) {
                case 2:
                    return "vehicleType2";
                case 1:
                    return "vehicleType1";
            }
            return "vehicleType";
        }

        /**
         * Returns the pair (routing mode key, avoid cost road key) for a profile. Example: index 2
         * gives routingMode2 and avoidCostRoad2; anything other than 1 or 2 gives the unsuffixed
         * pair.
         */
        private static Pair routeKeys(int index) {
            switch (index) {
                case 2:
                    return new Pair("routingMode2", "avoidCostRoad2");
                case 1:
                    return new Pair("routingMode1", "avoidCostRoad1");
            }
            return new Pair("routingMode", "avoidCostRoad");
        }

        public static int getRouteMethod(Context context, RouteType routeType) {
            return VehicleTypeManager.indexOfRouteMode(context, AppSettings.RouteTypeSettings.getRouteType(context, routeType));
        }

        public static int getRouteMethodValue(Context context, RouteType routeType) {
            return VehicleTypeManager.getRoutePlanVehicle(AppSettings.RouteTypeSettings.getRouteTypeCategory(context, routeType)).getValue();
        }

        /**
         * Maps the stored vehicle display name back to its list position, converts that to a
         * VehicleType, and returns that type's icon resource id.
         */
        public static int getVehicleType(Context context, int index) {
            try {
                SharedPreferences preferences = getPreferences(context);
                // Builds the key directly: index 0 reads vehicleType, and index 1 reads
                // vehicleType1.
                String valueKey = "vehicleType" + (index == 0 ? "" : String.valueOf(index));
                String[] types = VehicleTypeManager.getDisplayNames(context);
                String name = preferences.getString(valueKey, types[0]);
                int selected = 0;
                // The last matching position wins, and a name that matches none leaves selected at
                // 0. Example: with names {Car, Truck, Bike} and a stored Truck, selected becomes
                // 1.
                for (int i = 0; i < types.length; i++) {
                    if (types[i].equals(name)) {
                        selected = i;
                    }
                }

                // The list position is used directly as the VehicleType value.
                VehicleType uiType = VehicleType.Companion.fromValue(selected);

                return VehicleTypeManager.INSTANCE.getIconResId(uiType);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return 0;
        }


        /**
         * Splits a route plan index into a RoutePlanMethod and an avoid cost road Boolean, then
         * commits both under the profile's keys. Example: profile 1 writes routingMode1 and
         * avoidCostRoad1.
         */
        public static void setRoutePlanMethod(Context context, int index, int routePlanIndex) {
            // The pair's second value is unboxed by putBoolean below.
            Pair routeTypes = VehicleTypeManager.INSTANCE.toRoutePlanMethod(routePlanIndex);
            int routeType = ((RoutePlanMethod) routeTypes.getFirst()).getValue();
            Boolean avoidType = (Boolean) routeTypes.getSecond();

            Pair keys = routeKeys(index);
            String methodKey = (String) keys.getFirst();
            String avoidKey = (String) keys.getSecond();

            SharedPreferences.Editor editor = openEditor(context);
            editor.putInt(methodKey, routeType)
                    .putBoolean(avoidKey, avoidType)
                    .commit();
        }


        /**
         * Stores the vehicle's display name, not a number; getVehicleType later matches that name
         * against getDisplayNames.
         */
        public static void setVehicleType(Context context, int index, VehicleTypeManager.JsonVehicleType vehicleType) {
            String key = vehicleKey(index);
            String valueString = VehicleTypeManager.INSTANCE.getDisplayName(context, vehicleType);

            SharedPreferences.Editor editor = openEditor(context);
            editor.putString(key, valueString)
                    .commit();

        }
    }


    /**
     * Default volume is 50 when nothing is stored.
     */
    public abstract static class VolumeSettings {
        public static int getVolume(Context context) {
            return getPreferences(context).getInt("volume", 50);
        }

        /**
         * Stores percent as given, with no range check.
         */
        public static void setVolume(Context context, int percent) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putInt("volume", percent)
                    .commit();
        }
    }

    /**
     * Stored as a boolean but exposed as a level: true gives 1 and false gives 0. The default is
     * true, so the default level is 1.
     */
    public abstract static class MediaVolumeSettings {
        public static boolean isOtherMediaVolumeLow(Context context) {
            return getPreferences(context).getBoolean("setOtherMediaVolumeLow", true);
        }

        public static int getOtherMediaVolumeLevel(Context context) {
            return isOtherMediaVolumeLow(context) ? 1 : 0;
        }

        /**
         * Only level 1 stores true; any other value, such as 0 or 2, stores false.
         */
        public static void setOtherMediaVolumeLow(Context context, int level) {
            boolean flag = level == 1;
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("setOtherMediaVolumeLow", flag)
                    .commit();

        }
    }

    /**
     * Player type 1 stands for the AppSettings switch being on; everything else reads back as 2.
     */
    public abstract static class MediaPlayerSettings {
        public static String playerTypeKey = "androidMediaPlayerType";

        public static int getPlayerType(Context context) {
            // setPlayerType and applyPlayerType both store playerType == 1, so storing 0 or 2
            // reads back as 2.
            return AppSettings.isAndroidMediaPlayerTypeSwitch(context) ? 1 : 2;
        }

        public static void setPlayerType(Context context, int playerType) {
            AppSettings.setAndroidMediaPlayerTypeSwitch(context, playerType == 1);
        }

        public static void applyPlayerType(Context context, int playerType) {
            AppSettings.setAndroidMediaPlayerTypeSwitch(context, playerType == 1);
        }
    }

    /**
     * Sends a vehicle mark and its selected index to the engine through NaviBridge.setVehicleMark.
     */
    public abstract static class RoutePlanSettings {
        /**
         * The route type index also serves as the VehicleType value when looking up the user's
         * selected mark index.
         */
        public static void applyRoutePlan(Context context, RouteType type) {
            int routeTypeIndex = AppSettings.RouteTypeSettings.getRouteTypeIndex(context, type);

            int valueIndex = AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(context, VehicleType.Companion.fromValue(routeTypeIndex));

            applyRoutePlanValues(routeTypeIndex, valueIndex);
        }


        public static void saveRoutePlan(Context context, VehicleType jsonType) {
            int index = AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(context, jsonType);

            applyRoutePlanValues(jsonType.getValue(), index);
        }


        /**
         * Either argument being negative skips the engine call. Example: mark 1 with value -1
         * sends nothing.
         */
        public static void applyRoutePlanValues(int mark, int value) {
            // A negative value here stops fromValue and findByUiType from being reached.
            if (mark < 0 || value < 0) {
                return;
            }

            VehicleType jsonType = VehicleType.Companion.fromValue(mark);
            app.navi.route.VehicleClass vehicleCode = VehicleTypeManager.findByUiType(jsonType).getVehicleMark();

            NaviBridge.setVehicleMark(vehicleCode, value);
        }
    }

    /**
     * View mode here is stored through AppSettings.KeyboardType, not under the naviViewMode key
     * that setViewMode in the outer class writes.
     */
    public abstract static class ViewModeSettings {
        public static int getViewMode(Context context) {
            return AppSettings.KeyboardType.getKeyboardType(context);
        }

        public static boolean isDefaultViewMode(Context context) {
            return getViewMode(context) == 0;
        }

        public static void setViewMode(Context context, int viewMode) {
            AppSettings.KeyboardType.setKeyboardType(context, viewMode);
        }
    }

    /**
     * Color mode is kept as the mode's integer under naviColorType, default 2, and converted with
     * findByValue.
     */
    public abstract static class MapColorSettings {
        public static MapDisplayColorMode getColorMode(Context context) {
            int value = getPreferences(context).getInt("naviColorType", 2);

            return MapDisplayColorMode.Companion.findByValue(value);
        }

        public static void setColorMode(Context context, MapDisplayColorMode colorMode) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putInt("naviColorType", colorMode.getValue())
                    .commit();

            NaviBridge.MapSettings.setMapColorMode(colorMode);
        }

        /**
         * Rewrites the stored mode and pushes it to NaviBridge. On first run this stores the
         * default 2.
         */
        public static void applyStoredColorMode(Context context) {
            MapDisplayColorMode colorType = getColorMode(context);
            MapColorSettings.setColorMode(context, colorType);
        }
    }

    /**
     * Theme index defaults to 0. Setting it commits the index, then sends it to NaviBridge.
     */
    public abstract static class MapThemeSettings {
        public static int getThemeIndex(Context context) {
            return getPreferences(context).getInt("mapThemeIndex", 0);
        }

        public static void setThemeIndex(Context context, int index) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putInt("mapThemeIndex", index)
                    .commit();

            NaviBridge.MapSettings.setTheme(index);
        }

        public static void applyStoredTheme(Context context) {
            int i = getThemeIndex(context);
            MapThemeSettings.setThemeIndex(context, i);
        }
    }


    /**
     * For each display key, strips the display prefix to find the POI category, looks up that
     * category's icon display ids, and gives each id the stored flag (default true). Example:
     * displayFood becomes Food.
     */
    private static void applyPoiIcons(Context context) {
        for (int i = 0; i < MapDisplayOptions.displayKeys.length; i++) {
            String key = MapDisplayOptions.displayKeys[i];
            boolean flag = getSharedPrefs(context).getBoolean(key, true);
            // The substring relies on each key starting with the literal display, whose length is
            // 7.
            int[] iconArray = MapIconLoader.findIconDisplayIds(context, key.substring("display".length()));
            // Categories with no icon array are skipped and nothing is sent for them.
            if (iconArray != null) {
                for (int displayId : iconArray) {
                    PoiDisplaySettings.applyPoiFlag(displayId, flag);
                }
            }
        }
    }


    /**
     * Sends a fixed value of 9, independent of VolumeSettings.
     */
    public static void applyNavDisplay() {
        NaviBridge.MapSettings.setTtsVolume(9);
    }

    /**
     * Re-commits enableHSR. The engine mode is on only when both the stored value and flag are
     * true.
     */
    private static void applyHsrSetting(Context context, boolean flag) {
        boolean show_hsr_flag = RoadViewSettings.isHsrEnabled(context);
        RoadViewSettings.setHsrEnabled(context, show_hsr_flag, flag);
    }

    private static void applySimView(Context context) {
        SimViewSettings.applyNativeSimFlag(SimViewSettings.isSimViewShown(context));
    }

    private static void applyDefaultOn() {

        NaviSettings.applyLaneInfo(true);
    }

    /**
     * Reads the same key as RoadViewSettings.buildingKey and sends it with checkPrivilege true.
     */
    private static void applyNationalBuilding(Context context) {
        BuildingViewSettings.applyBuildingView(getSharedPrefs(context).getBoolean("showNationalBuildingView", true));
    }

    /**
     * Starts GPS logging only when it is enabled; otherwise nothing is done here.
     */
    private static void applyEngineExtras(Context context, Engine engine) {
        if (GpsLogHelper.isLogEnabled(context)) {
            GpsLogHelper.startLog(context, engine);
        }
    }

    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    private static SharedPreferences getSharedPrefs(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    private static SharedPreferences.Editor newEditor(Context context) {
        return getSharedPrefs(context).edit();
    }

    /**
     * These package-level wrappers let the nested settings classes reach the shared preferences
     * and the native flag setter.
     */
    static SharedPreferences.Editor openEditor(Context context) {
        return newEditor(context);
    }

    static SharedPreferences getPreferences(Context context) {
        return getSharedPrefs(context);
    }

    static void applyNativeFlag(int field_index, int field_index2, boolean flag) {
        NaviSettings.setNativeFlag(field_index, field_index2, flag);
    }

    /**
     * Returns null if the service is missing; otherwise it returns whatever the service holds,
     * which can also be null.
     */
    public static Engine getEngine(Context context) {
        final EngineService service = ((NaviKingApp) context.getApplicationContext()).getEngineService();
        if (service == null) {
            return null;
        }
        return service.getEngine();
    }

    public static String getEngineVersion() {
        return NaviBridge.getEngineVersion();
    }

    /**
     * commit writes synchronously and removes every key in the default preferences file.
     */
    private static void clearPreferences(Context context) {
        SharedPreferences preferences = getSharedPrefs(context);
        preferences.edit().clear().commit();
    }


    private static void setNativeFlag(int index1, int index2, boolean flag) {
        NaviBridge.MapSettings.setExtInfoBool(index1, index2, flag);
    }

    /**
     * Modes 0, 1 and 4 use flag to choose the ForZoom variant. Modes 2 and 3 ignore flag. Any
     * other mode sends nothing.
     */
    private static void applyNaviViewMode(int viewMode, boolean flag) {
        switch (viewMode) {
            case 0:
                if (flag) {
                    NaviBridge.setStandardViewForZoom();
                } else {
                    NaviBridge.setStandardView();
                }
                break;
            case 1:
                if (flag) {
                    NaviBridge.setDriveViewForZoom();
                } else {
                    NaviBridge.setDriveView();
                }
                break;
            // Modes 2 and 3 set only the map orientation, with a no-op call before it.
            case 2:
                NaviBridge.JsonSafe.noop();
                NaviBridge.setHeadingUp();
                break;
            case 3:
                NaviBridge.JsonSafe.noop();
                NaviBridge.setNorthUp();
                break;
            case 4:
                if (flag) {
                    NaviBridge.setMixViewForZoom();
                } else {
                    NaviBridge.setMixView();
                }
                break;
        }
    }

    /**
     * Default 0, which applyNaviViewMode treats as the standard view.
     */
    public static int getNaviViewMode(Context context) {
        SharedPreferences preferences = getSharedPrefs(context);
        return (context == null || preferences == null) ? 0 : preferences.getInt("naviViewMode", 0);
    }


    /**
     * Applies a view mode, optionally restores the saved zoom, and commits the requested mode
     * under naviViewMode.
     */
    public static void setViewMode(Context context, int naviViewMode, boolean checkId) {
        // The zoom level is read before the mode changes. A missing key gives -1, which skips the
        // restore block.
        int saved_zoom_level = MapZoomSettings.getZoomLevel(context);
        applyNaviViewMode(naviViewMode, checkId);

        // Example: requested mode 1 with saved zoom 500 switches the engine to the mix view for
        // zoom. Requested mode 4 with saved zoom 300 switches it to the drive view for zoom. Zoom
        // exactly 400 counts as the drive range.
        if (!checkId && saved_zoom_level > 0) {
            // switch between drive and mix view depending on the saved zoom level
            if (naviViewMode == 1 && saved_zoom_level > 400) {
                NaviBridge.setMixViewForZoom();
            } else if (naviViewMode == 4 && saved_zoom_level <= 400) {
                NaviBridge.setDriveViewForZoom();
            }

            applyZoomLevel(saved_zoom_level);

            // The camera angle follows the requested mode, not the view chosen by the zoom switch.
            // Mode 1 gets angle 1, and modes 0 and 4 get angle 0.
            if (naviViewMode == 1) {
                NaviBridge.setCameraAngle(1);
            } else if (naviViewMode == 0 || naviViewMode == 4) {
                NaviBridge.setCameraAngle(0);
            }
        }

        // The stored mode is always the one requested, even if the zoom rule switched the engine
        // view.
        SharedPreferences.Editor editor = newEditor(context);
        editor.putInt("naviViewMode", naviViewMode)
                .commit();
    }

    public static void applyLaneInfo(boolean flag) {
        NaviBridge.MapSettings.setShowLaneInfo(flag);
    }

    public static void applyAlertMode(boolean flag, boolean checkPrivilege) {
        NaviBridge.CameraSettings.setCameraSpeedOver(flag, checkPrivilege);

    }

    public static void setNetCamera(final NetCameraType camType, boolean flag, boolean checkPrivilege) {
        NaviBridge.CameraSettings.applyCameraSound(camType, flag, checkPrivilege);
    }

    public static void setNativeDisplayFlag(boolean flag) {
        NaviBridge.MapSettings.setUsingRoadSign(flag);
    }


    /**
     * Only persists the value; unlike most other setters, it makes no engine call.
     */
    public static void saveTrafficLight(Context context, boolean flag) {
        SharedPreferences.Editor editor = newEditor(context);
        editor.putBoolean("showTrafficLight", flag)
                .commit();
    }

    /**
     * Clears only the traffic flag; the camera flag is left as it is.
     */
    public static void clearTrafficReady() {
        trafficReady = false;
    }

    public static void clearCameraReady() {
        cameraReady = false;
    }

    public static boolean isTrafficReady() {
        return trafficReady;
    }

    public static boolean isCameraReady() {
        return cameraReady;
    }

    /**
     * Traffic display preferences. The TMC and CCTV setters only commit, while the route traffic
     * and traffic status setters also forward the value to NaviBridge.
     */
    public abstract static class TrafficDisplaySettings {

        public static String cctvKey = "showCCTVView";

        public static boolean isTmcShown(Context context) {
            return getPreferences(context).getBoolean("showTMCView", true);
        }

        public static void setTmcShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showTMCView", flag)
                    .commit();
        }

        public static boolean isRouteTrafficShown(Context context) {
            return getPreferences(context).getBoolean("showRouteTraffic", true);
        }

        public static void setRouteTrafficShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showRouteTraffic", flag)
                    .commit();

            NaviBridge.setTmcEnable(flag);
        }

        public static boolean isCctvShown(Context context) {
            return getPreferences(context).getBoolean("showCCTVView", true);
        }

        public static void setCctvShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(cctvKey, flag)
                    .commit();
        }

        /**
         * Writes native slot (2,0), the slot applyTmcRing's neighbour and DisplayFlagSettings also
         * use.
         */
        public static void setNativeRoadFlag(boolean flag) {
            NaviSettings.applyNativeFlag(2, 0, flag);
        }

        public static boolean isTrafficStatusShown(Context context) {
            return getPreferences(context).getBoolean("showTrafficStatus", true);
        }

        public static void setTrafficStatusShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showTrafficStatus", flag)
                    .commit();

            NaviBridge.showLocPolyline(flag);
        }
    }


    /**
     * Road view preferences. Apart from setHsrEnabled, these setters only commit.
     * showComplexRoadView and showComplexSimView are the same keys that ComplexRoadViewSettings
     * and SimViewSettings read.
     */
    public abstract static class RoadViewSettings {
        public static String complexSimKey = "showComplexSimView";
        public static String buildingKey = "showNationalBuildingView";

        public static boolean isComplexRoadShown(Context context) {
            return getPreferences(context).getBoolean("showComplexRoadView", true);
        }

        public static void setComplexRoadShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showComplexRoadView", flag)
                    .commit();
        }

        public static boolean isBuildingShown(Context context) {
            return getPreferences(context).getBoolean(buildingKey, true);
        }

        public static void setBuildingShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(buildingKey, flag)
                    .commit();
        }

        public static boolean isDestinationLineShown(Context context) {
            return getPreferences(context).getBoolean("destinationLineView", true);
        }

        public static void setDestinationLineShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("destinationLineView", flag)
                    .commit();
        }


        public static boolean isComplexSimShown(Context context) {
            return getPreferences(context).getBoolean(complexSimKey, true);
        }

        public static void setComplexSimShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(complexSimKey, flag)
                    .commit();
        }


        public static boolean isHsrEnabled(Context context) {
            return getPreferences(context).getBoolean("enableHSR", true);
        }

        /**
         * Stores the user's choice regardless of checkPrivilege.
         */
        public static void setHsrEnabled(Context context, boolean flag, boolean checkPrivilege) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("enableHSR", flag)
                    .commit();

            // Example: flag true with checkPrivilege false stores true but turns the HSR mode off
            // in the engine.
            NaviBridge.HsrGuide.setHsrMode(checkPrivilege && flag);
        }

        public static boolean isMultiRoadDirectionShown(Context context) {
            return getPreferences(context).getBoolean("showMultiRoadDirectionView", true);
        }

        public static void setMultiRoadDirectionShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showMultiRoadDirectionView", flag)
                    .commit();
        }

        public static boolean isRoadDirectionShown(Context context) {
            return getPreferences(context).getBoolean("showRoadDirectionView", true);
        }

        public static void setRoadDirectionShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showRoadDirectionView", flag)
                    .commit();

        }
    }

    /**
     * Landmark and city model preferences. The setters only commit; applyCityModel and
     * applyLandMark read the keys and send them to the engine.
     */
    public abstract static class LandmarkSettings {
        public static String landmarkKey = "showLandMark";

        public static boolean isCityModelShown(Context context) {
            return getPreferences(context).getBoolean("showCitymodel", true);
        }

        public static void setCityModelShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showCitymodel", flag)
                    .commit();
        }

        public static boolean isLandMarkShown(Context context) {
            return getPreferences(context).getBoolean(landmarkKey, true);
        }

        public static void setLandMarkShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(landmarkKey, flag)
                    .commit();
        }


        public static void applyCityModelFlag(boolean flag, boolean checkPrivilege) {
            NaviBridge.MapSettings.setBuildingVisible(flag, checkPrivilege);
        }

        public static void applyLandMarkFlag(boolean flag) {
            NaviBridge.MapSettings.setLandmarkVisible(flag);
        }


        static void applyLandMark(Context context) {
            applyStoredLandMark(context);
        }

        private static void applyStoredLandMark(Context context) {
            boolean flag = getPreferences(context).getBoolean("showLandMark", true);
            LandmarkSettings.applyLandMarkFlag(flag);
        }


        static void applyCityModel(Context context) {
            applyStoredCityModel(context);
        }

        /**
         * Uses the same key as isCityModelShown and sends it with checkPrivilege fixed to true.
         */
        private static void applyStoredCityModel(Context context) {
            boolean flag = getPreferences(context).getBoolean("showCitymodel", true);
            applyCityModelFlag(flag, true);
        }
    }


    /**
     * Vehicle dimension settings. They are converted, stored through AppSettings, and optionally
     * sent to the engine.
     */
    public abstract static class SensorOffsetSettings {
        //--- Restore default settings ---
        public static void resetSensorOffset(Context context) {
            final Application app = (NaviKingApp) context.getApplicationContext();
            applySensorOffset(app, true, 0.0F, 0.0F, 0.0F);
        }

        /**
         * Height and width go through toKilometersAlt and weight through toKilometers. All three
         * are stored before the engine is touched.
         */
        public static void applySensorOffset(Application app, boolean flag, float dHeight, float dWeight, float dWidth) {
            // resetSensorOffset passes 0 for all three inputs and flag true, so the converted
            // zeros are stored and sent.
            float height = (DistanceConverter.INSTANCE).toKilometersAlt(dHeight);
            float weight = (DistanceConverter.INSTANCE).toKilometers(dWeight);
            float width = (DistanceConverter.INSTANCE).toKilometersAlt(dWidth);

            //--- Save the values ---
            AppSettings.VehicleSettings.setVehicleHeight(app, height);
            AppSettings.VehicleSettings.setVehicleWeight(app, weight);
            AppSettings.VehicleSettings.setVehicleWidth(app, width);

            // When flag is false, the values are only stored. The second setVehicleInfo argument
            // is always 0f.
            if (flag) {
                NaviBridge.setVehicleInfo(height, 0f, weight, width);
            }
        }
    }


    /**
     * Reads showComplexSimView, the same key as RoadViewSettings.complexSimKey, and sends it to
     * native slot (0,0).
     */
    public abstract static class SimViewSettings {
        public static boolean isSimViewShown(Context context) {
            return getPreferences(context).getBoolean("showComplexSimView", true);
        }

        public static void applyNativeSimFlag(boolean flag) {
            NaviSettings.applyNativeFlag(0, 0, flag);
        }
    }


    /**
     * Persist-only flags. naviInBackground defaults to true and upgradeRTL defaults to false.
     */
    public abstract static class BackgroundSettings {
        public static boolean isNaviInBackground(Context context) {
            return getPreferences(context).getBoolean("naviInBackground", true);
        }

        public static void setNaviInBackground(Context context, boolean flag) {
            openEditor(context).putBoolean("naviInBackground", flag).commit();
        }

        public static void setIosMediaPlayerType(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("iOSMediaPlayerType", flag)
                    .commit();

        }

        public static boolean isUpgradeRtl(Context context) {
            return getPreferences(context).getBoolean("upgradeRTL", false);
        }

        public static void setUpgradeRtl(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("upgradeRTL", flag)
                    .commit();

        }
    }

    /**
     * POI category preferences. Each key defaults to true, and each setter only commits; engine
     * visibility changes only through applyPoiFlag.
     */
    public abstract static class PoiDisplaySettings {
        public static String transitKey = "displayTransit";
        public static String gasStationKey = "displayGasStation";
        public static String parkingKey = "displayParking";
        public static String carServiceKey = "displayOtherCarService";
        public static String shoppingKey = "displayShopping";
        public static String medicalKey = "displayMedicalService";
        public static String travelKey = "displayTravel";
        public static String othersKey = "displayOthers";

        public static boolean isFoodShown(Context context) {
            return getPreferences(context).getBoolean("displayFood", true);
        }

        public static void setFoodShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("displayFood", flag)
                    .commit();
        }

        public static boolean isEducationShown(Context context) {
            return getPreferences(context).getBoolean("displayEducation", true);
        }

        public static void setEducationShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("displayEducation", flag)
                    .commit();
        }

        public static boolean isGovernmentShown(Context context) {
            return getPreferences(context).getBoolean("displayGovernment", true);
        }

        public static void setGovernmentShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("displayGovernment", flag)
                    .commit();
        }

        public static boolean isFinanceShown(Context context) {
            return getPreferences(context).getBoolean("displayFinance", true);
        }

        public static void setFinanceShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("displayFinance", flag)
                    .commit();
        }

        public static boolean isTransitShown(Context context) {
            return getPreferences(context).getBoolean(transitKey, true);
        }

        public static void setTransitShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(transitKey, flag)
                    .commit();
        }

        public static boolean isGasStationShown(Context context) {
            return getPreferences(context).getBoolean(gasStationKey, true);
        }

        public static void setGasStationShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(gasStationKey, flag)
                    .commit();
        }

        public static boolean isParkingShown(Context context) {
            return getPreferences(context).getBoolean(parkingKey, true);
        }

        public static void setParkingShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(parkingKey, flag)
                    .commit();
        }

        public static boolean isOtherCarServiceShown(Context context) {
            return getPreferences(context).getBoolean(carServiceKey, true);
        }

        public static void setOtherCarServiceShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(carServiceKey, flag)
                    .commit();
        }

        public static boolean isShoppingShown(Context context) {
            return getPreferences(context).getBoolean(shoppingKey, true);
        }

        public static void setShoppingShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(shoppingKey, flag)
                    .commit();
        }

        public static boolean isMedicalShown(Context context) {
            return getPreferences(context).getBoolean(medicalKey, true);
        }

        public static void setMedicalShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(medicalKey, flag)
                    .commit();
        }

        public static boolean isTravelShown(Context context) {
            return getPreferences(context).getBoolean(travelKey, true);
        }

        public static void setTravelShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(travelKey, flag)
                    .commit();
        }

        public static boolean isOthersShown(Context context) {
            return getPreferences(context).getBoolean(othersKey, true);
        }

        public static void setOthersShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(othersKey, flag)
                    .commit();
        }


        /**
         * Sends one icon display id's visibility to the engine; applyPoiIcons calls it once per id
         * of each category.
         */
        public static void applyPoiFlag(int displayId, boolean flag) {
            NaviBridge.MapSettings.setPoiCategoryVisible(displayId, flag);
        }
    }


    /**
     * Writes native slot (2,0), the same slot as TrafficDisplaySettings.setNativeRoadFlag.
     */
    public abstract static class DisplayFlagSettings {
        public static void setDisplayFlag(boolean flag) {
            NaviSettings.applyNativeFlag(2, 0, flag);
        }
    }


    /**
     * Camera toggles read by applyCameraView. Mobile defaults to false and every other type to
     * true. The setters only commit, so the engine sees a change only on the next replay.
     */
    public abstract static class CameraSettings {
        public static boolean isDistanceCameraShown(Context context) {
            return getPreferences(context).getBoolean("showCameraDistanceView", true);
        }

        public static boolean isFixedCameraShown(Context context) {
            return getPreferences(context).getBoolean("showCameraFixedView2", true);
        }

        public static boolean isMobileCameraShown(Context context) {
            return getPreferences(context).getBoolean("showCameraMobileView", false);
        }

        public static boolean isOverSpeedBeepEnabled(Context context) {
            return getPreferences(context).getBoolean("showCameraOverSpeedBeepSound", true);
        }

        /**
         * The key has to match its setter exactly, including case, for both to share one stored
         * value.
         */
        public static boolean isRedLightCameraShown(Context context) {
            return getPreferences(context).getBoolean("showCameraRedLightfailingView", true);
        }

        public static boolean isSectionCameraShown(Context context) {
            return getPreferences(context).getBoolean("showCameraSectionView", true);
        }

        public static void setDistanceCameraShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showCameraDistanceView", flag)
                    .commit();
        }

        public static void setFixedCameraShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showCameraFixedView2", flag)
                    .commit();
        }

        public static void setMobileCameraShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showCameraMobileView", flag)
                    .commit();
        }

        public static void setOverSpeedBeepEnabled(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showCameraOverSpeedBeepSound", flag)
                    .commit();
        }

        public static void setRedLightCameraShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showCameraRedLightfailingView", flag)
                    .commit();
        }

        public static void setSectionCameraShown(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("showCameraSectionView", flag)
                    .commit();
        }
    }


    public abstract static class BuildingViewSettings {
        public static void applyBuildingView(boolean flag) {
            NaviBridge.MapSettings.setBuildingVisible(flag, true);
        }
    }


    /**
     * Replaying re-commits roadKill (default true) and sends it to NaviBridge.setRoadkillAlarm.
     */
    public abstract static class RoadKillSettings {
        static void applyRoadKill(Context context) {
            applyStoredRoadKill(context);
        }

        private static void applyStoredRoadKill(Context context) {
            setRoadKillEnabled(context, isRoadKillEnabled(context));
        }

        public static boolean isRoadKillEnabled(Context context) {
            return getPreferences(context).getBoolean("roadKill", true);
        }

        public static void setRoadKillEnabled(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("roadKill", flag)
                    .commit();
            NaviBridge.setRoadkillAlarm(flag);
        }
    }


    /**
     * Reads showComplexRoadView (default true); applyComplexRoadFlag writes native slot (1,0).
     */
    public abstract static class ComplexRoadViewSettings {
        static boolean isComplexRoadShown(Context context) {
            return readComplexRoadShown(context);
        }

        private static boolean readComplexRoadShown(Context context) {
            return getPreferences(context).getBoolean("showComplexRoadView", true);
        }

        /**
         * applyAllSettings calls this with the stored value. Callers can also pass a value
         * directly without storing it.
         */
        public static void applyComplexRoadFlag(boolean flag) {
            NaviSettings.applyNativeFlag(1, 0, flag);
        }
    }


    /**
     * Reads destinationLineView (default true) and sends it to
     * NaviBridge.MapSettings.setDrawGuideLine.
     */
    public abstract static class DestinationLineSettings {
        static void applyDestinationLine(Context context) {
            applyStoredDestinationLine(context);
        }

        private static void applyStoredDestinationLine(Context context) {
            applyDestinationLineFlag(getPreferences(context).getBoolean("destinationLineView", true));
        }

        public static void applyDestinationLineFlag(boolean flag) {
            NaviBridge.MapSettings.setDrawGuideLine(flag);
        }
    }


    /**
     * Keyboard type, stored under keyboardType, drives two AppSettings input method switches.
     */
    public abstract static class KeyboardSettings {
        static void applyKeyboardType(Context context) {
            applyStoredKeyboardType(context);
        }

        public static int getKeyboardType(Context context) {
            return getPreferences(context).getInt("keyboardType", 0);
        }

        /**
         * Type 0 sets search input off and quick pin on. Type 1 sets both off. Any other type sets
         * search input on and leaves quick pin unchanged.
         */
        private static void applyStoredKeyboardType(Context context) {
            int type = getKeyboardType(context);
            if (type == 0) {
                AppSettings.InputMethod.setSearchInputSystem(context, false);
                AppSettings.InputMethod.setQuickPinInputMethod(context, true);
                return;
            }
            if (type == 1) {
                AppSettings.InputMethod.setSearchInputSystem(context, false);
                AppSettings.InputMethod.setQuickPinInputMethod(context, false);
                return;
            }
            AppSettings.InputMethod.setSearchInputSystem(context, true);
        }

        /**
         * Type 2 sets search input on. Any other type sets it off and turns quick pin on only for
         * type 0. The type is committed afterwards.
         */
        public static void setKeyboardType(Context context, int type) {
            if (type == 2) {
                AppSettings.InputMethod.setSearchInputSystem(context, true);
            } else {
                AppSettings.InputMethod.setSearchInputSystem(context, false);
                AppSettings.InputMethod.setQuickPinInputMethod(context, type == 0);
            }
            SharedPreferences.Editor editor = openEditor(context);
            editor.putInt("keyboardType", type)
                    .commit();
        }
    }


    /**
     * Rerouting voice defaults to false. The setter commits the value and sends it to NaviBridge.
     */
    public abstract static class ReroutingVoiceSettings {
        static void applyReroutingVoice(Context context) {
            applyStoredRerouting(context);
        }


        public static boolean isReroutingVoiceEnabled(Context context) {
            return getPreferences(context).getBoolean("playReroutingVoice", false);
        }

        private static void applyStoredRerouting(Context context) {
            boolean playReroutingVoice = isReroutingVoiceEnabled(context);
            ReroutingVoiceSettings.setReroutingVoiceEnabled(context, playReroutingVoice);
        }


        public static void setReroutingVoiceEnabled(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean("playReroutingVoice", flag)
                    .commit();
            NaviBridge.MapSettings.setReRoutingVoice(flag);
        }
    }

    /**
     * Zoom level storage used by setViewMode.
     */
    public abstract static class MapZoomSettings {
        /**
         * -1 means no level has been saved, and setViewMode treats any value of 0 or below as
         * none.
         */
        public static int getZoomLevel(Context context) {
            return getPreferences(context).getInt("mapZoomLevel", -1);
        }

        public static void setZoomLevel(Context context, int level) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putInt("mapZoomLevel", level)
                    .commit();
        }
    }

    /**
     * Reads native flags back and maps ring types to engine values.
     */
    public abstract static class RoadLimitSettings {
        /**
         * Slot (3,0) is written by applyCameraView, and slot (4,0), read next, is written by
         * applyRoadLimit.
         */
        public static boolean isRingFlagSet() {
            return NaviBridge.MapSettings.getExtInfo(3, 0);
        }

        public static boolean isRoadLimitRingFlagSet() {
            return NaviBridge.MapSettings.getExtInfo(4, 0);
        }

        public static int getRuleRingType(Context context) {
            return NaviSettings.getPreferences(context).getInt("showRoadLimitRuleRingType", 2);
        }

        public static void setRuleRingType(Context context, int value) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putInt("showRoadLimitRuleRingType", value)
                    .commit();
        }

        /**
         * Maps the stored rule type to the engine value: 1 gives 5, 2 gives 10, and any other
         * value gives 0.
         */
        public static void applyRingType(int ruleType) {
            int value = 0;
            switch (ruleType) {
                case 1:
                    value = 5;
                    break;
                case 2:
                    value = 10;
                    break;
                default:
                    value = 0;
            }

            NaviBridge.MapSettings.setRoadLimitRuleRingType(value);
        }


        public static int getRingType(Context context) {
            return NaviSettings.getPreferences(context).getInt("showRoadLimitRingType", 2);
        }

        /**
         * Commits the ring type, then sends it through setRingValue, so isImportant false sends 0
         * while the stored value stays.
         */
        public static void setRingType(Context context, int value, boolean isImportant) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putInt("showRoadLimitRingType", value)
                    .commit();

            NaviSettings.setRingValue(4, 1, value, isImportant);
        }

    }

    /**
     * Per-camera AI settings, keyed by setting id. Example: id 7 uses showCameraAi_7.
     */
    public abstract static class AiCameraSettings {
        public static String aiShowKey(int id) {
            return "showCameraAi_" + id;
        }


        /**
         * A missing key and a key stored as true both give true, so an id counts as enabled until
         * it is stored as false.
         */
        public static boolean isAiEnabled(Context context, int id) {
            SharedPreferences preferences = NaviSettings.getPreferences(context);
            String key = aiShowKey(id);
            if (preferences.contains(key)) {
                return preferences.getBoolean(key, true);
            } else {
                return true;//default on
            }
        }

        /**
         * Returns on the first enabled entry. An empty engine list gives false.
         */
        public static boolean isAnyAiEnabled(Context context) {
            ArrayList list = getAiSettingsWithState(context);

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                AI_Camera_Setting setting = (AI_Camera_Setting) iterator.next();
                if (setting.getEnable()) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Sets each engine-listed setting's enable flag from preferences and collects the settings
         * into a new list, in the same order.
         */
        public static ArrayList getAiSettingsWithState(Context context) {
            ArrayList aiSettings = getAiSettingList();
            ArrayList settingsWithState = new ArrayList();
            AI_Camera_Setting setting = null;

            Iterator iterator = aiSettings.iterator();

            while (iterator.hasNext()) {
                setting = (AI_Camera_Setting) iterator.next();

                setting.setEnable(isAiEnabled(context, setting.getSettingId()));

                settingsWithState.add(setting);
            }

            return settingsWithState;
        }

        /**
         * Only ids in the engine's current list are saved. An unknown id, or an empty list, leaves
         * preferences and the engine unchanged.
         */
        public static void setAiEnabled(Context context, int id, boolean enable, boolean checkPrivilege) {
            ArrayList list = getAiSettingList();
            if (list.isEmpty()) return;

            AI_Camera_Setting setting = null;
            int settingId = -1;

            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                setting = (AI_Camera_Setting) iterator.next();
                settingId = setting.getSettingId();
                if (settingId == id) {
                    saveAiEnabled(context, settingId, enable, checkPrivilege);
                }
            }
        }

        /**
         * Commits the user's choice, then sends the engine enable only if checkPrivilege is also
         * true.
         */
        private static void saveAiEnabled(Context context, int id, boolean enable, boolean checkPrivilege) {
            String key = AiCameraSettings.aiShowKey(id);

            SharedPreferences.Editor editor = NaviSettings.openEditor(context);
            editor.putBoolean(key, enable).commit();

            // Example: enable true with checkPrivilege false stores true but turns the camera off
            // in the engine.
            boolean flag = checkPrivilege && enable;

            NaviBridge.AiCamera.setAiCameraSetting(id, flag);
        }

        /**
         * Replays each engine-listed id. Ids with no stored key count as true, so the first replay
         * writes true for each of them.
         */
        private static void applyAiSettings(Context context, boolean checkPrivilege) {
            ArrayList list = getAiSettingList();
            if (list.isEmpty()) return;

            AI_Camera_Setting setting = null;
            int settingId = -1;

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                setting = (AI_Camera_Setting) iterator.next();
                settingId = setting.getSettingId();

                boolean state = isAiEnabled(context, settingId);

                saveAiEnabled(context, settingId, state, checkPrivilege);
            }
        }


        public static ArrayList getAiSettingList() {
            return NaviBridge.AiCamera.getAiCameraSettings();
        }

        static void applyAiCameraFlag(Context context, boolean flag) {
            AiCameraSettings.applyAiSettings(context, flag);
        }

    }


    /**
     * Navigation voice preference, persisted only; no engine call is made here.
     */
    public abstract static class VoiceSettings {
        public static String voiceKey = "enableNavigationVoice";

        /**
         * Public and mutable, and read on every lookup, so changing it changes the result for a
         * missing key.
         */
        public static boolean defaultVoiceEnabled = true;


        public static boolean isNavigationVoiceEnabled(Context context) {
            return getPreferences(context).getBoolean(voiceKey, defaultVoiceEnabled);
        }

        public static boolean checkVoiceEnabled(Context context) {
            return isNavigationVoiceEnabled(context);
        }

        public static void setNavigationVoice(Context context, boolean flag) {
            saveNavigationVoice(context, flag);
        }

        public static void saveNavigationVoice(Context context, boolean flag) {
            SharedPreferences.Editor editor = openEditor(context);
            editor.putBoolean(voiceKey, flag)
                    .commit();
        }
    }


    /**
     * Replaces only the third zoom value. It reads the current pitch and overview values first and
     * passes them back unchanged.
     */
    public static void applyZoomLevel(int zoomLevel) {
        WrapInt wrap_pitch_degree = new WrapInt();
        WrapInt wrap_overview_zoom = new WrapInt();
        // The third WrapInt, the current zoom, is discarded because zoomLevel replaces it.
        // Skipping the read would send default pitch and overview values.
        NaviBridge.getZoomInfo(wrap_pitch_degree, wrap_overview_zoom, new WrapInt());
        NaviBridge.setZoomInfo(wrap_pitch_degree.value, wrap_overview_zoom.value, zoomLevel);
        NaviBridge.setZf(zoomLevel);
    }


}
