package app.di;

import app.group2.SetGroupDestinationUseCase;
import app.places.remote.PlaceRemoteSource;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TrafficRerouteProvider implements Factory {
    /**
     * Passes the remote source, then the dispatcher, to provideGetTripUseCase and
     * casts the Preconditions.checkNotNullFromProvides result to SetGroupDestinationUseCase.
     */
    public static SetGroupDestinationUseCase provide(AppModule module, PlaceRemoteSource remoteDataSource, CoroutineDispatcher appDispatchers) {
        return (SetGroupDestinationUseCase) Preconditions.checkNotNullFromProvides(module.provideGetTripUseCase(remoteDataSource, appDispatchers));
    }
}
