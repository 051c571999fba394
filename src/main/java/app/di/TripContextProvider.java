package app.di;

import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TripContextProvider implements Factory {
    /**
     * Takes the IoDispatcherProvider rather than AppModule and casts the Preconditions.checkNotNullFromProvides result to CoroutineDispatcher.
     */
    public static CoroutineDispatcher provide(AppModule.IoDispatcherProvider provider) {
        return (CoroutineDispatcher) Preconditions.checkNotNullFromProvides(provider.provideIoDispatcher());
    }
}
