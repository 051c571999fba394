/*
 * Works out the start and end instants of a promotion and stores them in AppSettings under KEY.
 * apply searches an AdInfoList for the ad item matching KEY: if found, its own start and end
 * millis are saved, otherwise the fixed window from getPromoStart and getPromoEnd is saved.
 * Callers reach one lazily created shared instance through getInstance, and PromoPrefs performs
 * the two writes.
 */
package app.promo;

import android.content.Context;

import com.tortafen.utility.AppSettings;

import app.ad.AdInfo;
import app.ad.AdInfoList;
import app.ads.AdLoader;

import java.util.Calendar;
import java.util.TimeZone;

public class PromoManager {
    private static PromoManager instance;
    static final FeatureKey KEY = new FeatureKey(107);

    public static long getPromoEnd() {
        // The time zone is set to GMT before the fields are set, so the fixed instant is the same
        // on devices in any zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.set(2017, 11, 31, 16, 0, 0);
        return calendar.getTimeInMillis();
    }

    public static long getPromoStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.set(2016, 11, 1, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    public static PromoManager getInstance() {
        if(instance == null) {
            instance = new PromoManager();
        }

        return instance;
    }

    public long getExpiry() {
        return getPromoEnd();
    }

    /**
     * A null response returns before any write, so previously stored start and end values remain.
     */
    public void apply(Context context, AdInfoList response) {
        if(response == null) {
            return;
        }

        AdInfo adItem = AdLoader.findAdItem(response, KEY);
        long endMillis;
        long startMillis;
        if(adItem != null) {
            endMillis = adItem.getEndMillis();
            startMillis = adItem.getStartMillis();
        } else {
            endMillis = this.getExpiry();
            startMillis = getPromoStart();
        }

        // End is written before start; both writes use KEY, so readers of AppSettings get the pair
        // for this feature.
        PromoManager.PromoPrefs.saveEnd(context, endMillis);
        PromoManager.PromoPrefs.saveStart(context, startMillis);
    }

    public abstract static class PromoPrefs {
        public static void saveEnd(Context context, long millis) {
            AppSettings.AdExpiry.setAdActivityExpired(context, PromoManager.KEY, millis);
        }

        public static void saveStart(Context context, long millis) {
            AppSettings.AdExpiry.setAdActivityStart(context, PromoManager.KEY, millis);
        }
    }
}
