/*
 * Adds a second setup stage and preference-change listening to NaviBaseActivity. After the base
 * onCreate finishes, it reapplies full screen, parses the intent extras, styles the action bar
 * again and then calls setupContent. It listens for shared preference changes only while resumed,
 * and handles volume key presses itself.
 */
package com.tortafen.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import app.extensions.toggleFullScreen
import com.tortafen.utility.AnalyticsHelper
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.StrictModeHelper

@Suppress("Detekt.TooManyFunctions")
abstract class ListenerActivity : NaviBaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    private var pageName: String? = null

    override fun getPageName(): String {
        return pageName ?: javaClass.canonicalName
    }

    protected abstract override fun parseArgs(args: Bundle?)

    abstract fun setupContent()

    override fun applyActionBarStyle() {
        NaviBaseActivity.styleActionBar(this)
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of target in the task has the activities
     * above it cleared. When ctx is this activity, its overridden startActivity also attaches the
     * navi extras.
     */
    fun launchClearTop(ctx: Context, target: Class<*>?) {
        val intent = Intent(ctx, target)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ctx.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toggleFullScreen()

        // The base onCreate already called parseArgs and applyActionBarStyle, so both run twice on
        // creation and parseArgs must tolerate a repeat call.
        parseArgs(intent.extras)
        applyActionBarStyle()
        setupContent()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        toggleFullScreen()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            AppUtils.adjustVolume(audioManager, keyCode)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so preference callbacks arrive only while the
        // activity is in the foreground.
        AppSettings.getPreferences(this@ListenerActivity)
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        AppSettings.getPreferences(this@ListenerActivity)
            .registerOnSharedPreferenceChangeListener(this)
    }

    override fun showMessage(title: String?, messageResId: Int) {
        // A messageResId of 0 means no message, and nothing is logged.
        if (0 != messageResId) {
            AnalyticsHelper.logEvent(
                this,
                title,
                getString(messageResId),
                null
            )
        }
    }

    companion object {

        private val DEBUG = StrictModeHelper.isDebugEnabled()
    }
}
