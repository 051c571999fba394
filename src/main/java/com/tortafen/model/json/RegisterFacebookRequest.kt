/*
 * Builds the JSON body of a Facebook-based registration request, either from explicit values or
 * from a UserProfile plus an app id, and serializes it through the ApiResult getJSONResult hook.
 */
package com.tortafen.model.json

import app.json.ApiResult
import com.tortafen.model.UserProfile
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class RegisterFacebookRequest(
    private var username: String,
    @SerialName("fb_name") private var facebookName: String,
    private var birthday: String,
    private var sex: String,
    private var email: String,
    @SerialName("openid") private var openId: String,
    @SerialName("appid") private var appId: String
) : ApiResult() {

    /**
     * The profile name fills both username and fb_name, and hashedUserId becomes openid.
     */
    constructor(fbData: UserProfile, appId: String) :
            this(
                fbData.name,
                fbData.name,
                fbData.birthday,
                fbData.gender,
                fbData.email,
                fbData.hashedUserId,
                appId
            )

    override fun getJSONResult(): String {
        // Renamed fields appear under the keys fb_name, openid and appid.
        return Json { isLenient = true }.encodeToString(serializer(), this)
    }
}
