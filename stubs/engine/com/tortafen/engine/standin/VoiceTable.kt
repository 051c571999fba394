package com.tortafen.engine.standin

import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsCategoryDisplayName
import com.tortafen.model.tts.TtsCategoryId
import com.tortafen.model.tts.TtsDisplayName
import com.tortafen.model.tts.TtsModelCategory
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel

/**
 * Stand-in for the native engine's voice (TTS model) table: the categories and voices of voices.tsv,
 * in file order, and the voice selected from them. (Kotlin, since the model classes take value classes.)
 */
object VoiceTable {
    private val categories: List<TtsModelCategory> by lazy {
        val rows = VoiceTable::class.java.getResourceAsStream("voices.tsv")!!.bufferedReader().readLines()
            .filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { it.split("\t") }
        rows.groupBy { it[0] }.map { (id, voices) ->
            TtsModelCategory(TtsCategoryDisplayName(voices[0][1]), TtsCategoryId(id), voices.map {
                TtsVoiceModel(TtsModelId(it[2]), TtsDisplayName(it[3]), it[4] == "1", PrivilegeApiName(it.getOrElse(5) { "" }))
            })
        }
    }

    /** The voice the app selected last; the engine starts with none. */
    @JvmStatic
    var selected: String? = null
        private set

    @JvmStatic
    fun categories(): List<TtsModelCategory> = categories

    /** Only a voice of the table can be selected. */
    @JvmStatic
    fun select(id: String?): Boolean {
        if (categories.none { category -> category.models.any { it.modelIdentifier.modelIdentifier == id } }) return false
        selected = id
        return true
    }

    @JvmStatic
    fun reset() {
        selected = null
    }
}
