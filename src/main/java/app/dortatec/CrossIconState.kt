package app.dortatec

/** The cross-view state a cross icon was built for, so JunctionIconProvider rebuilds only on a change. */
data class CrossIconState(val crossViewState: Int) {
    companion object {
        fun of(crossViewState: Int) = CrossIconState(crossViewState)

        fun matches(crossViewState: Int, last: CrossIconState) = last.crossViewState == crossViewState
    }
}
