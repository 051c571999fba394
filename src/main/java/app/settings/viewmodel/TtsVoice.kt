package app.settings.viewmodel

import com.tortafen.model.tts.TtsModelId
import com.tortafen.naviking.telemetrics.R

/**
 * TTS model id and avatar drawable of each voice. resourceId is the avatar shown for the voice.
 */
enum class TtsVoice(val id: TtsModelId, val resourceId: Int) {
    AMBER_AN(TtsModelId("C7D8E9F0-1A2B-3C4D-5E6F-7G8H9I0J1K2L"), R.drawable.avatar_voice_cht_xinya),
    AMBER_AN_V2(TtsModelId("C946933E-F6CB-4634-885C-3F43C86A2043"), R.drawable.avatar_voice_cht_xinya_2),
    AMBER_AN_V3(TtsModelId("C4190B0A-B991-420E-AC72-503CBFA493DE"), R.drawable.avatar_voice_cht_xinya_3),
    CHT_01(TtsModelId("A0E4F1D2-3B5C-4A7F-8D6C-9E5A0B1D3E7F"), R.drawable.avatar_voice_cht_01),
    CHT_02(TtsModelId("B1C2D3E4-F5A6-7B8C-9D0E-1F2A3B4C5D6E"), R.drawable.avatar_voice_cht_02),
    TAI_01(TtsModelId("C1D2E3F4-G5H6-7I8J-9K0L-1M2N3O4P5Q6R"), R.drawable.avatar_voice_tw_01),
    ENG_01(TtsModelId("E1F2G3H4-I5J6-K7L8-M9N0-O1P2Q3R4S5T"), R.drawable.avatar_voice_eng_01),
    CHT_MALE_KITT(TtsModelId("A19E283F-8AAC-4ABB-AE65-ECA60E482EB4"), R.drawable.avatar_voice_kitt),
    CHT_MALE_01_XIA_LIGHT(TtsModelId("A19E283F-8AAC-4ABB-AE65-ECA60E482EB5"), R.drawable.avatar_voice_male_01);

    companion object {
        /** All voices, computed once. */
        val voices = entries
    }
}
