package app.payment

import android.content.Context
import com.tortafen.api.utility.UtilityApi

/** What the parking payment calls share: the network check and the handling of a response. */
class PaymentConfig private constructor(private val context: Context) {
    fun isConnected(): Boolean = UtilityApi.isNetworkWorking(context)

    /** The response as it came; the caller casts it to the type of its call. */
    fun <T> mapResponse(response: T): T = response

    companion object {
        fun getInstance(context: Context): PaymentConfig = PaymentConfig(context.applicationContext)
    }
}
