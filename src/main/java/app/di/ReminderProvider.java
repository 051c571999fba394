/*
 * Converts a ResourceStringProvider into a VehicleDataAdapter through
 * AppModule.provideGroupTimeRepository. The result must be non-null, or NullPointerException is
 * thrown.
 */
package app.di;

import app.license.ResourceStringProvider;
import vehicle.source.VehicleDataAdapter;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ReminderProvider implements Factory<VehicleDataAdapter> {
  public static VehicleDataAdapter provideReminder(AppModule instance,
      ResourceStringProvider in2) {
    return Preconditions.checkNotNull(instance.provideGroupTimeRepository(in2));
  }
}
