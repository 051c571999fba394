/*
 * Unit callback that passes each call on to the activity's createRenderInfo method.
 */
package com.tortafen.ui.demo

class CreateRenderInfoRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {
        activity.createRenderInfo()
    }
}
