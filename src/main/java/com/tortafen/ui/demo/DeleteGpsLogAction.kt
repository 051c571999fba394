/*
 * Function value whose invoke deletes the receiver activity's GPS log.
 */
package com.tortafen.ui.demo

class DeleteGpsLogAction(val receiver:UIDemoActivity):()->Unit{
    fun callDeleteGpsLog(){
        receiver.deleteGpsLog()
    }

    override fun invoke() {
        callDeleteGpsLog()
    }
}
