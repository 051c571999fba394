/*
 * Centers a child horizontally in the parent, with its bottom on the anchor's bottom and nothing
 * linked to its top.
 */
package app.draritor.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class EndAnchoredConstraints(private val anchor: ConstrainedLayoutReference) {
    fun applyConstraints(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(anchor.bottom)
    }
}
