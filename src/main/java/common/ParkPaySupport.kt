package common

import android.content.Context
import app.kind.KindSelectionStore
import kind.SearchKind

/** ParkPay parking lots can be searched only when the map data lists their kind. */
object ParkPaySupport {
    @JvmStatic
    fun isSupported(context: Context): Boolean =
        KindSelectionStore.Instance.getInstance().containsKind(context, SearchKind.PARKPAY.getKind())
}
