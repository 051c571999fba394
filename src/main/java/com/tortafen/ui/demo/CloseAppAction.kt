/*
 * Function value whose invoke asks the receiver activity to close the app.
 */
package com.tortafen.ui.demo

class CloseAppAction(val receiver:UIDemoActivity):()->Unit{
    fun callCloseApp(){
        receiver.closeApp()
    }

    override fun invoke() {
        callCloseApp()
    }
}
