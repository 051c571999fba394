/*
 * Unit callback that passes each call on to the activity's startKmptMain method.
 */
package com.tortafen.ui.demo

class StartKmptMainRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {
        activity.startKmptMain()
    }
}
