/*
 * Runs the account registration and account fetch web calls on the injected dispatcher and
 * suspends the caller until each finishes.
 */
package app.license

import android.content.Context
import app.auth.WebApi
import com.tortafen.model.json.RegisterFacebookRequest
import com.tortafen.utility.AppSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AccountRepository(private val ioDispatcher: CoroutineDispatcher) {


    suspend fun registerFacebook(context: Context, request: RegisterFacebookRequest) =
        withContext(ioDispatcher) {
            WebApi.AccountApi.createLocalPlayAccount(context, request)
        }


    suspend fun fetchAccount(context: Context) = withContext(ioDispatcher) { WebApi.MemberApi.getAccount(context) }

    /**
     * Not switched to the dispatcher: the stored phone is read from app settings on the calling
     * thread.
     */
    fun getUserPhone2(context: Context): String {
        return AppSettings.AccountSettings.getUserPhone(context)
    }
}
