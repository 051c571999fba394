package app.di;

import app.search.KeywordFuzzySearchViewModel;
import app.search.ListLoader;
import qj.c_2;
import qj.d_2;

public abstract class FuelStationProvider implements d_2 {
    /**
     * Casts the c_2.d result of provideKeywordFuzzySearchViewModel(favoritesRepository) to
     * KeywordFuzzySearchViewModel.
     */
    public static KeywordFuzzySearchViewModel provide(AppModule module, ListLoader favoritesRepository) {
        return (KeywordFuzzySearchViewModel) c_2.d(module.provideKeywordFuzzySearchViewModel(favoritesRepository));
    }
}
