/*
 * Places a child across an anchor reference's horizontal span, centered vertically between the
 * parent's top and bottom.
 */
package app.draritor.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AnchoredConstraints(private val anchor: ConstrainedLayoutReference) {
    fun applyConstraints(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(anchor.start)
        scope.end.linkTo(anchor.end)
        scope.bottom.linkTo(scope.parent.bottom)
        // Without this the child keeps its own width and is only centered within the anchor's
        // span.
        scope.width = Dimension.fillToConstraints
    }
}
