/*
 * Same flow as PromoManager for a second promotion with its own key and fixed window: apply
 * prefers the start and end from the matching ad item in an AdInfoList and falls back to
 * getPromoStart and getPromoEnd, then SecondPromoPrefs stores both in AppSettings. The private
 * constructor makes getInstance the only way to obtain an instance, and KEY is private, so the
 * nested prefs class reaches it through the package-level getKey.
 */
package app.promo;

import android.content.Context;

import com.tortafen.utility.AppSettings;

import app.ad.AdInfo;
import app.ad.AdInfoList;
import app.ads.AdLoader;

import java.util.Calendar;
import java.util.TimeZone;

public class SecondPromoManager {
    private static SecondPromoManager instance;
    private static final FeatureKey KEY = new FeatureKey(101);

    static FeatureKey getKey() {
        return KEY;
    }

    public static long getPromoEnd() {
        // Calendar is switched to GMT before its fields are set, so the resulting millis do not
        // depend on the device time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.set(2018, 6, 1, 16, 0, 0);
        return calendar.getTimeInMillis();
    }

    public static long getPromoStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.set(2017, 6, 4, 16, 0, 0);
        return calendar.getTimeInMillis();
    }

    public static SecondPromoManager getInstance() {
        if(instance == null) {
            instance = new SecondPromoManager();
        }

        return instance;
    }

    private SecondPromoManager() {
    }

    public long getExpiry() {
        return getPromoEnd();
    }

    /**
     * Nothing is written for a null response, which keeps whatever window was stored before.
     */
    public void apply(Context context, AdInfoList response) {
        if(response == null) {
            return;
        }

        AdInfo adItem = AdLoader.findAdItem(response, KEY);
        long endMillis;
        long startMillis;
        // Values from the matching ad item override the fixed window; the fixed window is used
        // only when no item carries this key.
        if(adItem != null) {
            endMillis = adItem.getEndMillis();
            startMillis = adItem.getStartMillis();
        } else {
            endMillis = this.getExpiry();
            startMillis = getPromoStart();
        }

        // Both values are stored under the same key, end first and then start.
        SecondPromoManager.SecondPromoPrefs.saveEnd(context, endMillis);
        SecondPromoManager.SecondPromoPrefs.saveStart(context, startMillis);
    }

    public abstract static class SecondPromoPrefs {
        public static void saveEnd(Context context, long millis) {
            AppSettings.AdExpiry.setAdActivityExpired(context, SecondPromoManager.getKey(), millis);
        }

        public static void saveStart(Context context, long millis) {
            AppSettings.AdExpiry.setAdActivityStart(context, SecondPromoManager.getKey(), millis);
        }
    }
}
