package repository

import android.content.Context
import app.auth.ParkPayApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ParkPayItemType
import org.json.JSONObject

/** The ParkPay data of the ParkPay screens: the member's bound car and its parking records, from the web API. */
class DataRepository(context: Context) {
    private val context = context.applicationContext

    companion object {
        /** The record states, as the records list names them. */
        @JvmStatic
        fun getTabTitles(): List<String> = ParkPayItemType.values().map { it.title }
    }

    suspend fun getCar() = io { ParkPayApi.getCar(context) }

    suspend fun bindCar(plate: String, email: String) = io { ParkPayApi.bindCar(context, plate, email) }

    suspend fun updateCar(fields: JSONObject) = io { ParkPayApi.updateCar(context, fields) }

    suspend fun unbindCar() = io { ParkPayApi.unbindCar(context) }

    suspend fun getRecords() = io { ParkPayApi.getRecords(context) }

    suspend fun getRecord(id: String) = io { ParkPayApi.getRecord(context, id) }

    suspend fun setTaxId(id: String, taxId: String) = io { ParkPayApi.setTaxId(context, id, taxId) }

    suspend fun payRecord(id: String) = io { ParkPayApi.payRecord(context, id) }

    private suspend fun <T> io(request: () -> T): T = withContext(Dispatchers.IO) { request() }
}
