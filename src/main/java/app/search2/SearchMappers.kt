package app.search2

import com.tortafen.model.map.Wgs84
import poi.icon.PoiIcons.IconSpec
import app.navigation2.RouteConfig

/**
 * 將「家」或「公司」的路線設定轉換成 FuzzyHomeOrOfficeInfo。
 *
 * @return label、code 與 tag 第一個逗號前的內容全部為空時回傳 null，否則回傳資訊
 */
fun RouteConfig.toFuzzyHomeOrOfficeInfo(): FuzzyHomeOrOfficeInfo? {
    // Takes the text before the first comma of tag, e.g. "ab,cd" gives "ab". An empty tag, or one
    // starting with a comma, gives "".
    val estimatedCoordinateX = Regex("^[^,]+").find(tag)?.value ?: ""

    // Returns null only when all three fields are empty. Any single non-empty field still yields
    // an info object.
    return if (label.isEmpty() && code.isEmpty() && estimatedCoordinateX.isEmpty())
        null
    else
        FuzzyHomeOrOfficeInfo(label, code, estimatedCoordinateX)
}

/**
 * 將含資料庫 id 的收藏項目轉為 UI 可用的 PoiItemUi 物件，並標記為來自收藏。
 *
 * @param wgs84 目前未使用
 * 若 iconSource 為 ResImage，將會透過 safeUseResourceId 確認資源是否可用；
 * 若不可用則改用提供的後備 resource ID 顯示兜底圖示。
 */
fun FavItemN3WithDbId.toPoiItemUi(
    wgs84: Wgs84,
    fallbackResourceId: Int,
    safeUseResourceId: (Int) -> Boolean
): PoiItemUi = PoiItemUi(
    id = dbId,
    displayName = listItem.name ?: "",
    distance = (listItem.label ?: "").asCurrentDistanceText(),
    cityTown = listItem.address ?: "",
    iconSource = iconSource.withResourceIconFallback(fallbackResourceId, safeUseResourceId),
    isFromFavorite = true
)

/**
 * ResImage 圖示的兜底處理：
 * - 若 safeUseResourceId 確認 resource ID 可用，則保持原始 spec
 * - 否則使用 fallbackResourceId 顯示兜底圖示
 *
 * @param fallbackResourceId 兜底用的 drawable resource ID
 * @param safeUseResourceId 用於確認 resource ID 是否可用的回呼函式
 */
fun IconSpec.withResourceIconFallback(
    fallbackResourceId: Int,
    safeUseResourceId: (Int) -> Boolean
): IconSpec = when (this) {
    // 若 spec 為 ResImage，確認資源是否可用；不可用時改用 fallbackResourceId 顯示兜底圖示
    is IconSpec.ResImage -> if (safeUseResourceId(resId)) this else IconSpec.ResImage(fallbackResourceId)
    // 其他類型直接原樣回傳，不需要兜底
    else -> this
}
