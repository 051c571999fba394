/*
 * Function value whose invoke has the receiver activity delete its render info.
 */
package com.tortafen.ui.demo

class DeleteRenderInfoAction(val receiver:UIDemoActivity):()->Unit{
    fun callDeleteRenderInfo(){
        receiver.deleteRenderInfo()
    }

    override fun invoke() {
        callDeleteRenderInfo()
    }
}
