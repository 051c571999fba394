package app.data;

import android.content.Context;

/**
 * Every member takes a Context except isInitialized and reset. Keep that split in mind when adding
 * a caller that has no Context.
 */
public interface AppPreferences {
    void clear(Context application);

    void setEnabled(Context application, boolean enabled);

    boolean isEnabled(Context application);

    String getString(Context application, String key);

    boolean isFirstRun(Context application);

    boolean isSignedIn(Context application);

    long getLastUpdateTime(Context application);

    void setOption(Context application, int value, boolean enabled);

    boolean isNotificationEnabled(Context application);

    void setNotificationEnabled(Context application, boolean enabled);

    boolean isInitialized();

    boolean isAgreementAccepted(Context application);

    void reset();

    int getVersion(Context application);
}
