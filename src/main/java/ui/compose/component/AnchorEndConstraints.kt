package ui.compose.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * With no start link, the box sits at the parent's end, just above the anchor.
 */
internal class AnchorEndConstraints(
    val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end, margin = 0.dp)
            bottom.linkTo(anchor.top, margin = 0.dp)
        }
    }
}
