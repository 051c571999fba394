package viewmodel

import android.content.Context
import androidx.lifecycle.AndroidViewModel

/** The application context of an AndroidViewModel. */
val AndroidViewModel.context: Context
    get() = getApplication()
