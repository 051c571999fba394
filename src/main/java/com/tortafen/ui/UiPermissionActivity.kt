/*
 * Runs a permission check loop at startup. checkPermissions asks PermissionUtil what is missing,
 * shows a rationale dialog, and then launches the system request or a settings screen; every
 * result path calls checkPermissions again. When nothing is missing, it may ask once for
 * background location, then restarts the app through OpeningActivity's launch helper.
 * lastRequestCode, initialRequestCode and backgroundShown carry state between rounds: a request
 * that stays missing ends in an exit dialog, and the background dialog is shown at most once. The
 * launchers are properties because Activity Result API registration must happen before the
 * activity starts.
 */
package com.tortafen.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import app.extensions.getNaviKingApp
import app.extensions.showToast
import com.tortafen.OpeningActivity
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AlertDialogUtils
import com.tortafen.utility.CallResult
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.PermissionUtil

class UiPermissionActivity : BaseSubscriptionFragment(),
    ActivityCompat.OnRequestPermissionsResultCallback {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, UiPermissionActivity::class.java)
        }
    }

    /**
     * Code remembered from the previous round; compared with the current missing code to detect a
     * request that is still unmet.
     */
    private var lastRequestCode: Int = 0

    /**
     * First missing code seen since onCreate; 0 means not yet set.
     */
    private var initialRequestCode: Int = 0

    /**
     * Set when the background dialog is shown, so needsBackgroundPermission returns false in later
     * rounds.
     */
    private var backgroundShown: Boolean = false

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { onPermissionsResult(it) }

    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onSettingsResult(it) }

    // [User Interaction]

    private fun showPermissionDialog(requestCode: Int, message: String) {
        AlertDialogUtils
            .buildContinueDialog(this, message) { dialogInterface, which ->
                onRationaleConfirm(requestCode, dialogInterface, which)
            }
            .show()
    }

    private fun showExitDialog() {
        DialogFactory.createGetPointPermissionDialog(this, ::onExitDialogConfirm).show()
    }

    private fun showBackgroundPermissionDialog() {
        AlertDialogUtils
            .buildPermissionDialog(this,
                message = getString(R.string.dialog_message_get_permission_and_background_permission),
                positiveListener = ::onPermissionDialogConfirm,
                negativeListener = ::onPermissionDialogCancel)
            .show()
    }

    private fun onPermissionDialogConfirm(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        // From Android 11 (R) on, the user is sent to the app settings screen; on older versions
        // the permissions for request 110 are requested directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            openAppSettings()
        } else {
            permissionLauncher.launch(
                PermissionUtil.getPermissionsForRequest(110)
            )
        }
    }

    private fun onPermissionDialogCancel(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        // Declining the background permission still continues into the app through a restart.
        OpeningActivity.LaunchHelper.restartAsLauncher(this)
    }

    private fun onRationaleConfirm(requestCode: Int, dialogInterface: DialogInterface, which: Int) {
        // request 201 is granted on the system's write-settings screen
        if (requestCode == 201) {
            openWriteSettings()
        } else {
            permissionLauncher.launch(
                PermissionUtil.getPermissionsForRequest(requestCode)
            )
        }
        dialogInterface.dismiss()
    }

    private fun onExitDialogConfirm(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        val msg = getString(R.string.app_close)
        showToast(msg)
        // Closes every activity of the app after telling the user it is closing.
        getNaviKingApp().finishAllActivities(this)
    }

    private fun openAppSettings() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .apply { data = Uri.parse("package:$packageName") }
        settingsLauncher.launch(intent)
    }

    private fun openWriteSettings() {
        val intent = Intent(
            Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Uri.parse("package:$packageName")
        )
        settingsLauncher.launch(intent)
    }

    // [Permission Request]

    /**
     * 檢查權限
     */
    private fun checkPermissions() {
        // Example: round one reports code 100, so initialRequestCode and lastRequestCode become
        // 100 and the rationale is shown. If round two still reports 100, the exit dialog appears
        // instead of asking again.
        when (val result = PermissionUtil.getPermissionStatus(this)) {
            is CallResult.EmptyResult -> {
                // check background location
                if (!PermissionUtil.isBackgroundLocationGranted(this) && needsBackgroundPermission()) {
                    backgroundShown = true
                    showBackgroundPermissionDialog()
                } else {
                    OpeningActivity.LaunchHelper.restartAsLauncher(this)
                }
            }
            is CallResult.CodeResult -> {
                // initial code has never set
                if (initialRequestCode == 0) {
                    initialRequestCode = result.code
                }

                // the same request is still missing after asking for it
                if (lastRequestCode == result.code) {
                    showExitDialog()
                } else {
                    lastRequestCode = initialRequestCode
                    showPermissionDialog(result.code, getString(R.string.dialog_message_get_permission))
                }
            }
        }
    }

    private fun needsBackgroundPermission(): Boolean {
        return !PermissionUtil.isBackgroundLocationGranted(this) && !backgroundShown
    }

    /**
     * The granted map is ignored; the state is re-read from scratch.
     */
    private fun onPermissionsResult(permissions: Map<String, @JvmSuppressWildcards Boolean>) {
        checkPermissions()
    }

    private fun onSettingsResult(result: ActivityResult) {
        // Returning from either settings screen re-runs the check, whatever the activity result.
        checkPermissions()
    }

    // [Lifecycle]

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies when the window is created.
        setTheme(R.style.AppTheme_withoutActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_splash_screen)
        // Resets the round state so each creation starts a fresh check loop.
        lastRequestCode = 0
        initialRequestCode = 0
        checkPermissions()
    }

    // [Deprecated]

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request codes 100 and 110 re-run the check; other codes are ignored here.
        when (requestCode) {
            100,
            110 -> {
                checkPermissions()
            }
        }
    }
}
