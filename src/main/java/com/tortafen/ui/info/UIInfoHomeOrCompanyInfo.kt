/*
 * Shows the saved home or office location as a place card and lets the user open it on the map or
 * pick it again. onCreate loads the location from AppSettings by entry type and fills the card and
 * the map button. If the intent asked for shortcut mode, it also clicks the go button at once. A
 * map-button click runs navigateToAddress, which prefers the stored coordinates and otherwise uses
 * the first address search hit. launchIntent calls skipEntryType before starting the map, while
 * the menu path calls restoreEntryType before reopening target selection.
 */
package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.TargetPoint
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.EntryType
import com.tortafen.ui.UIMap
import com.tortafen.utility.AppSettings
import app.extensions.hasPermissionState
import app.extensions.toTargetPoint
import geo.CoordinateConverter
import app.navigation2.RouteConfig

class UIInfoHomeOrCompanyInfo : PoiInfoActivity() {

    // Stored home or office location
    private var addressInfo: RouteConfig? = null
    /**
     * Its label is addressText, and its click handler starts navigation through onAddressClicked.
     */
    private var viewMapButton: Button? = null

    private var poiIcon: ImageView? = null
    private var poiNameView: TextView? = null
    private var poiAddress: TextView? = null
    private var poiDistance: TextView? = null
    private var directionImage: ImageView? = null

    private var addressText: String? = null
    /**
     * Read from the extras in parseArgs and cleared once used.
     */
    private var shortcutMode: Boolean = false

    override fun getLayoutResId(): Int = R.layout.info_home_or_company_info

    override fun getPageName(): String = "家或公司設定"

    override val isHomeEntry: Boolean get() = false

    override fun getPoiInfo(): PlaceInfo2? = null

    override fun getPoiTitle(): String? = null

    override fun getPoiAddress(): String? = null

    /**
     * Null whenever addressInfo is null, for example before bindAddressInfo has run.
     */
    override fun getTargetPoint(): TargetPoint? {
        return addressInfo?.toTargetPoint()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // menu item that opens the target selection
        setMenuOptions(65536)
        hidePoiDistance()
        bindAddressInfo()
        // Takes effect only if parseArgs set the flag before this point; the flag is cleared
        // before the click so this instance does not repeat it.
        if (shortcutMode) {
            shortcutMode = false
            gotoButton?.performClick()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        if (item.itemId == 65536) {
            openSelectTarget()
        }
        // Returns true for every item, whatever the base class reported.
        return true
    }

    private fun openSelectTarget() {
        val intent2 = UiSelectTarget.createIntent(this)
        intent2.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        restoreEntryType()
        startActivity(intent2)
    }

    private fun bindAddressInfo() {
        hideOptionalViews()
        // Only SETTING_HOME loads the home location; every other entry type, GO_HOME included,
        // loads the office one.
        if (entryType == EntryType.ENTRY_TYPE_SETTING_HOME) {
            addressInfo = AppSettings.getHomeLocation(this)
            poiIcon?.setImageResource(R.drawable.icon_poi_home_small)
            poiNameView?.setText(R.string.ui_tv_home)
        } else {
            addressInfo = AppSettings.getOfficeLocation(this)
            poiNameView?.setText(R.string.ui_tv_company)
            poiIcon?.setImageResource(R.drawable.icon_poi_office_small)
        }
        poiAddress?.text = addressInfo?.tag
        // A non-empty code wins over label: an empty code gives label, code "A1" gives "A1", and a
        // null code or null addressInfo gives null.
        addressText = if (addressInfo?.code?.isEmpty() == true) {
            addressInfo?.label
        } else {
            addressInfo?.code
        }
        viewMapButton?.apply {
            text = addressText
            setOnClickListener { onAddressClicked(this@UIInfoHomeOrCompanyInfo, it) }
        }
    }

    override fun initViews() {
        super.initViews()
        viewMapButton = findViewById(R.id.btn_view_map)
        poiNameView = findViewById(R.id.item_poi_name)
        poiDistance = findViewById(R.id.item_poi_distance)
        poiAddress = findViewById(R.id.item_poi_address)
        poiIcon = findViewById(R.id.item_poi_icon)
        directionImage = findViewById(R.id.item_poi_image_direction)
    }

    private fun hideOptionalViews() {
        poiDistance?.visibility = View.INVISIBLE
        directionImage?.visibility = View.INVISIBLE
    }

    private fun hidePoiDistance() {
        addFavoriteButton?.apply {
            visibility = View.INVISIBLE
        }
    }

    override fun parseArgs(bundle: Bundle?) {
        if (bundle == null) return
        shortcutMode = bundle.getBoolean("shortcutMode")
    }

    protected fun navigateToAddress(address: String?) {
        // The search runs on every call, even when the stored coordinates below make its result
        // unused.
        val searchResult = PoiSearch.searchFirst(address)

        val imageId = if (entryType == EntryType.ENTRY_TYPE_SETTING_HOME) {
            R.drawable.icon_poi_home_small
        } else R.drawable.icon_poi_office_small

        // Prefer the stored coordinates; otherwise fall back to the address search result
        if (addressInfo != null && addressInfo?.width != 0 && addressInfo?.height != 0) {
            navigateToMap(imageId)
            return
        }

        // With no usable stored coordinates and no search hit, the user is told the address is
        // invalid and nothing starts.
        if (searchResult == null) {
            Toast.makeText(
                this,
                R.string.invalid_address_please_check_it,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val intent = PoiInfoActivity2.IntentFactory.createFromResult(
            this,
            UIMap::class.java,
            searchResult
        )

        launchIntent(intent)
    }

    private fun navigateToMap(iconId: Int) {
        // Returns without action when no location is loaded; the non-null assertions below depend
        // on this check.
        if (addressInfo == null) return

        val intent = PoiInfoActivity2.IntentFactory.createFromPosition(
            this,
            UIMap::class.java,
            CoordinateConverter.Citus.toKwPosition(addressInfo!!.width, addressInfo!!.height),
            addressText,
            iconId,
            false
        )

        launchIntent(intent)
    }

    private fun launchIntent(intent: Intent) {
        // Marks the entry type as skipped before leaving for the map, the opposite of what
        // openSelectTarget does.
        skipEntryType()
        startActivity(intent)
    }

    companion object {
        fun createIntent(
            ctx: Context,
            address: String?,
            region: String?,
            entryType: EntryType,
            shortcut: Boolean,
        ): Intent {
            return Intent(ctx, UIInfoHomeOrCompanyInfo::class.java).apply {
                putExtra("homeOrCompanyAddr", address)
                putExtra("homeOrCompanyRegion", region)
                // Stored as the enum ordinal under EntryType; of these extras, parseArgs here
                // reads only shortcutMode, and a missing key reads as false.
                putExtra("EntryType", entryType.ordinal)
                putExtra("shortcutMode", shortcut)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }

        private fun onAddressClicked(info: UIInfoHomeOrCompanyInfo, view: View) {
            // When hasPermissionState returns true, the click ends with no navigation.
            if (info.hasPermissionState()) return

            info.navigateToAddress(info.addressText)
        }
    }
}
