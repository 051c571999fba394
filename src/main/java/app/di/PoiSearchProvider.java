package app.di;

import app.trip.planner.NextPoiFinder;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class PoiSearchProvider implements ProvidesFactory<NextPoiFinder> {
  public static NextPoiFinder providePoiSearch(AppModule instance) {
    // No inputs; provideTripPoiFinder alone supplies the NextPoiFinder returned.
    return Preconditions.checkNotNull(instance.provideTripPoiFinder());
  }
}
