package network

import android.content.Context
import com.tortafen.api.utility.UtilityApi

object NetworkUtil {
    /** The app's own check, as the other screens make it (UtilityApi): the active network is connected. */
    fun isNetworkAvailable(context: Context): Boolean = UtilityApi.isNetworkWorking(context)
}
