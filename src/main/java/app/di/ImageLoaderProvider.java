/*
 * Wraps AppModule.provideLocalRepository, which turns a LocalHistoryDataSource into a DataSource,
 * and adds only a non-null check on the result.
 */
package app.di;

import app.data2.DataSource;
import app.data2.LocalHistoryDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ImageLoaderProvider implements Factory<DataSource> {
  public static DataSource provideImageLoader(AppModule instance, LocalHistoryDataSource in2) {
    return Preconditions.checkNotNull(instance.provideLocalRepository(in2));
  }
}
