package ui.compose.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * With no top link, the box sits on the parent's bottom and ends at the anchor's start.
 */
internal class AnchorEndConstraints(
    val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(anchor.start, margin = 0.dp)
            bottom.linkTo(parent.bottom, margin = 0.dp)
        }
    }
}
