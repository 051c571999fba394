/*
 * Function value whose invoke clears the receiver activity's shortcut.
 */
package com.tortafen.ui.demo

class ClearShortcutAction(val receiver:UIDemoActivity):()->Unit{
    fun callClearShortcut(){
        receiver.clearShortcut()
    }

    override fun invoke() {
        callClearShortcut()
    }
}
