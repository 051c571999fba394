package app.purchase

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Stand-in: nothing in the app says where the purchase type comes from, so it answers the unpaid
 * type (0); the subscription check in front of the map stays in force.
 */
class PurchaseTypeRepository(private val context: Context) {
    fun getPurchaseType(): LiveData<Int?> = MutableLiveData(0)
}
