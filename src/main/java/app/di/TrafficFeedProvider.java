/*
 * Creates a GroupTripSharer from a TripRepositoryImpl and a SmartTripStore through
 * AppModule.provideTripSettingUseCase, and throws NullPointerException if that call returns null.
 */
package app.di;

import app.navi.core.SmartTripStore;
import app.trip.TripRepositoryImpl;
import app.trip.planner.GroupTripSharer;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TrafficFeedProvider implements Factory<GroupTripSharer> {
  public static GroupTripSharer provideTrafficFeed(AppModule instance, TripRepositoryImpl in2,
      SmartTripStore in3) {
    return Preconditions.checkNotNull(instance.provideTripSettingUseCase(in2, in3));
  }
}
