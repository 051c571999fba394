/*
 * Copies width, height, index and label into a TargetPoint's x, y, page and caption, with viaType
 * 0.
 */
package app.extensions

import app.navigation2.RouteConfig
import com.tortafen.model.TargetPoint

fun RouteConfig.toTargetPoint(): TargetPoint {
    return TargetPoint(
        width,    // x
        height,   // y
        index,    // pageNumber
        label,    // caption
        0         // viaType
    )
}
