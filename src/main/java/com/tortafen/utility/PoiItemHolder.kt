/*
 * Keeps the views of one POI list row and fills them from search data. The companion's two
 * factories look views up by id: bind/createHolder covers rows with extra-info and charging views,
 * while createHolderOrEmpty covers rows with rating views and returns an all-null holder for a
 * null view. Its helpers turn MAP_PICK_INFO and NDB_RESULT_MIX into distance, address and icon
 * values. The bind methods write only into non-null views, so a holder from either factory can be
 * bound as is. A layout listener collapses long payment text to one line and adds an underlined
 * link that opens it in a dialog, and the class can also show a search-history place picker
 * through Callback.
 */
package com.tortafen.utility

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.history.HistoryDatabase
import app.icon.BitmapIconLoader
import com.tortafen.model.PlaceInfo2
import app.navi2.NaviBridge
import com.tortafen.api.utility.UtilityApi
import com.tortafen.engine.extension.asTwd97
import com.tortafen.engine.model.KwPosition
import com.tortafen.model.map.Twd97
import com.tortafen.engine.struct.MAP_PICK_INFO
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.PoiSearch

class PoiItemHolder {

    @JvmField
    var nameText: TextView? = null
    @JvmField
    var addressText: TextView? = null
    @JvmField
    var distanceText: TextView? = null
    @JvmField
    var iconImage: ImageView? = null
    var extraInfoLayout: LinearLayout? = null
    @JvmField
    var extraIcon: RelativeLayout? = null

    var ratingBar: RatingBar? = null //評價等級
    var rateCountText: TextView? = null //評價數量(幾人往訪)


    var extraInfo01: TextView? = null
    var extraInfo02: TextView? = null
    var extraInfo02More: TextView? = null


    var directionImage: ImageView? = null //目的地indicator圖


    var chargingInfoText: TextView? = null


    /**
     * Reset to null by bindMapPick.
     */
    @JvmField
    var cachedText: String? = null

    /**
     * Copy of mapPickInfo.info_type, recorded by both bindSearchResult and bindMapPick.
     */
    @JvmField
    var infoType: Int = 0


