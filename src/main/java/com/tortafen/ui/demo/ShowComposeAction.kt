/*
 * Function value whose invoke runs showComposeUi on the receiver activity.
 */
package com.tortafen.ui.demo

class ShowComposeAction(val receiver:UIDemoActivity):()->Unit{
    fun callShowComposeUi(){
        receiver.showComposeUi()
    }

    override fun invoke() {
        callShowComposeUi()
    }
}
