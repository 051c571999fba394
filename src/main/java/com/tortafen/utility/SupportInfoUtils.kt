/*
 * Collects device, app, map and service details into a plain-text support report and packages it
 * into email intents. buildSupportInfo gathers each field, writes one per line and adds optional
 * sections only when data exists. createFeedbackIntent either opens the GPS file picker, when logs
 * or recordings exist, or wraps the report in an email chooser addressed to the support address.
 * The email helpers use ACTION_SEND_MULTIPLE when attachment URIs are given and ACTION_SEND
 * otherwise.
 */
package com.tortafen.utility

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.speech.SpeechRecognizer
import app.extensions.getScreenSizeText
import app.startup.SubscriptionManager
import app.util.AppFlags
import com.tortafen.NaviKingApp
import com.tortafen.api.utility.UtilityApi
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.navi.NaviSettings
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.settings.UISelectGpsFiles
import com.tortafen.vr.ui.VrVoiceMainActivity
import java.io.File
import text.StringUtils
import auth.TokenHelper

object SupportInfoUtils {
    /**
     * Returns null only when both values are null; two empty strings give an empty string, which
     * buildSupportInfo also skips. For example, model "X" and display "Y" give "AutoCarModel: X,
     * AutoDisplay: Y", and with only the display set no leading comma is added.
     */
    private fun getAutoInfo(context: Context): String? {
        val autoModel = AppSettings.getAndroidAutoCarModelInfo(context)
        val autoDisplay = AppSettings.getAndroidAutoDisplayInfo(context)

        if (autoModel == null && autoDisplay == null) {
            return null
        }

        val sb = StringBuilder()
        if (autoModel != null && autoModel.isNotEmpty()) {
            sb.append("AutoCarModel: $autoModel")
        }

        if (autoDisplay != null && autoDisplay.isNotEmpty()) {
            if (sb.isNotEmpty()) {
                sb.append(", ")
            }
            sb.append("AutoDisplay: $autoDisplay")
        }

        return sb.toString()
    }

    @JvmStatic
    fun buildSupportInfo(application: NaviKingApp, context: Context, screenSize: String): String {
        // The token line is filled only when debug is enabled, but it is always appended, so
        // release reports contain a blank line in its place.
        val token = if (StrictModeHelper.isDebugEnabled()) {
            StringUtils.convert(context.getString(R.string.customer_service_info_token) + TokenHelper.getToken(context))
        } else {
            ""
        }

        val hasSpeech = SpeechRecognizer.isRecognitionAvailable(context)
        // A null package info means not installed, and the matching line then reads "Not install"
        // instead of a version.
        val pkg1 = AppUtils.getInstalledPackageInfo(context, "com.google.android.googlequicksearchbox")
        val pkg2 = AppUtils.getInstalledPackageInfo(context, "com.google.android.tts")
        val pkg3 = AppUtils.getInstalledPackageInfo(context, "com.google.android.projection.gearhead")
        val google = if (pkg1 != null) "Google App: ${pkg1.versionName}" else "Google App: Not install"
        val ttsService = if (pkg2 != null) "Google TTS Service: ${pkg2.versionName}" else "Google TTS Service: Not install"
        val androidAuto = if (pkg3 != null) "Android Auto: ${pkg3.versionName}" else "Android Auto: Not install"
        val device = "Device Model: " + Build.BRAND + "," + Build.MODEL
        val os = "Android Version: " + Build.VERSION.RELEASE
        val deviceID = context.getString(R.string.customer_service_info_device_id) + AppUtils.getUuidString(context)
        val vrLog = VrVoiceMainActivity.vrLogger
        val vrFID = "FID: " + AppUtils.getHashedDeviceId(context)
        var subName = ""
        // Any exception from the subscription lookup is printed and the name falls back to "none",
        // the same as a null price info, so the report still builds.
        try {
            subName = SubscriptionManager.getPriceInfo(context)?.name ?: "none"
        } catch (e: Exception) {
            e.printStackTrace()
            subName = "none"
        }
        val carGps = "isUseCarGps: ${AppSettings.RouteSettings.isUseCarLocationGps(context)}"

        val autoInfo = getAutoInfo(context)

        return StringBuilder().apply {
            append(context.getString(R.string.customer_service_info_app_version) + getAppVersion(context)).appendLine()
            append(context.getString(R.string.customer_service_info_map_version) + getMapVersion(context)).appendLine()
            append(context.getString(R.string.customer_service_info_engine_version) + engineVersion2).appendLine()
            append(context.getString(R.string.customer_service_info_save_path) + getSavePath(context)).appendLine()
            append(context.getString(R.string.customer_service_info_resolution) + screenSize).appendLine()
            append("方案名稱: $subName").appendLine()
            append("PackageName: " + context.packageName).appendLine()

            append(device).appendLine()
            append(os).appendLine()
            append(getScreenInfo(context) + "").appendLine()
            append(deviceID).appendLine()
            append(vrFID).appendLine()
            append(token).appendLine()
            append("isRecognitionAvailable:$hasSpeech").appendLine()
            append(google).appendLine()
            append(ttsService).appendLine()
            if(!autoInfo.isNullOrEmpty()) {
                append(autoInfo).appendLine()
            }
            append(androidAuto).appendLine()
            append("AutoSurfaceScreenInfo: " + SurfaceRenderer.cache.getScreenInfo()).appendLine()
            append(carGps).appendLine()

            append("Google SpeechRecognizer Error Code:" + AppFlags.level).appendLine()

            // The States and VrLogger sections appear only when present, each preceded by a blank
            // line.
            application.engineService?.authStatus?.let {
                append("").appendLine()
                append("States: $it").appendLine()
            }
            if (vrLog != null) {
                append("").appendLine()
                append("VrLogger: $vrLog").appendLine()
            }
        }.toString()
    }

