/*
 * Shows a road name with its unit text, an optional turn icon and a black frame for the car
 * overlay. The layout is inflated once at construction, and each bindData call then rewrites every
 * view property it touches from one TopAndroidViewData, so a view reused for a new road keeps
 * nothing from the previous one.
 */
package com.tortafen.car.navigation.car.overlay

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.ui.graphics.toArgb
import com.tortafen.naviking.telemetrics.R
import app.databinding.AutoRoadBinding
import app.aspect.TopAndroidViewData
import app.navi.support.RoadType
import app.theme2.AppColors

class AutoRoadNameAndroidView(context: Context, attributeSet: AttributeSet?) :
    LinearLayoutCompat(context, attributeSet) {

    private val highlightColor = AppColors.disabledText.toArgb()
    private lateinit var binding: AutoRoadBinding

    init {
        createBinding()
    }

    private fun createBinding() {
        // Inflated without attaching and then added by hand, so the binding root becomes this
        // layout's single child.
        binding = AutoRoadBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)
    }

    fun bindData(data: TopAndroidViewData) {
        // Extract display information
        val displayType = data.displayType
        val roadDisplayMainText = data.displayText
        val roadDisplayUnitText = data.displayUnitText
        val isFreeWay = data.isHighwayOrExpresswayOrJC
        val turnIconResId = data.turnIconResId

        // Bind display information
        with(binding) {
            mainField.setText(roadDisplayMainText)
            unitField.setText(roadDisplayUnitText)

            // Example: a house-number display on a freeway gets the highlight colour and 4 px of
            // left padding; any other pairing resets to white and no padding.
            val hasSpecialColor =
                (displayType == RoadType.ROAD_NAME_WITH_HOUSE_NUMBER && isFreeWay)

            unitField.setTextColor(if (hasSpecialColor) highlightColor else Color.WHITE)
            unitField.setPadding(if (hasSpecialColor) 4 else 0, 0, 0, 0)

            topImage.apply {
                if (turnIconResId == null) {
                    this.visibility = GONE
                } else {
                    this.visibility = VISIBLE
                    setImageResource(turnIconResId)
                }
            }

            rootLayout.setBackgroundResource(R.drawable.black_shape_frame)
        }
    }

}
