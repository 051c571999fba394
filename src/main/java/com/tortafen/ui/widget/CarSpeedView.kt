/*
 * Hosts a three-digit speed readout built from image views. It inflates the speed widget layout
 * into itself and swaps each digit's image whenever a new SpeedDigit is passed in.
 */
package com.tortafen.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortafen.naviking.telemetrics.R

import androidx.databinding.DataBindingUtil
import app.databinding.ImageDigitsBinding

import speed.SpeedDigit

class CarSpeedView : ConstraintLayout {

    private var binding: ImageDigitsBinding? = null

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs,
    ) {
        initView()
    }

    private fun initView() {
        // In the layout editor data binding is skipped and binding stays null, so every safe call
        // in showSpeedDigit does nothing there.
        if (isInEditMode) {
            View.inflate(context, R.layout.include_bottom_speed_widget, this)
        } else {
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.include_bottom_speed_widget,
                this,
                true,
            )
        }
    }

    /**
     * Digits map left to right: imageDigit1 takes the hundreds image, imageDigit2 the tens and
     * imageDigit3 the ones.
     */
    fun showSpeedDigit(speedDigit: SpeedDigit) {
        binding?.imageDigit1?.setImageResource(speedDigit.hundredsRes())
        binding?.imageDigit2?.setImageResource(speedDigit.tensRes())
        binding?.imageDigit3?.setImageResource(speedDigit.onesRes())
    }
}
