/*
 * Fetches account data as a nullable UserInfo by passing the application to
 * MemberNavigationHelper.getProfile2.
 */
package app.main

import android.app.Application
import com.tortafen.model.UserInfo
import com.tortafen.utility.MemberNavigationHelper

class AccountDataFactory {

    fun loadAccountData(application: Application) : UserInfo? {
        return MemberNavigationHelper.getProfile2(application)
    }
}
