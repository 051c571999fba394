/*
 * Maps a PoiInfoRepository to a ResultMapper via AppModule.bindGroupTimeSource. The only check
 * added is that the returned ResultMapper is non-null.
 */
package app.di;

import app.license.PoiInfoRepository;
import app.license.ResultMapper;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class FavoriteStoreProvider implements Factory<ResultMapper> {
  public static ResultMapper provideFavoriteStore(AppModule instance, PoiInfoRepository in2) {
    return Preconditions.checkNotNull(instance.bindGroupTimeSource(in2));
  }
}
