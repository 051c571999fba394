package app.di;

import app.search.PoiSearchService;
import qj.c_2;
import qj.d_2;

public abstract class PoiRepositoryProvider implements d_2 {
    /**
     * Returns provideLookupDataSource() through c_2.d, cast to PoiSearchService.
     */
    public static PoiSearchService provide(AppModule module) {
        return (PoiSearchService) c_2.d(module.provideLookupDataSource());
    }
}
