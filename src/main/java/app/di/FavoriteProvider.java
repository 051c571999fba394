package app.di;

import app.context.ContextDataProvider;
import settings.ContextInfoProvider;
import qj.c_2;
import qj.d_2;

public abstract class FavoriteProvider implements d_2 {
    /**
     * Returns a ContextDataProvider from provideMemberRepositoryImpl, via c_2.d and a cast.
     */
    public static ContextDataProvider provide(AppModule module, ContextInfoProvider contextInfoProvider) {
        return (ContextDataProvider) c_2.d(module.provideMemberRepositoryImpl(contextInfoProvider));
    }
}
