/*
 * Callback that receives the UiSelectTarget instance through onTargetSelected.
 */
package app.place;

import com.tortafen.ui.info.UiSelectTarget;

public interface SelectTargetListener {
    void onTargetSelected(UiSelectTarget selectTarget);
}
