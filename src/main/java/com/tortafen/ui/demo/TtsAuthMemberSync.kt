/*
 * Requests the default TTS authorization and toasts its outcome, then reloads member data on the
 * IO dispatcher and saves it when the load succeeds. The member reload runs whatever the TTS
 * result was.
 */
package com.tortafen.ui.demo

import android.content.Context
import app.auth.ApiClient
import app.extensions.showToast
import com.tortafen.model.DetailResult
import com.tortafen.utility.MemberNavigationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TtsAuthMemberSync(
    private val context: Context,
    private val activity: UIDemoActivity
) {

    suspend operator fun invoke() {

        val response = ApiClient.ServiceApi.requestTtsDefault(context)
        // A null response counts as failure, because only a true isSuccess passes the check.
        if (response?.isSuccess == true) showToast(activity, "Delete安心雅TTS授權成功") else showToast(
            activity, "Delete安心雅TTS授權失敗"
        )

        // loadMember runs on Dispatchers.IO, and invoke resumes on the caller's dispatcher for the
        // toasts that follow.
        val detail: DetailResult = withContext(Dispatchers.IO) {
            context.loadMember()
        }

        // detail.result is saved only on success, so nothing is written when the load fails.
        if (detail.isSuccess) {
            MemberNavigationHelper.saveMember(context, detail.result)
            showToast(activity, "已更新會員資料")
        } else {
            showToast(activity, "無法取得會員資料")
        }
    }
}
