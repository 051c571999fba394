package app.di;

import android.app.Application;

import com.tortafen.core.database.trip.TripDatabase;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class TripDatabaseProvider implements ProvidesFactory<TripDatabase> {
  public static TripDatabase provideTripDatabase(AppModule instance, Application in2) {
    // Built from the Application rather than any Context; provideTripDatabase receives it
    // unchanged.
    return Preconditions.checkNotNull(instance.provideTripDatabase(in2));
  }
}
