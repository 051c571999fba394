package app.di;

import app.location.LocationSource;
import app.places.remote.LocationHelper;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class GeoCodingProvider implements ProvidesFactory<LocationHelper> {
  public static LocationHelper provideGeoCoding(AppModule instance, LocationSource in2) {
    // The LocationSource is forwarded to provideMyLocationRepository, which supplies the
    // LocationHelper.
    return Preconditions.checkNotNull(instance.provideMyLocationRepository(in2));
  }
}
