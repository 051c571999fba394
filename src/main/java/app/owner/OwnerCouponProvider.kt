/*
 * Builds the owner service grid once, at construction. The service list stored in AppSettings is
 * converted entry by entry and sorted by order, and the built-in DEFAULT_ITEMS are used when no
 * stored data exists. IN_APP entries are matched by id against the defaults to keep their local
 * icons. Web-type entries are built from the stored icon and opening URLs. Other or unrecognised
 * types are dropped. The companion also exposes each default item directly.
 */
package app.owner

import android.content.Context
import com.tortafen.model.owner.OwnerServiceGridItem
import com.tortafen.model.owner.OwnerServiceList
import com.tortafen.model.owner.OwnerServiceType
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings

class OwnerCouponProvider(context: Context) {

    /**
     * Fixed at construction, so later changes to the stored list are not seen by this instance.
     */
    private val items: List<OwnerServiceGridItem>

    init {
        // Defaults apply only when the stored list or its data is null. A present list whose
        // entries all fail conversion yields an empty grid, not the defaults.
        items = AppSettings.OwnerServices.getOwnerServiceList(context)?.data?.toOwnerItems()
            ?: DEFAULT_ITEMS
    }

    fun getItems(): List<OwnerServiceGridItem> {
        return items
    }

    /**
     * mapNotNull removes rejected entries before sorting. sortedWith is stable, so entries with
     * equal order keep their stored sequence.
     */
    private fun List<OwnerServiceList.OwnerServiceItem>.toOwnerItems(): List<OwnerServiceGridItem> =
        mapNotNull { it.toOwnerItem() }.sortedWith(SortOrderComparator())

    private fun OwnerServiceList.OwnerServiceItem.toOwnerItem(): OwnerServiceGridItem? {
        val cloudItem = this

        // When fromValue yields null for the stored type value, the entry is dropped.
        val type = OwnerServiceType.fromValue(cloudItem.typeValue) ?: return null

        return when (type) {
            // An IN_APP entry survives only if its id matches a default item. The local icon is
            // kept, while order and name come from the stored entry.
            OwnerServiceType.IN_APP -> DEFAULT_ITEMS.firstOrNull { it.id == cloudItem.id }?.copy(
                order = cloudItem.order,
                name = cloudItem.name
            )
            // These entries get no local icon (iconResId is null), leaving imgUrl as their only
            // icon source; webUrl comes from the stored opening URL.
            OwnerServiceType.OUTER_IGNORE_PROMPT, OwnerServiceType.OPEN_WEB_INNER, OwnerServiceType.OPEN_WEB_OUTER ->
                OwnerServiceGridItem(
                    order = cloudItem.order,
                    id = cloudItem.id,
                    name = cloudItem.name,
                    type = type,
                    iconResId = null,
                    imgUrl = cloudItem.iconUrl,
                    webUrl = cloudItem.openingUrl
                )
            else -> null
        }
    }

    private class SortOrderComparator : Comparator<OwnerServiceGridItem> {
        override fun compare(o1: OwnerServiceGridItem, o2: OwnerServiceGridItem): Int {
            // Sorts ascending by order; for example, items with orders 5, 0 and 3 come out as 0,
            // 3, 5.
            return compareValues(o1.order, o2.order)
        }
    }

    companion object {

        /**
         * Order values set the fallback sequence; for a matched IN_APP entry they are replaced by
         * the stored order, along with the name.
         */
        private val TRIP = OwnerServiceGridItem(
            order = 0,
            id = "trip",
            name = "行程",
            type = OwnerServiceType.IN_APP,
            iconResId = R.drawable.coupon_travel
        )

        private val FRIEND_GROUP = OwnerServiceGridItem(
            order = 1,
            id = "friendGroup",
            name = "車隊出遊",
            type = OwnerServiceType.IN_APP,
            iconResId = R.drawable.coupon_group
        )

        private val FUEL_PRICE = OwnerServiceGridItem(
            order = 3,
            id = "oil",
            name = "即時油價",
            type = OwnerServiceType.IN_APP,
            iconResId = R.drawable.icon_coupon_fuelprice
        )

        private val PARKING = OwnerServiceGridItem(
            order = 4,
            id = "parking",
            name = "路邊停車",
            type = OwnerServiceType.IN_APP,
            iconResId = R.drawable.icon_coupon_parking
        )

        private val COUPON = OwnerServiceGridItem(
            order = 5,
            id = "coupon",
            name = "優惠券",
            type = OwnerServiceType.IN_APP,
            iconResId = R.drawable.icon_coupon_coupon
        )

        private val SMART_PARKING = OwnerServiceGridItem(
            order = 6,
            id = "smartparking",
            name = "智慧停車支付",
            type = OwnerServiceType.IN_APP,
            iconResId = R.drawable.coupon_parkpay
        )

        private val LINE_SHARE = OwnerServiceGridItem(
            order = 7,
            id = "lineShare",
            name = "Line分享點位",
            type = OwnerServiceType.IN_APP,
            iconResId = R.drawable.coupon_group
        )

        private val KMPT = OwnerServiceGridItem(
            order = 8,
            id = "kmpt",
            name = "國快即時路況",
            type = OwnerServiceType.IN_APP,
            iconResId = R.drawable.coupon_traffic
        )

        /**
         * The list is already in ascending order (0, 1, 3 .. 8), so the fallback needs no sorting.
         */
        private val DEFAULT_ITEMS: List<OwnerServiceGridItem> = listOf(
            TRIP, FRIEND_GROUP, FUEL_PRICE, PARKING, COUPON, SMART_PARKING, LINE_SHARE, KMPT
        )

        /**
         * These getters return the shared default instances themselves, not copies.
         */
        fun getTrip(): OwnerServiceGridItem {
            return TRIP
        }

        fun getFriendGroup(): OwnerServiceGridItem {
            return FRIEND_GROUP
        }

        fun getFuelPrice(): OwnerServiceGridItem {
            return FUEL_PRICE
        }

        fun getParking(): OwnerServiceGridItem {
            return PARKING
        }

        fun getCoupon(): OwnerServiceGridItem {
            return COUPON
        }

        fun getSmartParking(): OwnerServiceGridItem {
            return SMART_PARKING
        }

        fun getLineShare(): OwnerServiceGridItem {
            return LINE_SHARE
        }
        fun getKmpt(): OwnerServiceGridItem {
            return KMPT
        }
    }
}
