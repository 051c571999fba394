package app.di;

import app.sync.SearchRepository;
import app.sync.SyncRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PoiCategoryProvider2 implements Factory<SearchRepository> {
  public static SearchRepository providePoiCategory(AppModule instance, SyncRepository in2) {
    // The SyncRepository goes to bindSearchRepository, which supplies the SearchRepository; result
    // null-checked.
    return Preconditions.checkNotNull(instance.bindSearchRepository(in2));
  }
}
