/*
 * Serves account data, loaded through a private AccountDataFactory with the application, and an
 * unread-updates flag read from AppPreferenceHelper with the caller's context.
 */
package app.main

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.tortafen.model.UserInfo
import com.tortafen.utility.AppPreferenceHelper

/**
 * ViewModel providing account data and permission checks.
 */
class NaviViewModel2(application: Application) : AndroidViewModel(application) {



    private val accountDataFactory = AccountDataFactory()

    fun hasUnreadUpdates(ctx: Context): Boolean {
        return AppPreferenceHelper.hasUnreadUpdates(ctx)
    }


    fun getAccountData() : UserInfo? {
        return accountDataFactory.loadAccountData(getApplication())
    }

    fun hasAccountName(accountData: UserInfo): Boolean {
        // True only for a non-null, non-empty graphPath; a null graphPath gives false.
        return accountData.graphPath?.isNotEmpty() ?: false
    }

}