    private fun getAppVersion(context: Context): String {
        return UtilityApi.VersionApi.getAppVersionName(context)
    }

    private fun getMapVersion(context: Context): String {
        // Falls back to the load-failure string when no map version is found.
        return context.run { MapVersion.getMapVersion(this) ?: getString(R.string.ui_tv_load_version_fail) }
    }

    private fun getSavePath(context: Context): String {
        return MapStorageManager.getMapRoot(context)
    }

    private fun getSupportEmails(context: Context): Array<String> {
        return arrayOf(context.getString(R.string.ui_tv_tortafen_e_mail))
    }

    private fun getScreenInfo(context: Context): String {
        val smallestSw = "smallestScreenWidth:" +  context.resources.configuration.smallestScreenWidthDp
        // density is the scale factor relative to 160 dpi, so multiplying by 160 recovers dpi; for
        // example, 2.75 gives 440.
        val densityDpi = "densityDpi:" + (context.resources.displayMetrics.density * 160).toInt()
        return "$smallestSw\n$densityDpi"
    }

    private val engineVersion2: String
        get() = NaviSettings.getEngineVersion()

    @JvmStatic
    fun createEmailIntent(strs: Array<String>, subject: String, text: String, list: ArrayList<Uri>?): Intent {
        val intent = if (list != null && list.isNotEmpty()) {
            Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
            }
        } else {
            Intent(Intent.ACTION_SEND)
        }

        intent.apply {
            // The type is text/plain even when attachments are added, so receiving apps are
            // matched on that type.
            type = "text/plain"
            putExtra(Intent.EXTRA_EMAIL, strs)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }

        return intent
    }

    /**
     * Attachment-free chooser used by createFeedbackIntent.
     */
    private fun createDefaultEmailChooser(strs: Array<String>, subject: String, text: String) : Intent {
        return createEmailChooser(strs, subject, text, null)
    }

    @JvmStatic
    fun createFeedbackIntent(application: NaviKingApp, activity: Activity): Intent {
        // When a sound log or any recorded log file exists, the user goes to the file picker
        // instead of straight to email.
        if (hasSoundLog(activity) || hasRecordedFiles(activity)) {
            return Intent(activity, UISelectGpsFiles::class.java)
        } else {
            return createDefaultEmailChooser(getSupportEmails(activity), getEmailSubject(), buildSupportInfo(application, activity, activity.getScreenSizeText()))
        }
    }

    private fun hasSoundLog(context: Context): Boolean {
        return File(MapStorageManager.TtsLogPaths.getEngineSoundPlayerLogFilePath(context)).exists()
    }

    private fun hasRecordedFiles(context: Context): Boolean {
        // A null file list counts as no recordings.
        return MapStorageManager.LogPaths.getLogFiles(context)?.isNotEmpty() ?: false
    }

    @JvmStatic
    fun createEmailChooser(strs: Array<String>, subject: String, text: String, list: ArrayList<Uri>?): Intent {
        val intent = Intent(Intent.ACTION_SEND)

        if ((list != null) && (!list.isEmpty())) {
            val arrayListIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
            arrayListIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
            arrayListIntent.apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_EMAIL, strs)
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, text)
            }
            return Intent.createChooser(arrayListIntent, "Send Email")
        }
        intent.apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_EMAIL, strs)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }

        return Intent.createChooser(intent, "Send Email")

    }

    fun getEmailSubject(): String {
        return "<MapPilotTM Android> 問題與建議"
    }
}
