package traffic.hover

/** The HOV rows' callers name UiHovInfo HoverInfo. */
typealias HoverInfo = UiHovInfo
