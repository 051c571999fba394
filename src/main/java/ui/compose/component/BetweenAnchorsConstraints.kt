package ui.compose.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BetweenAnchorsConstraints(
    val startAnchor: ConstrainedLayoutReference,
    val endAnchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(startAnchor.end, margin = 0.dp)
            top.linkTo(parent.top, margin = 0.dp)
            bottom.linkTo(parent.bottom, margin = 0.dp)
            end.linkTo(endAnchor.start, margin = 0.dp)
            // Stretches to exactly the gap between the anchors: ends at 80dp and starts at 300dp
            // give a width of 220dp.
            width = Dimension.fillToConstraints
        }
    }
}
