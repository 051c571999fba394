package app.group;

import com.tortafen.ui.group.UiFriendGroupMemberMapActivity;

/**
 * Injects the member map activity's members; the app's activity component implements it.
 */
public interface GroupMemberMapCallback {
    void injectUiFriendGroupMemberMapActivity(UiFriendGroupMemberMapActivity activity);
}
