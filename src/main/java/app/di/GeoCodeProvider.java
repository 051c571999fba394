package app.di;

import app.group2.JoinGroupUseCase;
import app.places.remote.PlaceRemoteSource;
import ll.e0_2;
import qj.c_2;
import qj.d_2;

public abstract class GeoCodeProvider implements d_2 {
    /**
     * Hands the remote source, then the dispatcher, to provideJoinGroupUseCase and casts the c_2.d
     * result to JoinGroupUseCase.
     */
    public static JoinGroupUseCase provide(AppModule module, PlaceRemoteSource remoteDataSource, e0_2 appDispatchers) {
        return (JoinGroupUseCase) c_2.d(module.provideJoinGroupUseCase(remoteDataSource, appDispatchers));
    }
}
