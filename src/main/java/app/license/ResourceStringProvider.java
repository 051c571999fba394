package app.license;

import com.tortafen.utility.DateTimeHelper;

import vehicle.source.VehicleDataSource;

/**
 * Delegates each lookup (a member's update time) to DateTimeHelper's time-ago text and keeps no cache of its own.
 */
public final class ResourceStringProvider implements VehicleDataSource {
    @Override
    public String getStringResource(int id) {
        return DateTimeHelper.INSTANCE.formatTimeAgo(id);
    }
}
