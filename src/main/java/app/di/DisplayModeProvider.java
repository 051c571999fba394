/*
 * Gets a TripSession from AppModule.provideTripSettingDataSource without arguments, and throws
 * NullPointerException rather than return null.
 */
package app.di;

import app.trip.TripSession;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DisplayModeProvider implements Factory<TripSession> {
  public static TripSession provideDisplayMode(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideTripSettingDataSource());
  }
}
