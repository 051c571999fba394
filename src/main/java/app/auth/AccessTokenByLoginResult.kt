/*
 * Pairs an optional login response with a boolean subscription-update outcome.
 */
package app.auth

import com.tortafen.model.LoginResponse

data class AccessTokenByLoginResult(
    val passCodeResult: LoginResponse?,
    val updateSubscriptionResult: Boolean
)
