/*
 * Declares one injection method that takes a UIInfoMain instance.
 */
package app.place;

import com.tortafen.ui.info.UIInfoMain;

public interface InfoMainInjector {
    void injectInfoMain(UIInfoMain pInfoMain);
}
