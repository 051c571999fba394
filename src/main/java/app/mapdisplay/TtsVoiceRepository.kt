/*
 * Serves TTS voice models for the Mandarin, Taiwanese Hokkien and English categories. It reads the
 * category list from the engine's sound engine once, at construction, and groups it into a
 * per-category map that later lookups reuse. Requesting a voice and reading the current one both
 * go through TtsSettingsDataSource. isFilterEnabled decides whether voices are matched on their
 * own privilege API name or on the service-wide one.
 */
package app.mapdisplay

import app.auth.ApiClient
import app.voice.tts.VoiceRepository
import com.tortafen.engine.Engine
import com.tortafen.engine.extension.findTtsVoiceModel
import com.tortafen.engine.extension.getTtsVoiceModelList
import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsCategoryEnum
import com.tortafen.model.tts.TtsCategoryId
import com.tortafen.model.tts.TtsModelCategory
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel
import identity.ContextProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class TtsVoiceRepository(
    private val engine: Engine?,
    private val settingTtsSoundEngineDataSource: TtsSettingsDataSource,
    private val isFilterEnabled: Boolean,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) : VoiceRepository {

    /**
     * Must stay above allVoiceModelMap. Property initializers run top to bottom, and
     * getVoiceModelsFor would read a still-null list if this line moved below it. The value is
     * null when engine or its sound engine is null.
     */
    private val modelCategoryList: List<TtsModelCategory>? = getModelCategoryList()

    private val allVoiceModelMap: Map<TtsCategoryEnum, List<TtsVoiceModel>> = mapOf(
        TtsCategoryEnum.MANDARIN to getVoiceModelsFor(TtsCategoryEnum.MANDARIN),
        TtsCategoryEnum.TAIWANESE_HOKKIEN to getVoiceModelsFor(TtsCategoryEnum.TAIWANESE_HOKKIEN),
        TtsCategoryEnum.ENGLISH to getVoiceModelsFor(TtsCategoryEnum.ENGLISH)
    )

    override fun getVoiceMap(): Map<TtsCategoryEnum, List<TtsVoiceModel>> = allVoiceModelMap

    /**
     * Only the MANDARIN list is searched. With filtering on, a voice needs privilege and a
     * matching privilegeApiName, so a privileged voice with another API name is dropped; with
     * filtering off, privilege alone decides.
     */
    override fun getVoicesForLanguage(language: PrivilegeApiName?): List<TtsVoiceModel> {
        val voices = allVoiceModelMap[TtsCategoryEnum.MANDARIN] ?: return emptyList()
        return voices.filter {
            if (isFilterEnabled) it.privilege && it.privilegeApiName == language else it.privilege
        }
    }

    override suspend fun requestVoice(language: String, credential: ContextProvider) {
        settingTtsSoundEngineDataSource.downloadVoice(language, credential)
    }

    /**
     * The language argument is not used. The check queries the engine again, not the cached list,
     * and it is false if the engine is null or the current model is not found.
     */
    override fun isVoiceAvailable(language: PrivilegeApiName?): Boolean {
        val currentLang = getCurrentLanguage()

        return getModelCategoryList()?.findTtsVoiceModel(currentLang)?.privilege == true
    }

    override fun getVoiceName(ttsVoiceModel: TtsVoiceModel): PrivilegeApiName? =
        if (isFilterEnabled) {
            ttsVoiceModel.privilegeApiName
        } else {
            ApiClient.ServiceApi.privilegeName
        }

    override fun getCurrentLanguage(): TtsModelId {
        return settingTtsSoundEngineDataSource.getVoiceModelId()
    }

    override fun findVoice(id: TtsModelId): TtsVoiceModel? {
        return modelCategoryList.findTtsVoiceModel(id)
    }

    /**
     * Returns the category id of the first of the three categories whose list holds a model with
     * that identifier, or null if none does.
     */
    override fun getLanguageTag(id: TtsModelId): TtsCategoryId? {
        return allVoiceModelMap
            .entries
            .find { it.value.any { model -> model.modelIdentifier == id } }
            ?.key
            ?.categoryId
    }

    fun getModelCategoryList(): List<TtsModelCategory>? = engine?.ttsSoundEngine?.getModelCategoryList()

    fun getVoiceModelsFor(type: TtsCategoryEnum): List<TtsVoiceModel> =
        modelCategoryList.getTtsVoiceModelList(type)

}
