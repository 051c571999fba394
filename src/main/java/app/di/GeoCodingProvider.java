/*
 * Builds a LocationHelper from a LocationSource by calling AppModule.provideMyLocationRepository,
 * and throws NullPointerException when that call returns null.
 */
package app.di;

import app.location.LocationSource;
import app.places.remote.LocationHelper;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GeoCodingProvider implements Factory<LocationHelper> {
  public static LocationHelper provideGeoCoding(AppModule instance, LocationSource in2) {
    return Preconditions.checkNotNull(instance.provideMyLocationRepository(in2));
  }
}
