package poi

import android.app.Activity
import android.content.Intent
import com.tortafen.ui.info.UIInfoFavSimpleInfo
import com.tortafen.utility.FavoritesManager

/**
 * Opens the stored place with this id on its info page; an id that is no longer stored opens
 * nothing.
 */
fun Activity.viewHistoryPoiInfo(placeId: Long) {
    val place = FavoritesManager.getInstance(this).getItem(placeId) ?: return
    startActivity(UIInfoFavSimpleInfo.createIntent(this, place).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
}
