/*
 * Unit callback that passes each call on to the activity's zoomIn method.
 */
package com.tortafen.ui.demo

class ZoomInRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {
        activity.zoomIn()
    }
}
