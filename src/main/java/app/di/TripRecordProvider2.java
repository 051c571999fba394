package app.di;

import app.plan.detail.TripListLocalSource;
import com.tortafen.core.database.trip.TripDatabase;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class TripRecordProvider2 implements ProvidesFactory<TripListLocalSource> {
  public static TripListLocalSource provideTripRecord(AppModule instance, TripDatabase in2) {
    // The TripDatabase goes straight to provideTripListLocalSource; the result is null-checked
    // before returning.
    return Preconditions.checkNotNull(instance.provideTripListLocalSource(in2));
  }
}
