package app.group;

import com.tortafen.ui.group.UiFriendGroupMemberMapActivity;

/**
 * Called with the member map activity instance once its map is ready.
 */
public interface GroupMemberMapCallback {
    void onGroupMemberMapReady(UiFriendGroupMemberMapActivity activity);
}
