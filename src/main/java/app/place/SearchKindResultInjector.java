/*
 * Declares one injection method that takes a UIInfoSearchKindResult instance.
 */
package app.place;

import com.tortafen.ui.info.UIInfoSearchKindResult;

public interface SearchKindResultInjector {
    void injectSearchKindResult(UIInfoSearchKindResult pSearchKindFragment);
}
