package app.di;

import app.sync.SyncSource;
import app.sync.SyncRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PoiCategoryProvider2 implements Factory<SyncSource> {
  public static SyncSource providePoiCategory(AppModule instance, SyncRepository in2) {
    // The SyncRepository goes to bindSearchRepository, which supplies the SyncSource; result
    // null-checked.
    return Preconditions.checkNotNull(instance.bindSearchRepository(in2));
  }
}