    companion object PoiItemFactory {

        /**
         * 建立對應的Holder物件
         *
         * @param viewGroup Layout View
         * @return PoiItemHolder物件
         */
        @JvmStatic
        @JvmName("bind")
        fun createHolder(viewGroup: ViewGroup): PoiItemHolder {
            // Java sees this as the static PoiItemHolder.bind(viewGroup); any id missing from the
            // layout leaves its field null. The id listitem_poi_extra_ic goes into extraIcon
            // (RelativeLayout) here but into extraInfoLayout (LinearLayout) in
            // createHolderOrEmpty.
            return PoiItemHolder().apply {
                this.iconImage = viewGroup.findViewById(R.id.item_poi_icon)
                this.nameText = viewGroup.findViewById(R.id.item_poi_name)
                this.addressText = viewGroup.findViewById(R.id.item_poi_address)
                this.distanceText = viewGroup.findViewById(R.id.item_poi_distance)
                this.extraIcon = viewGroup.findViewById(R.id.listitem_poi_extra_ic)
                this.extraInfo01 = viewGroup.findViewById(R.id.item_extra_info_01)
                this.extraInfo02 = viewGroup.findViewById(R.id.item_extra_info_02)
                this.extraInfo02More = viewGroup.findViewById(R.id.item_extra_info_02_more)


                this.directionImage = viewGroup.findViewById(R.id.item_poi_image_direction)


                this.chargingInfoText = viewGroup.findViewById(R.id.chargingInfo)
            }
        }

        /**
         * With a null view, every view field stays null, so the bind methods change no views and
         * only update plain fields such as infoType.
         */
        fun createHolderOrEmpty(view: ViewGroup?): PoiItemHolder {
            return PoiItemHolder().apply {
                view?.let {
                    this@apply.iconImage = it.findViewById(R.id.item_poi_icon)
                    this@apply.nameText = it.findViewById(R.id.item_poi_name)
                    this@apply.addressText = it.findViewById(R.id.item_poi_address)
                    this@apply.distanceText = it.findViewById(R.id.item_poi_distance)
                    this@apply.extraInfoLayout = it.findViewById(R.id.listitem_poi_extra_ic)
                    this@apply.ratingBar = it.findViewById(R.id.item_poi_ratingBar)
                    this@apply.rateCountText = it.findViewById(R.id.item_poi_rate_count)
                    this@apply.directionImage = it.findViewById(R.id.item_poi_image_direction)
                }
            }
        }

        /**
         * Converts the pick point to TWD97, asks PoiSearch for an index and maps that index
         * through PoiListAdapter.getCourseIcon, which is the same mapper setDirectionIcon uses.
         */
        fun getIconResource(mapPickInfo: MAP_PICK_INFO): Int {
            val twd97: Twd97 = mapPickInfo.asTwd97()
            val pointIndex: Int = PoiSearch.getPointIndex(twd97)
            return PoiListAdapter.getCourseIcon(pointIndex)
        }

        /**
         * The distance runs from LocationTracker's current position to the pick point, whose
         * map_x/map_y are converted by toKwPosition; distanceWgs84 returns an Int that
         * DistanceFormatter turns into text.
         */
        fun formatPoiDistance(context: Context, mapPickInfo: MAP_PICK_INFO): String {
            val currentPosition: KwPosition = LocationTracker.getCurrentPosition(context)
            val kwPosition: KwPosition =
                NaviBridge.Coordinates.toKwPosition(mapPickInfo.map_x, mapPickInfo.map_y)
            val distance: Int = NaviBridge.Distances.distanceWgs84(currentPosition, kwPosition)
            return DistanceFormatter.formatDistanceText(distance)
        }

        /**
         * A null result is formatted as distance 0.
         */
        fun formatMixDistance(ndbResultMix: NDB_RESULT_MIX?): String {
            val dist: Int = if (ndbResultMix != null) ndbResultMix.dbResult.distance else 0
            return DistanceFormatter.formatDistanceText(dist)
        }

        /**
         * For type 1, commas are stripped from the looked-up address and the name is appended, so
         * "A,B" with name "12" gives "AB12". For type 2, a non-empty address is used, or else the
         * point in toLatLonEFormat. Any other type, or a null input, gives "".
         */
        fun formatAddress(mapPickInfo: MAP_PICK_INFO?): String {
            mapPickInfo ?: return ""
            val pointAddress: String? =
                PoiSearch.getAddressAt(mapPickInfo.map_x, mapPickInfo.map_y)
            return when (mapPickInfo.info_type) { //1是道路與門牌 2是經緯度
                1 -> pointAddress.orEmpty().replace(",", "") + mapPickInfo.name
                2 -> NaviBridge.Coordinates.toKwPosition(mapPickInfo.map_x, mapPickInfo.map_y)
                    .let { pointAddress?.takeIf { s -> s.isNotEmpty() } ?: it.toLatLonEFormat() }
                else -> ""
            }
        }

        /**
         * Returns null when the result or its mKindInfo is null; setIconFromMix then falls back to
         * a drawable.
         */
        fun getBitmapForMix(ndbResultMix: NDB_RESULT_MIX?, cameraKind: Int): Bitmap? {
            ndbResultMix ?: return null
            return ndbResultMix.mKindInfo?.let {
                BitmapIconLoader.loadIcon(it.kind_code, ndbResultMix.dbResult.brd_code, cameraKind)
            }
        }


        /**
         * Only type 1 gets the address icon; type 2 and every other value share the axis icon.
         */
        fun getIconForInfoType(type: Int): Int =
            when (type) {
                1 -> R.drawable.icon_search_address
                2 -> R.drawable.icon_search_axis
                else -> R.drawable.icon_search_axis
            }


        /**
         * 顯示 extra info dialog
         */

        private fun showExtraInfoDialog(holder: PoiItemHolder, context: Context, view: View) {
            //vars
            val msg = holder.extraInfo02?.let {
                "${it.text}"
            } ?: ""

            //dialog
            val dialog = AlertDialog.Builder(context)
            // The message is the current text of extraInfo02, or "" when that view is absent.
            dialog.setMessage(msg)
            dialog.setPositiveButton(context.getString(R.string.confirm)) { dialog1, which ->
                dismissDialog(
                    dialog1,

                    which

                )
            }

            // The dialog is built on the given context, which must be able to host a window, such
            // as an Activity.
            dialog.create().show()
        }

        private fun dismissDialog(dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Used by bindMapPick; bindSearchResult chooses its icon through setIconFromMix instead.
     */
    private fun updateIcon(infoType: Int) {
        iconImage?.let {
            it.setImageResource(getIconForInfoType(infoType))
        }
    }

    /**
     * The count is followed by a string resource suffix, so resetRating shows "0" plus that
     * suffix.
     */
    private fun updateRating(context: Context, value: Float, count: String) {
        ratingBar?.run { rating = value }
        rateCountText?.run { text = count + context.getString(R.string.how_much_people_comment) }
    }

    /**
     * Both bind methods call this first so that a reused row does not keep the previous item's
     * rating.
     */
    private fun resetRating(context: Context) {
        updateRating(context, 0f, "0")
    }

    /**
     * Reached only from PoiItemLayoutListener once extraInfo02 has wrapped to more than one line;
     * the underline flag is OR-ed into the existing paint flags.
     */
    private fun setupExtraLink(context: Context) {
        extraInfo02More?.run {
            visibility = View.VISIBLE
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                //show extra info
                showExtraInfoDialog(this@PoiItemHolder, context, it)
            }
        }
    }

    private fun setDistance(context: Context, mapPickInfo: MAP_PICK_INFO) {
        distanceText?.let {
            it.text = formatPoiDistance(context, mapPickInfo)
        }
    }

    private fun setDistanceFromMix(ndbResultMix: NDB_RESULT_MIX) {
        distanceText?.let {
            it.text = formatMixDistance(ndbResultMix)
        }
    }

    /**
     * All three extra views are hidden first, so a reused row shows only what this call fills in.
     */
    fun bindParkingInfo(
        context: Context,
        parkingInfo: String,
        parkingCapacity: String?,
        parkingPayex: String?
    ) {

        extraInfo01?.visibility = View.GONE
        extraInfo02?.visibility = View.GONE
        extraInfo02More?.visibility = View.GONE


        val parkingPrefix: String =
            if (UtilityApi.checkStringNotEmpty(parkingInfo))
                "$parkingInfo　" else ""


        val parkingText: String =
            if (UtilityApi.checkStringNotEmpty(parkingCapacity)) {
                parkingPrefix + parkingCapacity
            } else {
                parkingPrefix
            }


        if (UtilityApi.checkStringNotEmpty(parkingText)) {
            extraInfo01?.let {
                it.text = parkingText
                it.visibility = View.VISIBLE
            }
        }

        extraInfo02?.let {
            if (UtilityApi.checkStringNotEmpty(parkingPayex)) {
                // Multi-line is set first so that the listener's line count reflects the whole
                // text before it may collapse it.
                it.isSingleLine = false
                it.text = parkingPayex
                it.visibility = View.VISIBLE

                // Each call registers a new listener, and that listener removes itself on its
                // first layout pass.
                it.viewTreeObserver?.addOnGlobalLayoutListener(
                    PoiItemLayoutListener(
                        it,
                        this,
                        context
                    )
                )
            }
        }


        return
    }


    //bind搜尋結果
    fun bindSearchResult(
        context: Context,
        mapPickInfo: MAP_PICK_INFO,
        ndbResultMix: NDB_RESULT_MIX,
        cameraKind: Int,
    ) {
        // A null address leaves the previous address text in place. The name uses the result's
        // name when it is non-empty and the pick name when it is empty, and a null name leaves
        // nameText unchanged.
        infoType = mapPickInfo.info_type
        resetRating(context)

        //Address
        ndbResultMix.address?.let {
            addressText?.text = it
        }

        //POI Name
        ndbResultMix.name?.let { name ->
            nameText?.let {
                it.text = if (name.isNotEmpty()) {
                    ndbResultMix.name
                } else {
                    mapPickInfo.name
                }
            }
        }

        setIconFromMix(ndbResultMix, mapPickInfo, cameraKind)

        // The distance here comes from dbResult.distance, not from the current location as in
        // bindMapPick.
        setDistanceFromMix(ndbResultMix)

        setPoiIcon(context, mapPickInfo)


        return
    }

    //bind搜尋附近選點結果
    fun bindMapPick(
        context: Context,
        mapPickInfo: MAP_PICK_INFO,
    ) {
        // The address comes from formatAddress and the distance from the device's current position
        // via setDistance.
        infoType = mapPickInfo.info_type
        cachedText = null
        resetRating(context)

        val address = formatAddress(mapPickInfo)


        addressText?.text = address
        nameText?.text = mapPickInfo.name

        updateIcon(mapPickInfo.info_type)
        setDistance(context, mapPickInfo)
        setPoiIcon(context, mapPickInfo)


        return
    }

    //bind目的地在這裡的電動車充電資訊
    fun hideChargingInfo() {
        // chargingInfoText is found only by createHolder, so on createHolderOrEmpty holders this
        // and showChargingInfo change nothing.
        chargingInfoText?.visibility = View.GONE
    }

    fun showChargingInfo(chargingInfo: String) {
        chargingInfoText?.visibility = View.VISIBLE
        chargingInfoText?.text = chargingInfo
    }

    //bind目的地的方位圖示
    fun setDirectionIcon(context: Context, azimuth: Int) {
        // The azimuth goes straight to getCourseIcon, whereas setPoiIcon first derives an index
        // from the pick point.
        directionImage?.let {
            it.setImageResource(PoiListAdapter.getCourseIcon(azimuth))
        }
    }

    //依選點位置設定方位圖示
    fun setPoiIcon(context: Context, mapPickInfo: MAP_PICK_INFO) {
        directionImage?.let {
            it.setImageResource(getIconResource(mapPickInfo))
        }
    }


    //bind extra
    fun bindBusinessInfo(
        businessInfo: String?,
        holidayInfo: String?,
    ) {
        // Returns early unless both views exist, so holders from createHolderOrEmpty, which never
        // set these views, are left untouched.
        extraInfo01?: return
        extraInfo02?: return
        extraInfo01?.visibility = View.GONE
        extraInfo02?.visibility = View.GONE


        // Joined with a full-width space, as in bindParkingInfo; extraInfo02 is hidden and not
        // refilled by this method.
        val businessPrefix: String =
            if (UtilityApi.checkStringNotEmpty(businessInfo))
                "$businessInfo　" else ""


        val businessText: String =
            if (UtilityApi.checkStringNotEmpty(holidayInfo)) {
                businessPrefix + holidayInfo
            } else {
                businessPrefix
            }


        if (UtilityApi.checkStringNotEmpty(businessText)) {
            extraInfo01?.let {
                it.text = businessText
                it.visibility = View.VISIBLE
            }
        }
        return
    }


    fun setIconFromMix(mix: NDB_RESULT_MIX?, mapPickInfo: MAP_PICK_INFO?, cameraKind: Int): Unit {
        // Returns before loading any bitmap when there is no view to show it in.
        iconImage ?: return
        val bitmap: Bitmap? = getBitmapForMix(mix, cameraKind)
        if (bitmap != null) {
            iconImage?.setImageBitmap(bitmap)
        } else {
            // With no bitmap, a pick point gets the axis icon and a missing pick gets the car
            // category icon.
            if (mapPickInfo != null) {
                iconImage?.setImageResource(R.drawable.icon_search_axis)
            } else {
                iconImage?.setImageResource(R.drawable.poi_cat_car)
            }
        }
    }


    /**
     * init extra info02's more and setup it
     */
    class PoiItemLayoutListener(
        private val view: TextView,
        private val holder: PoiItemHolder,
        private val context: Context
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removes itself first so it runs once per registration; lineCount is only meaningful
            // after layout.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // The Elvis operator binds tighter than ">", so a missing view counts as 0 lines and
            // nothing happens.
            if (holder.extraInfo02?.lineCount ?: 0 > 1) {
                holder.extraInfo02?.setSingleLine()
                holder.setupExtraLink(context)
            }
        }
    }

