/*
 * Gives Dagger a PoiSearchService that AppModule builds; repeat calls re-invoke the module, and a
 * null return throws NullPointerException instead of injecting null.
 */
package app.di;

import app.search.PoiSearchService;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PoiRepositoryProvider implements Factory {
    /**
     * Returns provideLookupDataSource() through Preconditions.checkNotNullFromProvides, cast to PoiSearchService.
     */
    public static PoiSearchService provide(AppModule module) {
        return (PoiSearchService) Preconditions.checkNotNullFromProvides(module.provideLookupDataSource());
    }
}
