/*
 * Builds a ListGroupsUseCase from the PlaceRemoteSource type that GeoDataProvider supplies;
 * MapRenderProvider takes this type as input. Nothing is cached, and a null result throws
 * NullPointerException.
 */
package app.di;

import app.group2.ListGroupsUseCase;
import app.places.remote.PlaceRemoteSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MapTileProvider implements Factory {
    /**
     * Returns a ListGroupsUseCase from provideGetGroupUseCase, routed through Preconditions.checkNotNullFromProvides and cast.
     */
    public static ListGroupsUseCase provide(AppModule module, PlaceRemoteSource remoteDataSource) {
        return (ListGroupsUseCase) Preconditions.checkNotNullFromProvides(module.provideGetGroupUseCase(remoteDataSource));
    }
}
