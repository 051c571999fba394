/*
 * Hosts the trip-editing Compose screen and serves as its event target, so the screen's
 * plan-created, cancel and done callbacks land here. Callers open it with createIntent. A POI
 * picked elsewhere comes back through createSelectBackIntent. That intent's flags bring the
 * running instance forward, and onNewIntent hands the POI to the shared view model, which replaces
 * it in the trip.
 */
package com.tortafen.ui.trip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.intent.onSelectedPoiInfo
import app.listener.ErrorListener
import app.theme2.naviKingTheme
import app.trip.planner.EditMode
import app.trip.planner.TripSource
import app.trip2.EditTripScreenRoute
import app.trip2.TripDetailViewModel
import com.tortafen.ui.EntryType
import com.tortafen.ui.info.SimplifyPoiInfo
import com.tortafen.ui.info.UiSelectTarget

class UiTripEditModeActivity : TripEditModeActivityBase(), ErrorListener {

    private val tripViewModel: TripDetailViewModel by viewModels()

    /**
     * Reads nothing from the bundle at this level.
     */
    override fun parseArgs(bundle: Bundle?) = Unit

    companion object {
        fun createIntent(
            context: Context,
            editTripType: EditMode,
            name: String,
            planId: String? = null,
            fromType: TripSource = TripSource.UNDEFINE,
        ): Intent {
            return Intent(context, UiTripEditModeActivity::class.java).apply {
                // EditMode and TripSource go in through putExtra, so they must resolve to a
                // Serializable or Parcelable overload.
                putExtra("editType", editTripType)
                putExtra("planName", name)
                putExtra("planId", planId)
                putExtra("viewType", fromType)
            }
        }

        fun createSelectBackIntent(context: Context, info: SimplifyPoiInfo): Intent {
            return Intent(context, UiTripEditModeActivity::class.java).apply {
                putExtra("isSelectBack", true)
                putExtra("trip_uploadPlanData", info)
                // CLEAR_TOP with SINGLE_TOP finishes activities above an existing instance and
                // reuses it, so these extras arrive in onNewIntent instead of creating a new
                // activity.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }

    private fun onAddPoiResult(info: SimplifyPoiInfo) {
        tripViewModel.replacePoi(info)
    }

    override fun onReady() {
        Unit
    }

    override fun onPlanCreated(newPlanId: String) {
        // Sends the new plan id back with RESULT_OK, and setResult runs before finish so the
        // caller receives it.
        Intent().apply {
            putExtra("newPlanId", newPlanId)
            setResult(RESULT_OK, this)
            finish()
        }
    }

    override fun onCancel() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar?.hide()

        setComposeContent {
            naviKingTheme {
                EditTripScreenRoute(
                    viewModel = tripViewModel,
                    activityEvent = this@UiTripEditModeActivity,
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Passes any selected POI info carried by the new intent to onAddPoiResult, updating the
        // same view model the screen observes.
        intent.onSelectedPoiInfo(::onAddPoiResult)
    }

    override fun onDone() {
        val intent = UiSelectTarget.createIntent(this)
        // entryType is set before the target picker starts, marking the trip flow as its entry.
        entryType = EntryType.ENTRY_TYPE_TRIP
        startActivity(intent)
    }
}
