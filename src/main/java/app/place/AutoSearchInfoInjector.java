/*
 * Declares one injection method that takes a UiAutoSearchInfoMainActivity instance.
 */
package app.place;

import com.tortafen.ui.info.UiAutoSearchInfoMainActivity;

public interface AutoSearchInfoInjector {
    void injectAutoSearchInfo(UiAutoSearchInfoMainActivity pAutoMainFragment);
}
