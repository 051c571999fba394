/*
 * Quick category picker for searching around a point. Tapping a category reads its label text and
 * starts the search intent built by SearchKindState, while the "more" button opens
 * UIInfoAroundAll. The coordinates arrive as intent extras and are kept in the view model's
 * selectedKind2 and selectedKind3 fields until they are forwarded. viewModel is lateinit and
 * created in initViews, and parseArgs writes to it, so parseArgs only works if initViews has
 * already run; otherwise accessing it throws.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import app.extensions.hasPermissionState
import app.parking.SearchKindState
import com.tortafen.model.map.Twd97
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.ActionBarMenus
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.widget.ImageTextView

class UIInfoAroundQuick : NaviBaseActivity() {

    companion object {

        fun createIntent(activity: Activity, coordinates: Twd97): Intent {
            return Intent(activity, UIInfoAroundQuick::class.java).apply {
                // y and x of the Twd97 point are truncated toward zero, so for example 2771234.9
                // is stored as 2771234.
                putExtra("mProjectLat", coordinates.y.toInt())
                putExtra("mProjectLon", coordinates.x.toInt())
            }
        }
    }

    private lateinit var viewModel: SearchKindState

    private fun getCategoryText(view: View): String = (view as ImageTextView).text

    override fun getLayoutResId(): Int = R.layout.info_around_quick

    override fun getPageName(): String =  getString(R.string.ga_event_around_page)

    override fun onReady() = Unit

    fun onBtnMoreClick(view: View) {
        showMessage(getString(R.string.ga_category_around), R.string.ga211_action_around_click_more)
        // selectedKind2 and selectedKind3 hold the received lat and lon extras, so they go out as
        // projectLat and projectLon under the same keys.
        startActivity(UIInfoAroundAll.createIntent(this, viewModel.selectedKind2, viewModel.selectedKind3))
    }

    fun onCategoryClick(view: View) {

        // If the clicked view is not an ImageTextView, the cast in getCategoryText throws
        // ClassCastException. The exception is only printed, so the click does nothing.
        try {
            val categoryName = getCategoryText(view)

            showSimpleAlert(getString(R.string.ga_category_around), categoryName)

            val intent = viewModel.createSearchKindIntent(this@UIInfoAroundQuick, categoryName)
            startActivity(intent)

        } catch (cce: ClassCastException) {
            cce.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The first menu passed in is kept, and later calls do not replace it.
        if (this.menu == null) {
            this.menu = menu
        }

        // The back-to-map action is added only when hasPermissionState() returns false.
        if (!hasPermissionState()) {
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        }

        return true
    }

    fun onImageClick(view: View) {
        val categoryName = (view as ImageTextView).text.toString()
        showSimpleAlert(getString(R.string.ga_category_around), categoryName)

        val intent = viewModel.createSearchKindIntent(this@UIInfoAroundQuick, categoryName)
        startActivity(intent)
    }

    override fun initViews() {
        super.initViews()
        viewModel = SearchKindState()
    }

    override fun parseArgs(args: Bundle?) {

        if(args == null) {
            return
        }

        // Each value is -1 when its extra is absent.
        viewModel.selectedKind2 = args.getInt("mProjectLat", -1)
        viewModel.selectedKind3 = args.getInt("mProjectLon", -1)

    }
}
