/*
 * Unit callback that passes each call on to the activity's showProgressBarDialog method.
 */
package com.tortafen.ui.demo

class ShowProgressBarDialogRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {

        activity.showProgressBarDialog()
    }
}
