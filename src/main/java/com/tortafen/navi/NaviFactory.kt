package com.tortafen.navi

import android.content.Context
import com.tortafen.engine.Engine

/**
 * The argument order is swapped here: the constructor takes the context first, then the engine.
 */
fun createMapGestureController(engine: Engine?, context: Context): MapGestureController {
    return MapGestureController(context, engine)
}

/** The name the map screens call the builder by. */
object NaviFactory {
    @JvmStatic
    fun create(engine: Engine?, context: Context): MapGestureController = createMapGestureController(engine, context)
}
