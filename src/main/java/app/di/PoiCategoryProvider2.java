package app.di;

import app.sync.SearchRepository;
import app.sync.SyncRepository;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class PoiCategoryProvider2 implements ProvidesFactory<SearchRepository> {
  public static SearchRepository providePoiCategory(AppModule instance, SyncRepository in2) {
    // The SyncRepository goes to bindSearchRepository, which supplies the SearchRepository; result
    // null-checked.
    return Preconditions.checkNotNull(instance.bindSearchRepository(in2));
  }
}
