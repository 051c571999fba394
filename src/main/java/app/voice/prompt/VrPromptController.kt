/*
 * Drives voice-recognition prompts over a shared TtsPlayer whose engine is initialized at
 * construction. Every play method follows the same order: stop current playback, install the
 * caller's callback, then issue one playSentence with a VoiceCommand, a sentence and a recorded
 * wave. The callback therefore receives that command when the prompt finishes. Methods that pass
 * an empty sentence play only the recorded wave. stop releases the engine, after which play calls
 * are silent; start swaps in a callback that ignores completions.
 */
package app.voice.prompt

import android.content.Context
import app.util.AppFlags
import app.voice.hint.VoiceHintResult
import app.voice.prompt.TtsPlayer.PlayerCallback
import com.tortafen.model.tts.SndRecordedWaveType
import com.tortafen.navi.NaviController
import com.tortafen.naviking.telemetrics.R

internal class VrPromptController(context: Context, vrTtsPlayer: TtsPlayer) {
    /*
    Fields
     */
    private val ttsPlayer: TtsPlayer

    /*
    Behavior
     */
    //語音提示播放
    fun playWhereToGo(context: Context, isUserClick: Boolean, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        // isVr is true when the beep sound type is 1. It selects the beep-start wave and an empty
        // sentence, and is passed as isRemoveFlag.
        val isVr = AppFlags.getVrBeepSoundType(context) == 1
        val hasActiveRoute = NaviController.hasActiveRoute()
        ttsPlayer.setCallback(player)
        // isChange is true here, so TtsPlayer drops the sentence from speech and keeps the wave
        // only while AppFlags.visible is true. The sentence still reaches the callback. A non-VR
        // user click with AppFlags.flag false gives the speak-command sentence with WHERE_TO_GO or
        // its has-destination variant. Any other non-VR call gives the re-input sentence with
        // TRY_AGAIN_PLEASE.
        ttsPlayer.playSentence(
            VoiceCommand.WHERE_TO_GO,
            getSentenceId(context, isVr, isUserClick),
            selectRetryWave(isVr, isUserClick, hasActiveRoute),
            true,
            isVr
        )
    }

    /**
     * 再次播放「想去哪裡」（上次）
     */
    fun playRepeatLast(context: Context, speakSentence: String, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        ttsPlayer.playSentence(
            VoiceCommand.REPEAT_WHERE_TO_GO_LAST, speakSentence,
            SndRecordedWaveType.REPEAT_OR_GO
        )
    }

    /**
     * 重複「想去哪裡」（請問要）
     */
    fun playRepeatWhereToGo(context: Context, speakSentence: String, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        ttsPlayer.playSentence(
            VoiceCommand.REPEAT_WHERE_TO_GO, speakSentence,
            SndRecordedWaveType.REPEAT_GO_OR_NEXT
        )
    }

    /**
     * 通用
     */
    fun playCommon(result: String, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        // No recorded wave is given, so only the result text is spoken.
        ttsPlayer.playSentence(VoiceCommand.COMMON, result, null, false, false)
    }

    fun playReadyToGo(context: Context, speakSentence: String, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        ttsPlayer.playSentence(VoiceCommand.READY_TO_GO, speakSentence, SndRecordedWaveType.READY)
    }

