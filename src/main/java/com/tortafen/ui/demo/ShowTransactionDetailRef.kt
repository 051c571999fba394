/*
 * Unit callback that passes each call on to the activity's showTransactionDetail method.
 */
package com.tortafen.ui.demo

class ShowTransactionDetailRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {
        activity.showTransactionDetail()
    }
}
