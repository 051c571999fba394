/*
 * Declares one injection method for an InfoServiceFragment; HiltBaseFragment calls it once on
 * attach.
 */
package app.place;

import com.tortafen.ui.info.InfoServiceFragment;

public interface InfoFragmentInjector {
    void injectInfoFragment(InfoServiceFragment pInfoFragment);
}
