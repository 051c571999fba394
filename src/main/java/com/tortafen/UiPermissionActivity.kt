/*
 * Runs the permission flow over the splash layout. Each round asks PermissionChecker for the
 * state. It then opens the next screen, asks once for the background permission, explains and
 * requests a denied group, or offers to close the app after a repeated denial. Both result
 * launchers and the legacy result callback call checkPermissions again, so the flow repeats until
 * it leaves this screen. The three fields carry state between rounds.
 */
package com.tortafen

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.BaseActivity
import ha.MessageHelper
import wd.DialogBuilder
import wd.PermissionChecker
import wd.PermissionState
import wd.PickerDialogs

class UiPermissionActivity : BaseActivity() {

    /**
     * Holds the code of the first denial seen; it is set once and never reset during the flow.
     */
    private var initialRequestCode = 0
    private var previousRequestCode = 0
    /**
     * Keeps the background rationale from being shown more than once per activity instance.
     */
    private var backgroundRequested = false

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        checkPermissions()
    }

    private val writeSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        checkPermissions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_splash_screen)
        previousRequestCode = 0
        initialRequestCode = 0
        checkPermissions()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only codes 100 and 110 restart the check; any other code is ignored here.
        if (requestCode == 100 || requestCode == 110) checkPermissions()
    }

    private fun checkPermissions() {
        val state = PermissionChecker.check(this)
        if (state is PermissionState.Granted) {
            // Granted but not all granted means the background permission is still missing. It is
            // asked for once; on the next round shouldRequestBackground is false, so the flow
            // moves on to OpeningActivity.
            if (!PermissionChecker.isAllGranted(this) && shouldRequestBackground()) {
                backgroundRequested = true
                showBackgroundPermissionRationale()
            } else {
                OpeningActivity.Launcher.start(this)
            }
        } else if (state is PermissionState.Denied) {
            if (initialRequestCode == 0) initialRequestCode = state.code
            // Same request denied twice in a row: offer to close the app
            if (previousRequestCode == state.code) exitConfirm(this)
            else {
                // Example: a first denial with code 100 sets both fields to 100, so a second
                // denial with 100 reaches exitConfirm. A later denial with another code is still
                // compared against 100.
                previousRequestCode = initialRequestCode
                showPermissionRationale(state.code, getString(R.string.dialog_message_get_permission))
            }
        }
    }

    private fun shouldRequestBackground(): Boolean =
        !PermissionChecker.isAllGranted(this) && !backgroundRequested

    private fun showBackgroundPermissionRationale() {
        val msg = getString(R.string.dialog_message_get_permission_and_background_permission)
        showPermissionRationale(110, msg)
    }

    private fun showPermissionRationale(requestCode: Int, msg: String) {
        // Code 201 opens the system write-settings screen instead of a runtime dialog. Other codes
        // request the permissions that PermissionChecker returns for that code.
        DialogBuilder.confirm(this, msg) { dialog, _ ->
            if (requestCode == 201) {
                openWriteSettings(this)
            } else permissionLauncher.launch(PermissionChecker.getPermissions(requestCode))
            dialog.dismiss()
        }.show()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, UiPermissionActivity::class.java)
        }

        private fun exitConfirm(activity: UiPermissionActivity) {
            PickerDialogs.createPicker(activity) { dialog, _ ->
                confirmExit(activity, dialog)
            }.show()
        }

        private fun confirmExit(activity: UiPermissionActivity, dialogInterface: DialogInterface) {
            dialogInterface.dismiss()
            val msg = activity.getString(R.string.app_close)
            MessageHelper.showMessage(activity, msg)
            // The shutdown intent also makes CloseActivity stop a running engine.
            activity.startActivity(CloseActivity.createShutdownIntent(activity))
            activity.finish()
        }

        private fun openWriteSettings(activity: UiPermissionActivity) {
            val writeSettingsIntent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:${activity.packageName}"))
            activity.writeSettingsLauncher.launch(writeSettingsIntent)
        }
    }
}
