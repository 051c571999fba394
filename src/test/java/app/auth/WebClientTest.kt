package app.auth

import com.tortafen.WebApiRule
import com.tortafen.model.LoginResponse
import com.tortafen.model.subscription.GetSubscriptionResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * ST-11: the app's WebClient signs in and reads the subscription state from the web API stand-in,
 * reached through the webapi.base setting instead of BASE_URL's host.
 */
@RunWith(RobolectricTestRunner::class)
class WebClientTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Test
    fun signsInAndReadsSubscriptionState() {
        val signIn = WebItem("GetPassV2", WebClient.BASE_URL)
        signIn.jsonResult = """{"HardwareID":"device-1"}"""
        signIn.allowEmpty = true
        val passCode = LoginResponse.parse(WebClient.execute(signIn, WebItem.HttpMethod.POST).message)
        assertTrue(passCode.isSuccess)
        assertNotNull(passCode.accessToken)

        val state = WebItem("Subscription", WebClient.BASE_URL)
        state.passCode = passCode
        val unpaid = GetSubscriptionResult(WebClient.execute(state, WebItem.HttpMethod.GET).message)
        assertTrue(unpaid.isSuccess)
        assertNull(unpaid.getSubscriptionInfo)

        server.setPaid("device-1", 4_000_000_000_000L)
        val paid = GetSubscriptionResult(WebClient.execute(state, WebItem.HttpMethod.GET).message)
        assertEquals(4_000_000_000_000L, paid.getSubscriptionInfo.expiryTimeMillis)
    }

    @Test
    fun requestWithoutPassCodeFailsBeforeSending() {
        val item = WebItem("Subscription", WebClient.BASE_URL)
        assertThrows(IllegalArgumentException::class.java) { WebClient.execute(item, WebItem.HttpMethod.GET) }
        assertEquals(0, server.requests())
    }
}
