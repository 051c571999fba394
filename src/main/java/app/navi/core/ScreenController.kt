package app.navi.core

import kotlinx.coroutines.flow.StateFlow

/**
 * The arrival (ESG) screen's source: its state, the upload on visibility, dismissal and reset.
 */
interface ScreenController {
    val presenter: StateFlow<*>
    fun setVisible(visible: Boolean)
    fun dismiss()
    suspend fun resolve()
}
