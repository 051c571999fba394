package app.di;

import app.group2.ListGroupsUseCase;
import app.places.remote.PlaceRemoteSource;
import qj.c_2;
import qj.d_2;

public abstract class MapTileProvider implements d_2 {
    /**
     * Returns a ListGroupsUseCase from provideGetGroupUseCase, routed through c_2.d and cast.
     */
    public static ListGroupsUseCase provide(AppModule module, PlaceRemoteSource remoteDataSource) {
        return (ListGroupsUseCase) c_2.d(module.provideGetGroupUseCase(remoteDataSource));
    }
}
