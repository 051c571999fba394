/*
 * Feeds a ListLoader, the same type that AccountProvider supplies, into AppModule and returns a
 * KeywordFuzzySearchViewModel. Each call builds through the module again, and a null result throws
 * NullPointerException.
 */
package app.di;

import app.search.KeywordFuzzySearchViewModel;
import app.search.ListLoader;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class FuelStationProvider implements Factory {
    /**
     * Casts the Preconditions.checkNotNullFromProvides result of provideUbcodeLookupRepository(favoritesRepository) to
     * KeywordFuzzySearchViewModel.
     */
    public static KeywordFuzzySearchViewModel provide(AppModule module, ListLoader favoritesRepository) {
        return (KeywordFuzzySearchViewModel) Preconditions.checkNotNullFromProvides(module.provideUbcodeLookupRepository(favoritesRepository));
    }
}
