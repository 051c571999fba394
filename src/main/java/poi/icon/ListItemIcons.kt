/*
 * Maps a list item to an icon spec: a resource image for a positive iconResId, else a bitmap spec
 * from type and rank.
 */
package poi.icon

import com.tortafen.model.PoiItem as ListItem

fun ListItem.toIconSpec(index: Int): PoiIcons.IconSpec {
  val resId = PoiIcons.iconResId(this)
  return if (resId > 0) {
    PoiIcons.IconSpec.ResImage(resId)
  } else {
    PoiIcons.IconSpec.BytesBitmap(KindIds(this.type), BrandCodes(this.rank), index)
  }
}

fun ListItem.brandCodeOf(): BrandCodes = BrandCodes(this.rank)

fun ListItem.kindIdOf(): KindIds = KindIds(this.type)
