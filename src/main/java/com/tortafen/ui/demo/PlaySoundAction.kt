/*
 * Function value whose invoke has the receiver activity play its sound.
 */
package com.tortafen.ui.demo

class PlaySoundAction(val receiver:UIDemoActivity):()->Unit{
    fun callPlaySound(){
        receiver.playSound()
    }

    override fun invoke() {
        callPlaySound()
    }
}
