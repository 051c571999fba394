package app.di;

import inject.Preconditions;
import inject.ProvidesFactory;
import sync.SuspendDataLoader;

public abstract class SensorProvider implements ProvidesFactory<SuspendDataLoader> {
  public static SuspendDataLoader provideSensor(AppModule instance) {
    // No inputs; provideRemoteDataSource alone supplies the SuspendDataLoader returned.
    return Preconditions.checkNotNull(instance.provideRemoteDataSource());
  }
}
