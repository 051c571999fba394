/*
 * Maps a routing result's numeric error code to a text for the driver, and formats a resource
 * message with the code appended.
 */
package app.car.ext

import android.content.Context
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.naviking.telemetrics.R

fun RoutingPlanCode.getErrorMessage(context: Context): String {
    return when (errorCode) {
        1007 -> context.getString(R.string.rp_error_code_wrong_start_pos)
        1008 -> context.getString(R.string.rp_error_code_wrong_end_pos)
        1009 -> context.getString(R.string.rp_error_code_is_olated_start_end)
        1010 -> context.getString(R.string.rp_error_code_is_olated_via_end)
        1003 -> context.getString(R.string.rp_error_code_too_close_start_end)
        1004 -> context.getString(R.string.rp_error_code_too_close_start_via)
        1005 -> context.getString(R.string.rp_error_code_too_close_via_end)
        // Code 14 and any unlisted code give an empty string, so callers must handle a blank
        // message.
        14 -> ""
        25 -> context.getString(R.string.rp_error_code_because_avoid)
        // This message is a fixed literal rather than a string resource, so it does not follow the
        // device language.
        1001 -> "沒有設定目的地"
        else -> ""
    }
}

/**
 * For example, a resource reading "Plan failed" with error code 1008 gives "Plan failed(1008)".
 */
fun RoutingPlanCode.getErrorMessageWithCode(context: Context, resId: Int): String {
    return "${context.getString(resId)}($errorCode)"
}
