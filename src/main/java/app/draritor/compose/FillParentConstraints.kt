/*
 * Links all four edges of a child to the parent, so it keeps its own size and sits centered.
 */
package app.draritor.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraints {
    fun applyConstraints(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
