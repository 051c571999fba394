/*
 * Draws the main road sign for the car overlay: one text line, gas and charging markers, a turn
 * icon, an interchange icon with short text, a right-hand icon from a view flipper, and a frame
 * whose colour follows the road type. The layout is inflated once in init. bindData maps a
 * TopAndroidViewData and its HighwayListItemUiState onto those views and sets each visibility on
 * every call, and frameResourceFor chooses the frame for highway items.
 */
package com.tortafen.car.navigation.car.overlay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.ui.graphics.toArgb
import com.tortafen.naviking.telemetrics.R
import app.databinding.AutoFacilitiesBinding
import app.ui.list.HighwayListItemUiState
import app.ui.list.RouteCategory
import app.aspect.TopAndroidViewData
import app.navi.support.RoadType
import app.theme2.AppColors

/**
 * 汽車導航 - 主要道路標誌
 */
class AutoTopAndroidView(context: Context, attributeSet: AttributeSet?) :
    LinearLayoutCompat(context, attributeSet) {

    private val highlightColor = AppColors.disabledText.toArgb()

    private lateinit var binding: AutoFacilitiesBinding

    init {
        createBinding()
    }

    private fun createBinding() {
        binding = AutoFacilitiesBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)
    }

    fun bindData(data: TopAndroidViewData) {
        // Extract display information
        val displayType = data.displayType
        val distanceText = data.displayText
        val roadDisplayMainText = data.displayUnitText
        val turnIconResId = data.turnIconResId
        val uiState = data.uiState

        // Bind display items
        with(binding) {
            // Joins the unit text and the display text with one space, unit text first; for
            // example "A" and "B" give "A B".
            mainFieldText.text = "$roadDisplayMainText $distanceText"

            if (uiState.hasGasStation) {
                gasStationImage.visibility = VISIBLE
            } else {
                gasStationImage.visibility = GONE
            }

            if (uiState.hasChargingStation) {
                chargingStationImage.visibility = VISIBLE
            } else {
                chargingStationImage.visibility = GONE
            }

            autoTopImage.apply {
                if (turnIconResId == null) {
                    this.visibility = GONE
                } else {
                    this.visibility = VISIBLE
                    setImageResource(turnIconResId)
                }
            }

            // A null or -1 id clears the icon left by the previous bind.
            uiState.interchangeImageResId?.takeIf { it != -1 }?.let {
                iconImage.setImageResource(it)
            } ?: iconImage.setImageDrawable(null)

            shortTextRoadBinding.mainText.setText(uiState.interchangeShortedText)
            // The child index is the enum ordinal, so the flipper's children must stay in the
            // order of RouteCategory's constants or the wrong icon shows.
            viewFlipper.setDisplayedChild(uiState.rightIconViewFlipper.ordinal)
            // EMPTY hides the flipper altogether; because this when is an expression without else,
            // a new RouteCategory constant will not compile until it is handled here.
            viewFlipper.visibility = when (uiState.rightIconViewFlipper) {
                RouteCategory.HIGHWAY,
                RouteCategory.SERVICE_AREA,
                RouteCategory.OTHERS -> VISIBLE

                RouteCategory.EMPTY -> GONE
            }

            rootLayout.setBackgroundResource(
                when (displayType) {
                    RoadType.ROAD_NAME_WITH_HOUSE_NUMBER -> R.drawable.black_shape_frame
                    RoadType.HIGHWAY -> frameResourceFor(uiState)
                }
            )
        }
    }

    /**
     * Rest facilities get the blue frame; any other highway item gets the green one.
     */
    private fun frameResourceFor(uiState: HighwayListItemUiState): Int = when {
        uiState.isRestFacilities -> R.drawable.blue_shape_frame
        else -> R.drawable.green_shape_frame
    }

}
