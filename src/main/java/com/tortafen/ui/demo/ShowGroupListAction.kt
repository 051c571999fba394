/*
 * Function value whose invoke runs showGroupListUi on the receiver activity.
 */
package com.tortafen.ui.demo

class ShowGroupListAction(val receiver:UIDemoActivity):()->Unit{
    fun callShowGroupListUi(){
        receiver.showGroupListUi()
    }

    override fun invoke() {
        callShowGroupListUi()
    }
}
