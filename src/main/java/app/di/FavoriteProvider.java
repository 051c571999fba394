/*
 * Wraps a ContextInfoProvider into a ContextDataProvider via AppModule, the type that
 * RouteSearchProvider takes as input; each call re-invokes the module, and null throws
 * NullPointerException.
 */
package app.di;

import app.context.ContextDataProvider;
import settings.ContextInfoProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class FavoriteProvider implements Factory {
    /**
     * Returns a ContextDataProvider from provideMemberRepositoryImpl, via Preconditions.checkNotNullFromProvides and a cast.
     */
    public static ContextDataProvider provide(AppModule module, ContextInfoProvider contextInfoProvider) {
        return (ContextDataProvider) Preconditions.checkNotNullFromProvides(module.provideMemberRepositoryImpl(contextInfoProvider));
    }
}
