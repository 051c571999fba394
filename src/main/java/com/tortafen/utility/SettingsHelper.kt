/*
 * Reads and writes the signed-in user's record, kept as UserInfo JSON in
 * AppSettings.AccountSettings. saveAccount writes the JSON and a business flag, loadStoredAccount
 * parses it back, and hasValidProfile builds on that. The voice and ID checks read the profile
 * through MemberNavigationHelper instead. A nested factory builds activity intents with clear-top
 * flags.
 */
package com.tortafen.utility

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tortafen.model.AccountInfo
import com.tortafen.model.UserInfo
import com.tortafen.model.tts.TtsVoiceModel

/**
 * Helper functions for the account data stored in [AppSettings]
 */
object SettingsHelper {

    /**
     * A profile is valid when login types exist and either the account is non-empty or
     * facebookLinked is true; a null facebookLinked counts as not linked.
     */
    fun hasValidProfile(ctx: Context): Boolean {
        val userInfo = loadStoredAccount(ctx)
        val profile: AccountInfo = userInfo?.loginTypes ?: return false
        val accountValue = profile.account

        if (!accountValue.isNullOrEmpty()) {
            return true
        }

        if (profile.facebookLinked == true) {
            return true
        }

        return false
    }

    fun loadStoredAccount(ctx: Context): UserInfo? {
        val userMember = AppSettings.AccountSettings.getAccount(ctx)
        // Text rejected by isValidString returns null without parsing, and malformed JSON also
        // yields null.
        if (!AppUtils.isValidString(userMember)) {
            return null
        }

        return try {
            Gson().fromJson(userMember, UserInfo::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    fun hasTtsVoice(ctx: Context, ttdModelId: TtsVoiceModel): Boolean {
        // Null entries in the voice list are skipped; each entry is compared with the model's
        // nested identifier.
        val voiceList = MemberNavigationHelper.getProfile2(ctx)?.identity?.voices ?: return false
        if (voiceList.isEmpty()) {
            return false
        }

        for (item in voiceList) {
            val tmpVoice = item ?: continue
            if (tmpVoice == ttdModelId.modelIdentifier.modelIdentifier) {
                return true
            }
        }
        return false
    }

    fun isValidIdNumber(ctx: Context): Boolean {
        val memberData = MemberNavigationHelper.getProfile2(ctx) ?: return false
        // e.g. "0123456789" passes, while "A123456789" or a 9-digit string fails; a null profile
        // or account gives false.
        val account = memberData.loginTypes?.account ?: return false
        // The account must be exactly 10 characters, all digits.
        return account.length == 10 && account.all { it.isDigit() }
    }

    /**
     * Null stores an empty account and clears the business flag; otherwise the business flag
     * follows identity.carbonEmissions, which is false when any part of that chain is null.
     */
    fun saveAccount(ctx: Context, userInfo: UserInfo?) {
        if (userInfo == null) {
            AppSettings.AccountSettings.setAccount(ctx, "")
            AppSettings.BusinessUser.setBusinessUser(ctx, false)
        } else {
            AppSettings.AccountSettings.setAccount(ctx, Gson().toJson(userInfo))
            AppSettings.BusinessUser.setBusinessUser(ctx, userInfo?.identity?.carbonEmissions?: false)
        }
    }

    /**
     * Intent building helpers
     */
    object IntentFactory {
        /**
         * Brings an existing instance of target forward by finishing the activities above it.
         */
        fun newClearTopIntent(context: Context, target: Class<*>): Intent {
            return Intent(context, target).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        /**
         * Also adds single-top, so an instance already at the top receives the intent instead of
         * being recreated.
         */
        fun newClearTopTaskIntent(context: Context, target: Class<*>): Intent {
            return Intent(context, target).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
    }

}
