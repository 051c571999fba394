/*
 * Runs credit card deletion and loading through WebApi.MemberApi on the injected dispatcher, and
 * each suspend call resumes with the API's result. The payment availability check runs
 * synchronously on the caller's thread.
 */
package app.loader

import android.app.Application
import app.auth.WebApi
import com.tortafen.utility.SettingsHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PaymentRepository(
    private val ioDispatcher: CoroutineDispatcher,
) {

    suspend fun deleteCreditCard(application: Application) = withContext(ioDispatcher) {
        WebApi.MemberApi.deleteCreditCard(application)
    }

    suspend fun loadCreditCard(application: Application) = withContext(ioDispatcher) {
        WebApi.MemberApi.getCreditCard(application)
    }


    fun isPaymentAvailable(application:Application) = SettingsHelper.isValidIdNumber(application)
}
