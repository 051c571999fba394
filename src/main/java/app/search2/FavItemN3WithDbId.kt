package app.search2

import poi.icon.PoiIcons
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.PoiItem as PoiModelItem

/**
 * 附帶資料庫 id 的最愛項目
 *
 * @property id         資料庫 id
 * @property favItemN3  「最愛」的原始資料
 * @property listItem   清單顯示用的資料 model
 * @property iconSource icon 來源
 */
data class FavItemN3WithDbId(
	val dbId: HistoryDbQueryKey,
	val favItemN3: PlaceInfo2,
	val listItem: PoiModelItem,
	val iconSource: PoiIcons.IconSpec
)
