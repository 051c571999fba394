/*
 * Function value whose invoke starts admin names polling on the receiver activity.
 */
package com.tortafen.ui.demo

class StartAdminNamesPollingAction(val receiver:UIDemoActivity):()->Unit{
    fun callStartAdminNamesPolling(){
        receiver.startAdminNamesPolling()
    }

    override fun invoke() {
        callStartAdminNamesPolling()
    }
}
