/*
 * Holds a parking payment context plus card details the user enters, and turns them into server
 * requests. Card details must be set with setCardDetails before addCreditCard or updateCreditCard.
 * Otherwise buildCard yields null and neither call reaches the network. encryptCard builds the
 * card, fetches and checks the public key, then encrypts the card's JSON with RsaHelper. A null at
 * any of these steps makes the whole chain return null. queryParkingBill is separate: it reads
 * only the constructor's payment and billItems.
 */
package app.loader

import android.app.Application
import app.account.billing.RawDataResponse
import app.auth.WebApi
import app.crypto.RsaHelper
import com.tortafen.model.payment.CarParkingPayment
import com.tortafen.model.webdata.request.AddingCreditCardRequest
import com.tortafen.model.webdata.request.ParkingBillQueryRequest
import com.tortafen.model.webdata.response.FetchingPublicKeyResponse
import com.tortafen.model.webdata.response.GettingCreditCard
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class ParkingPaymentForm(
    val payment: CarParkingPayment?,
    val sequence: Int,
    private val card: GettingCreditCard?,
    private val billItems: List<String>?,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    private var expiryMonth: Int? = null
    private var expiryYear: Int? = null
    var cardNumber: String? = null
        private set
    var cvc: String? = null
        private set

    /**
     * Comes from the card passed to the constructor, not from the number entered through
     * setCardDetails.
     */
    fun getCardId(): String? = card?.number

    /**
     * Only a 16-character number yields a result; for example "1234567890123456" gives "3456", and
     * any other length gives null.
     */
    fun getLastFourDigits(): String? {
        val num = cardNumber ?: return null
        if (num.length != 16) return null
        return num.substring(12, 16)
    }

    /**
     * Drops the century by subtraction; for example 2027 becomes 27.
     */
    fun toShortYear(fullYear: Int): Int = fullYear - 2000
    private fun formatTwoDigits(value: Int): String = String.format("%02d", value)

    // Two-digit year followed by two-digit month
    private fun getExpiryDate(): String? {
        val year = expiryYear ?: return null
        val month = expiryMonth ?: return null
        // For example, year 2027 and month 3 give "27" + "03" = "2703".
        return formatTwoDigits(toShortYear(year)) + formatTwoDigits(month)
    }

    /**
     * Year and month may be null; then getExpiryDate, buildCard and encryptCard all return null.
     */
    fun setCardDetails(cardNumber: String, year: Int?, month: Int?, cvc: String) {
        this.cardNumber = cardNumber
        this.expiryYear = year
        this.expiryMonth = month
        this.cvc = cvc
    }

    private fun isKeyValid(response: FetchingPublicKeyResponse?): Boolean {
        // The key counts as usable only when the success flag is true and the XML key data is
        // present.
        return (response?.isSuccess == true && response.fetchingPublicKey?.publicKeyXmlData != null)
    }

    private fun buildCard(): AddingCreditCardRequest.Card? {
        val securityNumber = cvc ?: return null
        val expiryDate = getExpiryDate() ?: return null
        val cardNumber = cardNumber ?: return null
        return AddingCreditCardRequest.Card(securityNumber, cardNumber, expiryDate)
    }

    private fun encryptCardData(card: AddingCreditCardRequest.Card, response: FetchingPublicKeyResponse?): String? {
        // The whole card object is serialized to JSON first and encrypted as one string.
        val json = Json.encodeToString(AddingCreditCardRequest.Card.serializer(), card)
        return RsaHelper.encryptIfValid(response?.fetchingPublicKey?.publicKeyXmlData, json)
    }

    /**
     * The card is built before the key request, so missing input returns null without any network
     * call.
     */
    private suspend fun encryptCard(application: Application): AddingCreditCardRequest? = withContext(ioDispatcher) {
        val card = buildCard() ?: return@withContext null
        val publicKeyResponse = WebApi.ParkingApi.getPublicKey(application) ?: return@withContext null
        if (!isKeyValid(publicKeyResponse)) return@withContext null
        val encrypted = encryptCardData(card, publicKeyResponse)
        // An empty result is rejected just like null, so no request carries an empty payload.
        if (encrypted.isNullOrEmpty()) return@withContext null
        return@withContext AddingCreditCardRequest(AddingCreditCardRequest.CreditCardEncoding(encrypted))
    }

    /**
     * Returns null without calling the member API whenever encryptCard yields null.
     */
    suspend fun addCreditCard(application: Application): RawDataResponse? = withContext(ioDispatcher) {
        val request = encryptCard(application) ?: return@withContext null
        WebApi.MemberApi.addCreditCard(application, request)
    }

    suspend fun updateCreditCard(application: Application): RawDataResponse? = withContext(ioDispatcher) {
        val request = encryptCard(application) ?: return@withContext null
        WebApi.MemberApi.updateCreditCard(application, request)
    }

    /**
     * Missing payment or bill items return null before switching to the IO dispatcher.
     */
    suspend fun queryParkingBill(application: Application): Any? {
        val p = payment ?: return null
        val items = billItems ?: return null
        return withContext(ioDispatcher) {
            val data = ParkingBillQueryRequest.ParkingBillQueryData(
                p.cityCode,
                p.vehicleType.code,
                p.carLicense,
                items,
            )
            ParkingBillQueryRequest(data)
                .let { WebApi.ParkingApi.queryParkingBill(application, it) }
        }
    }

    companion object
}
