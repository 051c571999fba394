/*
 * Function value whose invoke runs printRawPathList on the receiver activity.
 */
package com.tortafen.ui.demo

class PrintRawPathListAction(val receiver:UIDemoActivity):()->Unit{
    fun callPrintRawPathList(){
        receiver.printRawPathList()
    }

    override fun invoke() {
        callPrintRawPathList()
    }
}