    // The map screen's history place picker (mapscreens).
    /** Answers of the place picker. */
    interface Callback {
        /**
         * Checked before the picker opens; when it returns true, no dialog is shown and no
         * callback fires.
         */
        fun isHostFinishing(): Boolean
        fun onItemSelected(item: PlaceInfo2)
        fun onCancel()
    }

    /**
     * Set by attach; when present, it is used instead of the argument to showPoiPicker for opening
     * HistoryDatabase.
     */
    private var hostContext: Context? = null

    constructor()

    constructor(context: Context) {
        attach(context)
    }

    /** The screen whose search history the picker lists. */
    fun attach(context: Context) {
        hostContext = context
    }

    /** Lists the search history by name; a pick goes to onItemSelected, a dismissal to onCancel. */
    fun showPoiPicker(context: Context, callback: Callback) {
        // Only PlaceInfo2 entries are listed and null names show as "", and the tapped index maps
        // back into places because both lists share one order. Tapping an item dismisses the
        // dialog without cancelling it, so onCancel fires only on back or outside-touch dismissal.
        if (callback.isHostFinishing()) return
        val places = HistoryDatabase(hostContext ?: context).loadAll().filterIsInstance<PlaceInfo2>()
        AlertDialog.Builder(context)
            .setItems(places.map { it.name.orEmpty() }.toTypedArray()) { _, which -> callback.onItemSelected(places[which]) }
            .setOnCancelListener { callback.onCancel() }
            .show()
    }
}
