/*
 * Unit callback that passes each call on to the activity's getLastKnowPosition method.
 */
package com.tortafen.ui.demo

class LastKnownPositionRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {
        activity.getLastKnowPosition()
    }
}
