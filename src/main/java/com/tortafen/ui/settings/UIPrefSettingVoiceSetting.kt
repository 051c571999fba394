/*
 * Shows the voice-guidance settings screen: it reads stored voice and audio preferences into seek
 * bars and switches, and writes each user change straight back to AppSettings or NaviSettings.
 * Widgets are looked up in initViews, filled from storage in setupContent, which runs again on
 * every resume, and wired to listeners in onReady; the companion's handlers take the activity as
 * their context. The volume bar sets the audio stream chosen by AudioHelper, while the soft volume
 * bar stores a separate guide volume, and both play a test phrase through the engine's TTS when
 * released. The holiday-voice switch gets a spannable subtitle whose trial-listen link plays an
 * audio buffer taken from the engine.
 */
package com.tortafen.ui.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.tortafen.NaviKingApp
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.NaviSettings
import com.tortafen.ui.ActionBarMenus
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.SettingsSeekBarWidget
import com.tortafen.widget.SettingsSwitchWidget

import app.extensions.hasPermissionState
import app.sound.AudioHelper
import app.sound.SoundPlayer
import app.settings.viewmodel.VoiceViewModel

class UIPrefSettingVoiceSetting : InjectableVoiceSettingActivity() {

    /**
     * Every widget field stays null until initViews assigns it, and all later access goes through
     * safe calls, so any code that runs earlier does nothing instead of crashing.
     */
    private var volumeSeekBar: SettingsSeekBarWidget? = null
    private var softVolumeSeekBar: SettingsSeekBarWidget? = null
    private var muteSwitch: SettingsSwitchWidget? = null
    private var phoneInSwitch: SettingsSwitchWidget? = null
    private var otherVolumeDownSwitch: SettingsSwitchWidget? = null
    private var reroutingSwitch: SettingsSwitchWidget? = null
    private var bluetoothSwitch: SettingsSwitchWidget? = null
    private var n5VrButton: SettingsButtonWidget? = null
    private var anXinYaSwitch: SettingsSwitchWidget? = null
    private var soundLogSwitch: SettingsSwitchWidget? = null
    /**
     * Filled lazily by getAudioManager; read it through that method, not directly.
     */
    private var audioManager: AudioManager? = null
    private var googleAppButton: SettingsButtonWidget? = null
    private var googleServiceButton: SettingsButtonWidget? = null

    /**
     * Created lazily on first access and scoped to this activity by the viewModels delegate.
     */
    private val voiceViewModel: VoiceViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.activity_settings_voice_setting

    override fun getPageName(): String = getString(R.string.ga_page_view_pref_voice)

    override fun parseArgs(bundle: Bundle?) {
    }

    override fun initViews() {
        volumeSeekBar = findViewById(R.id.seekBar_widget)
        softVolumeSeekBar = findViewById(R.id.soft_seekBar_widget)
        muteSwitch = findViewById(R.id.switch_widget_voice_mute)
        phoneInSwitch = findViewById(R.id.switch_widget_voice_when_phone_in)
        otherVolumeDownSwitch = findViewById(R.id.switch_widget_other_volume_down)
        reroutingSwitch = findViewById(R.id.switch_widget_rerouting_voice)
        bluetoothSwitch = findViewById(R.id.switch_widget_bluetooth_receiver)
        n5VrButton = findViewById(R.id.btn_setting_for_n5_vr)
        googleAppButton = findViewById(R.id.google_app_version)
        googleServiceButton = findViewById(R.id.google_service_version)
        soundLogSwitch = findViewById(R.id.switch_widget_enable_sound_log)
        anXinYaSwitch = findViewById(R.id.switch_widget_AnXinYa_voice)

        // The subtitle is built here and rebuilt in setupContent, so it is already set before the
        // first resume.
        updateHolidayIntroSubtitle()
        updateAppVersionSummaries()
    }

