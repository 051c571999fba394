package app.di;

import parking.GuideSession;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class ProfileStoreProvider implements ProvidesFactory<GuideSession> {
  public static GuideSession provideProfileStore(AppModule instance) {
    // Takes no inputs; provideParkingDataSource alone supplies the GuideSession returned.
    return Preconditions.checkNotNull(instance.provideParkingDataSource());
  }
}
