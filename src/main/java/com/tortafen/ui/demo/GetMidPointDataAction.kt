/*
 * Function value whose invoke runs getMidPointData on the receiver activity.
 */
package com.tortafen.ui.demo

class GetMidPointDataAction(val receiver:UIDemoActivity):()->Unit{
    fun callGetMidPointData(){
        receiver.getMidPointData()
    }

    override fun invoke() {
        callGetMidPointData()
    }
}
