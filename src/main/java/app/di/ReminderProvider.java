package app.di;

import app.license.ResourceStringProvider;
import vehicle.source.VehicleDataAdapter;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class ReminderProvider implements ProvidesFactory<VehicleDataAdapter> {
  public static VehicleDataAdapter provideReminder(AppModule instance,
      ResourceStringProvider in2) {
    // The ResourceStringProvider goes to provideGroupTimeRepository; its VehicleDataAdapter result
    // is null-checked.
    return Preconditions.checkNotNull(instance.provideGroupTimeRepository(in2));
  }
}
