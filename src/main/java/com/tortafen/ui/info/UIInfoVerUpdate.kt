package com.tortafen.ui.info

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tortafen.OpeningActivity
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings

/**
 * Shown once after the app's version changed (StartDestination.VERSION_UPDATE): tells the user
 * which version is installed. Continuing stores that version name and starts again from the
 * launcher, so the start goes on to its next screen.
 */
class UIInfoVerUpdate : ComponentActivity() {

    private val viewModel: VersionUpdateViewModel by viewModels { VersionUpdateViewModel.Factory(application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val version = VersionHelper.installedVersionName(this).orEmpty()
        setContent {
            MaterialTheme {
                Column(
                    Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(stringResource(R.string.start_version_update_title), style = MaterialTheme.typography.h5)
                    Text(stringResource(R.string.start_version_update_message, version))
                    Button(onClick = ::onContinue) { Text(stringResource(R.string.start_version_update_continue)) }
                }
            }
        }
    }

    private fun onContinue() {
        viewModel.setUpdating(true)
        viewModel.checkVersionUpdate()
        OpeningActivity.LaunchHelper.restartAsLauncher(this)
        finish()
    }

    object LAUNCHER {
        fun newIntent(context: Context): Intent =
            Intent(context, UIInfoVerUpdate::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    object UpdateChecker {
        /** True while the stored version name is not the installed one (also before any is stored). */
        fun isUpdateRequired(context: Context): Boolean =
            AppSettings.getVersionUpdateTmAutoFunction(context) != VersionHelper.installedVersionName(context)
    }

    class VersionHelper {
        fun saveVersionName(context: Context) {
            installedVersionName(context)?.let { AppSettings.setVersionUpdateTmAutoFunction(context, it) }
        }

        companion object {
            fun installedVersionName(context: Context): String? = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }
}
