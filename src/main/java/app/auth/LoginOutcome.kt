package app.auth

/** How a logout ended: done (and whether the local session was cleared), nothing to do, or failed. */
sealed class LoginOutcome {
    data class LoginOutcomeSuccess(val clearedAccess: Boolean) : LoginOutcome()

    object LoginOutcomeNone : LoginOutcome()

    object LoginOutcomeFailed : LoginOutcome()
}
