package app.di;

import app.group2.CreateGroupUseCase;
import app.places.remote.PlaceRemoteSource;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RouteCostProvider implements Factory {
    /**
     * Passes the remote source, then the dispatcher, to provideGroupLeaveUseCase and casts the
     * Preconditions.checkNotNullFromProvides result to CreateGroupUseCase.
     */
    public static CreateGroupUseCase provide(AppModule module, PlaceRemoteSource remoteDataSource, CoroutineDispatcher appDispatchers) {
        return (CreateGroupUseCase) Preconditions.checkNotNullFromProvides(module.provideGroupLeaveUseCase(remoteDataSource, appDispatchers));
    }
}
