/*
 * Obtains the TripDatabase through AppModule.provideTripDatabase, given the Application, and
 * throws NullPointerException if the module method returns null.
 */
package app.di;

import android.app.Application;

import com.tortafen.core.database.trip.TripDatabase;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TripDatabaseProvider implements Factory<TripDatabase> {
  public static TripDatabase provideTripDatabase(AppModule instance, Application in2) {
    return Preconditions.checkNotNull(instance.provideTripDatabase(in2));
  }
}
