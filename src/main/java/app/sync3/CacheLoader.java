/*
 * Keeps one shared cache of station details, keyed by code string, and refreshes it from the web
 * API on an AsyncTask. getInstance creates the shared instance on first use. The static lastResult
 * and blocked flag sit beside it and are managed through static methods. fetch goes to the network
 * only when a connection exists, no fetch is running, and the cache is either missing a code or
 * older than five minutes. Otherwise it reports success only when every code is cached. Results
 * reach the caller through Callback's onStart, onSuccess and onError.
 */
package app.sync3;

import android.content.Context;
import android.os.AsyncTask;

import app.address.SyncItem;
import app.address.UkCodeRequest;
import app.auth.WebApi;

import com.tortafen.model.GasStationListParser;
import com.tortafen.model.PickInfoWithFlag;
import com.tortafen.model.RouteDetail;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.MapVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheLoader {
    /**
     * Set by block and cleared only by reset; isAllowed returns its inverse.
     */
    private static boolean blocked = false;
    static CacheLoader instance;
    /**
     * Held statically so it outlives any one caller. Only setLastResult and clearLastResult change
     * it.
     */
    static PickInfoWithFlag lastResult;

    /**
     * Map from code string to RouteDetail. It is null until the first successful fetch and again
     * after reset.
     */
    private HashMap items;
    /**
     * -1 after reset marks "never fetched". The initial 0 also counts as stale, because the
     * elapsed time far exceeds five minutes.
     */
    public long lastFetchTime;
    /**
     * True from onPreExecute until handleResult, which keeps fetch from starting a second request
     * at the same time.
     */
    private boolean loading;

    public static void clearLastResult() {
        lastResult = null;
    }

    public static CacheLoader getInstance() {
        if (instance == null)
            instance = new CacheLoader();

        return instance;
    }

    public static PickInfoWithFlag getLastResult() {
        return lastResult;
    }

    public static boolean isAllowed() {
        return !blocked;
    }

    public static void block() {
        blocked = true;
    }

    public static void setLastResult(PickInfoWithFlag lastResult) {
        CacheLoader.lastResult = lastResult;
    }

    /**
     * Also clears the static blocked flag for every caller, but leaves lastResult alone.
     */
    public void reset() {
        items = null;
        lastFetchTime = -1;
        blocked = false;
    }

    public HashMap getItems() {
        return items;
    }

    // true only when the cache exists and holds an entry for every code
    public boolean isAllCached(List<SyncItem> codeList) {
        // Once the map exists, an empty codeList counts as all cached.
        boolean allCached = false;
        if (items != null) {
            allCached = true;
            for (SyncItem code : codeList) {
                RouteDetail detail = (RouteDetail) items.get(code.getCode());
                if (detail == null) {
                    allCached = false;
                    break;
                }
            }
        }
        return allCached;
    }

    public boolean isStale() {
        // 5 * 60 * 1000 = 300000 ms. Fetched at time t, the cache is stale at t + 300001 but not
        // at exactly t + 300000.
        return lastFetchTime < 0 || System.currentTimeMillis() - lastFetchTime > 5 * 60 * 1000;
    }

    /**
     * A null or non-numeric map version makes Integer.valueOf throw, which is caught and gives
     * false. A numeric version must reach the fixed minimum.
     */
    public boolean isVersionSupported(Context context) {
        String mapVersion = MapVersion.getMapVersion(context);
        try {
            int version = Integer.valueOf(mapVersion);
            return version >= 20161020;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Exact, case-sensitive match against the two localized button labels. A null name gives
     * false.
     */
    public boolean isGasOrChargingStation(Context context, String stationName) {
        if (stationName == null) {
            return false;
        }
        return stationName.equals(context.getString(R.string.ui_main_btn_search_gas_station)) ||
            stationName.equals(context.getString(R.string.ui_main_btn_search_charging_station));
    }

    public void fetch(Context context, List<SyncItem> codeList, ArrayList gasItems, final Callback callback) {
        boolean hasNetwork = AppUtils.hasNetworkConnection(context);
        boolean allCached = isAllCached(codeList);
        boolean isStale = isStale();
        boolean isSearching = loading;
        // For example, with a network, no fetch running and every code cached but six minutes old,
        // a refresh starts.
        if (hasNetwork && !isSearching && (!allCached || isStale)) {
            // If gasItems is null or empty, no task starts and no callback fires.
            if (gasItems != null && gasItems.size() > 0) {
                new AsyncTask() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        callback.onStart();
                        // Set in onPreExecute, which runs on the calling thread before
                        // doInBackground begins.
                        loading = true;
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        // The request is built from codeList, not from gasItems.
                        UkCodeRequest request = new UkCodeRequest(codeList);
                        return WebApi.getGasStations(context, request);
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        handleResult((GasStationListParser) result);
                    }

                    protected void handleResult(GasStationListParser parser) {
                        super.onPostExecute(parser);
                        loading = false;
                        // Success needs a non-null parser with result code 1. On failure the old
                        // items and lastFetchTime stay, so the next fetch tries again.
                        if (parser != null && parser.getResultCode() == 1) {
                            items = parser.getStationMap();
                            lastFetchTime = System.currentTimeMillis();
                            callback.onSuccess();
                        } else {
                            callback.onError();
                        }
                    }
                }.execute();
            }
        } else {
            // Reached when offline, when a fetch is running, or when the cache is complete and
            // fresh. Success is reported only if every code is cached, and otherwise no callback
            // fires.
            if (allCached) {
                callback.onSuccess();
            }
            loading = false;
        }
    }

    /**
     * onStart is called before the background request, and then one of onSuccess or onError
     * follows once it finishes.
     */
    public interface Callback {
        void onStart();

        void onSuccess();

        void onError();
    }
}
