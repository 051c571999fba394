package app.group;

import com.tortafen.ui.group.UiFriendGroupListActivity;

/**
 * Injects the list activity's members; the app's activity component implements it.
 */
public interface GroupListCallback {
    void injectUiFriendGroupListActivity(UiFriendGroupListActivity activity);
}
