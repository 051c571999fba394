/*
 * Derives a TripListLocalSource from a TripDatabase by calling
 * AppModule.provideTripListLocalSource, and rejects a null result with NullPointerException before
 * returning.
 */
package app.di;

import app.plan.detail.TripListLocalSource;
import com.tortafen.core.database.trip.TripDatabase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TripRecordProvider2 implements Factory<TripListLocalSource> {
  public static TripListLocalSource provideTripRecord(AppModule instance, TripDatabase in2) {
    return Preconditions.checkNotNull(instance.provideTripListLocalSource(in2));
  }
}
