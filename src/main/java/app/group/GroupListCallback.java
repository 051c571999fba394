package app.group;

import com.tortafen.ui.group.UiFriendGroupListActivity;

/**
 * Called with the list activity instance once a group list entry is selected.
 */
public interface GroupListCallback {
    void onGroupListSelected(UiFriendGroupListActivity activity);
}