    override fun setupContent() {
        updateAnXinYaVisibility()

        // The system volume is read on each setupContent call, so a volume changed outside the app
        // shows up when the screen resumes.
        val volume = currentVolume
        val isEnable = isVoiceEnabled()

        // The max is set before the progress because SeekBar clamps progress to the current max.
        volumeSeekBar?.seekBar?.max = maxVolume
        volumeSeekBar?.seekBar?.progress = volume
        // Setting the checked state here can fire the change listeners attached in onReady, which
        // then store the same value again.
        muteSwitch?.setChecked(isEnable)
        phoneInSwitch?.setChecked(AppSettings.isAndroidMediaPlayerTypeSwitch(this))
        otherVolumeDownSwitch?.setChecked(AppSettings.isOtherMediaVolumeLow(this))
        reroutingSwitch?.setChecked(NaviSettings.ReroutingVoiceSettings.isReroutingVoiceEnabled(this))
        bluetoothSwitch?.setChecked(AppSettings.isBluetoothReceiverEnabled(this))
        soundLogSwitch?.setChecked(AppSettings.isEngineSoundLogEnabled(this))
        anXinYaSwitch?.setChecked(AppSettings.isAnXinYaHolidayVoice(this))
        updateHolidayIntroSubtitle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These run after super.onCreate; if the widgets have not been looked up by then, the safe
        // calls turn these steps into no-ops.
        showN5VrButton()
        updateLayoutForOrientation()
        updateSoftVolumeBar()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the screen in step with settings changed on other
        // screens.
        setupContent()
    }

    override fun onDestroy() {
        // Playback is stopped before super.onDestroy so that audio started from this screen does
        // not keep playing after it closes.
        SoundPlayer.stopMedia2()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only the first menu passed in is stored; later calls keep the earlier reference.
        if (this.menu == null) this.menu = menu
        if (!hasPermissionState()) {
            // The back-to-map action is added only when hasPermissionState returns false.
            ActionBarMenus.addActionItems(menu, ActionBarMenus.ACTION_BACK_TO_MAP_ACTIVITY)
        }
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume keys are handled here instead of by the system, and returning true stops the
            // default handling. Setting the progress also runs the seek bar listener, which writes
            // the same value to the stream again.
            val currVolume = AppUtils.adjustVolume(getAudioManager(), keyCode)
            volumeSeekBar?.seekBar?.progress = currVolume
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showN5VrButton() {
        n5VrButton?.visibility = View.VISIBLE
    }

    override fun onReady(){
        volumeSeekBar?.seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each progress change, whether from a drag or set from code, is written straight
                // to the system stream volume.
                getAudioManager()?.setStreamVolume(
                    getVolumeStreamType(),
                    progress,
                    DEFAULT_FLAGS
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The test phrase is spoken only once the drag ends, not on every step.
                playTts("導航語音音量播放測試")
            }
        })

