package app.extensions

import android.text.Spanned
import com.tortafen.utility.CommonUtils
import p3.b_2

/**
 * Null and empty give false; a whitespace-only string gives true.
 */
fun isNotEmpty(text: String?) = text != null && text.length > 0

fun String.isValidText() = CommonUtils.isValidEmail(this)

fun String.fromHtmlText(): Spanned = b_2.a(this, 0)
