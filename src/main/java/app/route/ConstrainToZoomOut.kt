/*
 * Constrain block placing a child at the parent's start edge and directly below the zoom-out
 * reference captured at construction.
 */
package app.route

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainToZoomOut(private val zoomOut: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    fun constrainZoomOut(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(zoomOut.bottom)
    }
    override fun invoke(scope: ConstrainScope) = constrainZoomOut(scope)
}
