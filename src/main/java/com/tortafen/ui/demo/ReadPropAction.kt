/*
 * Function value whose invoke runs readProp on the receiver activity.
 */
package com.tortafen.ui.demo

class ReadPropAction(val receiver:UIDemoActivity):()->Unit{
    fun callReadProp(){
        receiver.readProp()
    }

    override fun invoke() {
        callReadProp()
    }
}
