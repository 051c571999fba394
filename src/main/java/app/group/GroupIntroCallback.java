package app.group;

import com.tortafen.ui.group.UiFriendGroupIntroActivity;

/**
 * Injects the intro activity's members; the app's activity component implements it.
 */
public interface GroupIntroCallback {
    void injectUiFriendGroupIntroActivity(UiFriendGroupIntroActivity activity);
}
