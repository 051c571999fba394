/*
 * Treats a CheckResultParser status as OK only when checkResult equals 1.
 */
package app.parse

abstract class StatusUtils {
    companion object {
        @JvmStatic
        fun isStatusOk(d: CheckResultParser): Boolean {
            return d.checkResult == 1
        }
    }
}
