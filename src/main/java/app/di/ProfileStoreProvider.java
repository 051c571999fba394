/*
 * Yields a GuideSession from AppModule.provideParkingDataSource, which takes no arguments, and
 * throws NullPointerException if it returns null.
 */
package app.di;

import parking.GuideSession;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProfileStoreProvider implements Factory<GuideSession> {
  public static GuideSession provideProfileStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideParkingDataSource());
  }
}
