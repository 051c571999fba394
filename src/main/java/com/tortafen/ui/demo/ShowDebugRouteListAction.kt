/*
 * Function value whose invoke shows the receiver activity's debug route list.
 */
package com.tortafen.ui.demo

class ShowDebugRouteListAction(val receiver:UIDemoActivity):()->Unit{
    fun callShowDebugRouteList(){
        receiver.showDebugRouteList()
    }

    override fun invoke() {
        callShowDebugRouteList()
    }
}
