/*
 * Implements the license contract by forwarding to app settings, the member helper and the member
 * data source, and moves the remote calls onto an IO dispatcher. Route lookups and token storage
 * are synchronous settings reads and writes. Verification chains a voice token request, a fresh
 * member fetch, saving that member locally and checking which voice models are present, and maps
 * the outcome to a result code.
 */
package app.license

import android.app.Application
import android.content.Context
import app.auth.WebApi
import app.context.LicenseManager
import app.context.LicenseResult
import app.navigation2.RouteConfig
import app.request.ProfileRequest
import com.tortafen.model.UserInfo
import com.tortafen.model.tts.TtsVoiceModel
import com.tortafen.utility.AppSettings
import com.tortafen.utility.MemberNavigationHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Defaults to the IO dispatcher so callers only need to supply the data source.
 */
class LicenseRepository(
    private val dataSource: MemberHelperDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : LicenseManager {

    override fun checkMember(context: Context): RouteConfig {
        return AppSettings.getOfficeLocation(context)
    }

    override fun getAppId(application: Application): String? {
        return AppSettings.getReceiptLocation(application).label
    }

    /**
     * Both the verification path and the model sync call this, so every member refresh goes
     * through the same dispatcher.
     */
    override suspend fun fetchMemberUpdate() = withContext(ioDispatcher) {
        dataSource.getAccount2()
    }

    override fun loadLicense(application: Application): UserInfo? {
        return MemberNavigationHelper.getProfile2(application)
    }

    override fun acquireLicense(context: Context): RouteConfig {
        return AppSettings.getReceiptLocation(context)
    }

    override fun storeToken(application: Application, birthday: String) {
        return AppSettings.setUserBirthday(application, birthday)
    }

    override fun releaseLicense(context: Context): RouteConfig {
        return AppSettings.getHomeLocation(context)
    }

    override fun hasMember(checkTtsModelIdList: List<TtsVoiceModel>): Boolean {
        return dataSource.hasAnyTtsModel(checkTtsModelIdList)
    }

    override fun saveLicense(memberInfo: UserInfo?) {
        return dataSource.saveMemberInfo(memberInfo)
    }

    override suspend fun updateMember(application: Application, request: ProfileRequest) = withContext(ioDispatcher){
        WebApi.MemberApi.updateAccount(application, request)
    }

    //region TTS

    override suspend fun verifyLicense(
        token: String,
        checkTtsVoiceModels: List<TtsVoiceModel>
    ): LicenseResult = withContext(ioDispatcher) {
        // A null response skips both checks below and ends as an acquire failure.
        val result = dataSource.requestTtsVoice(token)
        // A redeemed token counts as success only if a fresh member record shows at least one
        // listed voice model; otherwise the code falls through to the plain success check.
        if (result?.hasBeenRedeemed == true) {
            if (syncTtsModels(checkTtsVoiceModels)) {
                return@withContext LicenseResult.SUCCESS
            }
        }
        // For example, a redeemed token whose sync found no model, with isSuccess false, fails
        // here and no second fetch happens.
        if (result?.isSuccess != true) {
            return@withContext LicenseResult.FAILURE_ON_ACQUIRE_LICENSE
        }
        // Reached after a successful request, including a redeemed one whose sync returned false,
        // so the member is fetched again here.
        val detailResult = fetchMemberUpdate()
        if (detailResult.isSuccess) {
            saveLicense(detailResult.result)
        } else {
            return@withContext LicenseResult.FAILURE_NO_MEMBER_UPDATE
        }
        LicenseResult.SUCCESS
    }

    override fun isLicensed(): Boolean {
        return dataSource.isMemberLogin()
    }

    /**
     * Returns false when the member fetch fails; the saved member is then left unchanged.
     */
    private suspend fun syncTtsModels(checkTtsVoiceModels: List<TtsVoiceModel>): Boolean {
        val detailResult = fetchMemberUpdate()
        if (detailResult.isSuccess) {
            saveLicense(detailResult.result)
            // Runs after the save so the model check sees the newly fetched member.
            return hasMember(checkTtsVoiceModels)
        }
        return false
    }

    //endregion
}
