/*
 * Returns true at the first HoverInfo with isControlling set, otherwise false.
 */
package app.route

import traffic.hover.HoverInfo

fun hasVisibleHov(hovInfoList: List<HoverInfo>): Boolean {
    for (item in hovInfoList) {
        if (item.isControlling) {
            return true
        }
    }
    return false
}
