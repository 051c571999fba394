/*
 * Fetches the member's parking payment history from the web API on an injectable dispatcher, which
 * defaults to Dispatchers.IO, so the network call leaves the caller's thread.
 */
package app.license

import android.app.Application
import app.auth.WebApi
import com.tortafen.model.webdata.response.ParkingPaymentHistory
import com.tortafen.model.webdata.response.ParkingPaymentHistoryResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayRecordLoader(private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    suspend fun loadPayRecords(application: Application): List<ParkingPaymentHistory> =
        withContext(ioDispatcher) {
            val response: ParkingPaymentHistoryResponse = WebApi.MemberApi.getPayRecord(application)
            // A null history list becomes an empty list, so callers never receive null.
            response.paymentHistory.orEmpty()
        }
}
