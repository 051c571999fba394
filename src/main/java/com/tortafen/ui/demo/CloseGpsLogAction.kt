/*
 * Function value whose invoke closes the receiver activity's GPS log.
 */
package com.tortafen.ui.demo

class CloseGpsLogAction(val receiver:UIDemoActivity):()->Unit{
    fun callCloseGpsLog(){
        receiver.closeGpsLog()
    }

    override fun invoke() {
        callCloseGpsLog()
    }
}
