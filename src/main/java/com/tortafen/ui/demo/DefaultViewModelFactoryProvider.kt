/*
 * Function object that returns the activity's default ViewModelProvider.Factory, reading it again
 * on every invocation.
 */
package com.tortafen.ui.demo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
