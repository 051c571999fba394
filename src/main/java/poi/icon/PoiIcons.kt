/*
 * Resolves the icon for a POI list item in a fixed order: a drawable picked from the item's
 * fields, then a cached bitmap by brand code, then by kind id, then the generic category drawable.
 * iconResId makes the first choice, decodeIcon the two cached lookups, and listItemBitmap and
 * bindIcon apply the order to return a bitmap or fill an ImageView.
 */
package poi.icon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import app.icon.BitmapIconLoader
import com.tortafen.model.PoiItem as ListItem
import com.tortafen.naviking.telemetrics.R

object PoiIcons {

  fun IconSpec.BytesBitmap.render(): Bitmap? =
    decodeIcon(kindId, brandCode, resolutionIndex)

  // Tries the brand icon first, then falls back to the kind icon.
  fun decodeIcon(fallbackId: KindIds, primaryId: BrandCodes, resolutionIndex: Int): Bitmap? {
    var icon: Bitmap? = null
    // The brand lookup needs a positive code, while the kind fallback below accepts any non-zero
    // id, negatives included. A thrown load error is logged and leaves icon null.
    if (primaryId.value > 0) {
      try {
        icon = BitmapIconLoader.loadCachedIcon(primaryId.value, resolutionIndex)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    if (icon == null && fallbackId.value != 0) {
      try {
        icon = BitmapIconLoader.loadCachedIcon(fallbackId.value, resolutionIndex)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    return icon
  }

  fun listItemBitmap(context: Context, listItem: ListItem, index: Int): Bitmap {
    var iconResId = iconResId(listItem)
    var icon: Bitmap? = null
    if (iconResId > 0) {
      try {
        icon = BitmapFactory.decodeResource(context.resources, iconResId)
      } catch (e: OutOfMemoryError) {
        e.printStackTrace()
      }
    } else {
      icon = decodeIcon(listItem.kindIdOf(), listItem.brandCodeOf(), index)
    }
    // Reached after an out-of-memory decode or when no cached icon loaded.
    if (icon == null) {
      iconResId = R.drawable.poi_cat_all
      icon = BitmapFactory.decodeResource(context.resources, iconResId)
    }
    return icon
  }

  fun bitmapAt(context: Context, listView: ListView, position: Int, index: Int): Bitmap {
    val listItem = listView.adapter.getItem(position) as ListItem
    return listItemBitmap(context, listItem, index)
  }

  /**
   * score picks the case: 3 and 2 map to the address and cross icons. Otherwise index is returned
   * unchanged, so score 1 with index 5 yields 5, except rank 0, type -1 and index -1, which yields
   * the category drawable.
   */
  fun iconResId(listItem: ListItem): Int {
    val listType = listItem.type
    val rank = listItem.rank
    val index = listItem.index
    val listKind = listItem.score
    var iconResId = index
    when (listKind) {
      3 -> {
        iconResId = R.drawable.icon_search_address
      }

      2 -> {
        iconResId = R.drawable.icon_search_cross
      }

      else -> {
        if (rank == 0 && listType == -1 && index == -1) {
          iconResId = R.drawable.poi_cat_all
        }
      }
    }
    return iconResId
  }

  fun bindIcon(listItem: ListItem, view: ImageView?, index: Int) {
    if (view == null) {
      return
    }
    val iconResId = iconResId(listItem)
    // Positive ids are drawables; anything else falls through to cached bitmaps.
    if (iconResId > 0) {
      view.visibility = View.VISIBLE
      view.setImageResource(iconResId)
      return
    }
    val iconBitmap = decodeIcon(listItem.kindIdOf(), listItem.brandCodeOf(), index)
    if (iconBitmap != null) {
      view.visibility = View.VISIBLE
      view.setImageBitmap(iconBitmap)
      return
    }
    view.setImageResource(R.drawable.poi_cat_all)
  }

  sealed class IconSpec {
    data class ResImage(val resId: Int) : IconSpec()
    data class BytesBitmap(
        val kindId: KindIds,
        val brandCode: BrandCodes,
        val resolutionIndex: Int,
        val defaultImageResId: Int = R.drawable.poi_cat_all
    ) : IconSpec()
  }

  interface BitmapSource {
    fun render(spec: IconSpec.BytesBitmap): Bitmap?
  }
}
