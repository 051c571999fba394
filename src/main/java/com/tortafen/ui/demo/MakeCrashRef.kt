/*
 * Unit callback that passes each call on to the activity's makeCrash method.
 */
package com.tortafen.ui.demo

class MakeCrashRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {
        activity.makeCrash()
    }
}
