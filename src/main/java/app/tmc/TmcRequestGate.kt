package app.tmc

import android.content.Context
import com.tortafen.api.utility.UtilityApi

/** Whether a traffic (TMC) request may be sent now: only while the network works. */
object TmcRequestGate {
    fun canRequest(context: Context): Boolean = UtilityApi.isNetworkWorking(context)
}
