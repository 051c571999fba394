package app.di;

import app.trip.TripSession;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class DisplayModeProvider implements ProvidesFactory<TripSession> {
  public static TripSession provideDisplayMode(AppModule instance) {
    // No inputs; provideTripSettingDataSource alone supplies the TripSession returned.
    return Preconditions.checkNotNull(instance.provideTripSettingDataSource());
  }
}
