/*
 * Function value whose invoke starts the demo on the receiver activity.
 */
package com.tortafen.ui.demo

class StartDemoAction(val receiver:UIDemoActivity):()->Unit{
    fun callStartDemo(){
        receiver.startDemo()
    }

    override fun invoke() {
        callStartDemo()
    }
}
