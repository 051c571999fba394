package app.di;

import app.group2.SetGroupDestinationUseCase;
import app.places.remote.PlaceRemoteSource;
import ll.e0_2;
import qj.c_2;
import qj.d_2;

public abstract class TrafficRerouteProvider implements d_2 {
    /**
     * Passes the remote source, then the dispatcher, to provideSetGroupDestinationUseCase and
     * casts the c_2.d result to SetGroupDestinationUseCase.
     */
    public static SetGroupDestinationUseCase provide(AppModule module, PlaceRemoteSource remoteDataSource, e0_2 appDispatchers) {
        return (SetGroupDestinationUseCase) c_2.d(module.provideSetGroupDestinationUseCase(remoteDataSource, appDispatchers));
    }
}
