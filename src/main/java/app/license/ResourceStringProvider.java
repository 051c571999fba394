package app.license;

import com.tortafen.utility.DateTimeHelper;

import vehicle.source.VehicleDataSource;

/**
 * Delegates each lookup by id to DateTimeHelper and keeps no cache of its own.
 */
public final class ResourceStringProvider implements VehicleDataSource {
    @Override
    public String getStringResource(int id) {
        return DateTimeHelper.getString(id);
    }
}
