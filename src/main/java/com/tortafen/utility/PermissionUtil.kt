/*
 * Gathers runtime permission checks and the permission sets to request. The default set is built
 * once in init from phone-state and location permissions, with the storage permissions added
 * through ListHelper.addSafely. getPermissionsForRequest maps request codes to arrays, and the
 * has/is checks wrap checkSelfPermission with SDK-level shortcuts. getPermissionStatus reduces
 * phone, storage and fine location to a CallResult. showPermissionDialog lets the user open the
 * app's system settings page or cancel.
 */
package com.tortafen.utility

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import com.tortafen.ui.NaviBaseActivity

object PermissionUtil {

    private val permissions: Array<String>

    init {
        val list = mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )

        ListHelper.addSafely(list, Manifest.permission.READ_EXTERNAL_STORAGE)
        ListHelper.addSafely(list, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        permissions = list.toTypedArray()
    }

    fun hasStoragePermission(context: Context): Boolean {
        // The non-short-circuit or still runs the permission check, but the result is true
        // whenever isSdkROrLater is true, whatever the grant state.
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) or CommonUtils.isSdkROrLater()
    }

    /**
     * Gives 1 only when phone state, storage and fine location all pass; otherwise 2. With
     * location denied the result is 2, which getPermissionStatus turns into CodeResult(2).
     */
    private fun permissionLevel(context: Context): Int {
        val phone = hasPermission(context, Manifest.permission.READ_PHONE_STATE)
        val storage = hasStoragePermission(context)
        val fine_location = hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)

        return if (phone && storage && fine_location) 1 else 2
    }

    /**
     * Only PERMISSION_GRANTED counts, so both a denied permission and a permission blocked by
     * app-ops read as false.
     */
    private fun hasPermission(context: Context, permission: String): Boolean = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED

    /**
     * Both conditions must hold, so below Tiramisu this is false. checkNotificationPermission
     * tests the SDK level first for that reason.
     */
    fun hasNotificationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                && CommonUtils.isSdkTiramisuOrLater()
    }

    /**
     * Targets the system app-details page for this package, where the user can change permissions
     * by hand.
     */
    private fun createAppSettingsIntent(context: Context) = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.parse("package:${context.packageName}")
    }

    @JvmStatic
    fun showPermissionDialog(activity: NaviBaseActivity, finishOnCancel: Boolean, requestCode: Int, messageRes: Int) {
        val onSettingsClicked = DialogInterface.OnClickListener { dialog, _ ->
            activity.startActivityForResult(createAppSettingsIntent(activity), requestCode)
            dialog.dismiss()
        }

        val onCancelClicked = DialogInterface.OnClickListener { dialog, _ ->
            if (finishOnCancel) {
                activity.finish()
            }
            dialog.dismiss()
        }

        DialogFactory.createContactPermissionDialog(activity, messageRes, onSettingsClicked, onCancelClicked).show()
    }

    /**
     * Codes 100, 101, 103, 105 and 110 have their own sets; any other code, such as 0, gets the
     * fallback of phone, both storage permissions and fine location.
     */
    fun getPermissionsForRequest(requestCode: Int): Array<String> {
        return when (requestCode) {
            100 -> permissions
            103 -> arrayOf(Manifest.permission.READ_PHONE_STATE)
            101 -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            105 -> arrayOf(Manifest.permission.RECORD_AUDIO)
            110 -> arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            else -> arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Returns the array built in init.
     */
    fun getDefaultPermissions() = getPermissionsForRequest(100)

    @JvmStatic
    fun isBackgroundLocationGranted(context: Context) = if (CommonUtils.isSdkQOrLater()) hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) else true

    @JvmStatic
    fun isRecordAudioGranted(context: Context) = hasPermission(context, Manifest.permission.RECORD_AUDIO)

    /**
     * EmptyResult means all three checks passed; any other case carries the level 2 as a code.
     */
    fun getPermissionStatus(context: Context): CallResult = permissionLevel(context).let {
        if (it == 1) CallResult.EmptyResult else CallResult.CodeResult(it)
    }

    object NotificationPermissionChecker {
        enum class NotificationPermissionState {
            CAN_PERFORM_ACTION, // When permission is granted.
            NO_PERMISSION_AND_SHOULD_SHOW_RATIONALE,
            NO_PERMISSION_AND_SHOULD_NOT_SHOW_RATIONALE
        }

        /**
         * The order of the cases matters: old SDKs and granted permission both allow the action
         * before the rationale is consulted.
         */
        fun Activity.checkNotificationPermission(): NotificationPermissionState {
            return when {
                !CommonUtils.isSdkTiramisuOrLater() -> NotificationPermissionState.CAN_PERFORM_ACTION
                hasNotificationPermission(this) -> NotificationPermissionState.CAN_PERFORM_ACTION
                // The rationale flag is false both before the first request and after a permanent
                // denial, so the last state covers both cases.
                shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> NotificationPermissionState.NO_PERMISSION_AND_SHOULD_SHOW_RATIONALE
                else -> NotificationPermissionState.NO_PERMISSION_AND_SHOULD_NOT_SHOW_RATIONALE
            }
        }
    }
}
