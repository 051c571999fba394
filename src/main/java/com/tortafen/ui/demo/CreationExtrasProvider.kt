/*
 * Supplies CreationExtras for view model creation, returning the given provider's result when a
 * provider is passed and the activity's default extras otherwise.
 */
package com.tortafen.ui.demo

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val provider: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return provider?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
