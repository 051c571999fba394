package app.parking

import com.tortafen.model.LoginResponse

/**
 * Success comes from the response's own isSuccess check, not from resultCode here.
 */
fun LoginResponse.toSubscriptionResult() = SubscriptionResult(
    isSuccess = isSuccess,
    resultCode = resultCode,
    outputMessage = outputMessage,
    subscription = subscriptionInfo,
)
