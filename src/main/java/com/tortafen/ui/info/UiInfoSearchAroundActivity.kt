/*
 * Shows a grid of around-search categories and opens a result screen for the tapped one. onReady
 * attaches a click handler to each of twelve ImageTextView buttons. Each handler first calls
 * showAlert with the around-search category and its own event string, and then navigates. Ten
 * buttons go through openCategoryResult, the battery button goes through openCategoryResultAlt,
 * and the more button opens UIInfoAroundAll instead. A button's visible text becomes the search
 * title and the lookup key, so changing a label changes what is queried.
 */
package com.tortafen.ui.info

import android.os.Bundle
import android.view.View
import app.kind.KindSelectionStore
import app.sync3.CacheLoader
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.widget.ImageTextView

class UiInfoSearchAroundActivity : NaviBaseActivity() {


    override fun getLayoutResId(): Int {
        return R.layout.layout_navi_menu2
    }

    /**
     * The activity reference is passed to every handler, but only onMoreClick uses it.
     */
    override fun onReady() {
        val activity = this
        findViewById<ImageTextView>(R.id.imageTextFuel).setOnClickListener { onFuelClick(activity, it) }
        findViewById<ImageTextView>(R.id.imageTextBattery).setOnClickListener { onBatteryClick(activity, it) }
        findViewById<ImageTextView>(R.id.imageTextParking).setOnClickListener { onParkingClick(activity, it) }
        findViewById<ImageTextView>(R.id.imageTextFood).setOnClickListener { onFoodClick(activity, it) }
        findViewById<ImageTextView>(R.id.imageTextPhoto).setOnClickListener { onPhotoClick(activity, it) }
        findViewById<ImageTextView>(R.id.imageTextFun).setOnClickListener { onFunClick(activity, it) }
        findViewById<ImageTextView>(R.id.imageTextTransit).setOnClickListener { onTransitClick(activity, it) }
        findViewById<ImageTextView>(R.id.imageTextHotel).setOnClickListener { onHotelClick(activity, it) }
        findViewById<ImageTextView>(R.id.imageTextShopping).setOnClickListener { onShoppingClick(activity, it) }
        findViewById<ImageTextView>(R.id.imageTextMore).setOnClickListener { onMoreClick(activity, it) }
        findViewById<ImageTextView>(R.id.imageText24).setOnClickListener { on24Click(activity, it) }
        findViewById<ImageTextView>(R.id.imageTextToilet).setOnClickListener { onToiletClick(activity, it) }



    }

    private fun onFuelClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_fuel)
        openCategoryResult(view)
    }

    private fun onBatteryClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_battery)
        // Battery is the only button routed to the variant that passes true as the final flag.
        openCategoryResultAlt(view)
    }

    private fun onMoreClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_more)
        // Both numeric arguments are -1, as in the quick-select intents below.
        startActivity(UIInfoAroundAll.createIntent(activity, -1, -1))
    }

    private fun on24Click(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_24)
        openCategoryResult(view)
    }

    private fun onToiletClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_toilet)
        openCategoryResult(view)
    }

    private fun onParkingClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_parking)
        openCategoryResult(view)
    }

    private fun onFoodClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_food)
        openCategoryResult(view)
    }

    private fun onPhotoClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_photo)
        openCategoryResult(view)
    }

    private fun onFunClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_fun)
        openCategoryResult(view)
    }

    private fun onTransitClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_transit)
        openCategoryResult(view)
    }

    private fun onHotelClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_hotel)
        openCategoryResult(view)
    }

    private fun onShoppingClick(activity: UiInfoSearchAroundActivity, view: View) {
        showAlert(R.string.category_info_main_around, R.string.event_info_main_click_shopping)
        openCategoryResult(view)
    }

    /**
     * Shows the map view menu when the label is a stored kind or, per CacheLoader, a gas or
     * charging station; a label that passes only the station check still gives true. If the view
     * is not an ImageTextView, readImageText throws ClassCastException, which is caught and
     * printed, so nothing opens.
     */
    private fun openCategoryResult(view: View) {
        try {
            val titleName = readImageText(view)
            val kindSelectionStore = KindSelectionStore.Instance.getInstance()
            // Both lookups run before the result is combined.
            val isStoredKind = kindSelectionStore.containsKind(this, titleName)
            val isStation = CacheLoader.getInstance().isGasOrChargingStation(this, titleName)
            val showMapViewMenu = isStoredKind || isStation
            val intent = UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(
                this, titleName,
                -1, -1, showMapViewMenu, false
            )
            startActivity(intent)
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /**
     * Same as openCategoryResult, except that the final argument to createQuickSelectIntent is
     * true.
     */
    private fun openCategoryResultAlt(view: View) {
        try {
            val titleName = readImageTextAlt(view)
            val kindSelectionStore = KindSelectionStore.Instance.getInstance()
            val isStoredKind = kindSelectionStore.containsKind(this, titleName)
            val isStation = CacheLoader.getInstance().isGasOrChargingStation(
                this,
                titleName
            )
            val showMapViewMenu = isStoredKind || isStation
            val intent = UIInfoSearchKindResult.IntentFactory.createQuickSelectIntent(
                this, titleName,
                -1, -1, showMapViewMenu, true
            )
            startActivity(intent)
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /**
     * Both readers use the same cast, so any view of another type throws ClassCastException.
     */
    private fun readImageTextAlt(view: View?): String {
        return (view as ImageTextView).text
    }

    private fun readImageText(view: View?): String {
        return (view as ImageTextView).text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.ui_name_info_main_around))
    }


    /**
     * This screen needs no arguments, so the extras are ignored.
     */
    override fun parseArgs(extras: Bundle?) {
    }



}
