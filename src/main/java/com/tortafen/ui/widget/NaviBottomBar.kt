/*
 * Hosts the bottom map bar layout, inflating it through data binding at runtime and as a plain
 * layout in the editor preview. setBinding then pushes a CompassViewModel into the binding, the
 * compass and the left and right children.
 */
package com.tortafen.ui.widget

import viewmodel.CompassViewModel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.tortafen.naviking.telemetrics.R

import databinding.MapGroupBottomBinding

class NaviBottomBar(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val layoutResId = R.layout.map_group_bottom
    /**
     * Stays null in edit mode, so setBinding does nothing there.
     */
    private var binding: MapGroupBottomBinding? = null

    init {
        inflateBinding()
    }

    private fun inflateBinding() {
        if (isInEditMode) {
            View.inflate(context, layoutResId, this)
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutResId, this, true)
        }
    }

    fun setBinding(viewModel: CompassViewModel) {
        binding
            ?.apply {
                this.viewModel = viewModel
                compass.setViewModel(viewModel)
                // The left and right children are bound only when info is non-null; otherwise they
                // keep their earlier state.
                viewModel.info?.let {
                    left.bind(it)
                    right.bind(it)
                }
            }
    }
}
