/*
 * Unit callback that passes each call on to the activity's showDebugBar method.
 */
package com.tortafen.ui.demo

class ShowDebugBarRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {
        activity.showDebugBar()
    }
}
