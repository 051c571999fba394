/*
 * Supplies a settings entry's visibility, label and summary from the stored login state, user id
 * and profile.
 */
package app.license

import android.content.Context
import com.tortafen.utility.MemberNavigationHelper
import settings.ContextInfoProvider

class MemberInfoProvider : ContextInfoProvider {
    override fun isAvailable(context: Context): Boolean {
        return MemberNavigationHelper.isLoggedIn(context)
    }

    override fun getLabel(context: Context): String {
        return MemberNavigationHelper.getUserId(context)
    }

    override fun getSummary(context: Context): String {
        // With no stored profile, or a null user name, the summary is an empty string.
        return MemberNavigationHelper.getProfile2(context)?.userName ?: ""
    }
}
