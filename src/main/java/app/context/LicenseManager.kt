package app.context

import android.app.Application
import android.content.Context
import app.navigation2.RouteConfig
import app.request.ProfileRequest
import com.tortafen.model.DetailResult
import app.account.billing.RawDataResponse
import com.tortafen.model.UserInfo
import com.tortafen.model.tts.TtsVoiceModel

interface LicenseManager {
    fun getAppId(application: Application): String?

    fun isLicensed(): Boolean

    fun hasMember(checkTtsModelIdList: List<TtsVoiceModel>): Boolean

    suspend fun fetchMemberUpdate(): DetailResult

    suspend fun updateMember(application: Application, request: ProfileRequest): RawDataResponse

    suspend fun verifyLicense(token: String, checkTtsVoiceModels: List<TtsVoiceModel>): LicenseResult

    fun storeToken(application: Application, birthday: String)

    fun saveLicense(memberInfo: UserInfo?)

    fun loadLicense(application: Application): UserInfo?

    fun acquireLicense(context: Context): RouteConfig

    fun checkMember(context: Context): RouteConfig

    fun releaseLicense(context: Context): RouteConfig
}
