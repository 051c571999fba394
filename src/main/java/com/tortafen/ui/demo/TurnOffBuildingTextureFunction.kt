/*
 * Adapts UIDemoActivity.turnOffBuildingTexture into a no-argument Kotlin function value.
 */
package com.tortafen.ui.demo

internal class TurnOffBuildingTextureFunction(private val receiver: UIDemoActivity) : Function0<Unit> {

  override fun invoke() {
    receiver.turnOffBuildingTexture()
  }

}
