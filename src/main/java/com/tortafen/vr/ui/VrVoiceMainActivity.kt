package com.tortafen.vr.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tortafen.naviking.telemetrics.R

/**
 * The voice-command screen; its Hilt base injects it through VrVoiceMainActivityInjector. The
 * intro and help screens open it with "is_auto_mode" and "isAnXinYaVersion".
 */
class VrVoiceMainActivity : VrBaseActivity() {

    var isShowIntro = false
        private set

    var isAutoMode = false
        private set

    var isDetour = false
        private set

    override fun getLayoutResId(): Int = R.layout.ui_compose_screen

    override fun parseArgs(args: Bundle?) {
        super.parseArgs(args)
        isShowIntro = args?.getBoolean(EXTRA_SHOW_INTRO) ?: false
        isAutoMode = args?.getBoolean(EXTRA_AUTO_MODE) ?: false
        isDetour = args?.getBoolean(EXTRA_DETOUR) ?: false
    }

    companion object {
        private const val EXTRA_SHOW_INTRO = "is_show_intro"
        private const val EXTRA_AUTO_MODE = "is_auto_mode"
        private const val EXTRA_DETOUR = "is_detour"

        /** The last voice-recognition log line; the support report shows it when set. */
        @JvmStatic
        var vrLogger: String? = null

        @JvmStatic
        fun newIntent(context: Context, isShowIntro: Boolean, isAutoMode: Boolean, isDetour: Boolean): Intent =
            Intent(context, VrVoiceMainActivity::class.java)
                .putExtra(EXTRA_SHOW_INTRO, isShowIntro)
                .putExtra(EXTRA_AUTO_MODE, isAutoMode)
                .putExtra(EXTRA_DETOUR, isDetour)
    }
}