        // The max works out to 19, so the stored guide volume ranges from 0 to 19.
        softVolumeSeekBar?.seekBar?.max = 21 - 2
        softVolumeSeekBar?.seekBar?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Unlike the system volume bar, this bar saves nothing while it is dragged; the value
            // is saved once the finger lifts, then a test phrase plays at the new level.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AppSettings.NaviGuideVolume.setNaviGuideVolume(this@UIPrefSettingVoiceSetting,
                    seekBar.progress)
                playTts("導航語音音量播放測試")
            }
        })

        phoneInSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onPhoneInChanged(this,
                buttonView,
                isChecked)
        }
        otherVolumeDownSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onOtherVolumeDownChanged(
                this, buttonView, isChecked)
        }
        reroutingSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onReroutingChanged(this,
                buttonView,
                isChecked)
        }
        bluetoothSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onBluetoothChanged(this,
                buttonView,
                isChecked)
        }
        n5VrButton?.setOnClickListener { view -> openN5VrSettings(this, view) }
        muteSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onMuteChanged(this,
                buttonView,
                isChecked)
        }
        googleAppButton?.setOnClickListener { view -> openGoogleAppStore(this, view) }
        googleServiceButton?.setOnClickListener { view -> openGoogleTtsStore(this, view) }
        soundLogSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onSoundLogChanged(this, buttonView,
                isChecked)
        }
        anXinYaSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onAnXinYaChanged(this,
                buttonView,
                isChecked)
        }
    }

    protected fun openActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }

    private fun getAudioManager(): AudioManager? {
        if (audioManager == null) {
            // The service is fetched once and cached for later calls.
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        return audioManager
    }

    private fun getVolumeStreamType(): Int = AudioHelper.getStreamType()

    private fun playTts(text: String?) {
        // A null text returns at once; if any step of the engine chain below is null, the call
        // does nothing and nothing plays.
        text ?: return
        (applicationContext as? NaviKingApp)?.getEngineService()?.getEngine()?.ttsSoundEngine
            ?.playTts(text)
    }

    private fun updateAppVersionSummaries() {
        val googleApp =
            AppUtils.getInstalledPackageInfo(this, "com.google.android.googlequicksearchbox") != null
        val googleTts = AppUtils.getInstalledPackageInfo(this, "com.google.android.tts") != null

        // The Google app button's summary turns red whenever speech recognition is unavailable,
        // even when the app is installed.
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            googleAppButton?.setSummaryColor(R.color.red)
        }

        // The summaries show only whether each package is installed, one of two fixed labels each.
        googleAppButton?.setSummary(if (googleApp) "已安裝" else "未安裝")
        googleServiceButton?.setSummary(if (googleTts) "已安裝" else "未安裝")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
    }

    private fun updateLayoutForOrientation() {
        // A value of 1 from getScreenOrientation selects the landscape layout; any other value
        // uses the portrait layout.
        if (screenOrientation == 1) {
            applyLandscapeLayout()
        } else {
            applyPortraitLayout()
        }
    }

    private fun applyPortraitLayout() {
        // Each row gets a sixth of the screen height; for example, a height of 1920 px gives each
        // row 320 px. The same params object is shared by all three widgets.
        val height = screenHeight / 6
        val params = LinearLayout.LayoutParams(MATCH_PARENT, height)
        volumeSeekBar?.setWidgetLayoutParams(params)
        softVolumeSeekBar?.setWidgetLayoutParams(params)
        n5VrButton?.setWidgetLayoutParams(params)
    }

    private fun applyLandscapeLayout() {
        val params = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // In landscape the sixth is taken from the width instead, so a 1920 px wide screen again
        // gives 320 px rows for the two seek bars, while the N5 button only wraps its content.
        val height = screenWidth / 6
        val volumeParams = LinearLayout.LayoutParams(MATCH_PARENT, height)
        volumeSeekBar?.setWidgetLayoutParams(volumeParams)
        phoneInSwitch?.setSummaryMaxWidth(WRAP_CONTENT)
        softVolumeSeekBar?.setWidgetLayoutParams(volumeParams)
        muteSwitch?.setSummaryMaxWidth(WRAP_CONTENT)
        n5VrButton?.setWidgetLayoutParams(params)
    }

    private fun updateHolidayIntroSubtitle() {
        val isRelease = voiceViewModel.isProductRelease(this)
        val roText = SpannableStringBuilder()
        roText.append("不定期提示與祝賀，讓旅程更溫馨。")
        // The end index 16 equals the length of the first sentence, so the gray clickable span
        // covers exactly that text. Its handler is handleReminderClick.
        roText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                handleReminderClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@UIPrefSettingVoiceSetting, R.color.gray)
            }
        }, 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // When isProductRelease returns false, the subtitle stops after the first sentence and has
        // no trial-listen link.
        if (!isRelease) {
            anXinYaSwitch?.setSubTitleSpannable(roText)
            return
        }
        // Offsets traced on the 16-character sentence: start is 16, the two characters and the
        // space bring imageStart to 19, and the single placeholder space makes end 20. The
        // clickable span covers 16 to 20, the color covers 16 to 19, and the icon replaces the
        // character at 19.
        val start = roText.length
        roText.append("試聽 ")
        val imageStart = roText.length
        roText.append(" ")
        val end = roText.length
        roText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                handleTrialListenClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@UIPrefSettingVoiceSetting, R.color.little_deep_blue)
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // This color is applied only to the text part; the placeholder at imageStart is left out
        // because the image span draws over it.
        roText.setSpan(ForegroundColorSpan(ContextCompat.getColor(
            this,
            R.color.little_deep_blue,
        )), start, imageStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_play_circle_outline)
        if (drawable != null) {
            // The drawable needs bounds set before ImageSpan uses it, and matching the small font
            // size keeps the icon square and in line with the text. If the drawable cannot be
            // loaded, the placeholder space stays as plain clickable text.
            val iconSize = resources.getDimension(R.dimen.font_text_size_s).toInt()
            drawable.setBounds(0, 0, iconSize, iconSize)
            roText.setSpan(ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                imageStart,
                imageStart + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        anXinYaSwitch?.setSubTitleSpannable(roText)
    }

    private fun updateAnXinYaVisibility() {
        val shouldShow = voiceViewModel.shouldShowAnXinYaSetting()
        anXinYaSwitch?.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    private fun handleReminderClick() {}

    private fun handleTrialListenClick() {
        playHolidayIntro(true)
    }

    /**
     * These getters query AppUtils on every read, so layout code always sees the current
     * orientation and display size rather than values cached at creation.
     */
    private val screenOrientation: Int
        get() = AppUtils.getScreenOrientation(this)

    private val screenHeight: Int
        get() = AppUtils.getDisplaySizePoint(this).y

    private val screenWidth: Int
        get() = AppUtils.getDisplaySizePoint(this).x

    private fun isVoiceEnabled(): Boolean {
        return NaviSettings.VoiceSettings.isNavigationVoiceEnabled(this)
    }

    private val maxVolume: Int get() = AudioHelper.getMaxVolume(this)
    private val currentVolume: Int get() = AudioHelper.getVolume(this)

    /**
     * The bar is made visible and filled from the stored guide volume once in onCreate.
     * setupContent does not refresh it on resume.
     */
    private fun updateSoftVolumeBar() {
        softVolumeSeekBar?.visibility = View.VISIBLE
        softVolumeSeekBar?.seekBar?.progress = AppSettings.NaviGuideVolume.getNaviGuideVolume(this)
    }

    /**
     * The key is ignored, so any preference change reapplies the player type from the current
     * switch state.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?,
    ) {
        // 1 and 2 select the player type depending on the media player switch
        if (AppSettings.isAndroidMediaPlayerTypeSwitch(this)) {
            NaviSettings.MediaPlayerSettings.applyPlayerType(this, 1)
            return
        }
        NaviSettings.MediaPlayerSettings.applyPlayerType(this, 2)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Only this one flag is passed to setStreamVolume, so volume changes from the seek bar do
         * not ask for the system volume UI.
         */
        private const val DEFAULT_FLAGS = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE

        private fun onPhoneInChanged(
            setting: UIPrefSettingVoiceSetting,
            buttonView: CompoundButton?,
            isChecked: Boolean,
        ) {
            AppSettings.setAndroidMediaPlayerTypeSwitch(setting, isChecked)
        }

        private fun onAnXinYaChanged(
            setting: UIPrefSettingVoiceSetting,
            buttonView: CompoundButton?,
            isChecked: Boolean,
        ) {
            (setting.applicationContext as? NaviKingApp)?.getEngineService()?.getEngine()
                ?.systemEngine?.setEnableHolidayVoice(isChecked)
            AppSettings.setAnXinYaHolidayVoice(setting, isChecked)
        }

        private fun onBluetoothChanged(
            setting: UIPrefSettingVoiceSetting,
            buttonView: CompoundButton?,
            isChecked: Boolean,
        ) {
            AppSettings.setBluetoothReceiver(setting, isChecked)
        }

        private fun onMuteChanged(
            setting: UIPrefSettingVoiceSetting,
            buttonView: CompoundButton?,
            isChecked: Boolean,
        ) {
            NaviSettings.VoiceSettings.saveNavigationVoice(setting, isChecked)
        }

        private fun onSoundLogChanged(
            setting: UIPrefSettingVoiceSetting,
            buttonView: CompoundButton?,
            isEnable: Boolean,
        ) {
            AppSettings.setEngineSoundLogEnable(setting, isEnable)
        }

        private fun onOtherVolumeDownChanged(
            setting: UIPrefSettingVoiceSetting,
            buttonView: CompoundButton?,
            isChecked: Boolean,
        ) {
            AppSettings.setOtherMediaVolumeLow(setting, isChecked)
        }

        private fun onReroutingChanged(
            setting: UIPrefSettingVoiceSetting,
            buttonView: CompoundButton?,
            isEnable: Boolean,
        ) {
            NaviSettings.ReroutingVoiceSettings.setReroutingVoiceEnabled(setting, isEnable)
        }

        private fun openGoogleAppStore(setting: UIPrefSettingVoiceSetting, view: View?) {
            val intent = AppUtils.createPlayStoreIntent("com.google.android.googlequicksearchbox")
            // The Play Store intent is started with request code 100.
            setting.startActivityForResultRaw(intent, 100)
        }

        private fun openGoogleTtsStore(setting: UIPrefSettingVoiceSetting, view: View?) {
            val intent = AppUtils.createPlayStoreIntent("com.google.android.tts")
            setting.startActivityForResultRaw(intent, 100)
        }

        private fun openN5VrSettings(setting: UIPrefSettingVoiceSetting, view: View?) {
            setting.openActivity(UiPrefSettingVoiceN5::class.java)
        }
    }

    private fun playHolidayIntro(isPlay: Boolean) {
        // A null anywhere in the engine chain, or a null buffer, ends the call at once; an empty
        // buffer is also skipped, so the view model only receives audio that has data.
        val holidayVoice = (applicationContext as? NaviKingApp)?.getEngineService()?.getEngine()
            ?.ttsSoundEngine?.getHolidayIntroWavBuf(isPlay) ?: return
        if (holidayVoice.isEmpty()) return
        voiceViewModel.playVoiceBuffer(this, holidayVoice)
    }
}
