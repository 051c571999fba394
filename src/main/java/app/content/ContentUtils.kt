/*
 * Decides whether a user has content: true only when the user's login types hold a non-empty
 * account or report a Facebook link.
 */
package app.content

import com.tortafen.model.UserInfo

/**
 * 是否有內容
 */
fun hasContent(userInfo: UserInfo?): Boolean {
    // 判斷有沒有內容
    return checkContent(userInfo)
}


private fun checkContent(userInfo: UserInfo?): Boolean {
    var result = false

    // A null user or null login types leaves the result false.
    userInfo?.run {
        this.loginTypes?.run {
            // 一般使用者
            if(!this.account.isNullOrEmpty()){
                result = true
            }
            else if (this.facebookLinked == true){  // facebook使用者
                result = true
            }
            else {
                // 不是 一般使用者 也沒有Facebook的連結，代表沒有內容
            }
        }
    }
    return result
}
