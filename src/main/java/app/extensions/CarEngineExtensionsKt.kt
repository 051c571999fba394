package app.extensions

import app.navi2.NaviBridge
import com.tortafen.engine.Engine

/** Puts the camera back to its normal view, as the route fit on the car surface needs. */
fun Engine.resetMapView() {
    NaviBridge.setCameraNormal()
}
