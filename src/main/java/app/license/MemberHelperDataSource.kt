/*
 * Wraps the context-bound static helpers so the license repository needs no context of its own.
 * Remote calls go to the TTS service and the member API. Login state and member storage go through
 * the member helper, and installed voices are checked through the settings helper.
 */
package app.license

import android.content.Context
import app.auth.ApiClient
import app.auth.WebApi
import app.account.billing.RawDataResponse
import com.tortafen.model.DetailResult
import com.tortafen.model.UserInfo
import com.tortafen.model.tts.TtsVoiceModel
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.SettingsHelper

data class MemberHelperDataSource(
    private val context: Context,
    private val memberHelper: MemberNavigationHelper,
    private val memberWrapperHelper: SettingsHelper
) {

    private fun hasTtsModel(model: TtsVoiceModel): Boolean {
        return SettingsHelper.hasTtsVoice(context, model)
    }

    suspend fun requestTtsVoice(token: String): RawDataResponse? {
        return ApiClient.ServiceApi.requestTts(context, token)
    }

    suspend fun getAccount2(): DetailResult {
        return WebApi.MemberApi.getAccount(context)
    }

    /**
     * Stops at the first model found. An empty list yields false, so a caller with no models to
     * check never sees them as present.
     */
    fun hasAnyTtsModel(checkTtsModelIdList: List<TtsVoiceModel>): Boolean {
        return checkTtsModelIdList.any {
            hasTtsModel(it)
        }
    }

    fun isMemberLogin(): Boolean {
        return MemberNavigationHelper.isLoggedIn(context)
    }

    fun saveMemberInfo(memberInfo: com.tortafen.model.UserInfo?) {
        MemberNavigationHelper.saveMember(context, memberInfo)
    }
}
