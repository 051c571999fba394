/*
 * Unit callback that passes each call on to the activity's startVirtualScreen method.
 */
package com.tortafen.ui.demo

class StartVirtualScreenRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {
        activity.startVirtualScreen()
    }
}
