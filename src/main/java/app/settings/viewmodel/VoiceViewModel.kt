package app.settings.viewmodel

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.lifecycle.ViewModel
import app.context.LicenseManager
import app.display.amber.AmberStyle
import app.display.amber.VoiceTypeResolver
import app.mapdisplay.NaviWavPlayer
import app.voice.tts.VoiceRepository

/**
 * Voice guidance settings: the holiday-voice switch of the member voices and its trial listen.
 */
class VoiceViewModel(
    private val repository: VoiceRepository,
    private val memberRepository: LicenseManager,
    private val ttsPlayerRepository: NaviWavPlayer,
) : ViewModel() {

    /** A release build is one that is not debuggable. */
    fun isProductRelease(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0

    /** The switch shows only while the saved voice is a member voice the member holds. */
    fun shouldShowAnXinYaSetting(): Boolean =
        VoiceTypeResolver(memberRepository, repository).getVoiceType() != AmberStyle.NONE

    fun playVoiceBuffer(context: Context, buffer: ShortArray) {
        ttsPlayerRepository.playSamples(context, buffer)
    }
}
