package app.di;

import app.group2.JoinGroupUseCase;
import app.places.remote.PlaceRemoteSource;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GeoCodeProvider implements Factory {
    /**
     * Hands the remote source, then the dispatcher, to provideGroupCreateUseCase and casts the Preconditions.checkNotNullFromProvides
     * result to JoinGroupUseCase.
     */
    public static JoinGroupUseCase provide(AppModule module, PlaceRemoteSource remoteDataSource, CoroutineDispatcher appDispatchers) {
        return (JoinGroupUseCase) Preconditions.checkNotNullFromProvides(module.provideGroupCreateUseCase(remoteDataSource, appDispatchers));
    }
}
