/*
 * Caches real-time status for favorite items and, on each refresh, either fetches new data on an
 * AsyncTask or reports the cache. A fetch starts only when the network is up, none is in flight,
 * and the cache is over five minutes old or lacks a requested id. Success replaces the id list and
 * status map together and stamps the time; the shared singleton keeps this state for all callers.
 */
package favorite.realtime;

import android.content.Context;
import android.os.AsyncTask;

import com.tortafen.model.PoiStatusMap;
import com.tortafen.utility.AppConfig;
import com.tortafen.utility.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.address.ListResult;
import app.address.SyncItem;

import app.auth.WebApi;

public class FavoriteRealTimeManager {

    static FavoriteRealTimeManager instance;

    private static final String TAG = AppConfig.debugFlag + "FavoriteRealTimeManager";
    private static final boolean DEBUG = AppConfig.debugFlag;

    /**
     * Starts at 0, so isStale is true until the first successful fetch.
     */
    public long lastUpdateTime;

    /**
     * Set before a fetch starts and cleared when its result arrives, blocking overlapping fetches.
     */
    private boolean loading;
    private ArrayList favoriteIds;
    private HashMap resultMap;

    public static FavoriteRealTimeManager getInstance() {
        if (instance == null) {
            instance = new FavoriteRealTimeManager();
        }

        return instance;
    }

    public HashMap getResultMap() {
        return this.resultMap == null ? null : resultMap;
    }

    /**
     * True only when both cached fields are set and every requested item's id is in the cached
     * list; an empty request with a filled cache gives true.
     */
    public boolean containsAllFavorites(ArrayList favoriteIds) {
        if (this.resultMap == null || this.favoriteIds == null) {
            return false;
        }

        boolean needsUpdate = false;
        for (Object obj : favoriteIds) {
            SyncItem item = (SyncItem) obj;
            int index = indexOfId(item.getId());
            if (index < 0) {
                needsUpdate = true;
                break;
            }
        }

        return !needsUpdate;
    }

    private int indexOfId(int id) {
        for (int i = 0; i < this.favoriteIds.size(); i++) {
            if (((SyncItem) this.favoriteIds.get(i)).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: last update at 1000 and now 301001 is a 300001 ms gap, so stale; a gap of exactly
     * 300000 is not.
     */
    public boolean isStale() {
        boolean result = lastUpdateTime < 0 ||
                ((System.currentTimeMillis() - lastUpdateTime) > 300000L);

        return result;
    }

    public void refresh(final Context context, ArrayList favoriteIds, final SyncResultListener listener) {
        boolean hasConnection = AppUtils.hasNetworkConnection(context);
        boolean containsAllFavorites = containsAllFavorites(favoriteIds);
        boolean isStale = this.isStale();
        boolean isUpdating = this.loading;
        // Example: online, idle, all ids cached but updated six minutes ago gives true; updated
        // one minute ago gives false.
        boolean doSync = hasConnection && !isUpdating && (!containsAllFavorites || isStale);

        if (doSync) {
            loading = true;
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    PoiStatusMap result;

                    ListResult listResult = new ListResult(favoriteIds);
                    result = WebApi.getPoiSearchList(context, listResult);

                    return result;
                }

                // Clears loading first so a failed fetch does not block later refreshes.
                protected void handleResult(PoiStatusMap result) {
                    super.onPostExecute(result);

                    setLoading(FavoriteRealTimeManager.this, false);

                    // Any other result keeps the old ids, map and timestamp.
                    if (result != null && result.getResultCode() == 1) {
                        // success
                        setFavoriteIds(FavoriteRealTimeManager.this, favoriteIds);
                        setResultMap(FavoriteRealTimeManager.this, result.getStatusMap());
                        lastUpdateTime = System.currentTimeMillis();

                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    handleResult((PoiStatusMap) result);
                }
            }.execute();
        } else {
            // cache content is still valid
            if (containsAllFavorites) {
                // If ids are missing but offline or a fetch is running, no callback fires at all.
                listener.onCached();
            }
        }
    }


    public interface SyncResultListener {
        public void onFailure();

        public void onCached();

        public void onSuccess();
    }

    static void setFavoriteIds(FavoriteRealTimeManager instance, ArrayList favoriteIds) {
        instance.favoriteIds = favoriteIds;
    }

    static void setResultMap(FavoriteRealTimeManager instance, HashMap resultMap) {
        instance.resultMap = resultMap;
    }

    static void setLoading(FavoriteRealTimeManager instance, boolean loading) {
        instance.loading = loading;
    }
}
