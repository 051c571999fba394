/*
 * Builds a map screen with a single pane that names a saved target and offers a resume action. The
 * resume action opens a route preview toward that target. The name shown comes from DisplayData,
 * which falls back to a fixed label when the target has no usable name.
 */
package com.tortafen.car.navigation.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Header
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.ext.showRoutePreview
import app.car.screens.applyActionIcon
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.model.TargetPoint
import com.tortafen.naviking.telemetrics.R

/** Offers the target of a drive that was left unfinished; resuming routes to it again. */
class ResumeNavigationScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
    private val displayData: DisplayData
) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * Wraps the target point so the screen reads both the point and its display name from one
     * value.
     */
    data class DisplayData(
        val targetPoint: TargetPoint
    ) {
        /**
         * Null and blank names both give the same fixed label: a name of only spaces shows the
         * label, while a name such as Home is shown as given.
         */
        val displayName
            get() = targetPoint.targetName?.let {
                if (it.isBlank()) "未命名目的地" else it
            } ?: kotlin.run { "未命名目的地" }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onGetTemplate(): Template {
        // Built anew on each template request from the back icon resource and used as the row
        // image.
        val startDrawable = CarIcon.Builder(
            IconCompat.createWithResource(carContext, R.drawable.android_auto_icon_back)
        )
            .build()
        val row =
            Row.Builder()
                .setTitle(displayData.displayName)
                .setImage(startDrawable)
                .build()

        val paneTemplate = Pane.Builder()
            .addRow(row)
            .addAction(buildResumeAction())
            .build()

        // Only a content template is set and no map controller, so this screen adds no pan action
        // to the map.
        return MapWithContentTemplate.Builder()
            .setContentTemplate(
                PaneTemplate.Builder(paneTemplate)
                    .setHeader(
                        Header.Builder()
                            .setTitle("路線全覽")
                            .setStartHeaderAction(Action.BACK)
                            .build()
                    )
                    .build()
            )
            .build()
    }

    private fun buildResumeAction(): Action {
        return Action.Builder()
            .setTitle("繼續導航")
            .applyActionIcon(carContext, 1)
            .setOnClickListener { onResumeClicked() }
            .build()
    }

    private fun onResumeClicked() {
        // Previews the route to the stored target only, with no extra point.
        showRoutePreview(surfaceRenderer, displayData.targetPoint)
    }
}
