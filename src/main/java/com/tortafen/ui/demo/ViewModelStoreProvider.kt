/*
 * Function object that returns the activity's ViewModelStore, looking it up again on each call.
 */
package com.tortafen.ui.demo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
