/*
 * Small text helpers: isNotEmpty means non-null with at least one character, isValidText delegates
 * to CommonUtils.isValidEmail, and flag 0 is HtmlCompat's legacy mode.
 */
@file:JvmName("StringExtensionsKt")

package app.extensions

import android.text.Spanned
import com.tortafen.utility.CommonUtils
import androidx.core.text.HtmlCompat

fun isNotEmpty(text: String?) = text != null && text.length > 0

fun CharSequence?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun String.isValidText() = CommonUtils.isValidEmail(this)

fun String.fromHtmlText(): Spanned = HtmlCompat.fromHtml(this, 0)
