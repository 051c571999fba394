/*
 * Abstract base for application-scoped ViewModels that keeps private LiveData holders for events,
 * a read-only view of them, and messages.
 */
package app.booking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableEvents = MutableLiveData<Any?>()

    private val events: LiveData<Any?> = mutableEvents

    private val mutableMessages = MutableLiveData<Any?>()
}
