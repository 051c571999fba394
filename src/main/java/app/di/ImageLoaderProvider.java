package app.di;

import app.data2.DataSource;
import app.data2.LocalHistoryDataSource;
import inject.Preconditions;
import inject.ProvidesFactory;

public abstract class ImageLoaderProvider implements ProvidesFactory<DataSource> {
  public static DataSource provideImageLoader(AppModule instance, LocalHistoryDataSource in2) {
    // The LocalHistoryDataSource goes to provideLocalRepository, which supplies the DataSource
    // returned.
    return Preconditions.checkNotNull(instance.provideLocalRepository(in2));
  }
}
