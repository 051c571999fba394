/*
 * Declares one injection method that takes a FuzzySearchResultActivity instance.
 */
package app.place;

import com.tortafen.ui.info.FuzzySearchResultActivity;

public interface FuzzySearchResultInjector {
    void injectFuzzySearchResult(FuzzySearchResultActivity activity);
}
