package app.di;

import app.group2.CreateGroupUseCase;
import app.places.remote.PlaceRemoteSource;
import ll.e0_2;
import qj.c_2;
import qj.d_2;

public abstract class RouteCostProvider implements d_2 {
    /**
     * Passes the remote source, then the dispatcher, to provideCreateGroupUseCase and casts the
     * c_2.d result to CreateGroupUseCase.
     */
    public static CreateGroupUseCase provide(AppModule module, PlaceRemoteSource remoteDataSource, e0_2 appDispatchers) {
        return (CreateGroupUseCase) c_2.d(module.provideCreateGroupUseCase(remoteDataSource, appDispatchers));
    }
}
