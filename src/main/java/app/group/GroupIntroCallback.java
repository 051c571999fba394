package app.group;

import com.tortafen.ui.group.UiFriendGroupIntroActivity;

/**
 * Called with the intro activity instance once a group intro entry is selected.
 */
public interface GroupIntroCallback {
    void onGroupIntroSelected(UiFriendGroupIntroActivity activity);
}
