package app.di;

import app.group2.UpdateLocationUseCase;
import app.places.remote.PlaceRemoteSource;
import ll.e0_2;
import qj.c_2;
import qj.d_2;

public abstract class ReroutePlanProvider implements d_2 {
    /**
     * Passes the remote source, then the dispatcher, to provideUpdateLocationUseCase and casts the
     * c_2.d result to UpdateLocationUseCase.
     */
    public static UpdateLocationUseCase provide(AppModule module, PlaceRemoteSource remoteDataSource, e0_2 appDispatchers) {
        return (UpdateLocationUseCase) c_2.d(module.provideUpdateLocationUseCase(remoteDataSource, appDispatchers));
    }
}
