/*
 * Starts guidance and reads or sets auto-zoom by calling straight into the native engine. One
 * shared instance is created through build.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.enums.AutoZoomEnum

@Keep
class NavigationEngine private constructor(private val engine: Engine) {

  companion object {
    @Volatile
    private var instance: NavigationEngine? = null

    @Keep
    fun build(engine: Engine) = instance ?: synchronized(this) {
      instance ?: NavigationEngine(engine).also { instance = it }
    }
  }

  fun guideStart(simulation: Boolean = false) {
    KwEngineJni.UI_GuideStart(simulation)
  }

  /**
   * Not cached: each get reads the engine's setting and each set writes it.
   */
  var autoZoom: AutoZoomEnum
    get() = AutoZoomEnum.fromValue(KwEngineJni.SYS_GetAutoZoom())
    set(autoZoomEnum) { KwEngineJni.SYS_SetAutoZoom(autoZoomEnum.value) }
}
