/*
 * Groups stateless helpers for email validation, Base64-to-UTF-8 decoding, Taiwan-locale date
 * formatting, ABI and SDK-level checks, and reading EXIF GPS data from a content Uri. The SDK
 * flags are computed once when the object initialises. The Uri extensions open a stream through
 * the context's content resolver and close it with use.
 */
package com.tortafen.utility

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.exifinterface.media.ExifInterface
import app.navi.text.formatDistanceWithLabel
import app.fuel.OilPriceData
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

@Suppress("DEPRECATION")
object CommonUtils {


    private val SDK_Q_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    private val SDK_R_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    private val SDK_S_OR_LATER = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
    private val SDK_TIRAMISU_OR_LATER = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
    private val SDK_UPSIDE_DOWN_CAKE_OR_LATER = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    private val EMAIL_PATTERN: Pattern = Pattern.compile(
        "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
    )

    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrEmpty() && EMAIL_PATTERN.matcher(email).matches()

    fun decodeBase64(data: String): String {
        // Leading and trailing whitespace is removed first. Malformed Base64 makes Base64.decode
        // throw IllegalArgumentException, which is not caught here.
        val cleaned = StringBuilder(data).trim().toString()
        val bytes = Base64.decode(cleaned, Base64.DEFAULT)
        return String(bytes, Charsets.UTF_8)
    }

    fun formatDateYmd(`when`: Long): String = formatDate("yyyy/MM/dd", `when`)

    fun formatMonthDay(`when`: Long): String = formatDate("MM/dd", `when`)

    fun formatDateTime(`when`: Long): String = formatDate("yyyy/MM/dd HH:mm", `when`)

    private fun formatDate(datePattern: String, `when`: Long): String {
        // Output uses the device's default time zone, since neither the Calendar nor the formatter
        // sets one.
        val cal: Calendar = Calendar.getInstance().apply { timeInMillis = `when` }
        val formatter = SimpleDateFormat(datePattern, Locale.TAIWAN)
        return formatter.format(cal.time)
    }

    fun lacksArm64Abi(): Boolean =
        !Build.SUPPORTED_ABIS.contains("arm64-v8a")

    fun isSdkQOrLater(): Boolean = SDK_Q_OR_LATER
    fun isSdkROrLater(): Boolean = SDK_R_OR_LATER
    fun isSdkSOrLater(): Boolean = SDK_S_OR_LATER
    fun isSdkTiramisuOrLater(): Boolean = SDK_TIRAMISU_OR_LATER

    fun Uri.isTaiwanPhoto(context: Context): Boolean {
        return try {
            context.contentResolver.openInputStream(this)?.use { stream ->
                val exif = ExifInterface(stream)
                val latLong = exif.latLong
                // True only when EXIF gives a latitude between 21 and 27 and a longitude between
                // 118 and 124, bounds inclusive. A missing tag, a null stream or any exception
                // gives false.
                latLong != null && latLong.size >= 2 &&
                        latLong[0] in 21.0..27.0 &&
                        latLong[1] in 118.0..124.0
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun formatData(ctx: Context, data: OilPriceData): String =
        data.formatDistanceWithLabel(ctx)

    fun Uri.readExifGps(context: Context): DoubleArray? {
        return try {
            // Returns the EXIF latitude/longitude pair, or null when there is no stream or no GPS
            // tag. Only FileNotFoundException and IOException are caught, so other exceptions
            // reach the caller.
            context.contentResolver.openInputStream(this)?.use { input ->
                ExifInterface(input).latLong
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace(); null
        } catch (e: IOException) {
            e.printStackTrace(); null
        }
    }
}
