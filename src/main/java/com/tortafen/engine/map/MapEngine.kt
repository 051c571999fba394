/*
 * Holds one lazily built MapEngine, created under double-checked locking. It registers a road
 * closure icon bitmap with the native 3D map layer and reports success as a Boolean.
 */
package com.tortafen.engine.map

import android.graphics.Bitmap

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineMv3dJni
import com.tortafen.engine.extension.getRawByteBuffer

@Keep
class MapEngine private constructor(engine: Engine) : IMapEngine {
    /**
     * 註冊道路封閉Icon Bitmap
     * @param iconBmp 道路封閉Icon Bitmap
     */
    @Keep
    fun registerRoadClosureIcon(iconBmp: Bitmap, isFastBmp: Boolean = false): Boolean {
        // A bitmap with zero width or zero height is rejected before any native call.
        if (iconBmp.width == 0 || iconBmp.height == 0) {
            return false
        }

        try {
            // The fast path passes the Bitmap object itself. The other path sends the byte array
            // backing getRawByteBuffer's result, along with the dimensions.
            if (isFastBmp) {
                KwEngineMv3dJni.MV3D_registerRoadClosureIcon_Bitmap(iconBmp, iconBmp.width, iconBmp.height)
            } else {
                KwEngineMv3dJni.MV3D_registerRoadClosureIcon(iconBmp.getRawByteBuffer().array(), iconBmp.width, iconBmp.height)
            }
        } catch (illegalE: IllegalArgumentException) {
            illegalE.printStackTrace()
            return false
        }
        return true
    }

    companion object {
        @Volatile
        private var instance: MapEngine? = null
        @Keep
        fun build(engine: Engine): MapEngine = instance ?: synchronized(this) {
            instance ?: MapEngine(engine).also { instance = it }
        }
    }
}
