/*
 * Runs the voice-control intro screen: onCreate creates a VrPromptController and plays the intro
 * prompt. When that prompt reports INTRO finished, or the user taps either start button,
 * proceedToNext moves on. proceedToNext picks VrVoiceHelpActivity or VrVoiceMainActivity from a
 * stored first-use flag and then finishes this screen. The introPlayedOnCreate flag makes the
 * first onResume skip replaying the prompt that onCreate already started, and a checkbox stores
 * the inverse of its state as the show-intro setting.
 */
package com.tortafen.vr.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView

import app.display.amber.AmberStyle
import app.vr.VrControllerFactory
import app.voice.prompt.TtsPlayer
import app.voice.prompt.VoiceCommand
import app.voice.prompt.VrPromptController

import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.utility.AppSettings

class VrVoiceIntroActivity : NaviBaseActivity() {
    private var guide: VrPromptController? = null
    private var autoMode = false
    private var anXinYaVersion: AmberStyle = AmberStyle.NONE
    /**
     * Set in onCreate and cleared by the first onResume, so the intro plays once at creation and
     * again on each later resume.
     */
    private var introPlayedOnCreate = false

    private lateinit var btnQuestion: Button
    private lateinit var checkboxHide: CheckBox
    private lateinit var startUseNormal: Button
    private lateinit var startUseAnXinYaVersion: Button
    private lateinit var startImage: ImageView

    override fun getLayoutResId(): Int = R.layout.vr_intro
    override fun onReady() {
        btnQuestion.setOnClickListener {
            // This screen is not finished here, so when the help screen closes, onResume plays the
            // intro again.
            val intent = Intent(this, VrVoiceHelpActivity::class.java).putExtra(
                "comeFromWhereKey",
                1
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            guide?.start()
        }

        checkboxHide.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.setShowVrIntroduce(this@VrVoiceIntroActivity, !isChecked)
        }

        // Both start buttons share one path, and parseArgs shows only one of them.
        startUseNormal.setOnClickListener{ proceedToNext() }
        startUseAnXinYaVersion.setOnClickListener{ proceedToNext() }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        guide = VrControllerFactory.create(this)
        // This starts the intro prompt with an INTRO-finished callback, the same way later resumes
        // do.
        registerGuideListener()
        introPlayedOnCreate = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The controller is stopped only here, when the screen is destroyed.
        guide?.stop()
    }

    override fun onResume() {
        super.onResume()
        if (introPlayedOnCreate) {
            introPlayedOnCreate = false
            return
        }
        // Runs on every later resume. The first one is covered by onCreate. Only the end of the
        // INTRO prompt moves on. Other commands are ignored.
        guide?.playIntro(this, object : TtsPlayer.PlayerCallback {
            override fun onPromptFinished(command: VoiceCommand?, text: String?) {
                if (command == VoiceCommand.INTRO)
                    proceedToNext()
            }
        })
    }

    private fun registerGuideListener() {
        guide?.playIntro(this, object : TtsPlayer.PlayerCallback {
            override fun onPromptFinished(command: VoiceCommand?, text: String?) {
                if (command == VoiceCommand.INTRO)
                    proceedToNext()
            }
        })
    }

    private fun proceedToNext() {
        guide?.start()
        // With the flag false, it is set to true and the help screen opens with comeFromWhere
        // true, so its Next button shows and leads to VrVoiceMainActivity. On every later run the
        // flag is true, and the main screen opens directly with autoMode and the style.
        if (AppSettings.isFirstUseVrHelp(this)) {
            val nextIntent = Intent(this, VrVoiceMainActivity::class.java).apply {
                putExtra("is_auto_mode", autoMode)
                putExtra("isAnXinYaVersion", anXinYaVersion)
            }
            startActivity(nextIntent)
        } else {
            AppSettings.setFirstUseVrHelp(this, true)
            startActivity(VrVoiceHelpActivity.createIntent(this, true, anXinYaVersion))
        }
        // Finishing in both branches means Back from the next screen does not return to the intro.
        finish()
    }

    override fun initViews() {
        super.initViews()
        // These lateinit views must be bound before parseArgs runs, because it sets their image
        // and visibility.
        startImage = findViewById(R.id.startUp_image)
        btnQuestion = findViewById(R.id.btnQuestion)
        checkboxHide = findViewById(R.id.checkboxHide)
        startUseNormal = findViewById(R.id.start_use)
        startUseAnXinYaVersion = findViewById(R.id.start_use_AnXinYa)
    }

    override fun parseArgs(args: Bundle?) {
        if (args != null) {
            autoMode = args.getBoolean("is_auto_mode", false)
            // Read from the activity intent, and a missing or non-AmberStyle extra falls back to
            // NONE, which takes the else branch.
            anXinYaVersion = intent.getSerializableExtra("isAnXinYaVersion") as? AmberStyle ?: AmberStyle.NONE

            // Any style other than NONE swaps the guide image and shows only the start_use_AnXinYa
            // button. With null args neither branch runs, and both buttons keep their layout
            // visibility.
            if (anXinYaVersion != AmberStyle.NONE) {
                val guideImage = when (anXinYaVersion) {
                    AmberStyle.AMBER_AN_CLASSIC -> R.drawable.voice_session_1_xinya
                    AmberStyle.AMBER_AN_2 -> R.drawable.voice_session_1_xinya_2
                    AmberStyle.AMBER_AN_3 -> R.drawable.voice_session_1_xinya_3
                    AmberStyle.NONE -> R.drawable.voice_session_1
                }
                startImage.setImageResource(guideImage)

                startUseAnXinYaVersion.visibility = View.VISIBLE
                startUseNormal.visibility = View.GONE
            } else {
                startImage.setImageResource(R.drawable.voice_session_1)

                startUseAnXinYaVersion.visibility = View.GONE
                startUseNormal.visibility = View.VISIBLE
            }
        }
    }
}
