package com.tortafen

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import app.common.Android11ThemeComponents.Android11Theme
import app.common.Android11ThemeComponents.BigTitleText
import app.common.Android11ThemeComponents.ContentText
import app.common.Android11ThemeComponents.LargeSpacing
import app.common.Android11ThemeComponents.LegacyButton
import app.common.Android11ThemeComponents.MediumSpacing
import app.common.Android11ThemeComponents.TitleWithIcon
import app.pad.DownloadCopyMode
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.BaseSubscriptionFragment
import com.tortafen.utility.AppSettings
import com.tortafen.utility.FileUtils
import com.tortafen.utility.MapStorageManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * First start on Android 11 or later while an earlier install left map data and user data in the
 * shared default storage (NaviStartupHelper.needsDataCopy): copies them into the app's own storage,
 * or skips that on the user's word. Either answer is stored (MovingDbSettings), so the question
 * comes once, and the start goes on from the launcher.
 */
class Android11StorageActivity : BaseSubscriptionFragment() {

    private var copying by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_withoutActionBar)
        super.onCreate(savedInstanceState)
        setContent {
            Android11Theme {
                Column(
                    Modifier.fillMaxSize().background(MaterialTheme.colors.surface).padding(LargeSpacing)
                ) {
                    TitleWithIcon(R.string.start_android11_storage_title)
                    BigTitleText(getString(R.string.start_android11_storage_heading))
                    ContentText(R.string.start_android11_storage_message)
                    if (copying) {
                        CircularProgressIndicator(Modifier.padding(top = MediumSpacing))
                    } else {
                        LegacyButton(getString(R.string.start_android11_storage_copy), Modifier.fillMaxWidth().padding(top = MediumSpacing)) { copyData() }
                        LegacyButton(getString(R.string.start_android11_storage_skip), Modifier.fillMaxWidth().padding(top = MediumSpacing)) { finishMove() }
                    }
                }
            }
        }
    }

    private fun copyData() {
        copying = true
        lifecycleScope.launch {
            val copied = withContext(Dispatchers.IO) { copyToAppStorage() }
            if (!copied) {
                Toast.makeText(this@Android11StorageActivity, R.string.start_android11_storage_failed, Toast.LENGTH_LONG).show()
            }
            finishMove()
        }
    }

    /** NEED_COPY_BOTH copies the map and the user data, NEED_COPY_USER_DATA the user data alone. */
    private fun copyToAppStorage(): Boolean {
        val mode = MapStorageManager.MapCopyChecker.getCopyState(this)
        val defaultRoot = MapStorageManager.getInstance(this).getFallbackStorage(this)
        return try {
            if (mode == DownloadCopyMode.NEED_COPY_BOTH) {
                FileUtils.copyDirectory(File(defaultRoot, "LocalKingMap").path, MapStorageManager.getMapRoot(this))
            }
            if (mode != DownloadCopyMode.NONE) {
                FileUtils.copyDirectory(File(defaultRoot, "LocalKingUserData").path, MapStorageManager.getUserDataDir(this))
            }
            MapStorageManager.clearCachedPaths(this)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun finishMove() {
        AppSettings.MovingDbSettings.setIgnoreMovingDb(this)
        OpeningActivity.LaunchHelper.restartAsLauncher(this)
        finish()
    }
}
