package app.data;

import android.content.Context;

/**
 * Every member takes a Context except isReady and clear. Keep that split in mind when adding
 * a caller that has no Context.
 */
public interface AppPreferences {
    void resetZoomLevel(Context application);

    void setEnabled(Context application, boolean enabled);

    boolean isEnabled(Context application);

    String getRoutingMode(Context application, String currentVehicleType);

    boolean isSimulating(Context application);

    boolean isPaused(Context application);

    long getLastNotificationShowTime(Context application);

    void setLevel(Context application, int level, boolean enabled);

    boolean isMuted(Context application);

    void setMuted(Context application, boolean enabled);

    boolean isReady();

    boolean isAvailable(Context application);

    void clear();

    int getLevel(Context application);
}
