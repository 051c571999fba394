/*
 * Contract for a startable location provider that reports its signal state, supplies and compares
 * fixes, and exposes the last WGS84 position.
 */
package app.location;

import android.app.Application;
import android.location.Location;

import com.tortafen.model.map.Wgs84;

public interface LocationSource {

    void start();

    void stop();

    boolean isActive();

    boolean hasGpsSignal();

    Location getLocation(Application application);

    int compareLocations(Location current, Location candidate);

    Wgs84 getLastWgs84Position();
}
