package formatter

import com.tortafen.utility.AppUtils

/** A named value of a list row; format gives the row's distance text. */
class NamedParam(val name: String, val value: Any?) {
    var distance: Int = 0

    fun format(): String = AppUtils.formatDistance(distance.toDouble())
}
