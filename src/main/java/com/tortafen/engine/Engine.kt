/*
 * Starts the native engine and exposes its feature engines. build passes the context, unwrapped
 * paths, device id, callback and screen size to KwEngineJni.UI_InitializeAll. It pairs the
 * returned status code with an Engine only for codes 0 and 999. Each feature property passes this
 * Engine into its own build call.
 */
package com.tortafen.engine

import android.content.Context
import android.util.Size
import androidx.annotation.Keep
import com.tortafen.engine.gps.Gps
import com.tortafen.engine.gps.GpsImpl
import com.tortafen.engine.map.MapEngine
import com.tortafen.engine.map.MapMatchingEngine
import com.tortafen.engine.map.MapMove3dEngine
import com.tortafen.engine.map.impl.MapMove3dEngineImpl
import com.tortafen.engine.search.KindEngine
import com.tortafen.engine.search.NavigationEngine
import com.tortafen.engine.search.SearchEngine
import com.tortafen.engine.system.SystemEngine
import com.tortafen.navi.RouteGuideEngine
import com.tortafen.navi.RoutePlanEngine
import com.tortafen.navi.TmcEngine
import com.tortafen.navi.TtsSoundEngine
import com.tortafen.navi.TtsSoundEngineImpl
import com.tortafen.navi.UtilityEngine

@Keep
class Engine {

    companion object {

        /**
         * Returns the native status code together with the engine, which is null for any code
         * other than 0 and 999, so callers must check the second value before use.
         */
        fun build(
            context: Context,
            enginePath: EnginePath,
            engineSavePath: EngineSavePath,
            deviceId: DeviceId,
            engineCallback: EngineCallback,
            deviceScreenSize: Size,
            initFlag: Boolean
        ): Pair<Int, Engine?> {
            // The value classes are unwrapped to raw strings here, and the Size is split into
            // separate width and height ints for the native call.
            val code = KwEngineJni.UI_InitializeAll(
                context,
                enginePath.path, engineSavePath.path, deviceId.id,
                engineCallback,
                deviceScreenSize.width,
                deviceScreenSize.height,
                initFlag
            )
            // Both 0 and 999 yield an engine instance
            return if (code != 0 && code != 999) Pair(code, null) else Pair(code, Engine())
        }
    }

    /**
     * A get() property calls build again on every read, as do the other get() properties below.
     */
    val gps: Gps get() = GpsImpl.build(this)

    val mapEngine: MapEngine get() = MapEngine.build(this)

    val mapMove3dEngine: MapMove3dEngine get() = MapMove3dEngineImpl.build(this)

    val mapMatchingEngine: MapMatchingEngine get() = MapMatchingEngine.build(this)

    val navigationEngine: NavigationEngine get() = NavigationEngine.build(this)

    val routeGuideEngine: RouteGuideEngine get() = RouteGuideEngine.build(this)

    val routePlanEngine: RoutePlanEngine get() = RoutePlanEngine.build(this)

    /**
     * Unlike the other properties, SearchEngine.build runs once on first read and the result is
     * cached for this Engine.
     */
    val searchEngine: SearchEngine by lazy { SearchEngine.build(this) }

    val systemEngine: SystemEngine get() = SystemEngine.build(this)

    val tmcEngine: TmcEngine get() = TmcEngine.build(this)

    val ttsSoundEngine: TtsSoundEngine get() = TtsSoundEngineImpl.build(this)

    val utilityEngine: UtilityEngine get() = UtilityEngine.build(this)

    val kindEngine: KindEngine get() = KindEngine.build(this)
}
