/*
 * Function value whose invoke stops admin names polling on the receiver activity.
 */
package com.tortafen.ui.demo

class StopAdminNamesPollingAction(val receiver:UIDemoActivity):()->Unit{
    fun callStopAdminNamesPolling(){
        receiver.stopAdminNamesPolling()
    }

    override fun invoke() {
        callStopAdminNamesPolling()
    }
}
