/*
 * Turns the activity's clearHasNewVersionFlag call into a function value, which invoke runs.
 */
package com.tortafen.ui.demo

class ClearHasNewVersionFlagAction(val receiver:UIDemoActivity):()->Unit{
    fun callClearHasNewVersionFlag(){
        receiver.clearHasNewVersionFlag()
    }

    override fun invoke() {
        callClearHasNewVersionFlag()
    }
}
