/*
 * Supplies a SuspendDataLoader from AppModule.provideRemoteDataSource with no arguments, and
 * throws NullPointerException rather than return null.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import sync.SuspendDataLoader;

public abstract class SensorProvider implements Factory<SuspendDataLoader> {
  public static SuspendDataLoader provideSensor(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRemoteDataSource());
  }
}
