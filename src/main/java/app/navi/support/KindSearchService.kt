/*
 * Finds nearby places by category. The input word is mapped to a POI kind table name, the kind
 * codes of all items under that name are merged, and KindSearch returns up to limit matches.
 */
package app.navi.support

import com.tortafen.engine.search.KindSearch
import com.tortafen.utility.getItemsByName
import com.tortafen.utility.PoiKindTable

class KindSearchService(
  private val kindManager: PoiKindTable
) {
  fun findNearbyKinds(nearByString: String, limit: Int): List<Any> {
    val category = mapCategory(nearByString)
    val kindItems = kindManager.getItemsByName(category)
    if (kindItems != null) {
      val codes = mutableListOf<Int>()
      for (kindItem in kindItems) {
        codes.addAll(kindItem.getCodes().toList())
      }
      val results = KindSearch.getKindListByKindCode(codes.toIntArray(), -1, -1, limit)
      if (results != null) {
        return results.toList()
      }
    }
    // A missing item list and a null search result both give an empty list.
    return emptyList()
  }

  fun mapCategory(nearBy: String): String {
    // Several synonyms collapse onto one table name; for example, 充電站 and 換電站 both become 充/換電.
    // Any unlisted word passes through unchanged.
    return when (nearBy) {
      "美食" -> "餐飲美食"
      "廁所" -> "洗手間"
      "晚餐" -> "餐飲美食"
      "景點" -> "觀光景點"
      "午餐" -> "餐飲美食"
      "車站" -> "大眾運輸"
      "餐廳" -> "餐飲美食"
      "飲料" -> "茶飲甜品"
      "充換電" -> "充/換電"
      "充電站" -> "充/換電"
      "手搖飲" -> "茶飲甜品"
      "捷運站" -> "大眾運輸"
      "換電站" -> "充/換電"
      "火車站" -> "大眾運輸"
      "充換電站" -> "充/換電"
      else -> nearBy
    }
  }

}
