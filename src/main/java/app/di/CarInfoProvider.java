/*
 * Gives Dagger a NearbySearch made from the Application; nothing is cached between calls, and a
 * null module result throws NullPointerException at provision time.
 */
package app.di;

import android.app.Application;
import app.nearby.NearbySearch;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class CarInfoProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideRemoteConfigSource(app) to NearbySearch.
     */
    public static NearbySearch provide(AppModule module, Application app) {
        return (NearbySearch) Preconditions.checkNotNullFromProvides(module.provideRemoteConfigSource(app));
    }
}
