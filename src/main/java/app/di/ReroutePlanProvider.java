package app.di;

import app.group2.UpdateLocationUseCase;
import app.places.remote.PlaceRemoteSource;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ReroutePlanProvider implements Factory {
    /**
     * Passes the remote source, then the dispatcher, to provideGroupInfoUseCase and casts the
     * Preconditions.checkNotNullFromProvides result to UpdateLocationUseCase.
     */
    public static UpdateLocationUseCase provide(AppModule module, PlaceRemoteSource remoteDataSource, CoroutineDispatcher appDispatchers) {
        return (UpdateLocationUseCase) Preconditions.checkNotNullFromProvides(module.provideGroupInfoUseCase(remoteDataSource, appDispatchers));
    }
}
