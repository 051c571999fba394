package app.ads

import android.app.Application
import app.ad.AdInfo
import app.ad.AdInfoList
import app.auth.WebApi
import app.promo.FeatureKey
import app.promo.PromoManager
import app.promo.SecondPromoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fetches the ad list at start and hands it to the two promotions, which store their time windows
 * from it (or their fixed ones when the list has no entry for them).
 */
object AdLoader {

    @JvmStatic
    fun findAdItem(response: AdInfoList, key: FeatureKey): AdInfo? =
        response.items.firstOrNull { it.id == key.value }

    fun initAds(application: Application) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                WebApi.Ad.getAd(application)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            PromoManager.getInstance().apply(application, response)
            SecondPromoManager.getInstance().apply(application, response)
        }
    }
}
