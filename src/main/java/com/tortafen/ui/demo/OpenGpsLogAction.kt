/*
 * Function value whose invoke opens the receiver activity's GPS log.
 */
package com.tortafen.ui.demo

class OpenGpsLogAction(val receiver:UIDemoActivity):()->Unit{
    fun callOpenGpsLog(){
        receiver.openGpsLog()
    }

    override fun invoke() {
        callOpenGpsLog()
    }
}
