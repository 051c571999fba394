/*
 * Gathers device location from the system LocationManager, from NMEA sentences, and from car
 * hardware, then feeds accepted fixes to the navigation engine. The first tracker built registers
 * a gps listener and a listener for every other provider, and these callbacks run on a background
 * HandlerThread. All sources converge in processLocation. It first records the fix, notifies the
 * callback, seeds the car position on the first fix and moves the search position. It then lets
 * only fixes that match the current mode and pass the accuracy and source tests reach
 * gps.GPS_Android_SetInfo. The mode and the LocationManager are static, so they are shared by
 * every instance.
 */
package com.tortafen.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;

import androidx.car.app.CarContext;
import androidx.car.app.hardware.common.CarValue;
import androidx.car.app.hardware.common.OnCarDataAvailableListener;
import androidx.car.app.hardware.info.CarHardwareLocation;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import app.dortatec.CarUiHelper.CarHardwareHelper;
import app.navi2.NaviBridge;
import com.tortafen.engine.Engine;
import com.tortafen.engine.gps.Gps;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.service.EngineService;
import logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class LocationTracker implements GpsStatus.NmeaListener {

    /**
     * Changed by enableNmea, by stop, and by registerNmeaListener when reflection fails.
     * matchesProviderMode reads it to choose which provider names are accepted.
     */
    private static GpsMode mode = GpsMode.SYSTEM;
    private static LocationTracker instance;

    /**
     * A non-null value means updates have already been requested. Later constructors then skip
     * registration, and stopUpdates leaves it set.
     */
    private static LocationManager locationManager;
    private static HandlerThread locationThread;
    private Gps gps;
    private LocationCallback2 callback;
    /**
     * Cleared by the first fix that reaches applyFirstFix, so only one fix ever seeds the car
     * position.
     */
    private boolean firstFixPending = true;
    /**
     * Selects the acceptance test in processLocation. It is true only after a successful, non-null
     * car hardware reading, and false again after any failed one.
     */
    private boolean carLocationValid = false;
    private Location lastLocation;
    private boolean updateEnabled = true;
    /**
     * Set on the first fix when updateEnabled is true. Callers poll it with hasPendingUpdate and
     * reset it with clearUpdatePending.
     */
    private boolean updatePending = false;
    private boolean mockLocation = false;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationTracker.forwardLocation(LocationTracker.this, location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A gps fix reaching this listener through another registered provider, such as the
            // passive one, is dropped. gpsListener already delivers that fix.
            if (location != null && location.getProvider().equals("gps"))
                return;

            LocationTracker.forwardLocation(LocationTracker.this, location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Kept in a field so that registering and unregistering car sensors use the same listener
     * object.
     */
    private final OnCarDataAvailableListener carListener = carLocation -> onCarLocation((CarHardwareLocation) carLocation);

    public LocationTracker(Context context, Gps gps, LocationCallback2 callback) {
        // Without fine or coarse permission, the object is left with null gps and callback and
        // nothing registered.
        if (LocationPermissions.lacksLocationPermission(context))
            return;

        this.gps = gps;
        this.callback = callback;

        // Only the first tracker in the process creates the thread and requests updates. That
        // tracker's listeners stay bound to the manager.
        if (locationManager == null) {
            locationThread = new HandlerThread("LocationThread");
            locationThread.start();

            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            requestUpdates(context, locationManager);
        }

        sendLastKnownPosition(context);
    }

    public LocationTracker(Context context, Gps gps, GpsMode mode, LocationCallback2 callback) {
        this(context, gps, callback);

        if (mode == GpsMode.NMEA)
            enableNmea(context);
    }

    private void sendLastKnownPosition(Context context) {
        Point pt;

        Location lastLocation = getBestLastLocation(context);

        if (lastLocation != null) {
            try {
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();

                // Longitude is passed before latitude. A point with either coordinate equal to 0
                // is not applied.
                pt = NaviBridge.Coordinates.toPoint(longitude, latitude);

                if (pt.x != 0 && pt.y != 0) {
                    if (gps != null) {
                        gps.SYS_SetCarPos(pt.x, pt.y);
                        gps.SYS_SetCarPos_ForSearch(pt.x, pt.y);
                    }

                    NaviBridge.goCurrent();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    // Initialization only (see restart for runtime initialization)
    public static void start(Context context, Gps gps, GpsMode mode, LocationCallback2 callback) {
        if (instance != null)
            return;

        instance = new LocationTracker(context, gps, mode, callback);
    }

    /**
     * Synchronized because fixes can arrive from the location thread, the NMEA callback and car
     * sensors. Without it, two first fixes could both pass the flag test.
     */
    private synchronized void applyFirstFix(Location location) {
        if (!firstFixPending)
            return;

        firstFixPending = false;

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        Point pt = NaviBridge.Coordinates.toPoint(longitude, latitude);

        if (gps != null) {
            gps.SYS_SetCarPos(pt.x, pt.y);
            gps.SYS_SetCarPos_ForSearch(pt.x, pt.y);
        }

        if (updateEnabled)
            updatePending = true;
    }

    private void updateSearchPosition(Location location) {
        Point pt = NaviBridge.Coordinates.toPoint(location.getLongitude(), location.getLatitude());

        if (gps != null)
            gps.SYS_SetCarPos_ForSearch(pt.x, pt.y);
    }

    /**
     * Runs for every non-null fix before any filtering, so the callback also sees network and
     * inaccurate fixes. LastLocationHolder keeps only tracked providers.
     */
    private void dispatchLocation(Location location) {
        LastLocationHolder.recordLocation(location);
        callback.onLocation(location);
    }

    public static LocationTracker getInstance() {
        return instance;
    }

    /**
     * Returns false when the engine service or its engine is not running.
     */
    public static boolean isGpsSignalAvailable() {
        EngineService service = EngineService.Companion.getInstance();

        if (service == null)
            return false;

        Engine engine = service.getEngine();

        if (engine == null)
            return false;

        return engine.getGps().hasGpsSignal();
    }

    private boolean isValidCarLocation(Location location) {
        return CarHardwareHelper.INSTANCE.isCarGpsLocation(location);
    }

    private boolean isGpsOrNmeaFix(Location location) {
        String provider = location.getProvider();
        return provider.equals("gps") || provider.equals("nmea");
    }

    private void updateMockFlag(Location location) {
        // On API 31 and later the mock state comes from isMock; older versions use
        // isFromMockProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mockLocation = location.isMock();
            return;
        }

        mockLocation = location.isFromMockProvider();
    }

    private void onCarLocation(CarHardwareLocation news) {
        CarValue<Location> locationCarValue = news.getLocation();

        if (locationCarValue.getStatus() != CarValue.STATUS_SUCCESS) {
            carLocationValid = false;
            return;
        }

        Location location = locationCarValue.getValue();
        carLocationValid = location != null;

        if (carLocationValid)
            processLocation(location);
    }

    private boolean isAccurate(Location location) {
        // Android reports accuracy as a radius in meters. A fix with accuracy 30.0 passes, while
        // 30.5 is rejected.
        return location.getAccuracy() <= 30.0F;
    }

    private void processLocation(Location location) {
        if (location == null)
            return;

        updateMockFlag(location);
        dispatchLocation(location);
        applyFirstFix(location);
        updateSearchPosition(location);

        String provider = location.getProvider();

        // Everything above this line runs for every fix. Only fixes that pass the checks below
        // update lastLocation and reach the engine.
        if (!matchesProviderMode(provider) || !isAccurate(location))
            return;

        // While a car hardware fix is valid, a fix is accepted only if the helper recognizes it as
        // car GPS. Otherwise only gps or nmea providers qualify.
        boolean accepted = carLocationValid ? isValidCarLocation(location) : isGpsOrNmeaFix(location);

        if (!accepted)
            return;

        if (gps != null) {
            lastLocation = location;
            gps.GPS_Android_SetInfo(location);
        }
    }

    /**
     * In NMEA mode only providers starting with "nmea" match. In SYSTEM mode, "gps" and "Car-GPS"
     * prefixes match. For example, "network" never matches, and "gps" fails in NMEA mode.
     */
    private static boolean matchesProviderMode(String provider) {
        if (provider == null)
            return false;

        if (mode == GpsMode.NMEA)
            return provider.startsWith("nmea");

        return provider.startsWith("gps") || provider.startsWith("Car-GPS");
    }

    private void registerNmeaListener() {
        try {
            // The method is looked up by reflection. If it is missing or fails, the error is
            // printed, no sentences arrive, and mode returns to SYSTEM.
            Method m = LocationManager.class.getMethod("addNmeaListener", GpsStatus.NmeaListener.class);
            m.invoke(locationManager, this);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
            mode = GpsMode.SYSTEM;
        }
    }

    private void requestUpdates(Context context, LocationManager locationManager) {
        // Registration needs only one of the two permissions.
        boolean hasPermissionFine = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasPermissionCoarse = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (!hasPermissionFine && !hasPermissionCoarse)
            return;

        for (final String provider : locationManager.getAllProviders()) {
            if (provider == null)
                continue;

            // The gps provider gets updates every 1000 ms with no minimum distance. Every other
            // provider gets updates every 30000 ms or 100 m, delivered to networkListener.
            if (provider.equals("gps") == true)
                locationManager.requestLocationUpdates(provider, 1000, 0,
                        gpsListener, locationThread.getLooper());
            else
                locationManager.requestLocationUpdates(provider, 30000, 100,
                        networkListener, locationThread.getLooper());
        }
    }

    /**
     * Does nothing until start has created an instance that registered with the manager. The same
     * listeners are requested again, and NMEA is re-enabled when the mode asks for it.
     */
    public static void restart(Context context, GpsMode mode) {
        if (instance == null || locationManager == null)
            return;

        instance.requestUpdates(context, locationManager);

        if (mode == GpsMode.NMEA)
            instance.enableNmea(context);
    }

    private void unregisterNmeaListener(Context context) {
        try {
            Method m = LocationManager.class.getMethod("removeNmeaListener", GpsStatus.NmeaListener.class);
            m.invoke(locationManager, this);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the NMEA listener and resets the mode to SYSTEM. System location updates
     * continue until stopUpdates.
     */
    public void stop(Context context) {
        if (mode == GpsMode.NMEA)
            unregisterNmeaListener(context);

        mode = GpsMode.SYSTEM;

        NmeaParser.clearSatellites();
    }

    public void startCarLocation(final CarContext carContext) {
        // Cleared first so that phone fixes are judged by provider name until a successful car
        // reading arrives.
        carLocationValid = false;

        CarHardwareHelper sensorHelper = CarHardwareHelper.INSTANCE;

        // Sensors are registered only when the helper's host API check passes; otherwise car
        // locations never arrive.
        if (!sensorHelper.isHostApiAtLeast3(carContext))
            return;

        sensorHelper.registerCarSensors(carContext, carListener);
    }

    public boolean hasPendingUpdate() {
        return updatePending;
    }

    public void clearUpdatePending() {
        updatePending = false;
    }

    public void disableSearchUpdates() {
        updateEnabled = false;
    }

    public boolean isNmeaMode() {
        return mode == GpsMode.NMEA;
    }

    public boolean isMockLocation() {
        return mockLocation;
    }

    public void stopCarLocation(final CarContext carContext) {
        CarHardwareHelper sensorHelper = CarHardwareHelper.INSTANCE;

        if (!sensorHelper.isHostApiAtLeast3(carContext))
            return;

        sensorHelper.unregisterCarSensors(carContext, carListener);
    }

    /**
     * The static manager stays set afterwards, so a new constructor won't register again. Use
     * restart to request updates again.
     */
    public void stopUpdates() {
        if (locationManager == null)
            return;

        try {
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNmeaReceived(long timestamp, String s) {
        if (mode == GpsMode.NMEA) {
            // Each sentence is parsed on its own with provider "nmea". It reaches processLocation
            // only while the parser reports a fix.
            Location location = NmeaParser.parseNmea(timestamp, new String[]{s}, "nmea");

            if (NmeaParser.isFixed())
                processLocation(location);
        }
    }

    public interface LocationCallback2 {
        void onLocation(Location location);
    }

    public enum GpsMode {
        SYSTEM,
        NMEA
    }

    public void enableNmea(Context context) {
        if (LocationPermissions.lacksLocationPermission(context))
            return;

        // The mode is set before registering, so a reflection failure can reset it to SYSTEM. The
        // satellites are initialised either way.
        mode = GpsMode.NMEA;

        registerNmeaListener();

        NmeaParser.initSatellites();
    }

    public static abstract class LocationPermissions {
        static Criteria defaultCriteria() {
            return createCriteria();
        }

        static boolean isKnownProvider(String provider) {
            return isProviderName(provider);
        }

        static boolean lacksLocationPermission(Context context) {
            return checkNoPermission(context);
        }

        private static boolean checkNoPermission(Context context) {
            try {
                // Reports lacking permission only when both fine and coarse are denied. A
                // NullPointerException is treated as no permission.
                return PermissionChecker.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED && PermissionChecker.checkSelfPermission(context,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED;
            } catch (NullPointerException e) {
                return true;
            }
        }

        private static boolean isProviderName(String providerName) {
            if (providerName == null)
                return false;

            return providerName.equals("gps") || providerName.equals("nmea") ||
                    providerName.equals("Car-GPS");
        }

        private static Criteria createCriteria() {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            return criteria;
        }

        public static GpsMode getMode(Context context) {
            // The stored index maps by enum order: 0 is SYSTEM and 1 is NMEA. Any other index
            // throws.
            int idx = AppSettings.SystemLocation.getSystemLocationIndex(context);

            return GpsMode.values()[idx];
        }
    }

    public static abstract class LastLocationHolder {
        private static Location location;

        static void recordLocation(Location location) {
            storeIfValid(location);
        }

        private static boolean isTrackedProvider(String provider) {
            return LocationPermissions.isKnownProvider(provider) && isSupportedProvider(provider);
        }

        public static Location getLastLocation() {
            return location;
        }

        /**
         * Stores the fix only if its provider is gps, nmea or Car-GPS and also matches the current
         * mode. For example, an nmea fix is not kept in SYSTEM mode.
         */
        private static void storeIfValid(Location location) {
            if (!isTrackedProvider(location.getProvider()))
                return;

            LastLocationHolder.location = location;
        }
    }

    /**
     * Lets the anonymous listeners route fixes into processLocation.
     */
    static void forwardLocation(LocationTracker tracker, Location location) {
        tracker.processLocation(location);
    }

    static boolean isSupportedProvider(String provider) {
        return matchesProviderMode(provider);
    }

    /**
     * First asks for the best enabled provider with fine-accuracy criteria. If that gives no fix,
     * it scans every enabled provider. A NullPointerException returns whatever was found up to
     * that point.
     */
    public static Location getBestLastLocation(Context context) {
        Location location = null;

        if (LocationPermissions.lacksLocationPermission(context))
            return null;

        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null)
            return null;

        try {
            String provider = locationManager.getBestProvider(
                    LocationPermissions.defaultCriteria(), true);

            if (provider != null)
                location = locationManager.getLastKnownLocation(provider);

            if (location == null) {
                List<String> providers = locationManager.getProviders(true);

                for (String prov : providers) {
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(prov);
                    } else {
                        Location curLocation = locationManager.getLastKnownLocation(prov);

                        // Prefer the location with the smaller accuracy radius
                        if (curLocation != null && location.getAccuracy() > curLocation.getAccuracy()) {
                            location = curLocation;
                        }
                    }
                }
            }
        } catch (NullPointerException nullEx) {
            nullEx.printStackTrace();
        }
        return location;
    }

    public static KwPosition getCurrentPosition(Context context) {
        KwPosition ePos = new KwPosition(0, 0);

        try {
            Location location = getBestLastLocation(context);

            if (location == null) {
                // Falls back to the last coordinates saved in settings. KwPosition takes latitude
                // first, unlike the longitude-first Point conversion above.
                return DefaultPosition.resolvePosition(
                        AppSettings.getLastLocationLat(context),
                        AppSettings.getLastLocationLon(context));
            } else {
                return new KwPosition(location.getLatitude(), location.getLongitude());
            }
        } catch (NullPointerException nullEx) {
            nullEx.printStackTrace();
        }

        // Reached only when a NullPointerException is caught, yielding position (0, 0).
        return ePos;
    }
}
