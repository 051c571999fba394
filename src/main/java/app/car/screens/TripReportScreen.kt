/*
 * Shows a trip summary inside a map-with-content template. On each rebuild, onGetTemplate checks
 * the uploaded flag and shows either the report pane or a confirmation pane. The report pane lists
 * distance, time and carbon rows. It can add an upload action, and it always adds a close action.
 * Each action runs its callback and then pops this screen from the screen manager, so the caller
 * learns of the choice before the screen goes away.
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Header
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.core.graphics.drawable.IconCompat

import com.tortafen.naviking.telemetrics.R

/**
 * Screen for showing trip report
 */
class TripReportScreen(
    carContext: CarContext,
    private val uploadable: Boolean,
    private val totalTime: String,
    private val totalDistance: String,
    private val totalCarbonEmissions: String,
    private val onUploadClick: () -> Unit,
    private val onCloseClick: (Boolean) -> Unit
) : Screen(carContext) {
    /**
     * Starts false, so the report pane is shown by default. onGetTemplate reads this flag on every
     * rebuild.
     */
    private var uploaded: Boolean = false

    /**
     * The callback runs before the pop, while this screen is still on the stack.
     */
    private fun handleUpload() {
        onUploadClick.invoke()
        screenManager.pop()
    }

    /**
     * This parameter shadows the property, and onGetTemplate passes that property in.
     */
    private fun buildReportPane(uploadable: Boolean): Template {
        val pane = Pane.Builder()
        pane.addRow(
            Row.Builder()
                .setTitle("・里程 " + totalDistance.trim() + " m")
                .build()
        )
        pane.addRow(
            Row.Builder()
                .setTitle("・耗時 $totalTime")
                .build()
        )
        pane.addRow(
            Row.Builder()
                .setTitle("・節省碳排量 $totalCarbonEmissions kgCO₂")
                .build()
        )
        // The upload action is added before the close action, so it comes first in the pane's
        // action order.
        if (uploadable) {
            pane.addAction(
                Action.Builder()
                    .setTitle("回報上傳")
                    .setIcon(
                        CarIcon.Builder(
                            IconCompat.createWithResource(carContext, R.drawable.auto_icon_upload)
                        ).build()
                    )
                    .setBackgroundColor(CarColor.BLUE)
                    .setOnClickListener { handleUpload() }
                    .build()
            )
        }

        // The close action always has an icon. It gets a text title only when it is the pane's
        // single action.
        val closeBuilder = Action.Builder()
            .setIcon(
                CarIcon.Builder(IconCompat.createWithResource(carContext, R.drawable.auto_icon_close)).build()
            )
        /* Title text only when there is no upload action */
        if (!uploadable) closeBuilder.setTitle("關閉")
        val closeAction = closeBuilder.setOnClickListener { handleClose() }.build()
        pane.addAction(closeAction)

        return PaneTemplate.Builder(pane.build())
            .setHeader(Header.Builder().setTitle("旅程報告").build())
            .build()
    }

    /**
     * The message comes from a string resource. This pane adds no actions, so it has no close
     * button.
     */
    private fun buildUploadedPane(): Template {
        val pane = Pane.Builder()
        val msg = carContext.getString(R.string.esg_upload_toast_msg)
        pane.addRow(Row.Builder().setTitle(msg).build())

        return PaneTemplate.Builder(pane.build())
            .setHeader(Header.Builder().setTitle("上傳成功!").build())
            .build()
    }

    /**
     * Always passes true to the close callback, then removes this screen.
     */
    private fun handleClose() {
        onCloseClick.invoke(true)
        screenManager.pop()
    }

    override fun onGetTemplate(): Template {
        val pane: Template =
            if (uploaded) buildUploadedPane()
            else buildReportPane(uploadable)

        return MapWithContentTemplate.Builder()
            .setContentTemplate(pane)
            .build()
    }

    companion object
}
