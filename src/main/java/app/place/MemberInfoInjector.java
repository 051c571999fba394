/*
 * Declares one injection method that takes a UIMemberInfoActivity instance.
 */
package app.place;

import com.tortafen.ui.info.UIMemberInfoActivity;

public interface MemberInfoInjector {
    void injectMemberInfo(UIMemberInfoActivity pMemberInfoFragment);
}
