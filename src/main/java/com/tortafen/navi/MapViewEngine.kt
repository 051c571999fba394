/*
 * Keeps one instance, made through the internal create, that passes a vehicle mark id and a sub id
 * (0 by default) to the native 3D map view.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni

@Keep
class MapViewEngine private constructor(engine: Engine) {
    fun setVehicleMark(markId: Int, subId: Int = 0) {
        KwEngineJni.MV3D_SetVehicleMark(markId, subId)
    }

    companion object {
        private var instance: MapViewEngine? = null

        @Keep
        internal fun create(engine: Engine): MapViewEngine {
            return instance ?: synchronized(this) {
                instance ?: MapViewEngine(engine).also { instance = it }
            }
        }
    }
}
