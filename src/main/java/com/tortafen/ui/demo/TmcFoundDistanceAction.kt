/*
 * Function value whose invoke runs tmcFoundDistance on the receiver activity.
 */
package com.tortafen.ui.demo

class TmcFoundDistanceAction(val receiver:UIDemoActivity):()->Unit{
    fun callTmcFoundDistance(){
        receiver.tmcFoundDistance()
    }

    override fun invoke() {
        callTmcFoundDistance()
    }
}
