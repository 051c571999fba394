/*
 * Keeps an arrived flag that starts false and is exposed read-only as a StateFlow. setArrived
 * emits the value inside viewModelScope and defaults to true.
 */
package com.altavo.navigation.ui.esg

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EsgArrivalDialogViewModel : ViewModel() {
    private val arrivedState = MutableStateFlow(false)

    val arrivedStateFlow = arrivedState.asStateFlow()

    fun setArrived(arrived: Boolean = true) {
        viewModelScope.launch {
            arrivedState.emit(arrived)
        }
    }
}
