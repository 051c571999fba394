/*
 * Hosts the search-more Compose screen and handles its actions. onCreate sets the title and
 * renders searchMoreInfoRoute inside naviKingTheme, with this activity as its ScreenActions, so
 * the screen's buttons call back into clear, refresh, reset, load and update. Each callback first
 * logs a Firebase event, with its label passed through TextGuard.guardText and the page name as
 * the category. It then starts the matching BaseContainerActivity intent.
 */
package com.tortafen.ui.info

import android.os.Bundle
import app.compose3.searchMoreInfoRoute
import app.place.ScreenActions
import app.place.logFirebaseEvent
import app.push.NonNullText
import app.push.TextGuard
import app.theme2.naviKingTheme
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ComposeActivity

class UiInfoSearchMoreActivity : ComposeActivity(), ScreenActions {



    override fun onReady() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(getString(R.string.ui_name_info_main_more_search))
        setComposeContent {
            naviKingTheme {
                searchMoreInfoRoute(screenActions = this@UiInfoSearchMoreActivity)
            }
        }
    }

    override fun getPageName(): String {
        return getString(R.string.ga_screen_view_search_main)
    }

    /**
     * Recomputed from getPageName on every read and passed through NonNullText.passText.
     */
    private val trackingCategory: String
        get() = NonNullText.passText(getPageName())


    override fun parseArgs(extras: Bundle?) {

    }

    /**
     * Opens the phone screen, and the event is logged before the activity starts.
     */
    override fun clear() {

        val eventLabel = getString(R.string.ga_click_phone_number)
        logFirebaseEvent(TextGuard.guardText(eventLabel), trackingCategory)

        startActivity(BaseContainerActivity.phoneIntent(this))

    }

    /**
     * Opens the contacts screen.
     */
    override fun refresh() {
        val eventLabel = getString(R.string.ga_click_contacts)
        logFirebaseEvent(TextGuard.guardText(eventLabel), trackingCategory)

        startActivity(BaseContainerActivity.contactIntent(this))

    }

    /**
     * Opens the location screen.
     */
    override fun reset() {
        val eventLabel = getString(R.string.ga_click_gps)
        logFirebaseEvent(TextGuard.guardText(eventLabel), trackingCategory)

        startActivity(BaseContainerActivity.locationIntent(this))


    }

    /**
     * Opens the GPS photo screen.
     */
    override fun load() {
        val eventLabel = getString(R.string.ga_click_gps)
        logFirebaseEvent(TextGuard.guardText(eventLabel), trackingCategory)

        startActivity(BaseContainerActivity.gpsPhotoIntent(this))

    }

    /**
     * Opens the intersection screen.
     */
    override fun update() {
        val eventLabel = getString(R.string.ga_click_intersection)
        logFirebaseEvent(TextGuard.guardText(eventLabel), trackingCategory)

        startActivity(BaseContainerActivity.intersectionIntent(this))

    }


}