    fun playGoHome(context: Context, player: PlayerCallback, isSilent: Boolean) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        val sentence = context.getString(R.string.vr_navigation_to_home)
        // isSilent is passed as isChange. When it is true, the sentence is not spoken and the HOME
        // wave plays only while AppFlags.visible is true.
        ttsPlayer.playSentence(VoiceCommand.NAVI_HOME, sentence, SndRecordedWaveType.HOME, isSilent)
    }

    fun playGoOffice(context: Context, player: PlayerCallback, isSilent: Boolean) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        val sentence = context.getString(R.string.vr_navigation_to_office)
        ttsPlayer.playSentence(VoiceCommand.NAVI_OFFICE, sentence, SndRecordedWaveType.OFFICE, isSilent)
    }

    //替換目的地
    fun playReplace(context: Context, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        ttsPlayer.playSentence(
            VoiceCommand.REPLACE, "",
            SndRecordedWaveType.REPLACE_DESTINATION
        )
    }

    fun playIntro(context: Context, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        ttsPlayer.playSentence(VoiceCommand.INTRO, "", SndRecordedWaveType.INTRODUCTION)
    }

    fun playInsertOrReplace(context: Context, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        ttsPlayer.playSentence(
            VoiceCommand.INSERT_OR_REPLACE_DEST, "",
            SndRecordedWaveType.ASK_EXTEND_DEST_OR_SET_MIDDLE
        )
    }

    fun playInsert(context: Context, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        ttsPlayer.playSentence(VoiceCommand.INSERT, "", SndRecordedWaveType.SET_MIDDLE)
    }

    fun playHintResult(voiceHintResult: VoiceHintResult, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        // Exceptions from reading the hint or starting playback are caught and discarded; playback
        // has already been stopped by then.
        try {
            ttsPlayer.setCallback(player)
            val _Sentence = voiceHintResult.sentence
            ttsPlayer.playSentence(VoiceCommand.CLOSE, _Sentence, voiceHintResult.waveType)
        } catch (e: Exception) {
            e.toString()
        }
    }

    //延伸搜尋
    fun playExtend(context: Context, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        ttsPlayer.playSentence(
            VoiceCommand.EXTEND, "",
            SndRecordedWaveType.EXPEND_DESTINATION
        )
    }

    /**
     * 停止播放並且離開狀態
     */
    fun playLeave(context: Context, player: PlayerCallback) {
        ttsPlayer.stopPlayback()
        ttsPlayer.setCallback(player)
        // Uses the same CLOSE command as playHintResult, so a callback cannot tell the two apart
        // by command alone.
        ttsPlayer.playSentence(VoiceCommand.CLOSE, "", SndRecordedWaveType.LEAVE)
    }

    /*
	Lifecycle
	 */
    fun stop() {
        ttsPlayer.release()
    }

    fun start() {
        // The empty callback replaces any earlier caller's, so completion messages arriving after
        // start no longer reach a previous caller.
        ttsPlayer.setCallback(object : PlayerCallback {
            override fun onPromptFinished(command: VoiceCommand?, sentence: String?) {}
        })
        ttsPlayer.stopPlayback()
    }

    /**
     * 初始化 VrTts Player 的播放引擎
     *
     * @param context Context
     * @param vrTtsPlayer Vrtts Player to init engine
     */
    init {
        ttsPlayer = vrTtsPlayer
        // Sets up the engine once per controller. stop releases it, and this class does not run
        // the setup again.
        vrTtsPlayer.initEngine(context)
    }

    /*
    private helper
     */
    private fun selectWhereToGoWave(hasActiveRoute: Boolean): SndRecordedWaveType {
        return if (hasActiveRoute) SndRecordedWaveType.WHERE_TO_GO_HAS_DEST else SndRecordedWaveType.WHERE_TO_GO
    }

    private fun selectRetryWave(
        isVr: Boolean, isUserClick: Boolean,
        hasDest: Boolean
    ): SndRecordedWaveType {
        var answer = SndRecordedWaveType.TRY_AGAIN_PLEASE
        if (isVr) answer = SndRecordedWaveType.SR_BEEP_START else {
            // Side effect: a non-VR call that is not a user click, or that finds AppFlags.flag
            // set, clears the flag. A clicked call with the flag set therefore gets
            // TRY_AGAIN_PLEASE once, and the next click gets the where-to-go wave.
            if (isUserClick && !AppFlags.flag) answer = selectWhereToGoWave(hasDest) else AppFlags.flag = false
        }
        return answer
    }

    private fun getSentenceId(context: Context, isVMode: Boolean, isExplicitCall: Boolean): String {
        return when {
            // Empty in VR mode, so the callback receives an empty sentence for the beep prompt.
            isVMode -> ""
            isExplicitCall -> context.getString(R.string.vr_speak_command)
            else -> context.getString(R.string.vr_please_reinput)
        }
    }
}
