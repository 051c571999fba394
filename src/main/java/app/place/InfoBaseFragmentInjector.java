/*
 * Declares one injection method for a SearchMainInfoFragment; HiltBaseViewFragment calls it once
 * on attach.
 */
package app.place;

import com.tortafen.ui.info.SearchMainInfoFragment;

public interface InfoBaseFragmentInjector {
    void injectInfoBaseFragment(SearchMainInfoFragment pInfoMainFragment);
}
